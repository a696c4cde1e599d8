/*
 * Holds a tooltip body that wraps a fixed warning text in a PlainTooltip; the receiver means it is
 * called from a TooltipScope.
 */
package snr.keikopos.global.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

// Isi tooltip untuk tab yang masih punya data belum disimpan.
internal val tooltipDataBelumDisimpan: @Composable TooltipScope.() -> Unit = {
    PlainTooltip {
        // The text takes the small body style from the current theme.
        Text(
            "Ada data belum disimpan di tab ini — menutupnya akan meminta konfirmasi",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
