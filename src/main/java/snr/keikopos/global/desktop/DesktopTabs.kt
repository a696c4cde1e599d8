/*
 * Draws a horizontally scrolling strip of document tabs. It shows the active tab, an optional
 * side-by-side tab, close and split buttons on each tab, and "+N" buttons that count tabs scrolled
 * out of view on each side. DesktopDocTabBar owns the scroll state and a map of each tab's
 * measured left edge and width. Each DesktopDocTab writes its own entry into that map through
 * onTerukur, and the bar reads the map both to count hidden tabs and to scroll the active tab into
 * view after activeId or the tab count changes. Selecting, closing, split toggling and opening a
 * new tab are passed up by tab id; none of them change the tab list here.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ViewColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import snr.keikopos.global.CommonUiDimens
import snr.keikopos.global.CustomIconButton
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.ui2.theme.rememberWinUiGlassPalette

/**
 * Caps only the title text, which is ellipsized past this width; the whole tab is wider by its
 * padding and buttons.
 */
private val TAB_W = 190.dp

// Tinggi strip aksen di tepi atas tab: primary = aktif, tertiary = disandingkan.
private val ACCENT_H = 2.dp
/**
 * Only the top corners are rounded, so tabs sit flat on the divider; the same shape is passed to
 * aksiDesktop for real tabs and the +N buttons.
 */
private val BENTUK_TAB = RoundedCornerShape(topStart = DesktopMetrics.rCtl, topEnd = DesktopMetrics.rCtl)

/**
 * A null activeId highlights no tab, a null onToggleSplit hides every split button, and a null
 * onNewTabClick hides the plus button; splitId only changes the accent colour and the split button
 * state of the matching tab.
 */
