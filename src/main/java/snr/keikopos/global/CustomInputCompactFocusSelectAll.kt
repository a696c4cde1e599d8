/*
 * Selects all of a compact field's text while it has focus, is enabled, is not read-only and is
 * not being edited. A 50 ms wait comes first, and then the shared TextFieldValue gets a selection
 * covering the whole text.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal class CustomInputCompactFocusSelectAll(
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val compactFocusedState: MutableState<Boolean>,
    private val editingState: MutableState<Boolean>,
    private val textFieldValueState: MutableState<TextFieldValue>
) {
    suspend operator fun invoke() {
        if (compactFocusedState.value && enabled && !readOnly && !editingState.value) {
            if (textFieldValueState.value.text.isNotEmpty()) {
                // The conditions are checked only before the wait, not after it. If the calling
                // coroutine is cancelled during the delay, nothing is written.
                delay(50)
                // The text is read again after the wait, so the selection covers whatever the text
                // is at that moment.
                textFieldValueState.value = textFieldValueState.value.copy(
                    selection = TextRange(0, textFieldValueState.value.text.length)
                )
            }
        }
    }
}
