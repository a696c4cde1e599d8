/*
 * Turns key-down events into command-palette actions and returns true when it consumes one. Enter
 * runs the highlighted command, Up and Down move the highlight with wraparound, and Escape closes.
 * The highlight index is a MutableState held by the palette, so each change here is redrawn there.
 * The command list is fixed when the handler is built.
 */
package snr.keikopos.ui2.shell

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import snr.keikopos.global.isEnterFisik

internal class ErpCommandKeyHandler(
    private val filteredCommands: List<ErpCommandItem>,
    private val onDismiss: () -> Unit,
    private val selectedIndex: MutableState<Int> // State milik ErpCommandPalette, agar sorotan ikut tergambar
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events are ignored, so each press acts only once.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }

        return when {
            event.isEnterFisik() -> {
                // If the index is out of range, for example 5 with 3 commands, Enter does nothing
                // and is not consumed.
                if (filteredCommands.isNotEmpty() && selectedIndex.value in filteredCommands.indices) {
                    filteredCommands[selectedIndex.value].onTrigger()
                    // The command runs first, then the palette closes.
                    onDismiss()
                    true
                } else {
                    false
                }
            }
            event.key == Key.DirectionUp -> {
                if (filteredCommands.isNotEmpty()) {
                    // Up from 0, or from a negative index, wraps to the last item; with 4 commands
                    // it goes to 3.
                    selectedIndex.value = if (selectedIndex.value <= 0) {
                        filteredCommands.size - 1
                    } else {
                        selectedIndex.value - 1
                    }
                    true
                } else false
            }
            event.key == Key.DirectionDown -> {
                if (filteredCommands.isNotEmpty()) {
                    // Down from the last index or beyond wraps to 0; index 7 with 4 commands goes
                    // to 0.
                    selectedIndex.value = if (selectedIndex.value >= filteredCommands.size - 1) {
                        0
                    } else {
                        selectedIndex.value + 1
                    }
                    true
                } else false
            }
            event.key == Key.Escape -> {
                onDismiss()
                true
            }
            else -> false
        }
    }
}
