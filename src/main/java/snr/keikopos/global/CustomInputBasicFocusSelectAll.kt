/*
 * Selects all of a field's text while it has focus, is enabled, is not read-only and is not being
 * edited. It does this by replacing the shared TextFieldValue with a copy whose selection runs
 * from 0 to the text length. Empty text is left as it is.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class CustomInputBasicFocusSelectAll(
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val basicFieldFocusedState: MutableState<Boolean>,
    private val editingState: MutableState<Boolean>,
    private val textFieldValueState: MutableState<TextFieldValue>
) {
    suspend operator fun invoke() {
        if (basicFieldFocusedState.value && enabled && !readOnly && !editingState.value) {
            // An empty text would give the range (0, 0), which only moves the cursor, so it is
            // skipped.
            if (textFieldValueState.value.text.isNotEmpty()) {
                textFieldValueState.value = textFieldValueState.value.copy(
                    selection = TextRange(0, textFieldValueState.value.text.length)
                )
            }
        }
    }
}
