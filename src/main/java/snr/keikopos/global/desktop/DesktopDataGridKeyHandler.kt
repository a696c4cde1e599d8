package snr.keikopos.global.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.Clipboard
import kotlinx.coroutines.CoroutineScope

/**
 * Penangan tombol keyboard DataGrid desktop.
 *  - Baris aktif = KONTEKS navigasi, BERBEDA dari kotak centang.
 *  - ↑/↓ geser; SPACE ganti centang baris aktif; ENTER buka baris aktif; CTRL+SHIFT+C salin;
 *    CTRL+Home/End ke ujung; PageDown/PageUp/Home/End pindah halaman; ESCAPE lepas/bersihkan.
 */
internal class DesktopDataGridKeyHandler<T>(
    private val baris: List<T>, private val bisaPilih: Boolean, private val state: DataGridState<T>,
    private val onBarisDibuka: (T) -> Unit, private val barisAktif: MutableState<Int>,
    private val gulirKeBarisAktif: MutableState<Boolean>,
    private val kolom: List<DataGridColumn>, private val scope: CoroutineScope, private val clipboard: Clipboard,
    private val barisPenuh: List<T>,
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        // Only key-down is handled, so the matching key-up does not trigger a second action;
        // returning false lets other handlers see it.
        if (ev.type != KeyEventType.KeyDown) return false
        // Branch order matters: Ctrl+Home/End must come before plain Home/End, otherwise the page
        // branches would take them.
        return when {
            // Geser baris aktif lalu minta gulir ke baris tersebut.
            ev.key == Key.DirectionDown -> {
                // With an empty list the upper bound becomes 0, so the active row lands on 0 even
                // though no row exists; the branches that use the row recheck it against the
                // indices.
                barisAktif.value = (barisAktif.value + 1).coerceIn(0, (baris.size - 1).coerceAtLeast(0))
                gulirKeBarisAktif.value = true; true
            }
            ev.key == Key.DirectionUp -> {
                // The lower bound is 0, so pressing Up from -1 (no active row) selects the first
                // row.
                barisAktif.value = (barisAktif.value - 1).coerceAtLeast(0)
                gulirKeBarisAktif.value = true; true
            }
            // SPACE = ganti kotak centang baris AKTIF.
            ev.key == Key.Spacebar && bisaPilih && barisAktif.value in baris.indices -> {
                // The checkbox is toggled by row id rather than by index, so the check stays with
                // its row when the page changes.
                state.togglePilih(state.idBaris(baris[barisAktif.value])); true
            }
            // ENTER = buka baris aktif.
            (ev.key == Key.Enter || ev.key == Key.NumPadEnter) && barisAktif.value in baris.indices -> {
                onBarisDibuka(baris[barisAktif.value]); true
            }
            // Salin ke clipboard = CTRL+SHIFT+C baris aktif.
            ev.isCtrlPressed && ev.isShiftPressed && ev.key == Key.C && barisAktif.value in baris.indices -> {
                desktopDataGridSalin(baris, kolom, scope, state, clipboard, barisAktif.value); true
            }
            // Ctrl+Home/End = baris pertama/terakhir.
            ev.isCtrlPressed && ev.key == Key.MoveHome -> {
                barisAktif.value = 0; gulirKeBarisAktif.value = true; true
            }
            ev.isCtrlPressed && ev.key == Key.MoveEnd -> {
                // For 5 rows this gives 4; for an empty list it gives 0 rather than -1.
                barisAktif.value = (baris.size - 1).coerceAtLeast(0); gulirKeBarisAktif.value = true; true
            }
            // Navigasi HALAMAN: PageDown/PageUp/Home/End = halaman berikut/sebelumnya/pertama/
            // terakhir. Ctrl+Home/End (di atas) tetap = baris pertama/terakhir.
            ev.key == Key.PageDown -> { desktopDataGridPindahHalaman(state, barisPenuh, barisAktif, gulirKeBarisAktif, DataGridHalamanAksi.BERIKUTNYA); true }
            // Paging works on the full row list, not only the visible page.
            ev.key == Key.PageUp -> { desktopDataGridPindahHalaman(state, barisPenuh, barisAktif, gulirKeBarisAktif, DataGridHalamanAksi.SEBELUMNYA); true }
            ev.key == Key.MoveHome -> { desktopDataGridPindahHalaman(state, barisPenuh, barisAktif, gulirKeBarisAktif, DataGridHalamanAksi.PERTAMA); true }
            ev.key == Key.MoveEnd -> { desktopDataGridPindahHalaman(state, barisPenuh, barisAktif, gulirKeBarisAktif, DataGridHalamanAksi.TERAKHIR); true }
            // ESCAPE: lepas baris aktif atau bersihkan pilihan, sesuai dataGridAksiEscape.
            ev.key == Key.Escape -> when (
                dataGridAksiEscape(bisaPilih, barisAktif.value >= 0, state.terpilih.isNotEmpty())
            ) {
                // Setting -1 makes every index-guarded branch (Space, Enter, copy) ignore the key.
                DataGridAksiEscape.LEPAS_BARIS_AKTIF -> { barisAktif.value = -1; true }
                DataGridAksiEscape.BERSIHKAN_PILIHAN -> { state.bersihkanPilih(); true }
                // Returning false passes Escape on when there is nothing to release or clear.
                null -> false
            }
            else -> false
        }
    }
}
