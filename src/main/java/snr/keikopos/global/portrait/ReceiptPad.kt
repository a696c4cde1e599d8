/*
 * Draws a compact numeric keypad as a four-by-three grid of keys with a full-width OK button below
 * it. It holds no input state of its own. Each digit or point key passes its label to onDigit, the
 * blank slot becomes a backspace key wired to onDelete, and OK calls onDone, so the caller owns
 * and updates the entered text.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import snr.keikopos.global.CustomButton

/**
 * Numpad ringkas untuk struk portrait:
 * 1–9, [.], 0, hapus, OK.
 */
@Composable
fun StrukPad(
    onDigit: (String) -> Unit,
    onDelete: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Twelve entries fill four rows of three in reading order; the empty string marks where the
    // backspace key goes, here the last cell of the bottom row.
    val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "")

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(StrukTokens.keyGap),
    ) {
        // The loop counts must match the list size (4 × 3 = 12). Lengthening the list without
        // changing them leaves keys undrawn, and shortening it makes the index lookup throw.
        repeat(4) { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(StrukTokens.keyGap),
                verticalAlignment = Alignment.Top,
            ) {
                repeat(3) { col ->
                    val key = keys[row * 3 + col]
                    // Other keys hand their label, '.' included, straight to onDigit, so the
                    // caller assembles and interprets the number.
                    when {
                        // The blank slot gets a rounded square instead of a circle and calls only
                        // onDelete, never onDigit.
                        key.isEmpty() -> Box(
                            modifier = Modifier
                                .size(StrukTokens.keySize)
                                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(StrukTokens.cornerSm))
                                .clickable(onClick = onDelete),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.Backspace,
                                contentDescription = "Hapus digit",
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        else -> Box(
                            modifier = Modifier
                                .size(StrukTokens.keySize)
                                .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)
                                .clickable { onDigit(key) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = key,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                    }
                }
            }
        }
        // OK is the only control that calls onDone. Its height never drops below
        // StrukTokens.touch, whatever modifier the caller passes.
        CustomButton(
            text = "OK",
            onClick = onDone,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = StrukTokens.touch),
            containerColor = StrukPalette.primaryAction,
            contentColor = StrukPalette.onPrimaryAction,
        )
    }
}
