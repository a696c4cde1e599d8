/*
 * Renders one suggestion as bodyMedium text with 12 dp padding on every side, drawn bold when
 * isSelected is true so that the highlighted entry stands out.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun SuggestOptionText(isSelected: Boolean, option: String) {
    Text(
        text = option,
        modifier = Modifier.padding(12.dp),
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
    )
}