@Composable
fun DesktopDocTabBar(
    tabs: List<DesktopDocTabItem>,
    activeId: String?,
    onSelect: (String) -> Unit,
    onClose: (String) -> Unit,
    modifier: Modifier = Modifier,
    splitId: String? = null,
    onToggleSplit: ((String) -> Unit)? = null,
    onNewTabClick: (() -> Unit)? = null,
    showDivider: Boolean = true,
) {
    val warna = MaterialTheme.colorScheme
    val glass = rememberWinUiGlassPalette()
    val gulir = rememberScrollState()
    val scope = rememberCoroutineScope()
    // Pixel width of the scrolling rail, set on layout; while it is still 0 both hidden counts are
    // 0 and the scroll-right branch of the keep-in-view effect is skipped.
    var lebarTerlihat by remember { mutableStateOf(0) }
    // Posisi+lebar kotak tiap tab — diukur via onGloballyPositioned. Dipakai DUA
    // hal: (1) keputusan "tab ini tersembunyi di kiri/kanan?" utk indikator +N,
    // (2) auto-scroll keep-in-view saat tab aktif berganti.
    val kotakTab = remember { mutableStateMapOf<String, Pair<Int, Int>>() }
    // Tab diukur dari dalam padding rel; padding itu ditambahkan agar posisinya sejajar nilai gulir.
    val padTepi = with(LocalDensity.current) { CommonUiDimens.spacingXs.roundToPx() }

    // Keep-active-tab-in-view: begitu tab AKTIF (atau jumlah tab) berubah, geser
    // gulir minimum agar kotak tab aktif masuk viewport. Kita cukup scroll ke arah
    // yang benar utk tab aktif, tanpa perlu tahu "baru vs lama".
    LaunchedEffect(activeId, tabs.size) {
        // Diulang beberapa frame: indikator +N yang muncul/hilang setelah gulir mengubah
        // lebar terlihat, jadi tab aktif dicek lagi dengan lebar yang baru.
        repeat(3) {
            // Tunggu 1 frame supaya tab baru sudah terukur (posisi di kotakTab terisi)
            // sebelum kita bandingkan dengan viewport.
            withFrameNanos { }
            // Entries are keyed by tab id and written from each tab's layout callback, so a tab
            // added in this composition usually has no entry until a frame has passed.
            val kotak = activeId?.let { kotakTab[it] }
            if (kotak == null) {
                // tab aktif belum ada / belum terukur → gulir ke ujung kanan
                // (tampilkan yang terbaru)
                gulir.animateScrollTo(gulir.maxValue)
                // This ends only the current pass of repeat; the next pass waits another frame and
                // checks again, so a tab that is measured late is still brought into view.
                return@repeat
            }
            // Example: the active tab is at 600 with width 150, so kanan is 750; with scroll 200
            // and visible width 400 the window is 200..600, and 750 > 600 scrolls to 750 - 400 =
            // 350, or to maxValue if that is smaller.
            val kiri = kotak.first
            val kanan = kiri + kotak.second
            val mulai = gulir.value
            if (kiri < mulai) {
                // tab aktif tersembunyi di sebelah kiri → scroll ke situ (posisi = kiri-
                // nya pas di tepi kiri rel)
                gulir.animateScrollTo(kiri)
            } else if (lebarTerlihat > 0 && kanan > mulai + lebarTerlihat) {
                // tab aktif tersembunyi di sebelah kanan → geser minimal hingga ujung
                // kanannya terlihat (jangan lebih dari maxValue)
                gulir.animateScrollTo((kanan - lebarTerlihat).coerceAtMost(gulir.maxValue))
            }
        }
    }

    // Berapa tab yang (sebagian) di luar viewport, per sisi. Dihitung ulang tiap
    // recomposition; gulir.value dibaca di sini sehingga scroll ikut memicunya.
    val terlihat = lebarTerlihat
    // Reading the scroll value during composition makes this composable recompose on every scroll
    // step, which keeps the +N counts current while scrolling.
    val gulirSaatIni = gulir.value
    // A tab counts as hidden on the right as soon as any part of it passes the right edge. For
    // example, with visible width 400 and scroll 0, a tab at 380 with width 150 ends at 530 and is
    // counted. Unmeasured tabs are not counted.
    val tersembunyiKanan = if (terlihat > 0) {
        tabs.count { tab ->
            val (kiri, lebar) = kotakTab[tab.id] ?: return@count false
            kiri + lebar > gulirSaatIni + terlihat
        }
    } else 0
    // A partly visible tab whose left edge is before the scroll position counts as hidden on the
    // left, so one tab can be counted on both sides at once.
    val tersembunyiKiri = if (terlihat > 0) {
        tabs.count { tab ->
            val kiri = kotakTab[tab.id]?.first ?: return@count false
            kiri < gulirSaatIni
        }
    } else 0

    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesktopMetrics.tabH)
                .background(glass.glassPanelBg),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The +N buttons sit outside the weighted rail, so showing or hiding one changes the
            // rail's width and lebarTerlihat; this is why the keep-in-view effect checks over
            // several frames.
            if (tersembunyiKiri > 0) {
                // Steps back by one rail width, clamped at 0; for example, scroll 500 with width
                // 400 moves to 100, and scroll 300 moves to 0.
                DesktopTabLainnya(jumlah = tersembunyiKiri, arah = ArahTabTersembunyi.KIRI) {
                    // Geser ke kiri sejauh satu lebar viewport.
                    scope.launch { gulir.animateScrollTo((gulir.value - lebarTerlihat).coerceAtLeast(0)) }
                }
            }
            // onGloballyPositioned comes before horizontalScroll, so it records the visible
            // viewport width rather than the full content width. The padding comes after the
            // scroll, so it scrolls with the tabs.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned { lebarTerlihat = it.size.width }
                    .horizontalScroll(gulir)
                    .padding(horizontal = CommonUiDimens.spacingXs),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // canSplit needs at least two tabs, so a lone tab never shows a split button; the
                // onTerukur closure captures tab.id, so each tab writes only its own map entry.
                tabs.forEach { tab ->
                    DesktopDocTab(
                        tab = tab,
                        active = tab.id == activeId,
                        isSplit = tab.id == splitId,
                        canSplit = tabs.size >= 2,
                        onSelect = { onSelect(tab.id) },
                        onClose = { onClose(tab.id) },
                        onToggleSplit = onToggleSplit?.let { toggle -> { toggle(tab.id) } },
                        onTerukur = { kiri, lebar -> kotakTab[tab.id] = kiri + padTepi to lebar },
                    )
                }
            }
            // This appears under the same rule as the left button: only once the rail has a width
            // and at least one measured tab ends past the visible edge.
            if (tersembunyiKanan > 0) {
                DesktopTabLainnya(jumlah = tersembunyiKanan, arah = ArahTabTersembunyi.KANAN) {
                    // The right indicator jumps straight to the end rather than stepping by one
                    // viewport like the left one. The end still moves after the jump (the left
                    // indicator narrows the rail, the last tab widens under the pointer), so the
                    // rail keeps to it for a few frames, each time before the frame's composition.
                    scope.launch {
                        // dispatchRawDelta moves the rail at once, without animation, by the gap
                        // still left to the end. For example, if maxValue grows from 800 to 830
                        // after the jump, the next frame shifts 30; once the rail is at the end
                        // the delta is 0.
                        gulir.animateScrollTo(gulir.maxValue)
                        repeat(10) { withFrameNanos { gulir.dispatchRawDelta((gulir.maxValue - gulir.value).toFloat()) } }
                    }
                }
            }
            // The plus button sits outside the scrolling rail, so it stays visible however many
            // tabs there are.
            if (onNewTabClick != null) {
                CustomIconButton(
                    icon = Icons.Filled.Add,
                    onClick = onNewTabClick,
                    contentDescription = "Buka tab baru",
                    tint = warna.onSurfaceVariant,
                    buttonSize = DesktopMetrics.targetMin,
                    padding = 2.dp,
                    tooltip = "Buka layar / tab baru (Ctrl+K)",
                )
            }
        }
        // Set showDivider to false when the host draws its own border under the strip.
        if (showDivider) {
            HorizontalDivider(
                thickness = 1.dp,
                color = glass.glassBorderSubtle,
            )
        }
    }
}

