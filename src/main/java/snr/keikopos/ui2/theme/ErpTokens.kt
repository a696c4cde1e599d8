/*
 * Defines fixed light and dark color palettes, a composition local that carries one of them, and
 * helpers that pick tokens from the current environment. rememberErpColors chooses a palette from
 * the Material background's luminance. erpDensityForWidth maps an available width to one of three
 * sizing sets. erpTabularTextStyle builds the monospace styles used by ErpTypography.
 */
package snr.keikopos.ui2.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val ErpLightColors = ErpColorPalette(
    false,
    Color(0xFFF6F8FA),
    Color(0xFFFFFFFF),
    Color(0xFFF1F4F9),
    Color(0xFFF4F7FB),
    Color(0xFFEEF2FF),
    Color(0xFFE5EAF2),
    Color(0xFFCCD5E2),
    Color(0xFF0F172A),
    Color(0xFF475569),
    Color(0xFF94A3B8),
    Color(0xFF4F46E5),
    Color(0xFFFFFFFF),
    Color(0xFF16A34A),
    Color(0xFFD97706),
    Color(0xFFDC2626),
    Color(0xFFE5EAF2).copy(alpha = 0.6f),
    Color(0x0A0F172A),
)

val ErpDarkColors = ErpColorPalette(
    true,
    Color(0xFF0B0F17),
    Color(0xFF131B2A),
    Color(0xFF1C273B),
    Color(0xFF233047),
    Color(0xFF1E224F),
    Color(0xFF26334A).copy(alpha = 0.7f),
    Color(0xFF384964),
    Color(0xFFF8FAFC),
    Color(0xFFCBD5E1),
    Color(0xFF64748B),
    Color(0xFF6366F1),
    Color(0xFFFFFFFF),
    Color(0xFF22C55E),
    Color(0xFFF59E0B),
    Color(0xFFEF4444),
    Color(0xFF26334A).copy(alpha = 0.4f),
    Color(0x33000000),
)

/**
 * The light palette is the default, so reads with no provider above them get light colors. Being
 * static, a new provided value recomposes the whole subtree under the provider.
 */
val LocalErpColors = staticCompositionLocalOf { ErpLightColors }

@Composable
fun rememberErpColors(): ErpColorPalette {
    // Dark mode is judged from the Material background, not from this palette. For example,
    // 0xFF0B0F17 has a luminance near 0, so it counts as dark, and white's 1.0 counts as light.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    return remember(isDark) { if (isDark) ErpDarkColors else ErpLightColors }
}

/**
 * The checks run from widest down and are inclusive, so 960.dp gives desktop, 720.dp gives tablet
 * and 599.dp gives mobile. Control height grows as width shrinks, from 34 to 40 to 48 dp.
 */
fun erpDensityForWidth(maxWidth: Dp): ErpDensityTokens = when {
    maxWidth >= 960.dp -> ErpDensityTokens(
        viewport = ErpViewportClass.DESKTOP,
        controlHeight = 34.dp,
        compactControlHeight = 32.dp,
        spaceXs = 10.dp,
        spaceSm = 6.dp,
        spaceMd = 8.dp,
        spaceLg = 6.dp,
        contentPadding = 10.dp,
    )
    maxWidth >= 600.dp -> ErpDensityTokens(
        viewport = ErpViewportClass.TABLET,
        controlHeight = 40.dp,
        compactControlHeight = 36.dp,
        spaceXs = 12.dp,
        spaceSm = 8.dp,
        spaceMd = 10.dp,
        spaceLg = 8.dp,
        contentPadding = 12.dp,
    )
    else -> ErpDensityTokens(
        viewport = ErpViewportClass.MOBILE,
        controlHeight = 48.dp,
        compactControlHeight = 44.dp,
        spaceXs = 14.dp,
        spaceSm = 10.dp,
        spaceMd = 10.dp,
        spaceLg = 8.dp,
        contentPadding = 12.dp,
    )
}

/** Monospace family for codes and figures, the same one erpTabularTextStyle uses. */
val ErpMonoFontFamily: FontFamily = FontFamily.Monospace

/**
 * Keeps every property of base and only sets the monospace family and the OpenType tnum feature,
 * so digits share one width and columns of figures line up.
 */
@Composable
fun erpTabularTextStyle(base: TextStyle = MaterialTheme.typography.bodySmall): TextStyle =
    base.copy(
        fontFamily = ErpMonoFontFamily,
        fontFeatureSettings = "tnum",
    )
