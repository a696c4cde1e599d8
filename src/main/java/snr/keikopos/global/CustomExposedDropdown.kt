/*
 * Builds a selection field that works by keyboard and click, with its list opening in a popup
 * right below the field. Two remembered states, whether the list is open and which row is
 * highlighted, are handed both to the key handler and to each list row. As a result, keys, clicks
 * and dismissal all change the same state. The shown choice is found by matching value first
 * against the stored values and then against the labels. The key rules are written out in
 * customExposedDropdownHandleKeyEvent, which takes the same states as parameters, and
 * DaftarPilihanPopup is also used by CustomSuggest.
 */
package snr.keikopos.global

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dropdown pilihan: [options] label yang tampil, [optionValues] nilai yang disimpan (sepasang per
 * posisi, seperti hasil buildSatuanDropdownOptions). [value] dan onValueChange memakai nilai simpan.
 */
@Composable
fun CustomExposedDropdown(
    options: List<String>,
    optionValues: List<String>,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onEnterPressed: () -> Unit = {},
    onItemSelected: ((String) -> Unit)? = null
) {
    val expanded = remember { mutableStateOf(false) }
    // -1 means no row is highlighted, so Enter falls back to onEnterPressed instead of choosing a
    // row.
    val highlightedIndex = remember { mutableIntStateOf(-1) }
    val scope = rememberCoroutineScope()
    // Stored values are searched first, then labels, so a caller may pass either. With
    // optionValues [pcs, box] and options [Pieces, Box], value "box" gives 1, and value "Pieces"
    // misses in the values but gives 0 from the labels. An unknown value gives -1.
    val selectionIndex = optionValues.indexOf(value).takeIf { it >= 0 } ?: options.indexOf(value)
    // Measured field size in pixels; the popup uses its height as the downward offset and its
    // width as the list width.
    var ukuran by remember { mutableStateOf(IntSize.Zero) }
    // The key preview sits before focusable in the chain, so it sees key events while this field
    // holds focus. focusable is what lets the field take keyboard focus at all.
    Row(
        modifier
            .onSizeChanged { ukuran = it }
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(CommonUiDimens.cornerSm))
            .onPreviewKeyEvent(
                DropdownKeyEventHandler(
                    options, selectionIndex, onValueChange, optionValues, scope, onEnterPressed,
                    expanded, highlightedIndex, onItemSelected
                )
            )
            .focusable()
            .clickable { expanded.value = !expanded.value },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // getOrElse falls back to the raw value when selectionIndex is -1 or beyond the label
        // list. The first argument tells OptionItemContent whether any match was found.
        OptionItemContent(selectionIndex >= 0, expanded.value, options.getOrElse(selectionIndex) { value })
        Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        // Di dalam Row isian, jadi popup berpatokan pada isian itu sendiri.
        if (expanded.value) {
            // Dismissing the popup closes the list and clears the highlight, so the next Down
            // starts again from the current choice.
            DaftarPilihanPopup(ukuran, onDismiss = { expanded.value = false; highlightedIndex.intValue = -1 }) {
                // There is one row per label. The selection callback passes the stored value at i,
                // or the label when optionValues has no entry there.
                items(options.size) { i ->
                    CustomExposedDropdownItem(
                        options, optionValues, value, onValueChange,
                        { onItemSelected?.invoke(optionValues.getOrElse(i) { options[i] }) },
                        highlightedIndex, expanded
                    )(this, i)
                }
            }
        }
    }
}

/** Daftar pilihan melayang tepat di bawah isian selebar [ukuran] (dropdown & suggest). */
@Composable
internal fun DaftarPilihanPopup(ukuran: IntSize, onDismiss: () -> Unit, isi: LazyListScope.() -> Unit) {
    // The offset is in pixels relative to the popup's parent, so shifting it by the field height
    // places the list directly under the field.
    Popup(offset = IntOffset(0, ukuran.height), onDismissRequest = onDismiss) {
        Surface(
            Modifier.width(with(LocalDensity.current) { ukuran.width.toDp() }),
            shape = RoundedCornerShape(CommonUiDimens.cornerSm),
            shadowElevation = 4.dp
        ) {
            // The list is capped at 280 dp tall and scrolls beyond that.
            LazyColumn(Modifier.heightIn(max = 280.dp), content = isi)
        }
    }
}

/**
 * Aturan tombol dropdown: Down membuka (sorot pilihan kini) lalu menggeser sorotan, Up menggeser
 * ke atas; sorotan tetap di dalam daftar. Enter memilih baris tersorot, tanpa sorotan menjalankan
 * onEnterPressed. Esc menutup daftar.
 */
internal fun customExposedDropdownHandleKeyEvent(
    options: List<String>,
    selectionIndex: Int,
    onValueChange: (String) -> Unit,
    optionValues: List<String>,
    scope: CoroutineScope,
    onEnterPressed: () -> Unit,
    expanded: MutableState<Boolean>,
    highlightedIndex: MutableIntState,
    onItemSelected: ((String) -> Unit)?,
    event: KeyEvent
): Boolean {
    // Only key-down counts, so one press acts once; key-up events are left unconsumed.
    if (event.type != KeyEventType.KeyDown) return false
    return when (event.key) {
        Key.DirectionDown -> {
            if (!expanded.value) {
                expanded.value = true
                // Opening highlights the current choice, or row 0 when nothing matches (-1 becomes
                // 0).
                highlightedIndex.intValue = selectionIndex.coerceAtLeast(0)
            } else {
                // Moving down stops at the last row: with 3 options, highlight 2 stays 2. With an
                // empty list lastIndex is -1, so the highlight becomes -1.
                highlightedIndex.intValue = (highlightedIndex.intValue + 1).coerceAtMost(options.lastIndex)
            }
            true
        }
        Key.DirectionUp -> {
            // When the list is closed or empty, Up is left unconsumed and passes on to other
            // handlers.
            if (!expanded.value || options.isEmpty()) return false
            // Moving up stops at the first row: from 0 it stays 0, and from -1 it also becomes 0.
            highlightedIndex.intValue = (highlightedIndex.intValue - 1).coerceAtLeast(0)
            true
        }
        Key.Enter, Key.NumPadEnter -> {
            val h = highlightedIndex.intValue
            // A row is chosen only when the list is open and the highlight is a valid index.
            // Otherwise Enter runs onEnterPressed instead.
            if (expanded.value && h in options.indices) {
                OptionSelectAction(optionValues, h, options[h], onValueChange, onItemSelected, expanded, highlightedIndex)()
            } else {
                // Dijalankan setelah event tombol selesai, mis. untuk pindah fokus.
                scope.launch { onEnterPressed() }
            }
            // Enter is consumed in both branches.
            true
        }
        Key.Escape -> {
            // Esc is left unconsumed while the list is closed, so an enclosing handler can still
            // react to it.
            if (!expanded.value) return false
            expanded.value = false
            highlightedIndex.intValue = -1
            true
        }
        else -> false
    }
}
