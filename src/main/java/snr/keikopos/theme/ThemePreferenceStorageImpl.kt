package snr.keikopos.theme

import java.util.prefs.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemePreferenceStorageImpl : ThemePreferenceStorage {

    private val prefs: Preferences = Preferences.userRoot().node("keikopos")

    /**
     * Reads on the IO dispatcher because Preferences may touch its backing store. A missing key
     * yields null, so the caller can apply its own default.
     */
    override suspend fun getIsDarkTheme(): Boolean? = withContext(Dispatchers.IO) {
        prefs.get("isDarkTheme", null)?.toBoolean()
    }

    /**
     * Writes go to the shared "keikopos" node, so later reads see this value.
     */
    override suspend fun setIsDarkTheme(value: Boolean) = withContext(Dispatchers.IO) {
        prefs.putBoolean("isDarkTheme", value)
    }
}
