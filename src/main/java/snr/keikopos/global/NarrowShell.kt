/*
 * Draws a bottom cart preview for narrow screens that shows nothing when the cart is closed or
 * empty, and otherwise has a fixed peek height or a fraction of the available height when fully
 * open. The caller owns the mode: the header row's tap and drag only report the next mode through
 * onModeChange, and the panel redraws when the caller passes it back. The available height decides
 * how many 28dp preview rows fit. When the cart does not fit, one row slot is given to a tappable
 * line that counts the hidden items and calls onOpenFullCart.
 */
package snr.keikopos.global

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import snr.keikopos.global.style.NarrowColors
import snr.keikopos.global.style.NarrowDimens

@Composable
fun NarrowCartPeekPanel(
    mode: CartPeekMode,
    itemCount: Int,
    total: Double,
    previewRows: List<CartPeekRow>,
    onModeChange: (CartPeekMode) -> Unit,
    onOpenFullCart: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning before any layout means a closed or empty cart takes no space at all, so callers
    // need no extra check.
    if (mode == CartPeekMode.TERTUTUP || itemCount == 0) return
    val expanded = mode == CartPeekMode.PENUH
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // The expanded height scales with the parent's measured maxHeight, which is why
        // BoxWithConstraints is used instead of a plain Box.
        val tinggi = if (expanded) maxHeight * NarrowDimens.cartPeekExpandedFraction else NarrowDimens.cartPeekHeight
        // Area baris setelah bilah handlenya — dipakai untuk menghitung berapa baris nama+harga
        // yang muat tanpa mepet-potong; melampaui ini diganti dengan penanda sisa di bawah.
        val ruangBaris = (tinggi - NarrowDimens.touchTarget).coerceAtLeast(0.dp)
        // The divisor matches the fixed 28dp height of each preview row and the remainder line.
        // For example, 90dp of row space gives 3 slots. The result is capped at 10 rows even on
        // tall screens.
        val maxBaris = (ruangBaris.value / 28f).toInt().coerceIn(0, 10)
        // With maxBaris at 0 there is no room for rows or the remainder line, so neither is shown.
        // Items beyond the preview rows need the remainder line too, so they also reserve its slot.
        val adaSisa = maxOf(previewRows.size, itemCount) > maxBaris && maxBaris > 0
        // The remainder line takes the last slot. With 3 slots and 5 items, 2 rows are shown and 3
        // items are counted below.
        val tampil = previewRows.take(if (adaSisa) maxBaris - 1 else maxBaris)
        // This counts items not shown as rows. It can be positive even when adaSisa is false, such
        // as 5 items with only 2 preview rows and 10 slots. The remainder line then still fits in
        // a free slot.
        val sisa = (itemCount - tampil.size).coerceAtLeast(0)
        Column(
            Modifier
                .fillMaxWidth()
                .height(tinggi)
                .background(NarrowColors.itemSurface, RoundedCornerShape(NarrowDimens.narrowCorner))
        ) {
            // The header is touchTarget tall, which is the same amount subtracted from tinggi when
            // counting row slots.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(NarrowDimens.touchTarget)
                    // Geser ke atas membuka penuh, geser ke bawah kembali ke intip.
                    .pointerInput(onModeChange, NarrowCartPeekHandler(onModeChange))
                    .clickable {
                        // A tap toggles between the two open modes and never reports TERTUTUP.
                        onModeChange(if (expanded) CartPeekMode.INTIP else CartPeekMode.PENUH)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Drag handle mini
                Box(
                    Modifier.padding(start = NarrowDimens.screenGutter).width(32.dp).height(4.dp)
                        .background(NarrowColors.itemBorder, RoundedCornerShape(NarrowDimens.narrowCornerXs))
                )
                Spacer(Modifier.width(NarrowDimens.itemGap))
                Text("$itemCount item", color = NarrowColors.labelMuted, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                Spacer(Modifier.weight(1f)) // dorong total & ikon ke kanan — ratakan kiri/kanan
                Text(formatCurrency(total), color = NarrowColors.totalAmount, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleSmall)
                // The icon description names the action a tap would take: collapse when expanded,
                // expand when peeking.
                Icon(
                    Icons.Default.KeyboardArrowUp,
                    contentDescription = if (expanded) "Ringkas keranjang" else "Perluas keranjang",
                    modifier = Modifier.padding(horizontal = NarrowDimens.itemGap),
                    tint = NarrowColors.labelMuted
                )
            }
            // Isi preview: baris yang muat, lalu penanda sisa item yang bisa diketuk.
            Column(Modifier.fillMaxWidth()) {
                tampil.forEach { baris ->
                    Row(
                        Modifier.fillMaxWidth().height(28.dp).padding(horizontal = NarrowDimens.screenGutter, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weighted name text takes the leftover width and is cut with an
                        // ellipsis, so the price at the end of the row always stays whole.
                        Text(
                            "${formatThousandSeparator(baris.qty)}× ${baris.nama}", color = NarrowColors.textPrimary, style = MaterialTheme.typography.bodySmall,
                            maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f)
                        )
                        Spacer(Modifier.width(NarrowDimens.itemGap))
                        Text(
                            formatCurrency(baris.nilai), color = NarrowColors.itemPrice, fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall, maxLines = 1
                        )
                    }
                }
                // The maxBaris check keeps the remainder line hidden when there is no row space,
                // even if items are uncounted.
                if (sisa > 0 && maxBaris > 0) {
                    // Tapping this line opens the full cart view instead of changing the peek
                    // mode.
                    Text(
                        "$sisa item lain — ketuk untuk lihat semua",
                        color = NarrowColors.labelMuted,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(28.dp)
                            .padding(horizontal = NarrowDimens.screenGutter, vertical = 6.dp)
                            .clickable(onClick = onOpenFullCart)
                    )
                }
            }
        }
    }
}
