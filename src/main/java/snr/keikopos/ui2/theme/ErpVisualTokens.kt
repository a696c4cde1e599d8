/*
 * Fixed corner radii, border widths and elevations in dp, independent of the viewport class,
 * unlike the width-dependent values from erpDensityForWidth.
 */
package snr.keikopos.ui2.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ErpVisualTokens {
    val radiusSmall: Dp = 6.dp
    val radiusMedium: Dp = 8.dp
    val radiusLarge: Dp = 10.dp
    val radiusCard: Dp = 10.dp
    val radiusPill: Dp = 999.dp
    val borderHairline: Dp = 1.dp
    val borderFocus: Dp = 1.5.dp
    val elevationNone: Dp = 0.dp
    val elevationSubtle: Dp = 1.dp
    val elevationCard: Dp = 2.dp
    val elevationFlyout: Dp = 4.dp
    val elevationModal: Dp = 8.dp
}
