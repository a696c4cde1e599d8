/*
 * Renders one product as a tappable card of fixed height, with a category dot and an optional
 * cart-count badge on top, then the name, the formatted price and a stock line. Every value comes
 * in as a parameter. The only derived state is whether stock has run out, which switches the text
 * and colour of the last line. A tap goes straight to onTap.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import snr.keikopos.global.BadgeBox
import snr.keikopos.global.CommonSurfaceCard
import snr.keikopos.global.formatCurrency
import snr.keikopos.global.formatThousandSeparator

@Composable
fun StrukTile(
    nama: String,
    harga: Double,
    stok: Double,
    warnaKategori: Color,
    qtyDiCart: Int = 0,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero or negative stock counts as used up, so stok = 0.0 and stok = -2.0 both show "Habis",
    // while stok = 0.5 still shows a stock line.
    val habis = stok <= 0
    // The card's height is fixed, so every tile is the same size whatever the name length. The
    // card's own padding is zero, and the spacing is applied on the inner Column instead.
    CommonSurfaceCard(
        modifier = modifier.fillMaxWidth().height(StrukTokens.tileHeight),
        onClick = onTap,
        containerColor = StrukPalette.receiptPaper,
        contentPadding = 0.dp,
    ) {
        // SpaceBetween spreads the four rows over the fixed height, pinning the dot row to the top
        // and the stock line to the bottom.
        Column(
            modifier = Modifier.fillMaxSize().padding(StrukTokens.gap),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(10.dp).background(warnaKategori, CircleShape))
                // The weighted spacer takes the free width, which pushes the badge to the far
                // right.
                Spacer(Modifier.weight(1f))
                // The badge appears only for a positive count, so the default 0 or a negative
                // value hides it.
                if (qtyDiCart > 0) {
                    BadgeBox(
                        text = qtyDiCart.toString(),
                        color = warnaKategori,
                        maxLines = 1,
                        tooltipDescription = "$qtyDiCart sudah di keranjang",
                    )
                }
            }
            // The name is capped at two lines so a long name cannot push the price and stock out
            // of the fixed height.
            Text(
                text = nama,
                style = MaterialTheme.typography.bodySmall,
                color = StrukPalette.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = formatCurrency(harga),
                style = MaterialTheme.typography.titleMedium,
                color = StrukPalette.price,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
            )
            Text(
                text = if (habis) "Habis" else "Stok ${formatThousandSeparator(stok)}",
                style = MaterialTheme.typography.labelSmall,
                color = if (habis) MaterialTheme.colorScheme.error else StrukPalette.muted,
                maxLines = 1,
            )
        }
    }
}
