/*
 * Holds one app-wide, nullable status text in Compose state.
 */
package snr.keikopos.global.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

// ── Status bar text ─────────────────────────────
object DesktopStatus {
    private val _baris: MutableState<String?> = mutableStateOf<String?>(null)
    /**
     * Read-only view of the text; reading its value during composition makes that composable
     * recompose when the text changes.
     */
    val barisState : State<String?> get() = _baris
    var baris      : String?       ; get() = _baris.value; set(v) { _baris.value = v }
}
