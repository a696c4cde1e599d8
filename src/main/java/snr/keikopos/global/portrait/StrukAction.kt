/*
 * Holds an action's key, label, icon, tint, a badge defaulting to zero, and an enabled flag
 * defaulting to true.
 */
package snr.keikopos.global.portrait

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class StrukAction(
    val key: String,
    val label: String,
    val icon: ImageVector,
    val tint: Color,
    val badge: Int = 0,
    val enabled: Boolean = true
)
