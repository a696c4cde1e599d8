/*
 * Returns a new ThemePreferenceStorageImpl on every call; nothing is remembered across
 * recompositions.
 */
package snr.keikopos.theme

import androidx.compose.runtime.Composable

@Composable
fun getThemePreferenceStorage(): ThemePreferenceStorage {
    return ThemePreferenceStorageImpl()
}
