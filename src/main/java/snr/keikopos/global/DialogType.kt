/*
 * Pairs each dialog kind with the icon and tint a dialog shows for it. The tints for three of the
 * kinds come from the app theme.
 */
package snr.keikopos.global

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import snr.keikopos.theme.ErrorSoft
import snr.keikopos.theme.OrangeMaterial
import snr.keikopos.theme.Violet

enum class DialogType(
    val icon: ImageVector,
    val tint: Color,
) {
    /**
     * INFO is the only kind whose tint is Color.Unspecified rather than a set colour.
     */
    INFO(Icons.Default.Info, Color.Unspecified),
    QUESTION(Icons.AutoMirrored.Filled.HelpOutline, Violet),
    WARNING(Icons.Default.Warning, OrangeMaterial),
    CRITICAL(Icons.Default.ErrorOutline, ErrorSoft),
}
