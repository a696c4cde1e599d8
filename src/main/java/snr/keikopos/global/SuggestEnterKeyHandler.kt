/*
 * Interprets key-down events for a suggestion text field and updates the dropdown state held in
 * the shared expanded, selectedIndex and suppressOpen holders. The arrow keys open the list and
 * cycle the highlight over filteredOptions. Enter commits text through onValueChange, closes the
 * list, raises suppressOpen and calls onEnterPressed. Escape closes the list and Backspace clears
 * the field.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue

internal class SuggestEnterKeyHandler(
    private val filteredOptions: List<String>,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val onEnterPressed: (() -> Unit)?,
    private val value: TextFieldValue,
    private val expanded: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val suppressOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only key-down events act, so a press is handled once and its release returns false.
        if (keyEvent.type != KeyEventType.KeyDown) return false

        when (keyEvent.key) {
            Key.DirectionDown -> {
                if (!expanded.value) {
                    expanded.value = true
                    selectedIndex.intValue = 0
                } else {
                    if (filteredOptions.isNotEmpty()) {
                        // Wraps past the end: with 3 options, index 2 becomes (2+1)%3 = 0; on an
                        // empty list the index stays put but the press is still consumed.
                        selectedIndex.intValue = (selectedIndex.intValue + 1) % filteredOptions.size
                    }
                }
                return true
            }
            Key.DirectionUp -> {
                if (expanded.value && filteredOptions.isNotEmpty()) {
                    // An index of 0 or below wraps to the last option: with 3 options it becomes
                    // 2.
                    selectedIndex.intValue = if (selectedIndex.intValue <= 0) {
                        filteredOptions.size - 1
                    } else {
                        selectedIndex.intValue - 1
                    }
                    return true
                }
            }
            Key.Enter, Key.NumPadEnter -> {
                // ENTERキーが押された場合の処理
                when {
                    // ドロップダウンが開いている場合は選択中の項目を使用
                    expanded.value && selectedIndex.intValue >= 0 && selectedIndex.intValue < filteredOptions.size -> {
                        // A TextFieldValue built from text alone keeps the default selection, a
                        // collapsed cursor at position 0.
                        onValueChange(TextFieldValue(filteredOptions[selectedIndex.intValue]))
                        expanded.value = false
                        suppressOpen.value = true
                        onEnterPressed?.invoke()
                        return true // 確定のためにEnterキーイベントを消費
                    }
                    // 値が入力されていて選択項目がない場合は完全一致する項目、なければ最初のフィルター済み項目を使用
                    value.text.isNotEmpty() && filteredOptions.isNotEmpty() -> {
                        // Reached when the list is closed or the index lies outside it; e.g. text
                        // "ab" with options ["Abc","AB"] picks "AB", while text "x" with
                        // ["ab","ac"] picks "ab".
                        val exactMatch = filteredOptions.firstOrNull {
                            it.equals(value.text, ignoreCase = true)
                        } ?: filteredOptions.first()
                        onValueChange(TextFieldValue(exactMatch))
                        expanded.value = false
                        suppressOpen.value = true
                        onEnterPressed?.invoke()
                        return true // 確定のためにEnterキーイベントを消費
                    }
                    // その他の場合でもENTERキーイベントを消費
                    else -> {
                        // With no text or no options nothing is written, but the list still closes
                        // and onEnterPressed still runs.
                        expanded.value = false
                        suppressOpen.value = true
                        onEnterPressed?.invoke()
                        return true
                    }
                }
            }
            Key.Escape -> {
                if (expanded.value) {
                    expanded.value = false
                    return true
                }
            }
            // Replaces the whole text with an empty value instead of deleting one character, and
            // returns true so the press counts as handled.
            Key.Backspace -> {
                // 値を空にクリア
                onValueChange(TextFieldValue(""))
                return true
            }
        }
        // Unlisted keys fall through to false, as do Up and Escape when their conditions fail.
        return false
    }
}
