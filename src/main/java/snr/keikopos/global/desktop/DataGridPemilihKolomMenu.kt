package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import snr.keikopos.global.DesktopMetrics

/** Menu pemilih kolom (anak dari DropdownMenu, menerima ColumnScope). */
@Composable
internal fun ColumnScope.pemilihKolomMenu(
    state: DataGridState<*>,
    buka: MutableState<Boolean>,
) {
    // A column can be hidden only while at least two are visible, so the last visible column's
    // item is disabled and the grid never ends up with no columns.
    state.columns.forEach { k ->
        val nonAktif = k.tampil && state.kolomTampil().size <= 1 // cegah semua disembunyikan
        // The checkbox has no onCheckedChange, so it only shows the state; clicking anywhere on
        // the item toggles the column.
        DropdownMenuItem(
            text = { Text(k.judul, style = MaterialTheme.typography.bodySmall) },
            onClick = { state.toggleKolom(k.key) },
            leadingIcon = {
                Checkbox(
                    checked = k.tampil,
                    onCheckedChange = null,
                    modifier = Modifier.size(DesktopMetrics.chkSize),
                )
            },
            enabled = !nonAktif,
        )
    }
    // Separates the per-column toggles from the reset action below.
    HorizontalDivider()
    // This item resets the layout and also closes the menu by setting buka to false; the
    // column items leave the menu open so several columns can be toggled in a row.
    DropdownMenuItem(
        text = labelResetTataLetak,
        onClick = { state.resetTataLetak(); buka.value = false },
    )
}
