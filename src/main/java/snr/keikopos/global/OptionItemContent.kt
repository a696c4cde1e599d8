/*
 * Renders one dropdown option as a single padded line of text, cut off with an ellipsis when it is
 * too long.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
internal fun OptionItemContent(
    isSelected: Boolean,
    isExpanded: Boolean,
    option: String
) {
    // The text is bold when either isSelected or isExpanded is true, and normal weight only when
    // both are false.
    Text(
        text = option,
        modifier = Modifier.padding(12.dp),
        fontWeight = if (isSelected || isExpanded) FontWeight.Bold else FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyMedium
    )
}
