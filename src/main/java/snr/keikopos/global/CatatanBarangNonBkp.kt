/*
 * Shows a fixed note in small muted text: Non-BKP prices are entered with PPN included, and that
 * PPN cannot be credited and goes into HPP.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** [UI-LAYAR] Penanda input barang Non-BKP: harga SUDAH termasuk PPN. */
@Composable
fun CatatanBarangNonBkp(modifier: Modifier = Modifier) {
    // fillMaxWidth is chained onto the caller's modifier, so the caller's settings are kept.
    Text(
        "Barang Non-BKP: masukkan harga yang SUDAH termasuk PPN — PPN-nya tidak dapat " +
            "dikreditkan dan menjadi bagian HPP.",
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
