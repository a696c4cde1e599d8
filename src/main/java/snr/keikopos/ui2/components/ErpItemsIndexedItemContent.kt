/*
 * Renders one grid row inside a lazy list for a given index. The item at that index is compared
 * with the selected key to choose the background and accent stripe. Each column then turns the
 * item into a weighted, aligned text cell, and a 1dp divider follows the row. A click anywhere on
 * the row passes the item to onSelectItem. Colors come from the glass palette when isGlass is set,
 * and from the ERP palette otherwise.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import snr.keikopos.ui2.theme.ErpColorPalette
import snr.keikopos.ui2.theme.WinUiGlassPalette
import snr.keikopos.ui2.theme.erpTabularTextStyle

/**
 * Contenido de fila para [androidx.compose.foundation.lazy.itemsIndexed].
 */
class ErpItemsIndexedItemContent(
    private val items: List<Any?>,
    private val keySelector: (Any?) -> Any?,
    private val selectedKey: String?,
    private val isGlass: Boolean,
    private val glass: WinUiGlassPalette,
    private val colors: ErpColorPalette,
    private val onSelectItem: (Any?) -> Unit,
    private val columns: List<ErpGridColumn<Any?>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie inside items, so the list's item count has to equal this list's size.
        val item = items[index]
        // This is plain equality against a String, so a key of another type never matches, and a
        // null key matches when selectedKey is null.
        val isSelected = keySelector(item) == selectedKey
        // Filas alternas con fondo distinto; la seleccionada tiene prioridad.
        val rowBg = when {
            isSelected -> {
                if (isGlass) glass.selectedTint
                else colors.bgSelected
            }
            // Only odd indices (1, 3, 5...) get the alternate shade, and row 0 uses the surface
            // color.
            index % 2 == 1 -> {
                if (isGlass) {
                    Color.White.copy(alpha = if (glass.isDark) 0.035f else 0.35f)
                } else {
                    colors.bgCanvas
                }
            }
            else -> {
                if (isGlass) Color.Transparent else colors.bgSurface
            }
        }

        // The lambda is keyed on both the callback and the item, so the same click lambda is
        // reused until either one changes.
        val onClick = remember(onSelectItem, item) {
            { onSelectItem(item) }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .background(rowBg)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Franja de acento que marca la fila seleccionada.
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .fillMaxHeight()
                    .background(if (isSelected) colors.accentPrimary else Color.Transparent)
            )

            columns.forEach { col ->
                val align = if (!col.alignRight && !col.isNumeric) {
                    if (col.alignCenter) Alignment.Center else Alignment.CenterStart
                } else {
                    Alignment.CenterEnd
                }
                // A missing cellColor, or one that returns null, falls back to textPrimary.
                val customColor = col.cellColor?.invoke(item)
                val textColor = customColor ?: colors.textPrimary
                val cellStyle = if (col.isNumeric) {
                    erpTabularTextStyle(MaterialTheme.typography.bodySmall)
                } else {
                    MaterialTheme.typography.bodySmall
                }

                // Weights are relative, so columns weighted 2 and 1 share the width left after the
                // 3dp stripe in a 2:1 ratio.
                Box(
                    modifier = Modifier
                        .weight(col.weight)
                        .fillMaxHeight()
                        .padding(horizontal = 8.dp),
                    contentAlignment = align
                ) {
                    Text(
                        text = col.cellText(item),
                        color = textColor,
                        maxLines = 1,
                        style = cellStyle
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colors.borderSubtle)
        )
    }
}
