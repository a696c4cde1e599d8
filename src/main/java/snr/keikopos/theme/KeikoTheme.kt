/*
 * Gives composables read access to the AdditionalColors supplied through LocalAdditionalColors.
 */
package snr.keikopos.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object KeikoTheme {
    /**
     * Warna tambahan dari LocalAdditionalColors.
     */
    val extraColors: AdditionalColors
        /**
         * Works only during composition and returns the nearest provided value.
         */
        @Composable @ReadOnlyComposable
        get() = LocalAdditionalColors.current
}
