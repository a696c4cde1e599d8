/*
 * Maps UI roles such as item prices, field surfaces and unpaid amounts onto slots of the current
 * Material 3 color scheme. Each getter reads MaterialTheme when called, so it works only inside
 * composition and follows the theme in scope. Several getters branch on isDark, which comes from
 * the scheme's background color.
 */
package snr.keikopos.global.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

@Suppress("unused")
object NarrowColors {

    // Treats the theme as dark when the background luminance is below one half
    val isDark: Boolean
        /**
         * A pure black background has luminance 0 and counts as dark, while white has luminance 1
         * and counts as light.
         */
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.background.luminance() < 0.5f

    val layerBackground: Color
        @Composable @ReadOnlyComposable get() = if (isDark) MaterialTheme.colorScheme.surfaceContainerLow
        else MaterialTheme.colorScheme.surfaceContainerLowest

    val itemSurface: Color
        @Composable @ReadOnlyComposable get() = if (isDark) MaterialTheme.colorScheme.surfaceContainerHigh
        else MaterialTheme.colorScheme.surfaceContainer

    val itemBorder: Color
        @Composable @ReadOnlyComposable get() = if (isDark) MaterialTheme.colorScheme.outlineVariant
        else MaterialTheme.colorScheme.outlineVariant

    /**
     * Field surfaces take the lowest container tone in dark mode and the highest in light mode.
     */
    val fieldSurface: Color
        @Composable @ReadOnlyComposable get() = if (isDark) MaterialTheme.colorScheme.surfaceContainerLowest
        else MaterialTheme.colorScheme.surfaceContainerHighest

    val fieldBorderFocused: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary

    /**
     * Prices switch to tertiary only in dark mode. In light mode they share primary with
     * totalAmount and primaryAction.
     */
    val itemPrice: Color
        @Composable @ReadOnlyComposable get() = if (isDark) MaterialTheme.colorScheme.tertiary
        else MaterialTheme.colorScheme.primary

    val totalAmount: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary

    val labelMuted: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant

    val textPrimary: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurface

    val textSecondary: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant

    val unpaidAmount: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.error

    val primaryAction: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary

    /**
     * In dark mode the on-primary color drops to 90% opacity. In light mode it is used unchanged.
     */
    val onPrimaryAction: Color
        @Composable @ReadOnlyComposable get() = if (isDark) MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.9f) else MaterialTheme.colorScheme.onPrimary
}
