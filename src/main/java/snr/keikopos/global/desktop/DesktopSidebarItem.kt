/*
 * Describes one clickable sidebar entry: its label, optional vector or drawable icon, optional
 * color, active flag and the click handler.
 */
package snr.keikopos.global.desktop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.DrawableResource

data class DesktopSidebarItem(
    val label   : String,
    val icon    : ImageVector? = null,
    val ikonRes : DrawableResource? = null,
    val color   : Color? = null,
    val active  : Boolean = false,
    val onClick : () -> Unit,
)
