package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.FilterListOff
import androidx.compose.material.icons.filled.ViewColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import snr.keikopos.global.CustomIconButton
import snr.keikopos.global.DesktopMetrics

/**
 * Lebar sel kolom AKSI di kepala tabel: [DesktopMetrics.kepalaAksiW] kalau baris filter dipakai,
 * selain itu cukup [DesktopMetrics.pemilihKolomW].
 */
internal fun lebarAksiKepala(pakaiBarisFilter: Boolean): Dp =
    if (pakaiBarisFilter) DesktopMetrics.kepalaAksiW else DesktopMetrics.pemilihKolomW

/**
 * Tombol toggle baris filter. Ikon [Icons.Default.FilterList] saat baris filter tampil,
 * [Icons.Default.FilterListOff] saat disembunyikan. Tombol STANDAR ([CustomIconButton]).
 * Warna primer tema pas ADA filter aktif — walau baris filter disembunyikan,
 * biar user tetap sadar data lagi terfilter.
 */
@Composable
internal fun <T> TombolBarisFilter(state: DataGridState<T>) {
    // Same width as the column picker, so both buttons line up in the header action cell.
    Box(modifier = Modifier.width(DesktopMetrics.pemilihKolomW), contentAlignment = Alignment.Center) {
        // The tooltip reads the same filterTampil value, so the icon, description and tooltip
        // always agree.
        val filled = state.filterTampil
        // The icon and description follow whether the filter row is shown, while the tint follows
        // whether any filter is active, so a hidden row with live filters still shows the primary
        // color.
        CustomIconButton(
            icon = if (filled) Icons.Default.FilterList else Icons.Default.FilterListOff,
            onClick = { state.toggleBarisFilter() },
            contentDescription = if (filled) "Sembunyikan baris filter" else "Tampilkan baris filter",
            // ada filter aktif = warna primer, selain itu warna netral
            tint = if (state.adaFilter) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            buttonSize = DesktopMetrics.ctlHSm,
            tooltip = if (state.filterTampil) "Lipat kotak filter kolom" else "Buka kotak filter kolom",
        )
    }
}

/**
 * Pemilih kolom: sembunyikan/tampilkan kolom tabel. Ikon [Icons.Default.ViewColumn].
 * Tombol STANDAR ([CustomIconButton]); klik → [DropdownMenu] daftar kolom dengan toggle per kolom.
 */
@Composable
internal fun <T> PemilihKolom(state: DataGridState<T>) {
    // Open state is remembered per picker instance and is reset only by dismissal, not by choosing
    // an item, so the menu stays open for several toggles.
    val buka = remember { mutableStateOf(false) }
    // The picker uses the same fixed width as the filter button; lebarAksiKepala sums these widths
    // for the filter row's trailing spacer.
    Box(modifier = Modifier.width(DesktopMetrics.pemilihKolomW), contentAlignment = Alignment.Center) {
        // The button only opens the menu; closing happens through dismissal or the reset item.
        CustomIconButton(
            icon = Icons.Default.ViewColumn,
            onClick = { buka.value = true },
            contentDescription = "Kolom",
            buttonSize = DesktopMetrics.ctlHSm,
            tooltip = "Sembunyikan/tampilkan kolom tabel",
        )
        // Dismissing, by clicking outside or pressing Escape, is the only path that closes the
        // menu.
        DropdownMenu(expanded = buka.value, onDismissRequest = { buka.value = false }) {
            // buka is passed in so the reset item can close the menu itself.
            pemilihKolomMenu(state, buka)
        }
    }
}
