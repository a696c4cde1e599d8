/*
 * Holds one app-wide LayoutMode in Compose snapshot state, starting at Standar.
 */
package snr.keikopos.global.style

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

object AppLayoutState {
    private val _current = mutableStateOf(LayoutMode.Standar)

    var current: LayoutMode
        get() = _current.value
        set(value) {
            _current.value = value
        }

    /**
     * Read-only view, so readers recompose when current is set but cannot write it.
     */
    val currentState: State<LayoutMode>
        get() = _current
}
