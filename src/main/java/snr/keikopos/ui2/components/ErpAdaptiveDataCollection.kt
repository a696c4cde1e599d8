/*
 * Shows a list of items in one of two layouts, chosen by the width that BoxWithConstraints
 * measures: a paged, sortable grid at 840dp or wider, and a paged list of cards when narrower.
 * Both layouts share one page-size state and one current-page state. These are held above the
 * width check, so a resize that switches layout keeps the page. From that state the function
 * derives a clamped page number and the slice of items to draw. Selection and sort order belong to
 * the caller, which receives row and card clicks, grid arrow-key moves and header clicks through
 * callbacks, and passes selectedKey, sortKey and sortAscending back in for highlighting.
 * ErpAdaptiveDataCollectionCardContent draws the body of each card in the narrow layout from the
 * caller's formatters.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.ceil
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.ui2.theme.ErpColorPalette
import snr.keikopos.ui2.theme.ErpMonoFontFamily
import snr.keikopos.ui2.theme.rememberErpColors
import snr.keikopos.ui2.theme.rememberWinUiGlassPalette

/**
 * keySelector must give each item on a page a distinct key, because it keys the lazy rows and is
 * also compared with selectedKey to find the highlighted row. columns drive only the wide grid,
 * and the mobileCard formatters drive only the narrow cards. pageSizeOptions is shown only in the
 * wide footer.
 */
