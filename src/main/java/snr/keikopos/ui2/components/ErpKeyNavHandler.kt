/*
 * Turns key-down events into selections within one page of items, finding the current item by
 * comparing keySelector's result with selectedKey. The handler stores no position of its own; each
 * move goes to onSelectItem, and returning true marks the event as consumed.
 */
package snr.keikopos.ui2.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import snr.keikopos.global.isEnterFisik

// Enter selects the current item; up/down arrows move the selection within the page.
class ErpKeyNavHandler(
    private val pagedItems: List<Any?>,
    private val onSelectItem: (Any?) -> Unit,
    private val keySelector: (Any?) -> Any?,
    private val selectedKey: String
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false

        // Yields -1 when no item matches selectedKey.
        val currentIdx = pagedItems.indexOfFirst {
            keySelector(it) == selectedKey
        }
        return when {
            event.isEnterFisik() -> {
                // With no match, Enter returns false and leaves the event unhandled.
                if (currentIdx in pagedItems.indices) {
                    onSelectItem(pagedItems[currentIdx])
                    true
                } else false
            }

            event.key == Key.DirectionUp -> {
                if (pagedItems.isNotEmpty()) {
                    // From -1 or 0 this stays on the first item; from 3 it moves to 2.
                    val prevIdx = if (currentIdx <= 0) 0 else currentIdx - 1
                    onSelectItem(pagedItems[prevIdx])
                    true
                } else false
            }

            event.key == Key.DirectionDown -> {
                if (pagedItems.isNotEmpty()) {
                    // With no match, Down starts at the first item; at the last index, e.g. 4 of
                    // size 5, it stays at 4.
                    val nextIdx =
                        if (currentIdx < 0) 0 else minOf(currentIdx + 1, pagedItems.size - 1)
                    onSelectItem(pagedItems[nextIdx])
                    true
                } else false
            }

            else -> false
        }
    }
}
