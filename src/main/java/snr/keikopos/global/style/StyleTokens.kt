/*
 * Fixed dp sizes for corner radii, control heights and spacing, shared as constant design tokens.
 */
package snr.keikopos.global.style

import androidx.compose.ui.unit.dp

object StyleTokens {
    val cornerXs = 8.dp
    val cornerSm = 12.dp
    val cornerMd = 16.dp
    val cornerLg = 24.dp

    val controlHeight = 48.dp
    /**
     * Eight dp shorter than controlHeight.
     */
    val compactControlHeight = 40.dp

    val contentPadding = 16.dp
    val sectionSpacing = 12.dp
}
