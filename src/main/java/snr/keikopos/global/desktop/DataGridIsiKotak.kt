/*
 * Lays out the inside of a data grid box. It first subtracts the checkbox, child and action slots
 * from the available width and sizes the columns in what is left. It then stacks the header,
 * either an empty state or a lazily built row list, the pager bar and an optional totals footer.
 * Paging is handled by the grid state itself or, when paging is external, passed to caller
 * callbacks while the state's page number is kept in step. The list scrolls to the active row
 * through a launched effect.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.DesktopMetrics

/** [Pair.first] = start (1-based), [Pair.second] = end */
internal fun rentangTampil(total: Int, halamanLogis: Int, perHalaman: Int): Pair<Int, Int> {
    // With no rows the range is 0 to 0, so the pager never shows a start of 1 with an end of 0.
    if (total == 0) return 0 to 0
    // Example: total 45, page 3, 20 per page gives start (3-1)*20+1 = 41 and end min(45, 60) = 45.
    val s = (halamanLogis - 1) * perHalaman + 1
    val e = minOf(total, halamanLogis * perHalaman)
    return s to e
}

/**
 * Isi kotak tabel: kepala, baris (atau keadaan kosong), pager dan kaki total.
 *
 * @param data Master (sebelum filter internal diterapkan)
 */
