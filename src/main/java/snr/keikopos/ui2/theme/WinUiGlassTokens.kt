/*
 * Defines a light and a dark set of glass colors and picks one from the active Material color
 * scheme. rememberWinUiGlassPalette reads the scheme's background luminance on each recomposition
 * and hands back one of the two fixed palettes. Neither palette sets glassCardBgAlt, so in both it
 * equals glassPanelElevated.
 */
package snr.keikopos.ui2.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Light set: the alpha bytes here run from F2 to FF, so panels, cards and controls stay nearly
 * opaque over the pale gradient, while one blue serves as focus border, primary accent and pill
 * indicator.
 */
val WinUiGlassLightPalette = WinUiGlassPalette(
    isDark = false,
    canvasGradient = Brush.verticalGradient(
        listOf(
            Color(0xFFF8FAFC),
            Color(0xFFEEF2F6),
        ),
    ),
    glassPanelBg = Color(0xF2FFFFFF),
    glassPanelElevated = Color(0xFAFFFFFF),
    glassCardBg = Color(0xF8FFFFFF),
    glassControlBg = Color(0xFFFFFFFF),
    glassBorderRim = Brush.verticalGradient(
        listOf(
            Color(0xFFFFFFFF),
            Color(0x260F172A),
        ),
    ),
    glassBorderSubtle = Color(0x1F0F172A),
    glassBorderFocus = Color(0xFF0067C0),
    accentPrimary = Color(0xFF0067C0),
    accentSecondary = Color(0xFF1975C5),
    accentOnPrimary = Color(0xFFFFFFFF),
    accentPillIndicator = Color(0xFF0067C0),
    textPrimary = Color(0xFF0F172A),
    textSecondary = Color(0xFF334155),
    textMuted = Color(0xFF64748B),
    textDisabled = Color(0xFF94A3B8),
    hoverTint = Color(0x0F0F172A),
    selectedTint = Color(0x1A0067C0),
    statusSuccess = Color(0xFF0F7B0F),
    statusWarning = Color(0xFF9D5D00),
    statusDanger = Color(0xFFC42B1C),
)

/**
 * Dark set: panels and cards use low alpha (0x33 to 0x40), so the three-stop gradient shows
 * through them, and controls are a translucent white rather than a tinted fill.
 */
val WinUiGlassDarkPalette = WinUiGlassPalette(
    isDark = true,
    canvasGradient = Brush.verticalGradient(
        listOf(
            Color(0xFF071731),
            Color(0xFF010B17),
            Color(0xFF00012D),
        ),
    ),
    glassPanelBg = Color(0x33071731),
    glassPanelElevated = Color(0x400A1E40),
    glassCardBg = Color(0x350A1E42),
    glassControlBg = Color(0x18FFFFFF),
    glassBorderRim = Brush.verticalGradient(
        listOf(
            Color(0x4D4185FF),
            Color(0x1F2564EF),
        ),
    ),
    glassBorderSubtle = Color(0x2B4185FF),
    glassBorderFocus = Color(0xFF4185FF),
    accentPrimary = Color(0xFF4185FF),
    accentSecondary = Color(0xFF2564EF),
    accentOnPrimary = Color(0xFFFFFFFF),
    accentPillIndicator = Color(0xFF4185FF),
    textPrimary = Color(0xFFF8FAFC),
    textSecondary = Color(0xFFCBD5E1),
    textMuted = Color(0xFF94A3B8),
    textDisabled = Color(0xFF64748B),
    hoverTint = Color(0x1AFFFFFF),
    selectedTint = Color(0x2E2564EF),
    statusSuccess = Color(0xFF6CCB5F),
    statusWarning = Color(0xFFFCE100),
    statusDanger = Color(0xFFFF99A4),
)

/** Theme-aware palette from [MaterialTheme.colorScheme]. */
@Composable
fun rememberWinUiGlassPalette(): WinUiGlassPalette {
    // Luminance runs from 0 for black to 1 for white, so a background of 0.2 counts as dark, while
    // exactly 0.5 counts as light.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // Keyed on the flag alone, so changes to the background that keep it on the same side of 0.5
    // return the palette already remembered.
    return remember(isDark) {
        // Both palettes are top-level values, so every caller in the same mode receives the same
        // instance.
        if (isDark) WinUiGlassDarkPalette else WinUiGlassLightPalette
    }
}
