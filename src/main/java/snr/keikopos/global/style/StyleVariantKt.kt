@file:JvmName("StyleVariantKt")

package snr.keikopos.global.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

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
