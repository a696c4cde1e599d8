/*
 * Renders two pieces of a desktop shell: a navigation sidebar whose width animates between a
 * collapsed and an expanded size, and a slim tab strip with an optional split-view toggle. Each
 * public composable reads the glass palette once and passes it to its private row or tab
 * composable, so every child in one call draws from the same palette. Neither component stores a
 * selection. The caller passes the selected key or tab ids and must update them when the click
 * callbacks fire. The only state held here is per-row hover tracking and the scroll positions.
 */
package snr.keikopos.ui2.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.VerticalSplit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import snr.keikopos.global.desktop.DesktopBadge
import snr.keikopos.ui2.theme.WinUiGlassPalette
import snr.keikopos.ui2.theme.rememberWinUiGlassPalette

/**
 * 1. Sidebar Collapsed (48dp) / Expanded (220dp)
 * Dengan animasi lebar.
 */
@Composable
fun WinUiNavigationView(
    items: List<WinUiNavItem>,
    selectedKey: String,
    isExpanded: Boolean,
    onToggleExpanded: () -> Unit,
    modifier: Modifier = Modifier,
    headerBrand: String = "KeikoPOS",
    footerContent: (@Composable () -> Unit)? = null
) {
    // The palette is read once here and handed to every row, so the rows never call
    // rememberWinUiGlassPalette themselves.
    val glass = rememberWinUiGlassPalette()
    // The target is 220dp when expanded and 48dp when collapsed, reached over 180 ms. On first
    // composition the value starts at the target, so the sidebar opens at its final width without
    // animating.
    val width by animateDpAsState(
        targetValue = if (isExpanded) 220.dp else 48.dp,
        animationSpec = tween(durationMillis = 180)
    )

    Surface(
        modifier = modifier
            .width(width)
            .fillMaxHeight(),
        color = glass.glassPanelBg,
        border = BorderStroke(1.dp, glass.glassBorderRim)
    ) {
        // The column fills the animated width. With 8dp of vertical padding, the 40dp header and
        // the spacer together take 56dp before the item list begins.
        Column(modifier = Modifier.fillMaxSize().padding(vertical = 8.dp)) {
            // Hamburger / Header Row
            Row(
                modifier = Modifier.fillMaxWidth().height(40.dp).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The button is 40dp square inside 4dp of horizontal padding on each side, so it
                // takes 48dp, which matches the collapsed width exactly. The clip comes before
                // clickable so the press ripple stays within the rounded corners.
                Surface(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable(onClick = onToggleExpanded),
                    shape = RoundedCornerShape(4.dp),
                    color = Color.Transparent
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.Menu,
                            contentDescription = "Toggle Navigasi",
                            modifier = Modifier.size(18.dp),
                            tint = glass.textPrimary
                        )
                    }
                }
                
                // The brand text appears as soon as isExpanded turns true, while the width is
                // still animating up from 48dp. During those frames the single line is cut off
                // with an ellipsis instead of wrapping.
                if (isExpanded) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = headerBrand,
                        color = glass.textPrimary,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // The item list below takes weight(1f), so the list absorbs all remaining height and
            // the footer is pushed to the bottom edge.
            Spacer(modifier = Modifier.height(8.dp))

            // Scrollable Item List
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // A row is highlighted when its key equals selectedKey. If no key matches, nothing
                // is highlighted, and if keys are duplicated, every matching row is highlighted.
                // Rows are not wrapped in key(), so the hover state each row remembers stays with
                // its position in the list, not with the item.
                items.forEach { item ->
                    val selected = item.key == selectedKey
                    WinUiNavItemRow(
                        item = item,
                        isSelected = selected,
                        isExpanded = isExpanded,
                        glass = glass
                    )
                }
            }

            // Footer
            if (footerContent != null) {
                // The footer is composed only when a slot is given. It gets 4dp of padding on
                // every side, matching the list's horizontal inset.
                Box(modifier = Modifier.fillMaxWidth().padding(4.dp)) {
                    footerContent()
                }
            }
        }
    }
}

/**
 * Draws one sidebar entry as a 36dp row with a selection pill, an icon cell and, when expanded, a
 * label and an optional badge. Clicks go straight to the item's own onClick, not through the
 * sidebar.
 */
@Composable
private fun WinUiNavItemRow(
    item: WinUiNavItem,
    isSelected: Boolean,
    isExpanded: Boolean,
    glass: WinUiGlassPalette
) {
    // The interaction source is remembered so hover tracking survives recomposition. It is wired
    // only to hoverable; clickable keeps its own source.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()

    // Selection takes priority over hover, so a hovered selected row keeps the selected tint. The
    // colour fades between states over 120 ms.
    val bg by animateColorAsState(
        targetValue = when {
            isSelected -> glass.selectedTint
            hovered -> glass.hoverTint
            else -> Color.Transparent
        },
        animationSpec = tween(durationMillis = 120)
    )

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .clip(RoundedCornerShape(4.dp))
            .hoverable(interactionSource)
            .clickable(onClick = item.onClick),
        shape = RoundedCornerShape(4.dp),
        color = bg
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selected pill indicator
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(16.dp)
                    .background(
                        if (isSelected) glass.accentPillIndicator else Color.Transparent,
                        RoundedCornerShape(1.5.dp)
                    )
            )

            // Icon Area
            Box(
                modifier = Modifier.width(42.dp).fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The label is used as the icon's content description, so collapsed rows that hide
                // the text still have an accessible name.
                Icon(
                    imageVector = item.icon,
                    contentDescription = item.label,
                    modifier = Modifier.size(18.dp),
                    tint = if (isSelected) glass.accentPrimary else glass.textPrimary
                )
            }

            // Label Area (hidden when collapsed)
            if (isExpanded) {
                // weight(1f) lets the label take the free width, which pushes any badge to the
                // row's end.
                Text(
                    text = item.label,
                    modifier = Modifier.weight(1f),
                    color = if (isSelected) glass.textPrimary else glass.textSecondary,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                
                // The badge is nested inside the isExpanded branch, so collapsed rows never show
                // it, even when badgeText is set.
                if (item.badgeText != null) {
                    DesktopBadge(
                        text = item.badgeText,
                        color = glass.accentPrimary,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
            }
        }
    }
}

