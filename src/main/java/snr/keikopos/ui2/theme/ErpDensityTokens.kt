/*
 * Holds Dp sizes for controls, spacing steps and content padding, paired with the viewport class
 * they apply to.
 */
package snr.keikopos.ui2.theme

import androidx.compose.ui.unit.Dp

data class ErpDensityTokens(
    val viewport: ErpViewportClass,
    val controlHeight: Dp,
    val compactControlHeight: Dp,
    val spaceXs: Dp,
    val spaceSm: Dp,
    val spaceMd: Dp,
    val spaceLg: Dp,
    val contentPadding: Dp,
)
