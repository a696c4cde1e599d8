package snr.keikopos.global.desktop

import androidx.compose.foundation.LocalScrollbarStyle
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollbarStyle
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import snr.keikopos.global.DesktopMetrics

/**
 * Gaya scrollbar seragam buat desktop.
 *
 * Tebal thumb ikut [DesktopMetrics.scrollbarW], sudut bulat setengah tebalnya.
 */
@Composable
fun gayaScrollbarDesktop(): ScrollbarStyle {
    // Colors come from the current theme on each composition, so the bar follows theme changes.
    val warna = MaterialTheme.colorScheme
    return ScrollbarStyle(
        minimalHeight = 32.dp,
        thickness = DesktopMetrics.scrollbarW,
        shape = RoundedCornerShape(DesktopMetrics.scrollbarW / 2),
        hoverDurationMillis = 150,
        unhoverColor = warna.onSurfaceVariant.copy(alpha = 0.35f),
        hoverColor = warna.onSurfaceVariant.copy(alpha = 0.70f),
    )
}

/**
 * Tempel di samping LazyColumn biar kelihatan bar-nya.
 *
 * Kalau page-mu ga pake LazyColumn tapi pake scrollable Column,
 * pake GulirBatang(scrollState) di bawah.
 */
@Composable
fun GulirBatangLazy(state: LazyListState, modifier: Modifier = Modifier) {
    // The style is provided only around this scrollbar, so other scrollbars keep the ambient
    // style.
    CompositionLocalProvider(LocalScrollbarStyle provides gayaScrollbarDesktop()) {
        VerticalScrollbar(
            adapter = rememberScrollbarAdapter(state),
            modifier = modifier,
        )
    }
}

/** Scrollbar vertikal untuk [ScrollState] (kolom yang pake verticalScroll). */
@Composable
fun GulirBatang(state: ScrollState, modifier: Modifier = Modifier) {
    // Same style as GulirBatangLazy, so both kinds of list look identical.
    CompositionLocalProvider(LocalScrollbarStyle provides gayaScrollbarDesktop()) {
        VerticalScrollbar(
            adapter = rememberScrollbarAdapter(state),
            modifier = modifier,
        )
    }
}
