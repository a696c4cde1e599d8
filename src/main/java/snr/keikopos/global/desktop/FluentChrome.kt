package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.style.getGlassBorderColor
import snr.keikopos.global.style.getGlassChromeColor
import snr.keikopos.global.style.getGlassSubtleHover
import snr.keikopos.global.style.getGlassSubtleSelected
import snr.keikopos.global.style.getGlassSurfaceGradient
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.theme.KeikoTheme

/** Radius sudut lapisan konten chrome Fluent. */
val FLUENT_LAYER_RADIUS: Dp = 8.dp

/**
 * Width of the selection pill; its corner radius is half this, so the ends are fully rounded.
 */
private val FLUENT_INDIKATOR_W: Dp = 3.dp
/**
 * Preferred pill height; it is clamped to the row height, so a row shorter than this gets a pill
 * as tall as the row.
 */
private val FLUENT_INDIKATOR_H: Dp = 16.dp

/** Warna isi chrome desktop: warna chrome Glass di gaya Glass, [fallback] di gaya lain. */
@Composable
@ReadOnlyComposable
fun latarChromeDesktop(fallback: Color = MaterialTheme.colorScheme.surface): Color =
    if (isGlassStyle()) getGlassChromeColor() else fallback

/** Garis pemisah chrome: warna border Glass di gaya Glass, [fallback] di gaya lain. */
@Composable
@ReadOnlyComposable
fun garisChromeDesktop(fallback: Color = MaterialTheme.colorScheme.outlineVariant): Color =
    if (isGlassStyle()) getGlassBorderColor() else fallback

/** Warna hover baris/tombol di chrome desktop. */
@Composable
@ReadOnlyComposable
fun isianHoverDesktop(): Color =
    if (isGlassStyle()) getGlassSubtleHover() else KeikoTheme.extraColors.barisHover

/** Warna isian item terpilih. */
@Composable
@ReadOnlyComposable
fun isianTerpilihDesktop(): Color =
    if (isGlassStyle()) getGlassSubtleSelected() else KeikoTheme.extraColors.barisTerpilih

/**
 * Lapisan konten chrome Fluent: hanya di gaya Glass, memotong sudut kiri atas dengan radius
 * dan memberi latar gradien permukaan Glass. Di gaya lain modifier dikembalikan apa adanya.
 */
@Composable
fun Modifier.lapisanKontenFluent(): Modifier {
    // Outside Glass style the receiver comes back unchanged, so no clip or background is added at
    // all.
    if (!isGlassStyle()) return this
    val bentuk = RoundedCornerShape(
        topStart = FLUENT_LAYER_RADIUS,
    )
    // Clip comes before background so content drawn later also stays inside the rounded top-left
    // corner.
    return this
        .clip(bentuk)
        .background(getGlassSurfaceGradient(), bentuk)
}

/**
 * Indikator item terpilih bergaya Fluent: pil tipis di tepi kiri baris, di tengah secara vertikal.
 */
@Composable
fun Modifier.indikatorPilihFluent(aktif: Boolean): Modifier {
    if (!aktif) return this
    val aksen = MaterialTheme.colorScheme.primary
    // Keyed on the accent color, so the draw lambda is rebuilt only when the theme's primary color
    // changes.
    val gambar = remember(aksen) {
        val gambarDepan: DrawScope.() -> Unit = {
            val lebar = FLUENT_INDIKATOR_W.toPx()
            val tinggi = FLUENT_INDIKATOR_H.toPx().coerceAtMost(size.height)
            val top = (size.height - tinggi) / 2f
            drawRoundRect(
                color = aksen,
                topLeft = Offset(0f, top),
                size = Size(lebar, tinggi),
                cornerRadius = CornerRadius(lebar / 2f),
            )
        }
        // For a 40 px row and a 16 px pill, top is (40 - 16) / 2 = 12, which centres the pill
        // vertically.
        gambarDepan
    }
    // Drawn behind content, so row text and icons paint over the pill.
    return drawBehind(gambar)
}
