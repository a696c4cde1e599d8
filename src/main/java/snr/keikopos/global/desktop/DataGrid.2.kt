package snr.keikopos.global.desktop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import snr.keikopos.global.CommonSurfaceCard

/**
 * Tabel data versi desktop: filter per kolom, urut, pilihan baris, dan paginasi
 * lokal atau dari pemanggil.
 */
@Composable
fun <T> DesktopDataGrid(
    state: DataGridState<T>,
    data: List<T>,
    modifier: Modifier = Modifier,
    bisaPilih: Boolean = false,
    kolomTotal: List<String> = emptyList(),
    barisFilter: Boolean = true,
    /** Judul yang tampil saat tabel kosong. */
    kosongJudul: String = "Belum ada data",
    kosongKeterangan: String? = null,
    /** Dipanggil saat sebuah baris dibuka. */
    onBarisDibuka: (T) -> Unit = {},
    /** Slot menu aksi per baris. */
    menuBaris: (@Composable (T) -> Unit)? = null,
    lebarMenu: Dp = 0.dp,
    isiAnak: (@Composable (T) -> Unit)? = null,
    /**
     * Jumlah total baris saat paginasi dilakukan pemanggil; bersama [onHalamanLuar]
     * mengaktifkan paginasi luar.
     */
    totalLuar: Int? = null,
    onHalamanLuar: ((Int) -> Unit)? = null,
    onPerHalamanLuar: ((Int) -> Unit)? = null,
    sel: @Composable (baris: T, kolom: DataGridColumn) -> Unit,
) {
    val kolom = state.kolomTampil()
    // Memoize the filtered/sorted row list so it isn't recomputed on every skrol recomposition.
    val barisPenuh = remember(state.kunciMesin(), data) { state.terapkan(data) }
    // Caller-side pagination needs both totalLuar and onHalamanLuar; with only one of them the
    // grid falls back to slicing pages locally and ignores totalLuar for page bounds only where
    // paginasiLuar is checked.
    val paginasiLuar = totalLuar != null && onHalamanLuar != null
    // With caller-side pagination the page number is taken as is, since only the caller knows the
    // real row count; locally it goes through halamanEfektif with the filtered row count, so a
    // page left over from a larger result is not shown as current.
    val halamanEfek = if (paginasiLuar) state.halaman else state.halamanEfektif(barisPenuh.size)
    // Dalam paginasi luar, data sudah berupa satu halaman dari pemanggil, jadi tidak dipotong lagi.
    val baris = if (paginasiLuar) barisPenuh else remember(barisPenuh, halamanEfek, state.perHalaman) {
        state.potongHalaman(barisPenuh)
    }
    // Rentang baris yang tampil dihitung dari halaman efektif, bukan dari baris yang dirender.
    val jumlahBarisEfek = totalLuar ?: barisPenuh.size
    val rentang = rentangHalaman(halamanEfek, state.perHalaman, jumlahBarisEfek)
    val fokus: FocusRequester = remember { FocusRequester() }
    val clipboard = LocalClipboard.current
    val skopRingkas = rememberCoroutineScope()
    // The active row starts at -1, meaning no row is active until keyboard navigation picks one.
    var barisAktif by remember { mutableStateOf(-1) }
    var gulirKeBarisAktif by remember { mutableStateOf(false) }
    var fokusGrid by remember { mutableStateOf(false) }
    val bingkaiTabel = MaterialTheme.colorScheme.outlineVariant
    // The visible ids come from the whole filtered and sorted list, not the current page, so in
    // local pagination "select all" and the row markers cover rows on other pages too.
    val idTerlihat by remember(barisPenuh) {
        derivedStateOf { barisPenuh.map(state.idBaris).toSet() }
    }
    // The header checkbox counts as checked only when at least one visible row exists and every
    // visible id is selected; an empty table never shows as all selected.
    val semuaTerpilih by remember(idTerlihat, state.terpilih) {
        derivedStateOf { idTerlihat.isNotEmpty() && idTerlihat.all { it in state.terpilih } }
    }

    CommonSurfaceCard(
        modifier = modifier,
        contentPadding = 0.dp,
    ) {
        // The outer card is given no padding so the filter row, table and pager run edge to edge.
        Column(Modifier.fillMaxSize().outlinedCardColors(CardDefaults.cardColors())) {
            if (barisFilter) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(SurfaceGray.copy(alpha = 0.5f))
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // A 42 dp blank takes the place of the selection column so the filter cells
                    // line up with their data columns.
                    if (bisaPilih) Box(Modifier.width(42.dp))
                    kolom.forEach { k ->
                        Box(Modifier.weight(k.bobotEfektif), contentAlignment = Alignment.Center) {
                            DataGridFilterCell(
                                label = "",
                                field = k.kunci,
                                state = state,
                                cocok = state.filter[k.kunci].orEmpty().isNotEmpty(),
                                urutAktif = state.urut?.kunci == k.kunci,
                                tampilkanTombolFilter = k.filterable,
                            )
                        }
                    }
                    // Likewise a blank of lebarMenu keeps the filter row aligned with the action
                    // column; a zero width adds neither the blank nor the column.
                    if (lebarMenu > 0.dp) {
                        Box(Modifier.width(lebarMenu))
                    }
                }
            }
            val urutAktif = state.urut
            val opsiBarisPerHalaman = state.opsiBarisPerHalaman
            val perHalamanTampil = state.perHalaman
            // Changing the sort order also goes back to page 1, since the current page number
            // would point at different rows after reordering.
            val urutProperti = rememberUrutCalcTableProperties(
                arahUrut = urutAktif?.arah,
                perubahanUrut = { kunci ->
                    state.ubahUrut(kunci)
                    state.gantiHalaman(1)
                },
            )
            CalcDataTable(
                state = urutProperti,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .grupPerubahanVisibilitas(idTerlihat)
                    .tandaiVisibilitasBaris(idTerlihat)
                    .tandaiPemuatanHalaman(halamanEfek, paginasiLuar, onHalamanLuar)
                    .nyalakanPintasanGridDesktop(
                        fokus = fokus,
                        skopRingkas = skopRingkas,
                        clipboard = clipboard,
                        baris = baris,
                        idBaris = state.idBaris,
                        rentang = rentang,
                        fokusSel = state.fokusSel,
                        gulirKeBarisAktifDelegate = Ref(
                            get = { gulirKeBarisAktif },
                            setterSebagaiLambda = { gulirKeBarisAktif = it },
                        ),
                        barisAktifDelegate = BarisAktifRef(
                            get = { barisAktif },
                            setterSebagaiLambda = { barisAktif = it },
                        ),
                        fokusGridDelegate = Ref(
                            get = { fokusGrid },
                            setterSebagaiLambda = { fokusGrid = it },
                        ),
                        ubahFokus = { state.ubahFokus(it.first, it.second) },
                        setFokusGrid = { state.setFokusGrid(it) },
                        salinGrid = { kolom, ya -> state.salinGrid(baris, kolom, ya) },
                        gridAktif = state.fokusGrid != null,
                        barisDibuka = onBarisDibuka,
                    )
                    .tandaiGridFokus(
                        Ref(
                            get = { fokusGrid },
                            setterSebagaiLambda = { fokusGrid = it },
                        ),
                    ),
                showRowCount = true,
                pageButtonCount = if (kolom.size <= 6) 10 else 14,
                footer = if (kolomTotal.isEmpty()) null else {
                    {
                // The page total only sums rows of the current slice whose id is in the visible
                // set, while the grand total uses every row in baris.
                val rentangTerlihat = idTerlihat
                val halamanTerlihat = baris.filter { state.idBaris(it) in rentangTerlihat }
                CommonTableTotalRow(
                    kolom = kolom.map {
                            TableTotalColumn(
                                kunci = it.kunci,
                            label = it.label,
                            judul = it.judul,
                            bobot = it.bobot,
                            lebar = it.lebar,
                        )
                    },
                    jumlah = state.totalKolom(baris, kolomTotal),
                    jumlahHalaman = kolom.associate { it.kunci to state.totalKolom(halamanTerlihat, listOf(it.kunci)).getOrDefault(it.kunci, 0.0) },
                    judulTotal = "Total",
                    judulHalaman = "Total baris tampil",
                    cellSlot = { kolom, total ->
                        Text(
                            total.angkaTableToIndonesia(),
                            style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = myFontFamily),
                        )
                    },
                )
                }
                },
                rowContextMenu = menuBaris?.let { menu ->
                    {
                        CalcConditionalRowContextMenu(
                            condition = { it != null },
                            actions = { item ->
                                val rentangTerlihat = idTerlihat
                                if (item != null && state.idBaris(item) in rentangTerlihat) {
                                    menu(item)
                                }
                            },
                        )
                    }
                },
                emptyState = if (baris.isNotEmpty()) null else {{
                    TablePlaceholder(
                        onRetryClick = if (state.filter.isEmpty()) null else state::bersih,
                    )
                }},
            ) {
                kolom.forEach { k ->
                    val kc = k.kunci
                    TextColumn(
                        key = kc,
                        title = k.label,
                        resizable = false,
                        width = CalcTableColumnWidth.Flex(k.bobotEfektif),
                        data = { item ->
                            CalcTableCellData(
                                value = k.teks(item.data),
                                key = kc,
                                content = { sel(item.data, k) },
                            )
                        },
                    )
                }
                // The action column is fixed at lebarMenu, is not sortable, and its sort value is
                // an empty string; its cells are drawn by menuBaris.
                if (lebarMenu > 0.dp) {
                    TextColumn(
                        key = "aksiBaris",
                        title = "",
                        resizable = false,
                        sortable = false,
                        width = CalcTableColumnWidth.Fixed(lebarMenu),
                        data = { item ->
                            CalcTableCellData(
                                value = "",
                                key = "aksiBaris",
                                content = {
                                    menuBaris?.invoke(item.data)
                                },
                            )
                        },
                    )
                }
            }
            val maxHalaman = state.halamanMax(jumlahBarisEfek)
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                var menuOpen by remember { mutableStateOf(false) }
                Text("Baris / Halaman:", style = TextStyle(fontSize = 11.sp, fontFamily = myFontFamily))
                Box {
                    CommonButton(
                        text = "$perHalamanTampil",
                        onClick = { menuOpen = true },
                        style = ButtonStyle.Outline,
                        borderColor = MaterialTheme.colorScheme.outlineVariant,
                        horizontalPadding = 8.dp,
                        trailingIcon = {
                            Icon(
                                CommonIconResource.chevronDown,
                                null,
                                Modifier.size(14.dp),
                                tint = MaterialTheme.colorScheme.onSurface,
                            )
                        },
                    )
                    CommonDropdownMenu(
                        modifier = Modifier.background(SurfaceWhite).border(BorderStroke(1.dp, GrayBorder), RoundedCornerShape(8.dp)),
                        expanded = menuOpen,
                        onDismissRequest = { menuOpen = false },
                    ) {
                        opsiBarisPerHalaman.forEach { opsi ->
                            CommonDropdownMenuItem(
                                text = {
                                    Text(
                                        "$opsi",
                                        style = TextStyle(fontSize = 11.sp, fontFamily = myFontFamily),
                                    )
                                },
                                onClick = {
                                    // Ubah jumlah per halaman & tetap di halaman 1.
                                    if (paginasiLuar) {
                                        // The page size is changed first and then page 1 is
                                        // requested, so the caller loads the first page under the
                                        // new size rather than an old page number that may no
                                        // longer exist.
                                        onPerHalamanLuar?.invoke(opsi)
                                        onHalamanLuar?.invoke(1)
                                    } else {
                                        // Locally only gantiPerHalaman is called; any return to
                                        // page 1 is left to that call.
                                        state.gantiPerHalaman(opsi)
                                    }
                                    menuOpen = false
                                },
                            )
                        }
                    }
                }
                Spacer(Modifier.weight(1f))
                Text(
                    "Halaman $halamanEfek dari $maxHalaman",
                    style = TextStyle(fontSize = 11.sp, color = SurfaceGray, fontFamily = myFontFamily),
                )
                Spacer(Modifier.width(8.dp))
                // Page buttons are first, previous, current, next, last and second-to-last, kept
                // inside 1..maxHalaman, de-duplicated and sorted. For example, page 5 of 20 gives
                // 1, 4, 5, 6, 19, 20; page 1 of 1 gives only 1. The list is remembered per page
                // and page count, so it is rebuilt only when either changes.
                val saran = remember(halamanEfek, maxHalaman) {
                    listOf(
                        1,
                        halamanEfek - 1,
                        halamanEfek,
                        halamanEfek + 1,
                        maxHalaman,
                        maxHalaman - 1,
                    ).filter { it in 1..maxHalaman }.distinct().sorted()
                }
                // The current page is drawn as the primary button; every other suggestion is an
                // outline button.
                saran.forEach { h ->
                    val aktif = h == halamanEfek
                    CommonButton(
                        text = "$h",
                        onClick = {
                            if (paginasiLuar) {
                                onHalamanLuar?.invoke(h)
                            } else {
                                state.gantiHalaman(h)
                            }
                        },
                        style = if (aktif) ButtonStyle.Primary else ButtonStyle.Outline,
                        variant = if (aktif) ButtonVariant.Default else null,
                        borderColor = MaterialTheme.colorScheme.outlineVariant,
                        modifier = Modifier.widthIn(min = 30.dp),
                        horizontalPadding = 6.dp,
                        verticalPadding = 2.dp,
                    )
                }
            }
        }
    }
}
