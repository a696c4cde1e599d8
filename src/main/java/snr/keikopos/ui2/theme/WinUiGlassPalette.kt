package snr.keikopos.ui2.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Glass palette for the UI. Use with [rememberWinUiGlassPalette].
 */
data class WinUiGlassPalette(
    val isDark: Boolean,
    val canvasGradient: Brush,
    val glassPanelBg: Color,
    val glassPanelElevated: Color,
    val glassCardBg: Color,
    val glassControlBg: Color,
    val glassBorderRim: Brush,
    val glassBorderSubtle: Color,
    val glassBorderFocus: Color,
    val accentPrimary: Color,
    val accentSecondary: Color,
    val accentOnPrimary: Color,
    val accentPillIndicator: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val textDisabled: Color,
    val hoverTint: Color,
    val selectedTint: Color,
    val statusSuccess: Color,
    val statusWarning: Color,
    val statusDanger: Color,
    /** Alternate card stripe */
    val glassCardBgAlt: Color = glassPanelElevated,
)
