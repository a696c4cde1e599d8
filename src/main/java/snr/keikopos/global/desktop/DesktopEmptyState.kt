/*
 * Centers a bold title, and a muted description below it when one is given, inside the area set by
 * the caller's modifier, using desktop font sizes.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import snr.keikopos.global.DesktopMetrics

/** Keadaan kosong desktop: judul di tengah, keterangan opsional di bawahnya. */
@Composable
fun DesktopEmptyState(
    judul: String,
    modifier: Modifier = Modifier,
    keterangan: String? = null,
) {
    // The centering only shows if the modifier gives the column more room than its text needs, for
    // example fillMaxSize.
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(judul, fontSize = DesktopMetrics.fsHead, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        // A null description adds nothing, leaving the title alone in the center.
        keterangan?.let {
            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = DesktopMetrics.fsLabel, textAlign = TextAlign.Center)
        }
    }
}
