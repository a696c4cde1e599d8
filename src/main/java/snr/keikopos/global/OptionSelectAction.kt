/*
 * Applies a chosen dropdown option: it reports the value, closes the menu, clears the highlight,
 * then calls the optional item-selected callback.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class OptionSelectAction(
    private val optionValues: List<String>,
    private val idx: Int,
    private val option: String,
    private val onValueChange: (String) -> Unit,
    private val onItemSelected: ((String) -> Unit)?,
    private val expanded: MutableState<Boolean>,
    private val highlightedIndex: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Falls back to the display text when optionValues has no entry at idx; for example, idx 3
        // with two values yields option.
        val selectedValue = optionValues.getOrNull(idx) ?: option
        onValueChange(selectedValue)
        expanded.value = false
        highlightedIndex.intValue = -1
        onItemSelected?.invoke(selectedValue)
    }
}
