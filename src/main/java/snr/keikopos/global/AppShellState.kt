/*
 * Keeps one app-wide flag, in Compose snapshot state, for whether a sub-screen is open:
 * composables observe subScreenOpenState, and other code reads or writes subScreenOpen.
 */
package snr.keikopos.global

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Status frame-level aplikasi.
 */
internal object AppShellState {
    private val _subScreenOpen = mutableStateOf(false)
    val subScreenOpenState: State<Boolean> get() = _subScreenOpen
    var subScreenOpen: Boolean
        get() = _subScreenOpen.value
        set(value) { _subScreenOpen.value = value }
}
