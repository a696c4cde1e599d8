/*
 * Writes option as the field text with the cursor after its last character, closes the dropdown,
 * then calls onEnterPressed when one is given.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class SuggestOptionSelected(
    private val onValueChange: (TextFieldValue) -> Unit,
    private val option: String,
    private val onEnterPressed: (() -> Unit)?,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueChange(TextFieldValue(option, TextRange(option.length)))
        expanded.value = false
        onEnterPressed?.invoke()
    }
}
