/*
 * Keeps the app-wide StyleVariant in Compose snapshot state, starting at Material.
 */
package snr.keikopos.global.style

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

object AppStyleState {
    private val _currentVariant = mutableStateOf(StyleVariant.Material)

    var currentVariant: StyleVariant
        get() = _currentVariant.value
        set(value) {
            _currentVariant.value = value
        }

    /**
     * Read-only view; only the currentVariant setter changes the value, and readers then
     * recompose.
     */
    val currentVariantState: State<StyleVariant>
        get() = _currentVariant
}
