package snr.keikopos.ui2.theme

import androidx.compose.ui.unit.Dp

/**
 * Per-viewport spacing and sizing values used for dense ERP layouts.
 */
data class ErpDensityTokens(
    val viewport: ErpViewportClass,
    val rowHeight: Dp,
    val controlHeight: Dp,
    val cellPadX: Dp,
    val cellPadY: Dp,
    val cornerRadius: Dp,
    val gapSm: Dp,
    val gapMd: Dp,
)
