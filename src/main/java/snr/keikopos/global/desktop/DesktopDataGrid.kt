package snr.keikopos.global.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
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
    // The visible column list is read from the state on every recomposition and is not remembered.
    val kolom = state.kolomTampil()
    // Memoize the filtered/sorted row list so it isn't recomputed on every skrol recomposition.
    val barisPenuh = remember(state.kunciMesin(), data) { state.terapkan(data) }
    // Caller-side pagination needs both totalLuar and onHalamanLuar; with only one of them the
    // grid falls back to slicing pages locally and ignores totalLuar.
    val paginasiLuar = totalLuar != null && onHalamanLuar != null
    // With caller-side pagination the page number is taken as is, since only the caller knows the
    // real row count; locally it goes through halamanEfektif with the filtered row count, so a
    // page left over from a larger result is not shown as current.
    val halamanEfek = if (paginasiLuar) state.halaman else state.halamanEfektif(barisPenuh.size)
    // Dalam paginasi luar, data sudah berupa satu halaman dari pemanggil, jadi tidak dipotong lagi.
    val baris = if (paginasiLuar) barisPenuh else remember(barisPenuh, halamanEfek, state.perHalaman) {
        // Keyed on the page and page size as well, so changing either re-slices the rows without
        // running the filter and sort again.
        state.potongHalaman(barisPenuh)
    }
    // Rentang baris yang tampil dihitung dari halaman efektif, bukan dari baris yang dirender.
    val jumlahBarisEfek = totalLuar?.takeIf { paginasiLuar } ?: barisPenuh.size
    // Uses the same page number that chose the slice above, so the range text and the rows on
    // screen agree.
    val rentang = rentangTampil(jumlahBarisEfek, halamanEfek, state.perHalaman)
    val fokus: FocusRequester = remember { FocusRequester() }
    val clipboard = LocalClipboard.current
    // Coroutines started in this scope are cancelled when the grid leaves composition.
    val skopRingkas = rememberCoroutineScope()
    // The active row starts at -1, meaning no row is active until keyboard navigation picks one.
    val barisAktif = remember { mutableStateOf(-1) }
    // Starts false. The key handler and the row box share this flag with the active row.
    val gulirKeBarisAktif = remember { mutableStateOf(false) }
    // Stays false until the column's focus listener reports that focus is on the grid or inside
    // it.
    val fokusGrid = remember { mutableStateOf(false) }
    // The border colour is read from the theme here, in composable scope, because the draw lambda
    // further down cannot read the theme.
    val bingkaiTabel = MaterialTheme.colorScheme.outlineVariant
    // The visible ids come from the whole filtered and sorted list, not the current page, so in
    // local pagination "select all" and the row markers cover rows on other pages too.
    val idTerlihat by remember(barisPenuh) {
        // The rows become a set of ids, so two rows that share an id count as one visible id.
        derivedStateOf { barisPenuh.map(state.idBaris).toSet() }
    }
    // The header checkbox counts as checked only when at least one visible row exists and every
    // visible id is selected; an empty table never shows as all selected.
    val semuaTerpilih = remember(idTerlihat, state.terpilih) {
        // Keyed on the selection set, so replacing the selection in the state recomputes the
        // header checkbox.
        derivedStateOf { idTerlihat.isNotEmpty() && idTerlihat.all { it in state.terpilih } }
    }

    CommonSurfaceCard(
        modifier = modifier,
        contentPadding = 0.dp,
    ) {
        // The outer card is given no padding so the filter row, table and pager run edge to edge.
        DesktopDataGridKonten(
            fokus = fokus,
            bingkaiTabel = bingkaiTabel,
            onBarisDibuka = onBarisDibuka,
            baris = baris,
            bisaPilih = bisaPilih,
            state = state,
            kolom = kolom,
            scope = skopRingkas,
            clipboard = clipboard,
            barisPenuh = barisPenuh,
            fokusGrid = fokusGrid,
            barisAktif = barisAktif,
            gulirKeBarisAktif = gulirKeBarisAktif,
            rentang = rentang,
            data = data,
            isiAnak = isiAnak,
            barisFilter = barisFilter,
            lebarMenu = lebarMenu,
            kosongJudul = kosongJudul,
            kosongKeterangan = kosongKeterangan,
            halamanEfek = halamanEfek,
            jumlahBarisEfek = jumlahBarisEfek,
            paginasiLuar = paginasiLuar,
            onHalamanLuar = onHalamanLuar,
            onPerHalamanLuar = onPerHalamanLuar,
            kolomTotal = kolomTotal,
            semuaTerpilih = semuaTerpilih,
            menuBaris = menuBaris,
            sel = sel,
        )
    }
}
