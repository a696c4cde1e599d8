package snr.keikopos.global.desktop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.DrawableResource

// ── Data models ───────────────────────────────────────
data class DesktopSidebarGroup(
    val label      : String,
    val items      : List<DesktopSidebarItem>,
    val icon       : ImageVector? = null,
    val ikonRes    : DrawableResource? = null,
    val showInRail : Boolean = true,
    val subgroups  : List<DesktopSidebarGroup> = emptyList(),
    val color      : Color? = null,
    val singleTarget: Boolean = false,
)
