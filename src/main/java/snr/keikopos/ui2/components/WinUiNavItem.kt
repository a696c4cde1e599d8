/*
 * One navigation entry: its key, label, icon, optional badge text and click action.
 */
package snr.keikopos.ui2.components

import androidx.compose.ui.graphics.vector.ImageVector

data class WinUiNavItem(
    val key: String,
    val label: String,
    val icon: ImageVector,
    val badgeText: String? = null,
    val onClick: () -> Unit,
)
