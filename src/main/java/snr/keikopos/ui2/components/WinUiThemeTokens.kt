/*
 * Bundles a dark-mode flag and a palette of theme colors into one immutable value, so a whole
 * palette can be passed around together or varied through copy.
 */
package snr.keikopos.ui2.components

import androidx.compose.ui.graphics.Color

/**
 * No property has a default, so every palette must supply all nineteen colors plus isDark.
 */
data class WinUiThemeTokens(
    val isDark: Boolean,
    val solidBackgroundBase: Color,
    val glassFillCard: Color,
    val layerFillDefault: Color,
    val layerFillAlt: Color,
    val controlFillDefault: Color,
    val controlFillSecondary: Color,
    val controlStrokeDefault: Color,
    val controlStrokeSecondary: Color,
    val accentFillDefault: Color,
    val accentFillSecondary: Color,
    val accentText: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    val subtleFillSecondary: Color,
    val subtleFillTertiary: Color,
    val statusSuccess: Color,
    val statusWarning: Color,
    val statusDanger: Color
)