/**
 * 2. TabView Strip
 * Komponen ultra-slim 36dp untuk TabStrip multi-tab.
 */
@Composable
fun WinUiTabViewStrip(
    tabs: List<WinUiTabItem>,
    activeTabId: String?,
    onSelectTab: (String) -> Unit,
    onCloseTab: (String) -> Unit,
    modifier: Modifier = Modifier,
    splitTabId: String? = null,
    onToggleSplit: ((String) -> Unit)? = null
) {
    val glass = rememberWinUiGlassPalette()
    // This scroll state belongs to the tab row only. The split toggle sits outside it and stays
    // visible while the tabs scroll.
    val scrollState = rememberScrollState()

    // The bar is 36dp tall and each tab is 32dp, and tabs align to the bottom. That leaves a 4dp
    // gap above the tabs, so they look attached to the content underneath.
    Surface(
        modifier = modifier.fillMaxWidth().height(36.dp),
        color = glass.glassPanelBg,
        border = BorderStroke(1.dp, glass.glassBorderSubtle)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Bottom // Menumpu di bawah
        ) {
            // Scrollable Tabs Area
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .horizontalScroll(scrollState)
                    .padding(start = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // The active and split flags are computed independently, so one tab can be both.
                // In that case the active styling wins inside the tab view.
                tabs.forEach { tab ->
                    val isSelected = tab.id == activeTabId
                    val isSplit = tab.id == splitTabId
                    
                    WinUiTabItemView(
                        tab = tab,
                        isActive = isSelected,
                        isSplit = isSplit,
                        glass = glass,
                        onSelect = { onSelectTab(tab.id) },
                        onClose = { onCloseTab(tab.id) },
                        onSplit = if (onToggleSplit != null) { { onToggleSplit(tab.id) } } else null
                    )
                }
            }

            // Split View toggle
            if (onToggleSplit != null && activeTabId != null) {
                Surface(
                    modifier = Modifier
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                        .size(28.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable { onToggleSplit(activeTabId) },
                    shape = RoundedCornerShape(4.dp),
                    color = if (splitTabId != null) glass.selectedTint else Color.Transparent
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.VerticalSplit,
                            contentDescription = "Split View Dua Dokumen",
                            modifier = Modifier.size(16.dp),
                            tint = if (splitTabId != null) glass.accentPrimary else glass.textSecondary
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one tab with a top-rounded outline, an optional draft dot, the title and an optional close
 * button. A press anywhere on the tab outside the close button calls onSelect.
 */
@Composable
private fun WinUiTabItemView(
    tab: WinUiTabItem,
    isActive: Boolean,
    isSplit: Boolean,
    glass: WinUiGlassPalette,
    onSelect: () -> Unit,
    onClose: () -> Unit,
    onSplit: (() -> Unit)?
) {
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()

    // Priority runs active, then split, then hover, then transparent. Unlike the sidebar rows, the
    // change is immediate with no colour animation.
    val bg = when {
        isActive -> glass.glassPanelElevated
        isSplit -> glass.selectedTint
        hovered -> glass.hoverTint
        else -> Color.Transparent
    }

    // Inactive tabs still get a 1dp border, but a transparent one, so a tab's size does not shift
    // when it becomes active.
    val borderColor = when {
        isActive -> glass.glassBorderSubtle
        else -> Color.Transparent
    }

    Surface(
        modifier = Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
            .hoverable(interactionSource)
            .clickable(onClick = onSelect),
        shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp),
        color = bg,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp).fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Unsaved Draft indicator (optional dot)
            if (tab.isDirty) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(glass.accentPrimary, CircleShape)
                )
            }

            // The title has no width limit or ellipsis, so a long title widens the tab. The strip
            // relies on horizontal scrolling to reach tabs pushed off screen.
            Text(
                text = tab.title,
                color = if (isActive) glass.textPrimary else glass.textSecondary,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 12.sp,
                    fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal
                ),
                maxLines = 1
            )

            // Close 'x' button inside Tab
            if (tab.canClose) {
                // The close control is shown only when canClose is set. Its own clickable sits
                // inside the tab's clickable and handles taps on the 16dp circle, which then call
                // onClose with this tab's id.
                Surface(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onClose),
                    shape = CircleShape,
                    color = Color.Transparent
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Tutup Tab",
                            modifier = Modifier.size(12.dp),
                            tint = glass.textSecondary
                        )
                    }
                }
            }
        }
    }
}
