package snr.keikopos.global.desktop

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

// Gulir strip tab mundur sejauh satu lebar terlihat, tidak kurang dari 0
suspend fun scrollTabsBack(gulir: ScrollState, lebarTerlihat: MutableState<Int>) {
    // Example: value 300, width 500 gives 0; the clamp stops a negative scroll target.
    gulir.animateScrollTo((gulir.value - lebarTerlihat.value).coerceAtLeast(0))
}