@Composable
internal fun <T> gridBoxContent(
    isiAnak: (@Composable (T) -> Unit)?,
    bisaPilih: Boolean,
    barisFilter: Boolean,
    lebarMenu: Dp,
    state: DataGridState<T>,
    kolom: List<DataGridColumn>,
    barisPenuh: List<T>,
    data: List<T>,
    kosongJudul: String,
    kosongKeterangan: String?,
    halamanEfek: Int,
    baris: List<T>,
    rentang: Pair<Int, Int>,
    jumlahBarisEfek: Int,
    paginasiLuar: Boolean,
    onHalamanLuar: ((Int) -> Unit)?,
    onPerHalamanLuar: ((Int) -> Unit)?,
    kolomTotal: List<String>,
    semuaTerpilih: State<Boolean>,
    barisAktif: MutableState<Int>,
    gulirKeBarisAktif: MutableState<Boolean>,
    onBarisDibuka: (T) -> Unit,
    menuBaris: (@Composable (T) -> Unit)?,
    sel: @Composable (T, DataGridColumn) -> Unit,
    fokus: FocusRequester,
    scope: BoxWithConstraintsScope,
) {
    with(scope) {
        // The child-content slot takes width only when an isiAnak renderer is supplied.
        val lebarIsiAnak = if (isiAnak != null) DesktopMetrics.ctlHSm + DesktopMetrics.chkGap else 0.dp
        // The checkbox column is reserved only when rows can be selected, and the child slot is
        // added to it.
        val slotKiri = (if (bisaPilih) DesktopMetrics.chkSize + DesktopMetrics.chkGap else 0.dp) + lebarIsiAnak
        val slotKanan = lebarAksiKepala(barisFilter) + if (lebarMenu > 0.dp) lebarMenu else 0.dp
        // Horizontal padding on both sides and both slots are taken off, and the result is clamped
        // at zero so a narrow box never gives columns a negative area.
        val lebarArea = (maxWidth - DesktopMetrics.cellPadX * 2 - slotKiri - slotKanan)
            .coerceAtLeast(0.dp)
        // Natural widths are measured over barisPenuh, every filtered row, not just the current
        // page in baris.
        val lebarIsi = lebarAlamiKolom(state, kolom, barisPenuh)
        // When lebarOtomatis is on, widths are fitted to the measured content. Otherwise they come
        // from the column definitions and the area alone.
        val lebarKolom = if (state.lebarOtomatis) hitungLebarKolomDariIsi(kolom, lebarArea, lebarIsi) else hitungLebarKolom(kolom, lebarArea)
        // The same horizontal scroll state goes to the header and to every row, so both scroll
        // sideways together.
        val gulirH = rememberScrollState()

        Column(Modifier.fillMaxSize()) {
            // Header and pager take no part in text selection; their menus open in popups.
            DisableSelection {
                KepalaTabel(
                    kolom = kolom,
                    state = state,
                    lebarKolom = lebarKolom,
                    gulirH = gulirH,
                    lebarIsiAnak = lebarIsiAnak,
                    bisaPilih = bisaPilih,
                    semuaTerpilih = semuaTerpilih.value,
                    onPilihSemua = { state.togglePilihSemua(barisPenuh) },
                    barisFilter = barisFilter,
                    lebarMenu = lebarMenu,
                )
            }
            when {
                // When data itself is empty, the caller's empty text is shown. Otherwise the
                // filters removed every row, so a hint to change the filters is shown instead.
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
                    // The list state is shared by the scroll effect and the scrollbar below.
                    val stateDaftar = rememberLazyListState()
                    // Gulir daftar ke baris aktif bila diminta
                    LaunchedEffect(barisAktif.value, halamanEfek) {
                        // This reruns when the active row or the effective page changes.
                        // gulirKeBarisAktif is passed in so the helper can check whether a scroll
                        // was requested.
                        scrollToBarisAktif(baris, stateDaftar, gulirKeBarisAktif, barisAktif)
                    }
                    // weight(1f) gives the list the height left between the header and the pager.
                    Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                        LazyColumn(
                            state = stateDaftar,
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // The row renderer is built once per list scope, and each item calls
                            // it with its index.
                            val isiBaris = DataGridItemContent(baris, state, bisaPilih, isiAnak, barisAktif, fokus, gulirH, barisFilter, menuBaris, lebarMenu, kolom, onBarisDibuka, lebarKolom, sel)
                            items(baris.size) { nom -> isiBaris(this, nom) }
                        }
                        // The scrollbar overlays the right edge and tracks the same list state.
                        GulirBatangLazy(
                            state = stateDaftar,
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight(),
                        )
                    }
                }
            }
            DisableSelection {
                // The range and total come from the caller, so they can reflect external paging
                // rather than barisPenuh.
                DesktopMetaBar(
                    awalHal = rentang.first,
                    ujungHal = rentang.second,
                    total = jumlahBarisEfek,
                    halaman = halamanEfek,
                    perHalaman = state.perHalaman,
                    tandaterpilih = if (state.terpilih.isEmpty()) {
                        // The checked-row count is shown only when at least one row is checked.
                        null
                    } else {
                        "${state.terpilih.size} dicentang"
                    },
                    pilihanPerHalaman = PILIHAN_PER_HALAMAN,
                    onHalaman = { h ->
                        if (paginasiLuar) {
                            // The page number is kept in the state as well, so the pager and the
                            // status line show the page the caller is asked to load.
                            state.halaman = h
                            onHalamanLuar?.invoke(h)
                        } else {
                            // The filtered row count is passed so the state can work out which
                            // pages exist.
                            state.pindahKeHalaman(h, barisPenuh.size)
                        }
                    },
                    onPerHalaman = { per ->
                        // Ubah jumlah per halaman & tetap di halaman 1.
                        state.perHalaman = per
                        state.halaman = 1
                        if (paginasiLuar) {
                            // The caller is told the new page size first and then asked for page
                            // 1, matching the reset in state.
                            onPerHalamanLuar?.invoke(per)
                            onHalamanLuar?.invoke(1)
                        }
                    },
                )
            }
            // The totals footer appears only when some columns are named for totals. It gets both
            // the unfiltered data and the filtered rows.
            if (kolomTotal.isNotEmpty()) {
                KakiTabel(
                    state = state,
                    data = data,
                    barisTampil = barisPenuh,
                    kolomTotal = kolomTotal,
                )
            }
        }
    }
}
