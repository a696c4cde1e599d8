/*
 * Renders one clickable card for an item of a lazy list, taking its colors from either the glass
 * palette or the standard palette and highlighting the item whose key equals the selected key.
 * Each invoke call looks up the item by index, works out whether it is selected, styles the
 * surface and hands the text layout to ErpAdaptiveDataCollectionCardContent.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import snr.keikopos.ui2.theme.ErpColorPalette
import snr.keikopos.ui2.theme.WinUiGlassPalette

internal class ErpAdaptiveDataCollectionItemContent<T>(
    private val items: List<T>,
    private val keySelector: (T) -> String,
    private val selectedKey: String?,
    private val isGlass: Boolean,
    private val glass: WinUiGlassPalette,
    private val colors: ErpColorPalette,
    private val onSelectItem: (T) -> Unit,
    private val mobileCardTitle: (T) -> String,
    private val mobileCardSubtitle: (T) -> String,
    private val mobileCardRightPrimary: (T) -> String,
    private val mobileCardRightSecondary: (T) -> String?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, itemIndex: Int) {
        val item = items[itemIndex]
        val key = keySelector(item)
        // A null selectedKey matches no item, because keySelector always returns a non-null
        // String, so no card is highlighted.
        val isSelected = key == selectedKey
        val shape = RoundedCornerShape(8.dp)
        // Selection picks the role and isGlass picks the palette: for example, a selected glass
        // card uses glass.selectedTint, while an unselected standard card uses colors.bgSurface.
        val containerColor =
            if (isSelected) {
                if (isGlass) glass.selectedTint else colors.bgSelected
            } else {
                if (isGlass) glass.glassCardBg else colors.bgSurface
            }
        // Selected cards get a 1.5 dp accent border instead of the 1 dp subtle one.
        val border =
            BorderStroke(
                width = if (isSelected) 1.5.dp else 1.dp,
                color =
                    if (isSelected) {
                        if (isGlass) glass.accentPrimary else colors.accentPrimary
                    } else {
                        if (isGlass) glass.glassBorderSubtle else colors.borderSubtle
                    },
            )

        // The click lambda is remembered per onSelectItem and item pair, so recomposition reuses
        // it until either changes; a click passes the whole item, not its key.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onSelectItem, item) { { onSelectItem(item) } }),
            shape = shape,
            color = containerColor,
            border = border,
        ) {
            ErpAdaptiveDataCollectionCardContent(
                mobileCardTitle = mobileCardTitle,
                item = item,
                colors = colors,
                mobileCardSubtitle = mobileCardSubtitle,
                mobileCardRightPrimary = mobileCardRightPrimary,
                mobileCardRightSecondary = mobileCardRightSecondary,
            )
        }
    }
}
