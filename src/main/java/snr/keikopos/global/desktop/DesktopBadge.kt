/*
 * Draws two desktop building blocks: a rounded status badge and a horizontally scrolling tab
 * strip. The tab strip reuses the badge to show per-tab counts, tinted in the tab's active or idle
 * colour. Each tab is a column: a fixed-height row holding the icon, label and optional count,
 * with a 2dp indicator under it. The whole column receives the click and tab semantics through
 * aksiDesktop. A 1dp divider runs under the full strip.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CommonUiDimens
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.ModernTabItem
import snr.keikopos.theme.KeikoTheme
import snr.keikopos.theme.garisLembut

/**
 * Kapsul status (produk stok menipis, badge peringkat, kategori): sudut
 * [DesktopMetrics.rBadge], padding horizontal, border lembut dari warna badge.
 */
@Composable
fun DesktopBadge(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    textColor: Color? = null,
    fontSize: TextUnit? = null,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
    /**
     * Warna isi solid (mis. tag kategori dengan warna admin): badge memakai isi
     * solid tanpa border, alih-alih isi pudar dari [color].
     */
    latar: Color? = null,
) {
    // One shape is shared by clip, background and border, so the fill and the outline follow the
    // same corners.
    val bentuk = RoundedCornerShape(DesktopMetrics.rBadge)

    /** Isi lencana: warna pudar di atas surface, atau isi solid bila [latar] diberikan. */
    val isian = latar
        ?: color.copy(alpha = 0.15f).compositeOver(MaterialTheme.colorScheme.surface)
    // Modifier order matters here. The first padding is an outer margin outside the fill. Clip
    // comes before background so the fill is rounded. The last padding is inner spacing around the
    // text. When latar is set, isian is that solid colour and no border is drawn. Otherwise the
    // fill is color at 15% alpha composited over surface, so it stays opaque.
    Box(
        modifier = modifier
            .padding(CommonUiDimens.spacingXXs)
            .clip(bentuk)
            .background(isian)
            // Border hanya untuk isi pudar; isi solid tanpa border.
            .then(if (latar != null) Modifier else Modifier.border(1.dp, garisLembut(color), bentuk))
            .padding(
                horizontal = DesktopMetrics.badgePadX,
                vertical = CommonUiDimens.spacingXXs,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Text falls back to the badge colour and to the label size and SemiBold weight. Ellipsis
        // is only chosen when the caller limits maxLines. With the default Int.MAX_VALUE, Clip
        // applies, but nothing is cut by line count.
        Text(
            text = text,
            color = textColor ?: color,
            fontSize = fontSize ?: DesktopMetrics.fsLabel,
            fontWeight = fontWeight ?: FontWeight.SemiBold,
            maxLines = maxLines,
            overflow = if (maxLines == Int.MAX_VALUE) TextOverflow.Clip else TextOverflow.Ellipsis,
        )
    }
}

/**
 * Bilah tab desktop seragam: tab aktif teks primary + garis bawah 2dp, tab
 * mengikuti lebar isi.
 */
@Composable
fun DesktopTabStrip(
    options: List<ModernTabItem>,
    selectedOptionKey: String,
    onOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    counts: Map<String, Int>? = null,
) {
    // Primary colours the active label, icon, count badge and the indicator line.
    val primary = MaterialTheme.colorScheme.primary
    // This border colour is used only for the full-width divider under the strip.
    val tabIdle = KeikoTheme.extraColors.surfaceBorder

    // Tanpa padding vertikal; garis pemisah bilah dari tepi ke tepi di bawahnya.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Horizontal scroll lets tabs that are wider than the container scroll instead of being
        // squeezed, so each tab keeps its content width.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Selection is by key equality. If no key matches, no tab is highlighted. Duplicate
            // keys are all highlighted together.
            options.forEach { item ->
                val isSelected = item.key == selectedOptionKey
                val contentColor = if (isSelected) primary else MaterialTheme.colorScheme.onSurfaceVariant
                // A badge shows only when the map exists and holds this key. A stored 0 still
                // shows "0".
                val count = counts?.get(item.key)
                // remember in this loop is positional, so each interaction source follows the
                // tab's index in the list, not its key.
                val interactionSource = remember { MutableInteractionSource() }
                // aksiDesktop terpasang pada seluruh kolom tab, termasuk garis bawahnya.
                val tabDesc = "Tab ${item.label}"
                // Keyed on the callback and item, so the same lambda object is reused across
                // recompositions until either one changes.
                val onTab = remember(onOptionSelected, item) { { onOptionSelected(item.key) } }
                // IntrinsicSize.Max makes the column as wide as its label row. That lets the
                // fillMaxWidth indicator below match the tab instead of stretching.
                Column(
                    modifier = Modifier.width(IntrinsicSize.Max).aksiDesktop(
                        interactionSource,
                        isSelected,
                        role = Role.Tab,
                        contentDescription = tabDesc,
                        onClick = onTab,
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .height(DesktopMetrics.tabBarH)
                            .padding(horizontal = CommonUiDimens.spacingXs),
                        contentAlignment = Alignment.Center,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingSm),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon has no description of its own; the tab column already
                            // carries "Tab <label>".
                            item.icon?.let { Icon(it, null, Modifier.size(DesktopMetrics.iconSm), contentColor) }
                            Text(
                                text = item.label,
                                color = contentColor,
                                fontSize = DesktopMetrics.tabBarFs,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                            )
                            // The count badge uses contentColor, so it switches between primary
                            // and onSurfaceVariant with the selection.
                            if (count != null) {
                                DesktopBadge(
                                    text = count.toString(),
                                    color = contentColor,
                                    fontSize = DesktopMetrics.fsEyebrow,
                                )
                            }
                        }
                    }
                    // Indikator aktif: 100% lebar kolom tab, 2dp.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(if (isSelected) primary else Color.Transparent),
                    )
                }
            }
        }
        // Pemisah bilah dari tepi ke tepi area konten.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(tabIdle))
    }
}
