package snr.keikopos.global

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.style.AppLayoutState
import snr.keikopos.global.style.AppZoomState
import snr.keikopos.global.style.LayoutMode

// ResponsiveScaleBox menyediakan compensated Density agar semua dp downstream ter-scale otomatis.
val LocalScaleApplied = compositionLocalOf { false }

val LocalDesktopControlHeight = compositionLocalOf { DesktopMetrics.ctlH }

val LocalBatasGlyphIkonBaris = compositionLocalOf<Dp?> { null }

// Ikon trailing di dalam input: CustomIconButton menangani ketukan tanpa mengambil fokus keyboard.
val LocalIkonTrailingInput = compositionLocalOf { false }

/**
 * Membatasi kolom grid menu di layout Desktop ke 1 (single-column).
 * Di luar layout Desktop, nilai di-pass-through tanpa perubahan.
 */
fun menuColumns(default: GridCells): GridCells =
    if (CommonUiDimens.isDesktopLayoutActive()) GridCells.Fixed(1) else default

/**
 * Vertical spacing antar kartu menu.
 * Layout Desktop: 0.dp.
 * Selain itu: nilai asli tidak berubah.
 */
fun menuVerticalSpacing(default: Dp): Dp =
    if (CommonUiDimens.isDesktopLayoutActive()) 0.dp else default

@Composable
fun ResponsiveScaleBox(content: @Composable () -> Unit) {
    // Skala sudah diterapkan oleh ResponsiveScaleBox di atasnya; jangan di-scale dua kali.
    if (LocalScaleApplied.current) {
        content()
        return
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val profile = classifyResponsiveProfile(
            CommonUiDimens.isAndroid,
            maxWidth.dpToInt(),
            maxHeight.dpToInt(),
        )
        // Di desktop papan ketik selalu ada; di Android tidak bisa diandaikan. Diisi sebelum isi tersusun,
        // jadi isi sudah membacanya pada frame pertama.
        AppViewportState.isHardwareKeyboardAvailable = !CommonUiDimens.isAndroid
        SideEffect { AppViewportState.updateScreenMetrics(maxWidth.dpToInt(), maxHeight.dpToInt()) }
        val layoutAktif by AppLayoutState.currentState
        // User zoom applies only off Android. On Android it is fixed at 1 so only the profile
        // scale counts.
        val zoomPengguna = if (CommonUiDimens.isAndroid) 1f else AppZoomState.desktopZoom
        val scaleFactor = ResponsiveContract.computeVisualScale(profile, layoutAktif == LayoutMode.Desktop) *
            zoomPengguna
        val density = LocalDensity.current
        // At exactly 1f the existing density is kept, so no new Density is created. Font scale is
        // then left untouched even if computeFontScale would differ.
        if (scaleFactor != 1f) {
            // Multiplying density scales every downstream dp. For example, 2.0 density with
            // scaleFactor 1.25 gives 2.5, so 100.dp draws as 250 px.
            val scaledDensity = Density(
                density.density * scaleFactor,
                density.fontScale * ResponsiveContract.computeFontScale(profile),
            )
            CompositionLocalProvider(
                LocalDensity provides scaledDensity,
                LocalScaleApplied provides true,
            ) {
                content()
            }
        } else {
            // Even at scale 1, nested boxes must see the flag so they skip re-measuring and cannot
            // apply scaling a second time.
            CompositionLocalProvider(LocalScaleApplied provides true) {
                content()
            }
        }
    }
}
