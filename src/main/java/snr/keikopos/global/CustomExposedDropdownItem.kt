/*
 * Draws one row of a lazy dropdown list and handles clicks on it. The row's background and text
 * style come from two checks: whether its index equals the highlight index, and whether its value
 * or label matches the current value. A click passes the row's value to onValueChange and its
 * index to onItemSelected. It then closes the menu and clears the highlight. The expanded flag and
 * the highlight index are held by the caller, so every row built with the same states reads and
 * writes them.
 */
package snr.keikopos.global

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import snr.keikopos.theme.isianTegas

/**
 * `items` holds the labels shown to the user and `optionValues` holds the values written out,
 * matched to the labels by index; `optionValues` may be shorter than `items`.
 */
internal class CustomExposedDropdownItem(
    private val items: List<String>,
    private val optionValues: List<String>,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val onItemSelected: (Int) -> Unit,
    private val highlightedIndexState: MutableIntState,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val option = items[index]
        // A row is selected if its value or its label equals the current value, ignoring case and
        // outer spaces. For example, value " apel " selects a row labelled "Apel". If no value
        // exists at this index, the null check gives false and only the label is compared.
        val isSelected = optionValues.getOrNull(index)?.trim().equals(value.trim(), ignoreCase = true) ||
            option.trim().equals(value.trim(), ignoreCase = true)
        // The highlight index -1 matches no row.
        val isHighlighted = index == highlightedIndexState.intValue
        
        // Highlight is checked before selection, here and in the text below. A row that is both
        // highlighted and selected therefore looks highlighted.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(optionValues, index, option, onValueChange, onItemSelected) {
                        {
                            // If `optionValues` has no entry at this index, the label itself is
                            // written as the value.
                            val selectedValue = optionValues.getOrElse(index) { option }
                            onValueChange(selectedValue)
                            onItemSelected(index)
                            // The menu is closed after both callbacks have run, so they still see
                            // it open.
                            expandedState.value = false
                            highlightedIndexState.intValue = -1 // Reset highlight after selection
                        }
                    }
                ),
            color = when {
                isHighlighted -> MaterialTheme.colorScheme.primary.isianTegas()
                isSelected -> MaterialTheme.colorScheme.primaryContainer
                else -> Color.Transparent
            }
        ) {
            when {
                isHighlighted -> {
                    Text(
                        text = option,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(16.dp)
                    )
                }
                isSelected -> {
                    Text(
                        text = option,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(16.dp)
                    )
                }
                else -> {
                    Text(
                        text = option,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
        }
    }
}
