/*
 * Defines the layout modes and a composition local carrying the active one, which composables
 * query to check for desktop layout.
 */
package snr.keikopos.global.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

enum class LayoutMode { Desktop, Standar }

/**
 * Readers with no provider above them get Standar.
 */
val LocalLayoutMode: ProvidableCompositionLocal<LayoutMode> = compositionLocalOf { LayoutMode.Standar }

/**
 * Read-only composable, so it must be read during composition.
 */
val isDesktopLayout: Boolean
    @Composable
    @ReadOnlyComposable
    get() = LocalLayoutMode.current == LayoutMode.Desktop
