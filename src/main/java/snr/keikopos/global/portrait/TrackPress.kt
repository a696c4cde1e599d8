package snr.keikopos.global.portrait

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Holds the state true from the first down until no pointer is pressed any more.
suspend fun AwaitPointerEventScope.trackPress(ditekan: MutableState<Boolean>) {
    // Initial pass with requireUnconsumed false sees the down before children consume it, so the
    // state still turns true when a child handles the press.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    ditekan.value = true
    do {
        val event = awaitPointerEvent(PointerEventPass.Initial)
    } while (event.changes.any { it.pressed })
    ditekan.value = false
}
