/*
 * Turns vertical drags into PENUH or INTIP mode changes reported through onModeChange, and keeps
 * no state of its own.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class StrukReceiptPointerHandler(
    private val onModeChange: (StrukReceiptMode) -> Unit,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Dragging up expands the receipt, dragging down collapses it to the peek view.
        detectVerticalDragGestures { _, dragAmount ->
            if (dragAmount < -24f) onModeChange(StrukReceiptMode.PENUH)
            if (dragAmount > 24f) onModeChange(StrukReceiptMode.INTIP)
        }
    }
}
