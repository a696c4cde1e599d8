/*
 * Draws a fixed-height header row with a back icon button on the left and a title filling the
 * rest, sized and padded by the receipt tokens.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import snr.keikopos.global.portrait.StrukTokens

/** Baris judul sheet: tombol kembali (memanggil onBack) lalu judul. */
@Composable
fun LocalHeaderSection(
    title: String,
    onBack: () -> Unit,
) {
    // Height and side padding come from StrukTokens, so the header matches other layouts built on
    // those tokens.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(StrukTokens.headerHeight)
            .padding(horizontal = StrukTokens.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The contentDescription gives this icon-only button a spoken label.
        CustomIconButton(
            icon = Icons.AutoMirrored.Filled.ArrowBack,
            onClick = onBack,
            contentDescription = "Kembali",
            tint = MaterialTheme.colorScheme.onSurface,
        )
        // weight(1f) gives the title all the width left after the button. Long titles are cut to
        // one line with an ellipsis instead of wrapping and making the row taller.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