/**
 * Shows an arrow and "+jumlah" as a tab-shaped button. It always passes dipilih = false to
 * aksiDesktop, so it never looks selected, and scrolling is left to the onClick supplied by the
 * bar.
 */
@Composable
private fun DesktopTabLainnya(jumlah: Int, arah: ArahTabTersembunyi, onClick: () -> Unit) {
    val keKiri = arah == ArahTabTersembunyi.KIRI
    // Sumber interaksi di-hoist lalu diteruskan ke aksiDesktop, pola yang sama
    // dengan tab biasa.
    val interaksi = remember { MutableInteractionSource() }
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
        tooltip = {
            PlainTooltip {
                Text(
                    text = if (keKiri) {
                        "$jumlah tab lain terbuka di sebelah KIRI — klik untuk menggulir ke kiri"
                    } else {
                        "$jumlah tab lain terbuka di sebelah kanan — klik untuk menggulir ke kanan"
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
        state = rememberTooltipState(),
    ) {
        // The padding is applied after aksiDesktop, so the clickable and hover area includes the
        // horizontal padding around the arrow and count.
        val mod = Modifier.height(DesktopMetrics.tabH).aksiDesktop(
            interaksi = interaksi,
            dipilih = false,
            bentuk = BENTUK_TAB,
            contentDescription = if (keKiri) "Gulir tab ke kiri" else "Gulir tab ke kanan",
            onClick = onClick,
        ).padding(horizontal = CommonUiDimens.spacingSm)
        Row(modifier = mod, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingXs)) {
            Icon(
                imageVector = if (keKiri) Icons.AutoMirrored.Filled.KeyboardArrowLeft else Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(DesktopMetrics.iconSm),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = "+$jumlah",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = DesktopMetrics.fsLabel,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Reports its own position and width through onTerukur and shows a coloured top strip when it is
 * active or split. The split and close buttons appear depending on pin, active and hover state.
 */
@Composable
private fun DesktopDocTab(
    tab: DesktopDocTabItem,
    active: Boolean,
    isSplit: Boolean = false,
    canSplit: Boolean = false,
    onSelect: () -> Unit,
    onClose: () -> Unit,
    onToggleSplit: (() -> Unit)? = null,
    onTerukur: (Int, Int) -> Unit = { _, _ -> },
) {
    val warna = MaterialTheme.colorScheme
    val interaksi = remember { MutableInteractionSource() }
    val hoverTab by interaksi.collectIsHoveredAsState()
    // Pinned tabs never show a close button; an unpinned tab shows it while active or while the
    // pointer is over it.
    val tampilkanTutup = !tab.pinned && (active || hoverTab)
    // The measurement comes first in the modifier chain, so it reports the whole tab box;
    // positionInParent is relative to the rail's inner padding, which the bar adds back through
    // padTepi.
    Box(
        modifier = Modifier
            .onGloballyPositioned { onTerukur(it.positionInParent().x.toInt(), it.size.width) }
            .height(DesktopMetrics.tabH).aksiDesktop(
            interaksi = interaksi,
            dipilih = active,
            role = Role.Tab,
            contentDescription = "Buka tab ${tab.title}",
            bentuk = BENTUK_TAB,
            onClick = onSelect,
        ).drawBehind {
            // The active check comes first, so a tab that is both active and split shows only the
            // primary strip. The strip is ACCENT_H tall and spans the full width at the top edge.
            if (active) {
                drawRect(color = warna.primary, size = Size(size.width, ACCENT_H.toPx()))
            } else if (isSplit) {
                drawRect(color = warna.tertiary, size = Size(size.width, ACCENT_H.toPx()))
            }
        },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.padding(start = CommonUiDimens.spacingSm, end = CommonUiDimens.spacingXXs),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingXs),
        ) {
            TooltipBox(
                positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
                tooltip = {
                    PlainTooltip {
                        Text(text = tab.title, style = MaterialTheme.typography.bodySmall)
                    }
                },
                state = rememberTooltipState(),
            ) {
                Text(
                    text = tab.title,
                    modifier = Modifier.widthIn(max = TAB_W),
                    color = if (active) warna.onSurface else warna.onSurfaceVariant,
                    fontSize = DesktopMetrics.fsLabel,
                    fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Shown only when tab.dirty is set; the dot is a fixed 6 dp circle in the error
            // colour, and its semantics give screen readers a state description.
            if (tab.dirty) {
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
                    tooltip = {
                        PlainTooltip {
                            Text(text = "Belum disimpan", style = MaterialTheme.typography.bodySmall)
                        }
                    },
                    state = rememberTooltipState(),
                ) {
                    // Titik merah penanda data belum disimpan.
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(warna.error)
                            .semantics { stateDescription = "Belum disimpan" },
                    )
                }
            }
            // A split tab keeps its button visible without hover, so the side-by-side view can
            // always be turned off from that tab; the button still needs two or more tabs and a
            // non-null callback.
            if (canSplit && onToggleSplit != null && (active || hoverTab || isSplit)) {
                CustomIconButton(
                    icon = Icons.Filled.ViewColumn,
                    onClick = onToggleSplit,
                    contentDescription = "Sandingkan tab ${tab.title}",
                    tint = if (isSplit) warna.tertiary else warna.onSurfaceVariant,
                    buttonSize = DesktopMetrics.targetMin,
                    padding = 2.dp,
                    tooltip = if (isSplit) {
                        "Tutup tampilan berdampingan (Ctrl+\\)"
                    } else {
                        "Sandingkan \"${tab.title}\" di panel kanan (Ctrl+\\)"
                    },
                )
            }
            // When tab.dirty is set, the close button takes the error colour and its tooltip
            // changes, but the click still goes straight to onClose.
            if (tampilkanTutup) {
                CustomIconButton(
                    icon = Icons.Filled.Close,
                    onClick = onClose,
                    contentDescription = "Tutup tab ${tab.title}",
                    tint = if (tab.dirty) warna.error else warna.onSurfaceVariant,
                    buttonSize = DesktopMetrics.targetMin,
                    padding = 2.dp,
                    tooltip = if (tab.dirty) {
                        "Tutup \"${tab.title}\" — ada data belum disimpan, akan dikonfirmasi dulu"
                    } else {
                        "Tutup \"${tab.title}\" (Ctrl+W)"
                    },
                )
            } else if (!tab.pinned) {
                // Ruang kosong selebar tombol tutup.
                Spacer(Modifier.width(DesktopMetrics.targetMin))
            }
        }
    }
}
