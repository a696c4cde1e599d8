/*
 * Draws a rounded desktop card: a shadow is painted behind its bounds, the surface is clipped to
 * the card shape and filled either with the glass gradient and border or with the solid color.
 * When onClick is given, the aksiDesktop modifier is chained after the surface with the same shape
 * and interaction source; otherwise the card takes no input. Content sits inside the padding and
 * inherits contentColor through LocalContentColor.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.style.glassBorderColor
import snr.keikopos.global.style.glassSurfaceGradient
import snr.keikopos.global.style.isGlassStyle

/**
 * Wadah konten berelevasi-rendah dengan sudut membulat khas desktop.
 */
@Composable
fun DesktopCard(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    contentPadding: Dp = DesktopMetrics.padCard,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val bentuk = RoundedCornerShape(DesktopMetrics.rCard)
    // Remembered so the same interaction source survives recomposition; it is only used when
    // onClick is not null.
    val interaksi = remember { MutableInteractionSource() }

    // Bayangan eksplisit: persegi membulat yang digeser ke bawah sejauh
    // DesktopMetrics.elevasiKartu. Tema terang (luminance background >= 0.5)
    // memakai alfa 0.12; tema gelap memakai DesktopMetrics.bayanganKartuAlfa.
    val tintBayangan = MaterialTheme.colorScheme.scrim.copy(
        alpha = if (MaterialTheme.colorScheme.background.luminance() >= 0.5f) {
            0.12f
        } else {
            DesktopMetrics.bayanganKartuAlfa
        },
    )
    // Keyed on the tint so the draw lambda is rebuilt only when the theme changes the shadow
    // color.
    val gambarBayangan: DrawScope.() -> Unit = remember(tintBayangan) {
        {
            // The rect has the card's full size but is shifted down by elevasiKartu, so only a
            // strip that tall shows below the bottom edge.
            drawRoundRect(
                color = tintBayangan,
                topLeft = Offset(0f, DesktopMetrics.elevasiKartu.toPx()),
                size = size,
                cornerRadius = CornerRadius(DesktopMetrics.rCard.toPx()),
            )
        }
    }

    // Gaya kaca punya permukaan gradien sendiri + pinggir kaca;
    // gaya solid memakai [color].
    val glass = isGlassStyle()

    // drawBehind comes before clip so the shifted shadow is not cut off by the card shape.
    val permukaan = modifier
        .drawBehind(gambarBayangan)
        .clip(bentuk)
        .then(
            if (glass) {
                Modifier
                    .background(glassSurfaceGradient, bentuk)
                    .border(1.dp, glassBorderColor, bentuk)
            } else {
                // No shape is passed here; the rounded corners come from the earlier clip(bentuk).
                Modifier.background(color)
            },
        )

    val berperilaku = if (onClick == null) {
        permukaan
    } else {
        permukaan.then(
            Modifier.aksiDesktop(
                interaksi = interaksi,
                role = Role.Button,
                bentuk = bentuk,
                onClick = onClick,
            ),
        )
    }

    // Padding is applied after the click modifier, so the padded margin is part of the clickable
    // area too.
    Box(modifier = berperilaku.padding(contentPadding), contentAlignment = Alignment.TopStart) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}
