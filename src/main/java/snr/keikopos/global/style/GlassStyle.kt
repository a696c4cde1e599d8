/*
 * Supplies the colors and brushes for a translucent glass look, keeping a dark and a light value
 * for each role. Each lowercase getter picks one of its pair through isGlassDark, which decides
 * darkness from the luminance of the current MaterialTheme background. Because the getters read
 * composition locals, they must be called during composition under a MaterialTheme. isGlassStyle
 * reads a separate style switch, and glassCardBorder combines the two. GlassBackground paints a
 * vertical gradient with three blurred radial blooms and then draws the caller's content on top.
 */
package snr.keikopos.global.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import snr.keikopos.theme.glassLightPrimary
import snr.keikopos.theme.glassLightSecondary
import snr.keikopos.theme.glassPrimary
import snr.keikopos.theme.glassSecondary

// --- Semi-transparent surfaces ---

val GlassSurfaceColorDark = Color(0x33071731)
val GlassSurfaceColorLight = Color(0xE6FFFFFF)

// --- Translucent elements ---

val GlassFloatingColorDark = Color(0xF5081326)
val GlassFloatingColorLight = Color(0xFFFFFFFF)

// --- Borders ---

val GlassBorderColorDark = Color(0x384185FF)
val GlassBorderColorLight = Color(0xFFD8DEEF)

// --- Input fields ---

val GlassInputContainerDark = Color.White.copy(alpha = 0.06f)
val GlassInputContainerLight = Color.White.copy(alpha = 0.35f)

/**
 * Focused fills raise the alpha of the unfocused ones (0.06 to 0.10 dark, 0.35 to 0.55 light), so
 * a focused field looks brighter than an idle one.
 */
val GlassInputContainerFocusedDark = Color.White.copy(alpha = 0.10f)
val GlassInputContainerFocusedLight = Color.White.copy(alpha = 0.55f)

/**
 * The dark border is glassPrimary at 90% alpha; the light border uses glassLightPrimary unchanged.
 */
val GlassInputBorderDark = glassPrimary.copy(alpha = 0.9f)
val GlassInputBorderLight = glassLightPrimary

val GlassInputUnfocusedBorderDark = Color.White.copy(alpha = 0.22f)
val GlassInputUnfocusedBorderLight = Color(0xFFB9C2DA)

// --- Toolbars & subtle fills ---

val GlassChromeColorDark = Color.White.copy(alpha = 0.035f)
val GlassChromeColorLight = Color.White.copy(alpha = 0.4f)

/**
 * Like every getter below, this is evaluated again on each read, so it follows a theme change at
 * the next recomposition.
 */
val glassChromeColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassChromeColorDark else GlassChromeColorLight

val GlassSubtleHoverDark = Color.White.copy(alpha = 0.06f)
/**
 * The light hover uses a black tint, so on near-white surfaces it darkens rather than lightens.
 */
val GlassSubtleHoverLight = Color.Black.copy(alpha = 0.04f)

val glassSubtleHover: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassSubtleHoverDark else GlassSubtleHoverLight

val GlassSubtleSelectedDark = Color.White.copy(alpha = 0.10f)
val GlassSubtleSelectedLight = Color.White.copy(alpha = 0.7f)

val glassSubtleSelected: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassSubtleSelectedDark else GlassSubtleSelectedLight

/**
 * Whether the glass variant is active comes from LocalStyleVariant and does not depend on
 * isGlassDark, which only reports light versus dark.
 */
@Composable
@ReadOnlyComposable
fun isGlassStyle(): Boolean = LocalStyleVariant.current.isGlass

/**
 * A black background has luminance 0 and counts as dark, a white one has 1 and counts as light; a
 * value of exactly 0.5 counts as light.
 */
val isGlassDark: Boolean
    @Composable
    @ReadOnlyComposable
    get() = MaterialTheme.colorScheme.background.luminance() < 0.5f

/**
 * linearGradient with no start or end runs diagonally from the top-left to the bottom-right of the
 * area it fills.
 */
val glassSurfaceGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) {
        Brush.linearGradient(
            listOf(
                Color(0x2E2564EF),
                Color(0x1F4185FF),
                Color(0x14FFFFFF),
                Color(0x10010B17),
            ),
        )
    } else {
        Brush.linearGradient(
            listOf(
                Color.White.copy(alpha = 0.65f),
                Color.White.copy(alpha = 0.45f),
            ),
        )
    }

val glassBorderColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassBorderColorDark else GlassBorderColorLight

val glassSurfaceColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassSurfaceColorDark else GlassSurfaceColorLight

val glassFloatingColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassFloatingColorDark else GlassFloatingColorLight

val glassContainerColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassInputContainerDark else GlassInputContainerLight

val glassContainerColorFocused: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassInputContainerFocusedDark else GlassInputContainerFocusedLight

val glassInputBorderColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassInputBorderDark else GlassInputBorderLight

val glassInputUnfocusedBorderColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) GlassInputUnfocusedBorderDark else GlassInputUnfocusedBorderLight

/**
 * Horizontal gradients run left to right; the dark pair is semi-transparent and the light pair is
 * fully opaque.
 */
val glassButtonGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) {
        Brush.horizontalGradient(
            listOf(
                Color(0x667FD8FF),
                Color(0x66B79CFF),
            ),
        )
    } else {
        Brush.horizontalGradient(
            listOf(
                Color(0xFF0A8FD6),
                Color(0xFF8468DC),
            ),
        )
    }

/**
 * copy(alpha) replaces the alpha instead of scaling it, so the input alpha is lost. For example,
 * any color in the dark theme fades from 0.55 to 0.32, while in the light theme it goes from its
 * own alpha to 0.82.
 */
@Composable
@ReadOnlyComposable
fun glassBrushFromColor(color: Color): Brush = if (isGlassDark) {
    Brush.horizontalGradient(
        listOf(
            color.copy(alpha = 0.55f),
            color.copy(alpha = 0.32f),
        ),
    )
} else {
    Brush.horizontalGradient(
        listOf(
            color,
            color.copy(alpha = 0.82f),
        ),
    )
}

val glassDangerGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) {
        Brush.horizontalGradient(
            listOf(
                Color(0x66FF6B7A),
                Color(0x66D6455D),
            ),
        )
    } else {
        Brush.horizontalGradient(
            listOf(
                Color(0xFFE5484D),
                Color(0xFFC03248),
            ),
        )
    }

val glassNeutralGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) {
        Brush.horizontalGradient(
            listOf(
                Color.White.copy(alpha = 0.14f),
                Color.White.copy(alpha = 0.08f),
            ),
        )
    } else {
        Brush.horizontalGradient(
            listOf(
                Color(0xFFE6EAF5),
                Color(0xFFD5DBEA),
            ),
        )
    }

val glassChipGradient: Brush
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) {
        Brush.horizontalGradient(
            listOf(
                glassPrimary.copy(alpha = 0.35f),
                glassSecondary.copy(alpha = 0.35f),
            ),
        )
    } else {
        Brush.horizontalGradient(
            listOf(
                glassLightPrimary.copy(alpha = 0.22f),
                glassLightSecondary.copy(alpha = 0.22f),
            ),
        )
    }

/**
 * The dark theme softens the chip border to 70% alpha, while the light theme keeps the primary
 * color at full strength.
 */
val glassChipBorderColor: Color
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassDark) glassPrimary.copy(alpha = 0.7f) else glassLightPrimary

/**
 * Returns null when the glass style is off; otherwise it returns a 1 dp stroke in the theme's
 * border color.
 */
val glassCardBorder: BorderStroke?
    @Composable
    @ReadOnlyComposable
    get() = if (isGlassStyle()) BorderStroke(1.dp, glassBorderColor) else null

@Composable
fun GlassBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Read once, so the base gradient and all three bloom colors agree on the theme.
    val dark = isGlassDark
    val bgGradient = if (dark) {
        listOf(
            Color(0xFF071731),
            Color(0xFF010B17),
            Color(0xFF00012D),
        )
    } else {
        listOf(
            Color(0xFFF3F5FC),
            Color(0xFFECEFFB),
            Color(0xFFF3F5FC),
        )
    }
    // The light theme uses the same hues at lower alpha, so the blooms stay faint on the pale
    // base.
    val bloomCoreBlue = if (dark) Color(0x66113EFD) else Color(0x2E2564EF)
    val softBloomBlue = if (dark) Color(0x524185FF) else Color(0x244185FF)
    val deepIndigoGlow = if (dark) Color(0x5A071486) else Color(0x1F071486)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(bgGradient)),
    ) {
        // The 100 px floor keeps the centers and radii positive while the measured size is still
        // zero; a width of 0 becomes 100.
        val wPx = constraints.maxWidth.toFloat().coerceAtLeast(100f)
        val hPx = constraints.maxHeight.toFloat().coerceAtLeast(100f)
        // Radii scale with the larger side. For a 400 by 800 area, maxDim is 800, and the first
        // bloom is centered at (192, 336) with radius 464.
        val maxDim = maxOf(wPx, hPx)

        // The blur applies only to this box and its bloom children; content is a sibling drawn
        // afterward, so it stays sharp.
        Box(
            modifier = Modifier
                .matchParentSize()
                .blur(80.dp),
        ) {
            // Large blue bloom
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                bloomCoreBlue,
                                Color(0x202564EF),
                                Color.Transparent,
                            ),
                            center = Offset(wPx * 0.48f, hPx * 0.42f),
                            radius = maxDim * 0.58f,
                        ),
                    ),
            )
            // A second, smaller bloom sits right of and below the first, which widens the lit
            // area.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                softBloomBlue,
                                Color.Transparent,
                            ),
                            center = Offset(wPx * 0.58f, hPx * 0.48f),
                            radius = maxDim * 0.42f,
                        ),
                    ),
            )
            // The indigo glow is shifted left toward vertical center, which balances the blue
            // blooms on the right.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                deepIndigoGlow,
                                Color.Transparent,
                            ),
                            center = Offset(wPx * 0.38f, hPx * 0.5f),
                            radius = maxDim * 0.48f,
                        ),
                    ),
            )
        }
        // Drawn last, so the content sits above the base gradient and the blurred blooms, and it
        // fills the BoxWithConstraints scope.
        content()
    }
}
