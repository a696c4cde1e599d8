package snr.keikopos.global.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

/**
 * Gaya rancangan yang dipilih pengguna.
 */
enum class StyleVariant {
    Material,
    iOS,
    Glass,
    Clean;

    /**
     * These flags compare with the enum itself, so they stay correct if entries are reordered.
     */
    val isiOS: Boolean get() = this == iOS
    val isMaterial: Boolean get() = this == Material
    val isGlass: Boolean get() = this == Glass
    val isClean: Boolean get() = this == Clean
}

/**
 * Nilai bawaan aplikasi.
 */
const val STYLE_VARIANT_BAWAAN = "glass"

/**
 * CompositionLocal untuk styleVariant.
 */
val LocalStyleVariant = compositionLocalOf<StyleVariant> {
    // This fallback only applies when no provider is above; it is Material, not the "glass"
    // constant.
    StyleVariant.Material
}

/**
 * Menentukan apakah gaya clean aktif.
 * This reads the CompositionLocal, so it can only be used during composition.
 */
@Composable
@ReadOnlyComposable
fun isCleanStyle(): Boolean = LocalStyleVariant.current.isClean
