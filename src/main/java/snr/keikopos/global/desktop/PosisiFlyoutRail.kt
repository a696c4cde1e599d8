package snr.keikopos.global.desktop

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Posisi flyout submenu rail: di kanan anchor dengan jarak [jarakPx].
 *
 * y pakai [yIkonPx] (posisi ikon induk rail) kalau > 0, lalu dijepit
 * di antara batas atas dan batas bawah.
 */
class PosisiFlyoutRail(
    private val jarakPx: Int,
    private val yIkonPx: Int,
    private val padPx: Int,
    private val batasAtasPx: Int? = null,
    private val batasBawahPx: Int? = null,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // flyout di kanan anchor
        val x = anchorBounds.right + jarakPx
        // Missing bounds default to the whole window, from 0 to the window height.
        val atas = batasAtasPx ?: 0
        val bawah = batasBawahPx ?: windowSize.height
        // top maksimal biar konten flyout muat di atas batas bawah
        val topMax = (bawah - popupContentSize.height - padPx).coerceAtLeast(atas + padPx)
        // Example: bawah 800, popup height 300, padPx 8 gives topMax 492, so yIkonPx 600 is
        // clamped to 492. A yIkonPx of 0 or less falls back to anchor top plus padding. If the
        // popup is taller than the space, topMax is held at atas + padPx, so coerceIn never gets
        // an empty range and the flyout pins to the top.
        val y = (if (yIkonPx > 0) yIkonPx else anchorBounds.top + padPx).coerceIn(atas + padPx, topMax)
        return IntOffset(x, y)
    }
}
