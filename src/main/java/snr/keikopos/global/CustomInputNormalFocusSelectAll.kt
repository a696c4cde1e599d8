/*
 * Selects all of a normal field's text while it has focus, is enabled, is not read-only and is not
 * being edited. A 50 ms wait comes first, and then the shared TextFieldValue gets a selection
 * covering the whole text.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal class CustomInputNormalFocusSelectAll(
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val normalFieldFocusedState: MutableState<Boolean>,
    private val editingState: MutableState<Boolean>,
    private val textFieldValueState: MutableState<TextFieldValue>
) {
    suspend operator fun invoke() {
        if (normalFieldFocusedState.value && enabled && !readOnly && !editingState.value) {
            if (textFieldValueState.value.text.isNotEmpty()) {
                // The conditions are checked only before the wait, not after it. If the calling
                // coroutine is cancelled during the delay, nothing is written.
                delay(50)
                textFieldValueState.value = textFieldValueState.value.copy(
                    selection = TextRange(0, textFieldValueState.value.text.length)
                )
            }
        }
    }
}
