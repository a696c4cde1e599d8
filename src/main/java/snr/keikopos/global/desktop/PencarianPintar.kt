/*
 * Holds one app-wide open flag for the search overlay in Compose state, so setting terbuka
 * recomposes readers of terbukaState.
 */
package snr.keikopos.global.desktop

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** Controller buka/tutup search overlay. */
object PencarianPintar {
    private val _terbuka = mutableStateOf(false)
    val terbukaState: State<Boolean> get() = _terbuka
    /**
     * Writes go straight to the shared state.
     */
    var terbuka: Boolean
        get() = _terbuka.value
        set(value) { _terbuka.value = value }
}
