/*
 * Lays out a master/detail screen that switches form by available width: at 900dp and wider the
 * master and a framed detail panel sit side by side, below that only one of them fills the screen
 * at a time. The caller owns navigation on narrow screens through showMobileDetail and
 * onCloseMobileDetail, which the wide layout never reads. Both forms build the detail the same
 * way: a fixed title row, a scrolling body and an optional footer that stays pinned below the
 * scroll area. Colors come from the ERP palette and the glass palette, with the glass style flag
 * choosing between them in places.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.ui2.theme.rememberErpColors
import snr.keikopos.ui2.theme.rememberWinUiGlassPalette

/**
 * Master/detail adaptif: desktop/tablet lebar = dua panel berdampingan; mobile = navigasi push (in-page).
 */
@Composable
fun ErpAdaptiveSplitPane(
    showMobileDetail: Boolean,
    onCloseMobileDetail: () -> Unit,
    detailTitle: String,
    modifier: Modifier = Modifier,
    masterWeight: Float = 0.62f,
    /** Slot kanan pada baris judul panel detail. */
    detailHeaderRight: (@Composable RowScope.() -> Unit)? = null,
    masterPane: @Composable () -> Unit,
    detailPane: @Composable () -> Unit,
    /** Baris tombol pada footer tetap (di luar scroll). */
    detailFooterActions: (@Composable RowScope.() -> Unit)? = null,
) {
    // Read once here so both layout branches share the same ERP palette for non-glass backgrounds,
    // borders and text.
    val colors = rememberErpColors()
    BoxWithConstraints(modifier = modifier) {
        // The choice is recomputed on every measure, so resizing across 900dp swaps the whole
        // subtree; anything remembered inside the branch left behind, including the detail scroll
        // position, is dropped.
        val desktop = maxWidth >= 900.dp
        if (desktop) {
            // On wide screens the glass flag only decides whether the outer row paints the canvas
            // color; the detail panel below always uses glass palette colors.
            val isGlass = isGlassStyle()
            val glass = rememberWinUiGlassPalette()
            // Weighted children share the width left after the fixed 8dp spacer, so masterWeight
            // must stay strictly between 0 and 1 for both weights passed to Modifier.weight to be
            // positive. With the default 0.62 and a 1000dp row, 992dp is split into about 615dp
            // for the master and 377dp for the detail.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (isGlass) Modifier
                        else Modifier.background(colors.bgCanvas),
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The master gets no scroll or padding of its own, so masterPane must handle its
                // own overflow.
                Box(
                    modifier = Modifier
                        .weight(masterWeight)
                        .fillMaxHeight(),
                ) {
                    masterPane()
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The end and bottom padding sit inside the weighted slot, so they shrink the
                // visible panel rather than the space reserved for it.
                Surface(
                    modifier = Modifier
                        .weight(1f - masterWeight)
                        .fillMaxHeight()
                        .padding(start = 0.dp, top = 2.dp, end = 4.dp, bottom = 4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = glass.glassPanelElevated,
                    border = BorderStroke(1.dp, glass.glassBorderSubtle),
                ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Header sticky: judul panel + aksi
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(38.dp)
                                .background(glass.glassCardBg)
                                .padding(horizontal = 14.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Weight 1 makes the title take whatever width the optional header
                            // actions leave, and long titles are cut to one line with an ellipsis
                            // instead of pushing the actions out.
                            Text(
                                text = detailTitle,
                                modifier = Modifier.weight(1f),
                                color = glass.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                            )
                            // The header actions are laid out in this RowScope, so they can use
                            // weight or alignment modifiers against the title.
                            if (detailHeaderRight != null) {
                                detailHeaderRight()
                            }
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(glass.glassBorderSubtle),
                        )
                        // Weight 1 gives the scroll box a bounded height equal to what the header,
                        // dividers and footer leave over; without it verticalScroll would receive
                        // unbounded height and the footer would no longer stay fixed.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                        ) {
                            detailPane()
                        }
                        // With no footer actions neither the divider nor the footer surface is
                        // emitted, so the scroll body runs to the panel bottom.
                        if (detailFooterActions != null) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .background(glass.glassBorderSubtle),
                            )
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                color = glass.glassCardBg,
                            ) {
                                // spacedBy with Alignment.End packs the buttons to the right edge
                                // with 8dp gaps between them.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 14.dp, vertical = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    detailFooterActions()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            val isGlass = isGlassStyle()
            val glass = rememberWinUiGlassPalette()
            // Only one pane is composed at a time on narrow screens, so the master's remembered
            // state is dropped while the detail is shown and the detail is rebuilt each time it
            // opens.
            if (!showMobileDetail) {
                Box(modifier = Modifier.fillMaxSize()) { masterPane() }
            } else {
                // Here the glass flag picks every background, while text and icon tints always
                // come from the ERP palette.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (isGlass) glass.glassPanelBg else colors.bgSurface),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(if (isGlass) glass.glassCardBg else colors.bgElevated)
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only this inner row is clickable, so the back target covers the arrow
                        // and its label, not the title; tapping it just calls onCloseMobileDetail
                        // and relies on the caller to clear showMobileDetail.
                        Row(
                            modifier = Modifier
                                .clickable(onClick = onCloseMobileDetail)
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The auto-mirrored arrow flips to point the other way in
                            // right-to-left layouts.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Kembali",
                                modifier = Modifier.size(20.dp),
                                tint = colors.textPrimary,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = "Kembali",
                                color = colors.textPrimary,
                                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = detailTitle,
                            modifier = Modifier.weight(1f),
                            color = colors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                        )
                    }
                    // The divider uses the border color at half opacity so it reads lighter than
                    // the wide layout's full-strength glass border.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colors.borderSubtle.copy(alpha = 0.5f)),
                    )
                    // Same bounded-height scroll body as the wide layout, with wider padding to
                    // suit touch screens.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                    ) {
                        detailPane()
                    }
                    if (detailFooterActions != null) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(colors.borderSubtle.copy(alpha = 0.5f)),
                        )
                        // The shadow lifts the pinned footer visually above content that scrolls
                        // beneath its top edge.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.bgElevated,
                            shadowElevation = 4.dp,
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                detailFooterActions()
                            }
                        }
                    }
                }
            }
        }
    }
}
