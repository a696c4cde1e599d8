/*
 * Shows a compact progress block for a tax report that is prepared sheet by sheet: a one-line
 * caption naming the current sheet, then a bar. With a positive total, the step count becomes a
 * whole percentage that drives a determinate bar and a "step / total" caption. Otherwise an
 * indeterminate bar appears with no counts. It holds no state and only reflects the values passed
 * in.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Indikator progres laporan pajak (per sheet, label + bar).
 *
 * @param namaSheet label sheet yang sedang disiapkan
 * @param tahap tahap saat ini
 * @param total jumlah tahap total (<= 0 = progres tanpa hitungan)
 */
@Composable
fun ProgresLaporanPajak(
    namaSheet: String,
    tahap: Int,
    total: Int,
    modifier: Modifier = Modifier,
) {
    // Integer division truncates and the clamp bounds the result. For example, tahap 2 of total 3
    // gives 200/3 = 66, while tahap 5 of total 3 gives 166, clamped to 100. The total <= 0 branch
    // also prevents division by zero.
    val persen = if (total <= 0) 0 else ((tahap * 100) / total).coerceIn(0, 100)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A blank sheet name becomes an ellipsis, so the caption never ends at the colon.
        Text(
            text = "Menyiapkan: " + namaSheet.ifBlank { "…" },
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (total > 0) {
            LinearProgressIndicator(
                progress = { persen / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
            // This prints the raw tahap, while the bar and percentage use the clamped value.
            Text(
                text = "$tahap / $total sheet · $persen%",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            // Tanpa hitungan (progres indeterminate) — tetap tampilkan garis kecil.
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        }
    }
}