@Composable
fun <T> ErpAdaptiveDataCollection(
    items: List<T>,
    keySelector: (T) -> String,
    columns: List<ErpGridColumn<T>>,
    selectedKey: String?,
    onSelectItem: (T) -> Unit,
    modifier: Modifier = Modifier,
    sortKey: String? = null,
    sortAscending: Boolean = true,
    onSortChange: ((String) -> Unit)? = null,
    emptyMessage: String = "Tidak ada data",
    mobileCardTitle: (T) -> String,
    mobileCardSubtitle: (T) -> String,
    mobileCardRightPrimary: (T) -> String,
    mobileCardRightSecondary: ((T) -> String)? = null,
    pageSizeOptions: List<Int> = listOf(25, 50, 100),
    initialPageSize: Int = 50
) {
    val colors = rememberErpColors()
    
    // Both values are created once per composition slot. A later change to initialPageSize is not
    // picked up, and a shrinking items list is not written back into currentPage: the clamp below
    // handles that case instead.
    var pageSize by remember { mutableStateOf(initialPageSize) }
    var currentPage by remember { mutableStateOf(1) }
    
    val totalItems = items.size
    // Rounds up and never drops below one page. For example, 120 items at 50 per page give 2.4,
    // which becomes 3 pages. An empty list gives 0, which is raised to 1, so the footer reads "Hal
    // 1/1".
    val totalPages = ceil(totalItems.toDouble() / pageSize).toInt().coerceAtLeast(1)
    // The stored page can point past the end after items shrink. For example, page 3 is stored and
    // the list falls to 60 items at 50 per page, giving 2 pages. Every use below reads this
    // clamped value, so page 2 is shown and the navigation buttons step from it.
    val currentPageClamped = currentPage.coerceIn(1, totalPages)
    val startIndex = (currentPageClamped - 1) * pageSize
    
    // Keyed on the clamped page rather than startIndex, which is derived from the page and
    // pageSize and so can't change without one of them. For example, page 3 of 120 items at 50 per
    // page drops 100 items and keeps items 101 to 120.
    val pagedItems = remember(items, currentPageClamped, pageSize) {
        items.drop(startIndex).take(pageSize)
    }

    // These are 1-based bounds for the footer. With 120 items on page 3 at 50 per page they are
    // 101 and 120. The end is capped at totalItems, so a short last page doesn't overrun. An empty
    // list gives 0 and 0.
    val startItemNum = if (totalItems == 0) 0 else startIndex + 1
    val endItemNum = minOf(startIndex + pageSize, totalItems)

    BoxWithConstraints(modifier = modifier) {
        // Re-evaluated whenever the available width changes. Crossing 840dp swaps the whole
        // subtree, but the paging state above survives the swap.
        val isDesktop = maxWidth >= 840.dp

        if (isDesktop) {
            val isGlass = isGlassStyle()
            val glass = rememberWinUiGlassPalette()

            // The handler is rebuilt whenever the page, the selection or the callbacks change, so
            // it never reads a stale selectedKey or a stale page slice.
            val keyHandler = remember(pagedItems, keySelector, selectedKey, onSelectItem) {
                { event: KeyEvent ->
                    // Arrow keys move the selection within the current page
                    if (event.type != KeyEventType.KeyDown || pagedItems.isEmpty()) {
                        false
                    } else {
                        // This gives -1 when the selected item is not on this page or nothing is
                        // selected. In that case both arrows land on the first row: -1 + 1 = 0 for
                        // Down, and -1 coerced up to 0 for Up.
                        val currentIndex = pagedItems.indexOfFirst { keySelector(it) == selectedKey }
                        when (event.key) {
                            Key.DirectionDown -> {
                                // On the last row, Down is clamped to lastIndex, so it reselects
                                // the same item rather than moving to the next page.
                                onSelectItem(pagedItems[(currentIndex + 1).coerceAtMost(pagedItems.lastIndex)])
                                // Returning true consumes the key event so it is not passed on.
                                // Key-up events and all other keys return false and continue to
                                // their normal handling.
                                true
                            }
                            Key.DirectionUp -> {
                                onSelectItem(pagedItems[(currentIndex - 1).coerceAtLeast(0)])
                                true
                            }
                            else -> false
                        }
                    }
                }
            }

            // focusable lets the column take focus, which it needs to receive key events.
            // onPreviewKeyEvent runs the arrow handler before any child gets the event, so it only
            // fires while focus is on this column or inside it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isGlass) glass.glassPanelBg else colors.bgSurface)
                    .border(1.dp, if (isGlass) glass.glassBorderSubtle else colors.borderSubtle)
                    .focusable()
                    .onPreviewKeyEvent(keyHandler)
            ) {
                // Header
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(34.dp)
                        .background(if (isGlass) glass.glassCardBg else colors.bgElevated),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This 3dp lead-in matches the one at the start of each data row, and each
                    // header cell uses the same weight and padding as its data cells. Together
                    // these keep the header titles aligned over their columns.
                    Spacer(Modifier.width(3.dp))
                    columns.forEach { col ->
                        val isSorted = sortKey == col.key
                        // Only the column whose key equals sortKey gets an arrow. A sortKey that
                        // matches no column shows no indicator at all.
                        val indicator = if (isSorted) {
                            if (sortAscending) " ▲" else " ▼"
                        } else ""

                        // Right alignment takes precedence: a column flagged both alignRight and
                        // alignCenter, or numeric and centred, is right-aligned. The data cells
                        // apply the same order.
                        val colAlignment = if (col.alignRight || col.isNumeric) Alignment.CenterEnd else if (col.alignCenter) Alignment.Center else Alignment.CenterStart

                        // Header cells are clickable only when onSortChange is given. A click
                        // passes only the column key, so toggling the direction and re-sorting
                        // items are left to the caller.
                        Box(
                            modifier = Modifier
                                .weight(col.weight)
                                .fillMaxHeight()
                                .then(if (onSortChange != null) Modifier.clickable { onSortChange(col.key) } else Modifier)
                                .padding(horizontal = 8.dp),
                            contentAlignment = colAlignment
                        ) {
                            Text(
                                text = "${col.title}$indicator",
                                color = if (isSorted) colors.accentPrimary else colors.textSecondary,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontWeight = FontWeight.SemiBold
                                )
                            )
                        }
                    }
                }

                // Divider
                Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(if (isGlass) glass.glassBorderSubtle else colors.borderStrong))

                // The check tests the full list rather than the page. Because the page number is
                // clamped, a non-empty list always yields a non-empty slice, so the else branch
                // never draws an empty page.
                if (items.isEmpty()) {
                    Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text(emptyMessage, color = colors.textMuted, style = MaterialTheme.typography.bodyMedium)
                    }
                } else {
                    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // Items are keyed by keySelector, so two items on one page with the same
                        // key make LazyColumn fail. index counts from 0 within the page, not
                        // within the whole list.
                        itemsIndexed(pagedItems, key = { _, item -> keySelector(item) }) { index, item ->
                            val key = keySelector(item)
                            val isSelected = key == selectedKey
                            
                            // A selected row overrides the striping. Stripes follow the page
                            // index, so every page starts with the same shade. In glass style the
                            // even rows are transparent so the panel shows through.
                            val rowBg = when {
                                isSelected -> if (isGlass) glass.selectedTint.copy(alpha = 0.28f) else colors.bgSelected
                                index % 2 == 0 -> if (isGlass) Color.Transparent else colors.bgSurface
                                else -> if (isGlass) glass.glassPanelBg.copy(alpha = 0.32f) else colors.bgCanvas
                            }
                            
                            // txtColor is used by default cells. subColor is used by the unit,
                            // category and barcode columns, and it changes with selection too, so
                            // those columns stay readable on the selected background.
                            val txtColor = if (isSelected) (if (isGlass) glass.statusWarning else colors.accentPrimary) else colors.textPrimary
                            val subColor = if (isSelected) (if (isGlass) glass.statusWarning.copy(alpha = 0.82f) else colors.accentPrimarySoft) else colors.textMuted
                            
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(34.dp)
                                    .background(rowBg)
                                    .clickable { onSelectItem(item) },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Spacer(Modifier.width(3.dp))
                                columns.forEach { col ->
                                    val text = col.cellText(item)
                                    // A column's cellColor wins; without it the row's own colour is used.
                                    val warnaSel = col.cellColor?.invoke(item)
                                    val colAlignment = if (col.alignRight || col.isNumeric) Alignment.CenterEnd else if (col.alignCenter) Alignment.Center else Alignment.CenterStart
                                    Box(
                                        modifier = Modifier
                                            .weight(col.weight)
                                            .fillMaxHeight()
                                            .padding(horizontal = 8.dp),
                                        contentAlignment = colAlignment
                                    ) {
                                        // Numeric columns, plus the stock and reorder_level keys,
                                        // use the mono font and right-aligned text. This branch
                                        // sets no maxLines or ellipsis, so long numbers are not
                                        // truncated.
                                        if (col.key == "stock" || col.key == "reorder_level" || col.isNumeric) {
                                            Text(
                                                text = text,
                                                color = warnaSel ?: txtColor,
                                                style = MaterialTheme.typography.labelSmall.copy(
                                                    fontFamily = ErpMonoFontFamily,
                                                    fontWeight = FontWeight.Medium
                                                ),
                                                textAlign = TextAlign.End
                                            )
                                        } else {
                                            // Matches on column key: unit, category and barcode
                                            // take the muted colour, and barcode and code take the
                                            // mono font. Any other key gets the primary colour and
                                            // default font.
                                            Text(
                                                text = text,
                                                color = warnaSel ?: if (col.key == "unit" || col.key == "category") subColor else if (col.key == "barcode") subColor else txtColor,
                                                style = if (col.key == "barcode" || col.key == "code") {
                                                    MaterialTheme.typography.labelSmall.copy(fontFamily = ErpMonoFontFamily)
                                                } else {
                                                    MaterialTheme.typography.labelSmall
                                                },
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis,
                                                textAlign = if (col.alignRight || col.isNumeric) TextAlign.End else if (col.alignCenter) TextAlign.Center else TextAlign.Start
                                            )
                                        }
                                    }
                                }
                            }
                            // This 0.5dp line is drawn after every row, including the last row on
                            // the page.
                            Box(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(if (isGlass) glass.glassBorderSubtle else colors.borderSubtle))
                        }
                    }
                }

                // Pagination footer
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .background(if (isGlass) glass.glassCardBg else colors.bgElevated)
                        .border(1.dp, if (isGlass) glass.glassBorderSubtle else colors.borderSubtle)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Reads, for example, "Menampilkan 101–120 dari 120 · Hal 3/3". Both bounds
                    // are 0 when the list is empty.
                    Text(
                        text = "Menampilkan $startItemNum–$endItemNum dari $totalItems · Hal $currentPageClamped/$totalPages",
                        color = if (isGlass) glass.textSecondary else colors.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With one option or none there is nothing to choose, so the picker and
                        // its trailing spacer are skipped. If pageSize is not one of the options,
                        // no option is highlighted.
                        if (pageSizeOptions.size > 1) {
                            pageSizeOptions.forEach { size ->
                                val isCurrent = size == pageSize
                                Text(
                                    text = size.toString(),
                                    color = if (isCurrent) (if (isGlass) glass.accentPrimary else colors.accentPrimary) else (if (isGlass) glass.textMuted else colors.textMuted),
                                    style = MaterialTheme.typography.labelSmall.copy(
                                        fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
                                    ),
                                    modifier = Modifier
                                        .clickable {
                                            // Resets to the first page because the old page number
                                            // may not exist at the new size, and would point at
                                            // different items even if it did.
                                            pageSize = size
                                            currentPage = 1
                                        }
                                        .padding(horizontal = 4.dp, vertical = 2.dp)
                                )
                            }
                            Spacer(Modifier.width(6.dp))
                        }
                        
                        // The previous-page button is disabled on page 1. Its click steps from the
                        // clamped page, so it also writes a valid page back over a stale stored
                        // one. The next button works the same way at the last page.
                        Surface(
                            modifier = Modifier.size(26.dp).clickable(enabled = currentPageClamped > 1) { currentPage = currentPageClamped - 1 },
                            shape = RoundedCornerShape(4.dp),
                            color = if (isGlass) glass.glassPanelElevated else if (currentPageClamped > 1) colors.bgSurface else colors.bgElevated,
                            border = BorderStroke(1.dp, if (isGlass) glass.glassBorderSubtle else colors.borderSubtle)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text("◀", color = if (currentPageClamped > 1) (if (isGlass) glass.textPrimary else colors.textPrimary) else (if (isGlass) glass.textDisabled else colors.textMuted), fontSize = 10.sp)
                            }
                        }

                        Surface(
                            modifier = Modifier.size(26.dp).clickable(enabled = currentPageClamped < totalPages) { currentPage = currentPageClamped + 1 },
                            shape = RoundedCornerShape(4.dp),
                            color = if (isGlass) glass.glassPanelElevated else if (currentPageClamped < totalPages) colors.bgSurface else colors.bgElevated,
                            border = BorderStroke(1.dp, if (isGlass) glass.glassBorderSubtle else colors.borderSubtle)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text("▶", color = if (currentPageClamped < totalPages) (if (isGlass) glass.textPrimary else colors.textPrimary) else (if (isGlass) glass.textDisabled else colors.textMuted), fontSize = 10.sp)
                            }
                        }
                    }
                }
            }
        } else {
            val isGlass = isGlassStyle()
            val glass = rememberWinUiGlassPalette()
            // The narrow layout ignores columns, sort state and arrow keys. It only shows the card
            // formatters and the paging buttons.
            Column(modifier = Modifier.fillMaxSize()) {
                if (items.isEmpty()) {
                    Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text(emptyMessage, color = colors.textMuted, style = MaterialTheme.typography.bodyMedium)
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Cards use the same keys, and the same rule on unique keys, as the grid
                        // rows. index again restarts at 0 on each page.
                        itemsIndexed(pagedItems, key = { _, item -> keySelector(item) }) { index, item ->
                            val isSelected = keySelector(item) == selectedKey
                            val bg = when {
                                isSelected -> if (isGlass) glass.selectedTint.copy(alpha = 0.28f) else colors.bgSelected
                                // Without a selection, glass style alternates two translucent card
                                // tints, while plain style alternates elevated and surface
                                // backgrounds.
                                isGlass -> if (index % 2 == 0) glass.glassCardBgAlt.copy(alpha = 0.24f) else glass.glassCardBg.copy(alpha = 0.22f)
                                else -> if (index % 2 == 0) colors.bgElevated else colors.bgSurface
                            }
                            val borderStroke = if (isSelected) (if (isGlass) glass.statusWarning else colors.accentPrimary) else if (isGlass) glass.glassBorderSubtle else colors.borderSubtle
                            val titleColor = if (isSelected) (if (isGlass) glass.statusWarning else colors.accentPrimary) else colors.textPrimary
                            val subtitleColor = if (isSelected) (if (isGlass) glass.statusWarning.copy(alpha = 0.82f) else colors.accentPrimarySoft) else colors.textSecondary
                            val emphasisColor = if (isSelected) (if (isGlass) glass.accentPrimary else colors.accentPrimary) else colors.accentPrimary
                            val secondaryEmphasisColor = if (isSelected) (if (isGlass) glass.statusWarning else colors.accentPrimary) else colors.textMuted

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(bg)
                                    .border(1.dp, borderStroke)
                                    .clickable { onSelectItem(item) }
                            ) {
                                // The colours computed above for the selected or unselected state
                                // are passed down, overriding the card content's defaults.
                                ErpAdaptiveDataCollectionCardContent(
                                    mobileCardTitle = mobileCardTitle,
                                    item = item,
                                    colors = colors,
                                    mobileCardSubtitle = mobileCardSubtitle,
                                    mobileCardRightPrimary = mobileCardRightPrimary,
                                    mobileCardRightSecondary = mobileCardRightSecondary,
                                    titleColor = titleColor,
                                    subtitleColor = subtitleColor,
                                    emphasisColor = emphasisColor,
                                    secondaryEmphasisColor = secondaryEmphasisColor,
                                )
                            }
                        }
                    }
                }

                // Adaptive Pagination Footbar
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(colors.bgElevated)
                        .border(1.dp, colors.borderSubtle)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The narrow footer shows only the clamped page, the page count and the total
                    // item count, with no item range. It draws with the plain palette in glass
                    // style as well.
                    Text(
                        "Hal $currentPageClamped/$totalPages (${items.size} data)",
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // These buttons are larger than the grid's 26dp ones and follow the same
                        // enabling rules, based on the clamped page.
                        Surface(
                            modifier = Modifier.size(32.dp).clickable(enabled = currentPageClamped > 1) { currentPage = currentPageClamped - 1 },
                            shape = RoundedCornerShape(4.dp),
                            color = if (currentPageClamped > 1) colors.bgSurface else colors.bgElevated,
                            border = BorderStroke(1.dp, colors.borderSubtle)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text("◀", color = if (currentPageClamped > 1) colors.textPrimary else colors.textMuted, fontSize = 12.sp)
                            }
                        }
                        Surface(
                            modifier = Modifier.size(32.dp).clickable(enabled = currentPageClamped < totalPages) { currentPage = currentPageClamped + 1 },
                            shape = RoundedCornerShape(4.dp),
                            color = if (currentPageClamped < totalPages) colors.bgSurface else colors.bgElevated,
                            border = BorderStroke(1.dp, colors.borderSubtle)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text("▶", color = if (currentPageClamped < totalPages) colors.textPrimary else colors.textMuted, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The body of one collection card: title and subtitle on the left, the emphasised figure and an
 * optional second line on the right. The colours default to those of an unselected card.
 */
@Composable
internal fun <T> ErpAdaptiveDataCollectionCardContent(
    mobileCardTitle: (T) -> String,
    item: T,
    colors: ErpColorPalette,
    mobileCardSubtitle: (T) -> String,
    mobileCardRightPrimary: (T) -> String,
    mobileCardRightSecondary: ((T) -> String?)?,
    titleColor: Color = colors.textPrimary,
    subtitleColor: Color = colors.textSecondary,
    emphasisColor: Color = colors.accentPrimary,
    secondaryEmphasisColor: Color = colors.textMuted,
) {
    // The left column takes weight 1, so it fills whatever width the right column's texts leave.
    // The title and subtitle are cut with an ellipsis, while the right-hand figures are never
    // shortened.
    Row(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = mobileCardTitle(item),
                color = titleColor,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = mobileCardSubtitle(item),
                color = subtitleColor,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Right-aligning this column lines up the primary figure and the optional second line
        // along their right edges.
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = mobileCardRightPrimary(item),
                color = emphasisColor,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontFamily = ErpMonoFontFamily,
                    fontWeight = FontWeight.Bold
                )
            )
            // The secondary right-hand line and its spacer are drawn
            // only when that formatter is supplied and gives a text.
            val rightSecondaryText = mobileCardRightSecondary?.invoke(item)
            if (rightSecondaryText != null) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = rightSecondaryText,
                    color = secondaryEmphasisColor,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
