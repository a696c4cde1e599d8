package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.style.glassBorderColor
import snr.keikopos.global.style.glassChromeColor
import snr.keikopos.global.style.glassSubtleHover
import snr.keikopos.global.style.glassSubtleSelected
import snr.keikopos.global.style.glassSurfaceGradient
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
    if (isGlassStyle()) glassChromeColor else fallback

/** Garis pemisah chrome: warna border Glass di gaya Glass, [fallback] di gaya lain. */
@Composable
@ReadOnlyComposable
fun garisChromeDesktop(fallback: Color = MaterialTheme.colorScheme.outlineVariant): Color =
    if (isGlassStyle()) glassBorderColor else fallback

/** Warna hover baris/tombol di chrome desktop. */
@Composable
@ReadOnlyComposable
fun isianHoverDesktop(): Color =
    if (isGlassStyle()) glassSubtleHover else KeikoTheme.extraColors.barisHover

/** Warna isian item terpilih. */
@Composable
@ReadOnlyComposable
fun isianTerpilihDesktop(): Color =
    if (isGlassStyle()) glassSubtleSelected else KeikoTheme.extraColors.barisTerpilih

/**
 * Aksi klik desktop (kartu, tab, tombol chrome): dipotong ke [bentuk], diisi
 * [isianTerpilihDesktop] saat [dipilih] atau [isianHoverDesktop] saat di-hover, lalu klik dengan
 * [role]. Hover & tekan dilaporkan ke [interaksi], jadi pemanggil bisa membaca hover yang sama.
 */
@Composable
fun Modifier.aksiDesktop(
    interaksi: MutableInteractionSource,
    dipilih: Boolean = false,
    role: Role? = null,
    bentuk: Shape = RoundedCornerShape(DesktopMetrics.rCtl),
    contentDescription: String? = null,
    onClick: () -> Unit,
): Modifier {
    val hover by interaksi.collectIsHoveredAsState()
    // Selection wins over hover; an idle item gets no fill, so the surface under it shows.
    val isian = when {
        dipilih -> isianTerpilihDesktop()
        hover -> isianHoverDesktop()
        else -> Color.Transparent
    }
    return this
        .clip(bentuk)
        .background(isian, bentuk)
        .semantics {
            if (contentDescription != null) this.contentDescription = contentDescription
            selected = dipilih
        }
        .clickable(interactionSource = interaksi, indication = null, role = role, onClick = onClick)
}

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
        .background(glassSurfaceGradient, bentuk)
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
    val gambar: DrawScope.() -> Unit = remember(aksen) {
        {
            val lebar = FLUENT_INDIKATOR_W.toPx()
            val tinggi = FLUENT_INDIKATOR_H.toPx().coerceAtMost(size.height)
            // For a 40 px row and a 16 px pill, top is (40 - 16) / 2 = 12, which centres the pill
            // vertically.
            val top = (size.height - tinggi) / 2f
            drawRoundRect(
                color = aksen,
                topLeft = Offset(0f, top),
                size = Size(lebar, tinggi),
                cornerRadius = CornerRadius(lebar / 2f),
            )
        }
    }
    // Drawn behind content, so row text and icons paint over the pill.
    return drawBehind(gambar)
}
