package snr.keikopos.ui2.theme

import androidx.compose.ui.graphics.Color

/**
 * ERP semantic color palette.
 */
data class ErpColorPalette(
    val isDark: Boolean,
    val bgCanvas: Color,
    val bgSurface: Color,
    val bgElevated: Color,
    val bgSubtleHover: Color,
    val bgSelected: Color,
    val borderSubtle: Color,
    val borderStrong: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val accentPrimary: Color,
    val accentOnPrimary: Color,
    val semanticSuccess: Color,
    val semanticWarning: Color,
    val semanticDanger: Color,
    /** Hairline for dense rules */
    val borderHairline: Color = borderSubtle.copy(alpha = 0.6f),
    /** Soft shadow tint for cards/panels */
    val shadowColor: Color = if (isDark) Color(0x33000000) else Color(0x0A0F172A),
    /** Softened accent for secondary text on a selected row or card */
    val accentPrimarySoft: Color = accentPrimary.copy(alpha = 0.82f),
)
