package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Selects all text when the basic field gains focus, so typing replaces the whole value.
 */
private class CustomInputBasicFocusSelectAll(
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val basicFieldFocusedState: MutableState<Boolean>,
    private val editingState: MutableState<Boolean>,
    private val textFieldValueState: MutableState<TextFieldValue>
) {
    suspend operator fun invoke() {
        // Skipped while editing so an active caret or selection is not overwritten; disabled and
        // read-only fields are left alone.
        if (isBasicFieldFocused(basicFieldFocusedState) && enabled && !readOnly && !isEditing(editingState)) {
            // Empty text needs no selection.
            if (textFieldValue(textFieldValueState).text.isNotEmpty()) {
                setTextFieldValue(
                    textFieldValueState,
                    textFieldValue(textFieldValueState).copy(
                        selection = TextRange(0, textFieldValue(textFieldValueState).text.length)
                    )
                )
            }
        }
    }
}
