/*
 * Maps vertical drags on the cart panel to CartPeekMode callbacks, keeping no state between
 * events.
 */
package snr.keikopos.global

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Geser panel keranjang: atas -> Penuh, bawah -> Intip (ambang 24 px).
class NarrowCartPeekHandler(
  private val onModeChange: (CartPeekMode) -> Unit,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    // Each threshold checks one drag step's delta, not the total distance, so a slow drag in steps
    // under 24 px never switches mode.
    detectVerticalDragGestures(onVerticalDrag = { _, dragAmount ->
      if (dragAmount < -24f) onModeChange(CartPeekMode.PENUH)
      if (dragAmount > 24f) onModeChange(CartPeekMode.INTIP)
    })
  }
}
