/*
 * Shows a fixed note in small muted text saying that PPN is not calculated for a Non-PKP business.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** [UI-LAYAR] Penanda untuk usaha Non-PKP: PPN tidak dihitung. */
@Composable
fun CatatanNonPkp(modifier: Modifier = Modifier) {
    // The color, style and width match CatatanBarangNonBkp, so both notes look alike.
    Text(
        "Usaha Non-PKP — PPN tidak dihitung",
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
