package snr.keikopos.global.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.luminance

/**
 * True when the active [StyleVariant] reports itself as an iOS variant.
 * Read-only composable, so it must be called from composition.
 */
@Composable
@ReadOnlyComposable
fun isIosStyle(): Boolean = LocalStyleVariant.current.isiOS

/**
 * True when the current Material 3 color scheme resolves as dark, ie.
 * the background luminance falls below 0.5.
 */
val isIosDark: Boolean
    /**
     * Derived from the theme background rather than the variant, so it also answers for non-iOS
     * variants; white gives luminance 1.0, meaning not dark.
     */
    @Composable
    @ReadOnlyComposable
    get() = MaterialTheme.colorScheme.background.luminance() < 0.5f
