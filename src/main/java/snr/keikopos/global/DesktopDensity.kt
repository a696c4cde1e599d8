package snr.keikopos.global

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Preferensi kerapatan desktop ("rapat" / "nyaman" / "longgar"); snapshot state agar
 * [DesktopMetrics.rowH] reaktif.
 */
object DesktopDensity {
    /**
     * The value is backed by snapshot state, so composables that read nilai, directly or through
     * DesktopMetrics, recompose when it changes.
     */
    var nilai: String by mutableStateOf(ResponsiveContract.DESKTOP_DENSITY_DEFAULT)
}
