/*
 * Wraps the arguments of customExposedDropdownHandleKeyEvent in a class, so a key handler can be
 * passed as one function value of type (KeyEvent) -> Boolean. The options, callbacks and scope are
 * fixed at construction. The expanded and highlightedIndex state objects are shared, so the
 * handler can read and update them across events.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * selectionIndex is captured as a plain Int, so the handler keeps the value it was built with
 * until a new instance is created.
 */
internal class DropdownKeyEventHandler(
    private val options: List<String>,
    private val selectionIndex: Int,
    private val onValueChange: (String) -> Unit,
    private val optionValues: List<String>,
    private val scope: CoroutineScope,
    private val onEnterPressed: () -> Unit,
    private val expanded: MutableState<Boolean>,
    private val highlightedIndex: MutableIntState,
    private val onItemSelected: ((String) -> Unit)?
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    /**
     * Forwards every key event with the captured state; the Boolean result is whatever
     * customExposedDropdownHandleKeyEvent returns.
     */
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent) = customExposedDropdownHandleKeyEvent(
        options = options,
        selectionIndex = selectionIndex,
        onValueChange = onValueChange,
        optionValues = optionValues,
        scope = scope,
        onEnterPressed = onEnterPressed,
        expanded = expanded,
        highlightedIndex = highlightedIndex,
        onItemSelected = onItemSelected,
        event = event
    )
}
