/*
 * Maps key-down events to actions on a suggestion field's dropdown, whose open flag, highlighted
 * index and suppressOpen flag are shared state holders. The arrow keys open the list and step the
 * highlight cyclically. Enter writes the chosen text with the cursor at its end, closes the list
 * and calls onEnterPressed. Escape closes the list and Backspace empties the field.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class SuggestKeyHandler(
    private val filteredOptions: List<String>,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val onEnterPressed: (() -> Unit)?,
    private val value: TextFieldValue,
    private val expanded: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val suppressOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up and other event types return false, so a press is not acted on twice.
        if (keyEvent.type != KeyEventType.KeyDown) return false

        when (keyEvent.key) {
            Key.DirectionDown -> {
                if (!expanded.value) {
                    expanded.value = true
                    selectedIndex.intValue = 0
                } else {
                    if (filteredOptions.isNotEmpty()) {
                        // With 4 options, index 3 wraps to (3+1)%4 = 0; on an empty list the index
                        // stays and the press is still consumed.
                        selectedIndex.intValue = (selectedIndex.intValue + 1) % filteredOptions.size
                    }
                }
                return true
            }
            Key.DirectionUp -> {
                if (expanded.value && filteredOptions.isNotEmpty()) {
                    // An index of 0 or below wraps to the end: with 4 options it becomes 3.
                    selectedIndex.intValue = if (selectedIndex.intValue <= 0) {
                        filteredOptions.size - 1
                    } else {
                        selectedIndex.intValue - 1
                    }
                    return true
                }
            }
            Key.Enter, Key.NumPadEnter -> {
                when {
                    expanded.value && selectedIndex.intValue >= 0 && selectedIndex.intValue < filteredOptions.size -> {
                        // TextRange(it.length) places a collapsed cursor after the last character,
                        // so typing continues at the end.
                        onValueChange(filteredOptions[selectedIndex.intValue].let { TextFieldValue(it, TextRange(it.length)) })
                        expanded.value = false
                        suppressOpen.value = true
                        onEnterPressed?.invoke()
                    }
                    // Used when the list is closed or the index is out of range; a
                    // case-insensitive exact match wins, e.g. text "ab" with ["abc","AB"] picks
                    // "AB", otherwise the first option.
                    value.text.isNotEmpty() && filteredOptions.isNotEmpty() -> {
                        val exact = filteredOptions.firstOrNull { it.equals(value.text, ignoreCase = true) }
                            ?: filteredOptions.first()
                        onValueChange(TextFieldValue(exact, TextRange(exact.length)))
                        expanded.value = false
                        suppressOpen.value = true
                        onEnterPressed?.invoke()
                    }
                    else -> {
                        expanded.value = false
                        suppressOpen.value = true
                        onEnterPressed?.invoke()
                    }
                }
                // Enter is consumed in every branch, even when nothing is written.
                return true
            }
            Key.Escape -> {
                if (expanded.value) {
                    expanded.value = false
                    return true
                }
            }
            Key.Backspace -> {
                // Clears the whole text, not one character.
                onValueChange(TextFieldValue(""))
                return true
            }
        }
        return false
    }
}
