/*
 * Unit tests for PosisiFlyoutRail.calculatePosition with an anchor spanning x 0 to 48 and y 100 to
 * 140, a 1200 by 800 window and a popup 200 wide. In every case x is the anchor's right edge plus
 * jarakPx, 48 + 4 = 52. y starts at yIkonPx and is kept between the top bound plus padPx and the
 * bottom bound minus the popup height minus padPx; a yIkon of 20 with atas = 50 therefore becomes
 * 58.
 */
package snr.keikopos.global.desktop

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Test

class PosisiFlyoutRailTest {
    private val anchor = IntRect(0, 100, 48, 140)
    private val jendela = IntSize(1200, 800)

    /**
     * Only yIkon, the height and the optional bounds vary; jarakPx = 4 and padPx = 8 are fixed.
     */
    private fun posisi(yIkon: Int, tinggi: Int, atas: Int? = null, bawah: Int? = null) =
        PosisiFlyoutRail(jarakPx = 4, yIkonPx = yIkon, padPx = 8, batasAtasPx = atas, batasBawahPx = bawah)
            .calculatePosition(anchor, jendela, LayoutDirection.Ltr, IntSize(200, tinggi))

    @Test
    fun rightOfTheAnchorAtTheIconClampedBetweenTheBounds() {
        assertEquals(IntOffset(52, 300), posisi(yIkon = 300, tinggi = 200))
        // No icon y: the anchor's top plus the padding.
        assertEquals(IntOffset(52, 108), posisi(yIkon = 0, tinggi = 200))
        // Too low for the window: moved up so the bottom stays padPx above it (800 - 300 - 8).
        assertEquals(IntOffset(52, 492), posisi(yIkon = 600, tinggi = 300))
        // Explicit bounds.
        assertEquals(IntOffset(52, 58), posisi(yIkon = 20, tinggi = 100, atas = 50, bawah = 400))
        // 390 + 100 overruns bawah = 400, so y becomes 400 − 100 − 8 = 292.
        assertEquals(IntOffset(52, 292), posisi(yIkon = 390, tinggi = 100, atas = 50, bawah = 400))
    }

    @Test
    fun tooTallPinsToTheTop() {
        // 500 cannot fit between 50 and 400, so y is pinned to the top, 50 + 8 = 58; with no
        // bounds, the 900-high popup likewise lands at 0 + 8 = 8.
        assertEquals(IntOffset(52, 58), posisi(yIkon = 300, tinggi = 500, atas = 50, bawah = 400))
        assertEquals(IntOffset(52, 8), posisi(yIkon = 300, tinggi = 900))
    }
}
