package snr.keikopos.theme

import androidx.compose.runtime.Composable

@Composable
actual fun getThemePreferenceStorage(): ThemePreferenceStorage {
    return ThemePreferenceStorageImpl()
}
