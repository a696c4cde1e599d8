/*
 * Holds a fixed composable label that draws its text in the current MaterialTheme's small body
 * style.
 */
package snr.keikopos.global.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val labelResetTataLetak: @Composable () -> Unit =
    { Text(text = "Reset tata letak", style = MaterialTheme.typography.bodySmall) }
