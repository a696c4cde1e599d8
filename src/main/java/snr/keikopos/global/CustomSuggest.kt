/*
 * Combines an outlined text field with a popup of options filtered by the typed text, shown
 * directly under the field. Typing while focused opens the list with nothing highlighted. The key
 * handler and the clickable rows share the open state, the highlighted index and a suppressOpen
 * flag. Choosing an option sets suppressOpen, so the text change caused by the choice does not
 * reopen the list. An effect keyed on that flag calls CustomSuggestSuppressOpenReset.
 */
package snr.keikopos.global

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize

/**
 * Isian dengan saran: [options] disaring oleh teks yang diketik dan tampil di bawah isian.
 * Dengan [groupOf] baris dikelompokkan dengan header grup.
 */
@Composable
fun CustomSuggest(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    options: List<String>,
    modifier: Modifier = Modifier,
    onEnterPressed: (() -> Unit)? = null,
    groupOf: ((String) -> String?)? = null
) {
    val expanded = remember { mutableStateOf(false) }
    // -1 means no row is highlighted.
    val selectedIndex = remember { mutableIntStateOf(-1) }
    val suppressOpen = remember { mutableStateOf(false) }
    var fokus by remember { mutableStateOf(false) }
    var ukuran by remember { mutableStateOf(IntSize.Zero) }
    // Recomputed only when the options or the text change. Matching is a case-insensitive
    // substring search on the trimmed text, so "  ab " matches "Cabai", and text that trims to
    // empty matches every option.
    val filteredOptions = remember(options, value.text) {
        options.filter { it.contains(value.text.trim(), ignoreCase = true) }
    }
    // Teks berubah saat isian terfokus: buka daftar tanpa sorotan, kecuali tepat setelah memilih.
    LaunchedEffect(value.text) {
        // The focus check keeps changes made while the field is unfocused from opening the list.
        if (fokus && !suppressOpen.value) {
            // Clearing the text closes the list.
            expanded.value = value.text.isNotEmpty()
            selectedIndex.intValue = -1
        }
    }
    LaunchedEffect(suppressOpen.value) { CustomSuggestSuppressOpenReset(suppressOpen)() }
    // Runs after a choice: it blocks reopening, then calls onEnterPressed if one is given. It ends
    // with Unit so the lambda's type is () -> Unit.
    val setelahPilih = {
        suppressOpen.value = true
        onEnterPressed?.invoke()
        Unit
    }
    // Isian dan daftarnya dalam satu induk, jadi daftar terbuka tepat di bawah isian di mana pun letaknya.
    // Modifier pemanggil memberi ukuran induk itu, dan isian mengambil ukuran minimumnya.
    Box(modifier, propagateMinConstraints = true) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .onSizeChanged { ukuran = it }
                .onFocusChanged { fokus = it.isFocused }
                .onPreviewKeyEvent(
                    SuggestKeyHandler(filteredOptions, onValueChange, onEnterPressed, value, expanded, selectedIndex, suppressOpen)
                ),
            singleLine = true
        )
        // The popup needs both the open state and at least one match. expanded may stay true while
        // nothing matches, and the list shows again once a match returns.
        if (expanded.value && filteredOptions.isNotEmpty()) {
            DaftarPilihanPopup(ukuran, onDismiss = { expanded.value = false }) {
                items(filteredOptions.size) { i ->
                    if (groupOf != null) {
                        // With groupOf, each row is drawn by SuggestItemContent, which receives
                        // groupOf along with the highlight state, the callbacks and the row index.
                        with(
                            SuggestItemContent(
                                filteredOptions, value, groupOf, filteredOptions, selectedIndex,
                                onValueChange, setelahPilih, expanded
                            )
                        ) { invoke(i) }
                    } else {
                        val option = filteredOptions[i]
                        Box(
                            Modifier.fillMaxWidth()
                                .clickable(onClick = SuggestOptionSelected(onValueChange, option, setelahPilih, expanded))
                        ) {
                            // The highlight follows selectedIndex, the same state passed to
                            // SuggestKeyHandler.
                            SuggestOptionText(i == selectedIndex.intValue, option)
                        }
                    }
                }
            }
        }
    }
}
