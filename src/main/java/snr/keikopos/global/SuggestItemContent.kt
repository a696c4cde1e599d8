/*
 * Renders one row of a suggestion dropdown inside a lazy list, using the field value, highlight
 * index and open/closed state handed in at construction. Each row may show a group header, then
 * the item in a clickable Surface. A click writes the item into the field, closes the dropdown
 * through the shared expanded state and then runs the Enter action, in that order.
 */
package snr.keikopos.global

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

internal class SuggestItemContent(
    private val items: List<String>,
    private val value: TextFieldValue,
    private val groupOf: ((String) -> String?)?,
    private val filteredOptions: List<String>,
    private val selectedIndex: MutableIntState,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val onEnterPressed: () -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // Matching ignores surrounding spaces and letter case, so typed text "  kopi " marks the
        // item "Kopi" as selected.
        val isSelected = item.trim().equals(value.text.trim(), ignoreCase = true)
        // Highlighting follows only the shared index, not whether the text matches.
        val isHighlighted = index == selectedIndex.intValue
        val group = groupOf?.invoke(item)
        // The first row has no predecessor, so prevGroup is null and any non-null group there gets
        // a header; later rows get one only when their group differs from the previous option's
        // group.
        val prevGroup = if (index > 0) groupOf?.invoke(filteredOptions[index - 1]) else null

        Column(modifier = Modifier.fillMaxWidth()) {
            // Header grup saat berganti kategori.
            if (group != null && group != prevGroup) {
                Text(
                    text = group,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 2.dp)
                )
            }
            // 1 klik = pilih + tutup dropdown + jalankan aksi Enter.
            val onClick = remember(onValueChange, item, onEnterPressed) {
                {
                    // The cursor is collapsed at the end of the item, so a 4-letter item gets
                    // selection 4..4.
                    onValueChange(TextFieldValue(text = item, selection = TextRange(item.length)))
                    // The dropdown is closed before the Enter action runs, so that action sees it
                    // already closed.
                    expanded.value = false
                    onEnterPressed()
                }
            }
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick),
                color = when {
                    // Highlighted and matching rows share one container colour; only a matching
                    // row also switches to bold text in the on-container colour.
                    isHighlighted -> MaterialTheme.colorScheme.primaryContainer
                    isSelected -> MaterialTheme.colorScheme.primaryContainer
                    else -> Color.Transparent
                }
            ) {
                Text(
                    text = item,
                    style = if (isSelected) MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold) else MaterialTheme.typography.bodyMedium,
                    color = if (isSelected) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)
                )
            }
        }
    }

}
