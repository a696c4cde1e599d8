package snr.keikopos.global.desktop

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import snr.keikopos.global.DesktopMetrics

/** [Pair.first] = start (1-based), [Pair.second] = end */
internal fun rentangTampil(total: Int, halamanLogis: Int, perHalaman: Int): Pair<Int, Int> {
    // With no rows both ends are 0, so the meta bar can show an empty range instead of a start of
    // 1.
    if (total == 0) return 0 to 0
    // The start is 1-based; page 3 with 25 per page gives s = 51 and e = min(total, 75), so with
    // 60 rows the range is 51 to 60.
    val s = (halamanLogis - 1) * perHalaman + 1
    val e = minOf(total, halamanLogis * perHalaman)
    return s to e
}

/**
 * @param data Master (sebelum filter internal diterapkan)
 */
@Composable
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
fun <T : Any> DesktopDataGrid(
    data: List<T>,
    kolom: List<DataGridKolom<T>>,
    modifier: Modifier,
    modifierBilapBaris: Modifier,
    kunciBaris: ((T) -> Any)?,
    tinggiRingkas: Dp?,
    lebarOtomatis: Boolean,
    onBarisDibuka: ((T) -> Unit)?,
    menuBaris: (@Composable (T) -> Unit)?,
    onPilihanBerubah: ((List<T>) -> Unit)?,
    isiAnak: (@Composable (T) -> Unit)?,
    kosongJudul: String,
    kosongKeterangan: String,
    totalDataKeseluruhan: Int?,
    halamanLuar: Int?,
    perHalamanLuar: Int?,
    onHalamanLuar: ((Int) -> Unit)?,
    onPerHalamanLuar: ((Int) -> Unit)?,
) {
    if (kolom.isEmpty()) return
    val fokus = remember { FocusRequester() }
    LaunchedEffect(Unit) { fokus.requestFocus() }
    val barisFilter by remember(
        kolom.map { k -> if (k.filterOk == null) "" else k.filterOk.toString() },
    ) {
        derivedStateOf { kolom.any { it.filterOk != null } }
    }
    val lebarMenu = if (menuBaris != null) DesktopMetrics.ctlHXs else 0.dp
    val state = remember { DataGridState() }
    val bisaPilih = kunciBaris != null
    // The search column is chosen in this order: the one picked locally, then the first column
    // marked cariB, then the first column; the early return for an empty kolom keeps first() from
    // throwing.
    val kolomFokus = state.kolomCariLokal ?: kolom.firstOrNull { it.cariB } ?: kolom.first()
    // Selection, filter and search state are tidied again each time the data or columns change, so
    // they never point at rows that no longer exist.
    LaunchedEffect(data, kolom) {
        // The unchecked casts widen T to Any? so the type-erased DataGridState can take typed
        // columns; they are only safe while the state reads values through these same columns.
        @Suppress("UNCHECKED_CAST")
        state.rapikanSaatDataBerubah(
            data,
            kolomFokus as DataGridKolom<Any?>,
            kolomFilterBertipe = kolom as List<DataGridKolom<Any?>>,
        )
    }
    val sel = { nilai: T, k: DataGridKolom<T>, q: String, c: KombinasiKlik ->
        state.tanganiquerist(
            nilai,
            k,
            q,
            c,
        )
    }
    // Paging is handed to the caller only when all four external paging values are given; if any
    // one is null the grid pages its own rows in memory.
    val gunakanAturHalaman = halamanLuar != null &&
        perHalamanLuar != null &&
        onHalamanLuar != null &&
        onPerHalamanLuar != null

    // This interaction source is created again on every recomposition because it is not wrapped in
    // remember.
    val d2 = MutableInteractionSource()
    Box(modifier = modifierBilapBaris.then(ModifierBilapKeyboardGrid(data, kolomFokus, kolom, d2, state, fokus)).then(modifier)) {
        // Everything counts as selected only when the data is not empty and the selection size
        // equals the data size, so an empty grid never shows its select-all box as checked.
        val semuaTerpilih by remember(data) {
            derivedStateOf { data.isNotEmpty() && state.terpilih.size == data.size }
        }
        var barisAktif by remember { mutableStateOf(0) }
        var gulirKeBarisAktif by remember { mutableStateOf(false) }
        // Filtered and sorted rows are computed again only when one of these keys changes, which
        // avoids re-sorting on each recomposition.
        val barisPenuh = remember(
            gunakanAturHalaman,
            data,
            state.filter,
            state.sortKey,
            state.sortAsc,
            kolomFokus,
        ) {
            // Global search runs only when the grid pages locally, because with external paging
            // the caller supplies just the current page and searching it would miss rows held
            // elsewhere.
            state.baris(data, kolomFokus, perluCariGlobal = !gunakanAturHalaman)
        }
        // With external paging the total is taken from totalDataKeseluruhan, since barisPenuh then
        // holds only one page; if the caller gives no total, the page size is used instead.
        val jumlahBaris = if (gunakanAturHalaman) {
            totalDataKeseluruhan ?: barisPenuh.size
        } else {
            barisPenuh.size
        }
        // Pages are 1-based, so a page number of 0 or below from outside is raised to 1.
        val halamanEfek = (halamanLuar ?: state.halaman).coerceAtLeast(1)
        val perHalaman = perHalamanLuar ?: state.perHalaman
        // Under external paging barisPenuh already is the page; otherwise the local page slice is
        // taken from it.
        val baris = remember(gunakanAturHalaman, barisPenuh, halamanEfek, perHalaman) {
            if (gunakanAturHalaman) barisPenuh else state.halamanData(barisPenuh)
        }
        val rentang = if (gunakanAturHalaman) {
            // The range is worked out from barisPenuh.size, which under external paging is only
            // the current page's row count; with 10 rows on page 3 of 10 per page, s = 21 and e =
            // min(10, 30) = 10.
            rentangTampil(barisPenuh.size, halamanEfek, perHalaman)
        } else {
            rentangTampil(barisPenuh.size, state.halaman, state.perHalaman)
        }
        val kolomTotal = remember(kolom) { kolom.filter { it.total != null } }
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val lebarIsiBaris = if (isiAnak != null) DesktopMetrics.ctlHSm + DesktopMetrics.chkGap else 0.dp
            val slotKiri = (if (bisaPilih) DesktopMetrics.chkSize + DesktopMetrics.chkGap else 0.dp) + lebarIsiBaris
            // The header keeps room for its action slot on the right, plus the row menu slot when
            // there is one, so columns in header and body line up.
            val slotKanan = lebarAksiKepala(barisFilter) + if (lebarMenu > 0.dp) lebarMenu else 0.dp
            // Padding and the fixed slots are taken off the available width, which is kept at zero
            // or above so a narrow window does not produce negative column widths.
            val lebarArea = (maxWidth - DesktopMetrics.cellPadX * 2 - slotKiri - slotKanan)
                .coerceAtLeast(0.dp)
            val lebarIsi = lebarAlamiKolom(state, kolom, barisPenuh)
            // Auto width sizes columns by their natural content width; otherwise columns share the
            // available area by their own width settings.
            val lebarKolom = if (state.lebarOtomatis) hitungLebarKolomDariIsi(kolom, lebarArea, lebarIsi) else hitungLebarKolom(kolom, lebarArea)
            // The header and every row share one horizontal scroll state, so they scroll sideways
            // together.
            val gulirH = rememberScrollState()

            Column(Modifier.fillMaxSize()) {
                KepalaTabel(
                    kolom = kolom,
                    state = state,
                    lebarKolom = lebarKolom,
                    gulirH = gulirH,
                    lebarIsiAnak = lebarIsiBaris,
                    bisaPilih = bisaPilih,
                    semuaTerpilih = semuaTerpilih,
                    onSelectAll = { state.togglePilihSemua(data) },
                    barisFilter = barisFilter,
                    lebarMenu = lebarMenu,
                )
                when {
                    barisPenuh.isEmpty() -> {
                        DesktopEmptyState(
                            judul = if (data.isEmpty()) {
                                kosongJudul
                            } else {
                                "Tidak ada baris yang cocok"
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(DesktopMetrics.rowH * 4),
                            keterangan = if (data.isEmpty()) kosongKeterangan
                            else "Ubah atau hapus filter kolom untuk melihat seluruh data.",
                        )
                    }

                    else -> {
                        val stateDaftar = rememberLazyListState()
                        // Gulir daftar ke baris aktif bila diminta
                        LaunchedEffect(barisAktif, halamanEfek) {
                            // The list scrolls only when a scroll was asked for and the active
                            // index is inside the current page; the flag is then cleared either
                            // way so it does not fire again later.
                            if (gulirKeBarisAktif && barisAktif in baris.indices) {
                                stateDaftar.scrollToItem(barisAktif)
                            }
                            gulirKeBarisAktif = false
                        }
                        Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                            LazyColumn(
                                state = stateDaftar,
                                modifier = Modifier.fillMaxSize(),
                            ) {
                                itemsIndexed(
                                    items = baris,
                                ) { nom, nilai ->
                                    val selected = bisaPilih && state.terpilih.contains(
                                        nilai,
                                    )
                                    val zebra = nom % 2 == 1
                                    val aktif = nom == barisAktif
                                    // The row menu shows on the row the pointer is over or on the
                                    // row whose menu is open.
                                    val tampilkanMenu = menuBaris != null && (state.arahMenuBaris == nom || state.menuIndeks == nom)
                                    // Selection colour wins over the zebra stripe, so a selected
                                    // odd row still looks selected.
                                    val bgDasar = when {
                                        selected -> DesktopMaroonTint.copy(
                                            alpha = 0.12f,
                                        )

                                        else -> if (zebra) {
                                            MaterialTheme.colorScheme.surfaceVariant.copy(
                                                alpha = 0.4f,
                                            )
                                        } else {
                                            Theme.custom.card
                                        }
                                    }
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(DesktopMetrics.rowH)
                                            .background(bgDasar)
                                            .then(
                                                if (aktif) {
                                                    Modifier.border(
                                                        DesktopMetrics.borderThin,
                                                        DesktopMaroon.copy(alpha = 0.55f),
                                                        RoundedCornerShape(R6dm()),
                                                    )
                                                } else {
                                                    Modifier
                                                },
                                            )
                                            .clickable {
                                                barisAktif = nom
                                                fokus.requestFocus()

                                                // A single click sends a combination with the
                                                // checkbox flag off and the "selection is empty"
                                                // flag, and the state decides from these whether to
                                                // select the row or only focus it.
                                                sel(
                                                    nilai,
                                                    kolom.first(),
                                                    "x",
                                                    KombinasiKlik(
                                                        false,
                                                        state.terpilih.isEmpty(),
                                                        bisaPilih,
                                                    ),
                                                )
                                            }
                                            .then(
                                                if (onBarisDibuka != null) {
                                                    // Keying pointerInput on the row value and the
                                                    // callback restarts gesture detection when either
                                                    // changes, so a double tap never opens a row that
                                                    // was recycled.
                                                    Modifier.pointerInput(
                                                        nilai,
                                                        onBarisDibuka,
                                                    ) {
                                                        detectTapGestures(
                                                            onDoubleTap = {
                                                                barisAktif = nom
                                                                onBarisDibuka(
                                                                    nilai,
                                                                )
                                                            },
                                                        )
                                                    }
                                                } else {
                                                    Modifier
                                                },
                                            ),
                                    ) {
                                        Row(Modifier.fillMaxSize().horizontalScroll(gulirH)) {
                                            if (isiAnak != null) {
                                                isiAnak(nilai)
                                                if (bisaPilih) {
                                                    DesktopSpaceXs()
                                                    Box(
                                                        Modifier
                                                            .size(DesktopMetrics.chkSize)
                                                            .align(
                                                                Alignment.CenterVertically,
                                                            ),
                                                        contentAlignment = Alignment.Center,
                                                    ) {
                                                        // A click on the checkbox sends a combination with
                                                        // the checkbox flag on, which the state reads as a
                                                        // toggle instead of a plain click.
                                                        DesktopCheck(
                                                            checked = selected,
                                                            onCheckedChange = {
                                                                barisAktif = nom

                                                                sel(
                                                                    nilai,
                                                                    kolom.first(),
                                                                    "x",
                                                                    KombinasiKlik(
                                                                        true,
                                                                        false,
                                                                        bisaPilih,
                                                                    ),
                                                                )
                                                            },
                                                        )
                                                    }
                                                }
                                            }
                                            if (isiAnak == null && bisaPilih) {
                                                DesktopSpaceXs()
                                                Box(
                                                    Modifier
                                                        .size(DesktopMetrics.chkSize)
                                                        .align(Alignment.CenterVertically),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    DesktopCheck(
                                                        checked = selected,
                                                        onCheckedChange = {
                                                            barisAktif = nom

                                                            sel(
                                                                nilai,
                                                                kolom.first(),
                                                                "x",
                                                                KombinasiKlik(
                                                                    true,
                                                                    false,
                                                                    bisaPilih,
                                                                ),
                                                            )
                                                        },
                                                    )
                                                }
                                            }
                                            kolom.fastForEachIndexed { j, k ->
                                                val w = lebarKolom.getOrElse(j) {
                                                    DesktopMetrics.cellW
                                                }
                                                val boxDenganKlik =
                                                    Modifier.desktopDataGridSel(
                                                        nilai,
                                                        k,
                                                        state.terpilih,
                                                        bisaPilih,
                                                        { barisAktif = nom },
                                                        { sel(nilai, k, "x", it) },
                                                    )
                                                val k2 = k
                                                Box(
                                                    modifier = boxDenganKlik.width(w)
                                                        .fillMaxHeight()
                                                        .padding(
                                                            horizontal =
                                                            DesktopMetrics.cellPadX,
                                                        ),
                                                    contentAlignment = alignmentKonten(
                                                        selarasKolom(k2),
                                                    ),
                                                ) {
                                                    CompositionLocalProvider(
                                                        LocalContentColor provides MaterialTheme
                                                            .colorScheme
                                                            .onSurface,
                                                        LocalTextStyle provides MaterialTheme
                                                            .typography
                                                            .bodySmall,
                                                    ) {
                                                        k2.sel(
                                                            nilai,
                                                            MaterialTheme.typography.bodySmall,
                                                        )
                                                    }
                                                }
                                            }
                                            // This spacer matches the header's action slot width
                                            // so cells stay aligned under their headers.
                                            Box(
                                                Modifier.width(lebarAksiKepala(barisFilter)).fillMaxHeight(),
                                            )
                                            if (menuBaris != null) {
                                                Box(
                                                    Modifier
                                                        .width(lebarMenu)
                                                        .widthIn(max = DesktopMetrics.ctlHLg)
                                                        .fillMaxHeight(),
                                                ) {
                                                    if (tampilkanMenu) {
                                                        menuBaris(
                                                            nilai,
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // The separator is drawn inside the row's Box and aligned
                                        // to the bottom, so it does not add to the fixed row
                                        // height.
                                        Box(
                                            modifier = Modifier
                                                .align(
                                                    Alignment.BottomCenter,
                                                )
                                                .fillMaxWidth()
                                                .height(
                                                    1.dp,
                                                )
                                                .background(
                                                    MaterialTheme
                                                        .colorScheme
                                                        .outlineVariant,
                                                ),
                                        )
                                    }
                                }
                            }
                            GulirBatangLazy(
                                state = stateDaftar,
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .fillMaxHeight(),
                            )
                        }
                    }
                }
                DesktopMetaBar(
                    awalHal = rentang.first,
                    ujungHal = rentang.second,
                    total = jumlahBaris,
                    halaman = halamanEfek,
                    perHalaman = state.perHalaman,
                    tandaterpilih = if (state.terpilih.isEmpty()) {
                        null
                    } else {
                        "${state.terpilih.size} dicentang"
                    },
                    pilihanPerHalaman = PILIHAN_PER_HALAMAN,
                    onHalaman = { h ->
                        if (gunakanAturHalaman) {
                            onHalamanLuar?.invoke(h)
                        } else {
                            val nt = barisPenuh.size
                            // This is the page count rounded up; 51 rows at 25 per page gives (51
                            // + 24) / 25 = 3 pages.
                            val ht = (nt + state.perHalaman - 1) / state.perHalaman
                            // The page is clamped to 1..ht, with at least 1 so an empty result
                            // still has a valid page, and coerceIn never gets an upper bound below
                            // its lower bound.
                            state.halaman = h.coerceIn(1, maxOf(1, ht))
                            state.penetapan = false
                        }
                    },
                    onPerHalaman = { per ->
                        if (gunakanAturHalaman) {
                            // The non-null assertion holds because gunakanAturHalaman is true only
                            // when onPerHalamanLuar is not null.
                            onPerHalamanLuar!!(per)
                        } else {
                            state.perHalaman = per
                            // A new page size moves back to page 1 so the old page number cannot
                            // point past the new last page.
                            state.halaman = 1
                            state.penetapan = false
                        }
                    },
                )
                KakiTabel(
                    state = state,
                    data = data,
                    barisPenuh = barisPenuh,
                    kolomTotal = kolomTotal,
                )
            }
        }
    }
}
