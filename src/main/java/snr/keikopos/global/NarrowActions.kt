package snr.keikopos.global

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

// Lapor status tekan: tahan = onTekan(true), lepas = onTekan(false). Tidak memakan event, jadi klik biasa tetap jalan.
fun Modifier.umpanTekan(onTekan: (Boolean) -> Unit): Modifier = pointerInput(onTekan) {
    awaitEachGesture {
        // Initial pass and requireUnconsumed = false let this see the press before children
        // consume it, so press feedback still fires on clickable content.
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        onTekan(true)
        while (true) {
            val ev = awaitPointerEvent(PointerEventPass.Initial)
            // Waits until every pointer is lifted; one finger still down keeps the pressed state
            // true.
            if (ev.changes.none { it.pressed }) break
        }
        onTekan(false)
    }
}
