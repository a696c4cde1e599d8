/*
 * Tests DesktopDocTabBar through content descriptions and a log of callback calls. The bar helper
 * composes the bar at a chosen width and logs each callback into dipanggil with a label. onSelect
 * also writes aktif, a mutable state, so the active tab follows clicks and direct assignments. The
 * first test checks pinned, unsaved and split tabs and the order of calls. The second puts more
 * tabs than fit into a narrow bar and checks the scroll arrows and that the active tab is scrolled
 * fully into view.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class DesktopTabsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty log and with
     * "jual" active.
     */
    private val dipanggil = mutableListOf<String>()
    private var aktif by mutableStateOf<String?>("jual")

    /**
     * splitId is fixed to "beli", so Pembelian is the split tab in every test.
     */
    private fun bar(tabs: List<DesktopDocTabItem>, lebar: Int = 1000) = rule.setContent {
        Box(Modifier.width(lebar.dp)) {
            DesktopDocTabBar(
                tabs = tabs,
                activeId = aktif,
                onSelect = { dipanggil += "pilih $it"; aktif = it },
                onClose = { dipanggil += "tutup $it" },
                splitId = "beli",
                onToggleSplit = { dipanggil += "sanding $it" },
                onNewTabClick = { dipanggil += "baru" },
            )
        }
    }

    @Test
    fun docTabBarSelectsClosesSplitsAndOpens() {
        bar(listOf(DesktopDocTabItem("jual", "Penjualan", pinned = true), DesktopDocTabItem("beli", "Pembelian", dirty = true), DesktopDocTabItem("stok", "Stok")))
        // The selected state follows aktif, which starts as "jual".
        rule.onNodeWithContentDescription("Buka tab Penjualan").assertIsSelected()
        // The active pinned tab has no close button; the split tab keeps its split toggle.
        rule.onNodeWithContentDescription("Tutup tab Penjualan").assertDoesNotExist()
        rule.onNodeWithContentDescription("Sandingkan tab Pembelian").performClick()
        rule.onNodeWithContentDescription("Buka tab Stok").performClick()
        rule.onNodeWithContentDescription("Tutup tab Stok").performClick()
        // Stok still shows its split toggle after the close call, because the tab list never
        // changes.
        rule.onNodeWithContentDescription("Sandingkan tab Stok").performClick()
        rule.onNodeWithContentDescription("Buka tab baru").performClick()
        // The log keeps the exact order of the clicks, and only the Stok click changed aktif.
        assertEquals(listOf("sanding beli", "pilih stok", "tutup stok", "sanding stok", "baru"), dipanggil)

        // The unsaved dot is announced and explains itself on hover.
        val titik = rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "Belum disimpan"))
        // The hover explanation appears after a delay, hence the wait of up to 3000 ms for its
        // text.
        titik.performMouseInput { moveTo(center) }
        rule.waitUntil(3000) { rule.onAllNodes(hasText("Belum disimpan")).fetchSemanticsNodes().isNotEmpty() }
    }

    // Whole: not clipped by the rail on either side.
    private fun utuh(n: Int) = rule.onNodeWithContentDescription("Buka tab Dokumen nomor $n").fetchSemanticsNode()
        .let { it.boundsInRoot.width >= it.size.width - 0.5f }

    @Test
    fun overflowIndicatorsScrollAndTheActiveTabComesIntoView() {
        // A state list, so adding t13 later recomposes the bar.
        val tabs = (1..12).map { DesktopDocTabItem("t$it", "Dokumen nomor $it") }.toMutableStateList()
        // At 500 dp wide the twelve tabs cannot all fit, which makes the bar scroll.
        bar(tabs, lebar = 500)
        aktif = "t1"
        rule.onNodeWithContentDescription("Buka tab Dokumen nomor 1").assertIsDisplayed()
        rule.onNodeWithContentDescription("Buka tab Dokumen nomor 12").assertIsNotDisplayed()
        // At the start there is nothing hidden on the left, so no left arrow is shown.
        rule.onNodeWithContentDescription("Gulir tab ke kiri").assertDoesNotExist()
        // One press of the right arrow from the start reaches the end of the tab row.
        rule.onNodeWithContentDescription("Gulir tab ke kanan").performClick()
        // At the end the last tab is whole and nothing counts as hidden on the right.
        assertTrue(utuh(12))
        rule.onNodeWithContentDescription("Gulir tab ke kanan").assertDoesNotExist()
        rule.onNodeWithContentDescription("Buka tab Dokumen nomor 1").assertIsNotDisplayed()
        // Left steps back one viewport, so tabs stay hidden on both sides.
        rule.onNodeWithContentDescription("Gulir tab ke kiri").performClick()
        rule.onNodeWithContentDescription("Gulir tab ke kanan").assertExists()
        rule.onNodeWithContentDescription("Gulir tab ke kiri").assertExists()
        rule.onNodeWithContentDescription("Buka tab Dokumen nomor 12").assertIsNotDisplayed()

        // Making the last tab active scrolls it back into view from the middle position.
        aktif = "t12"
        rule.onNodeWithContentDescription("Buka tab Dokumen nomor 12").assertIsDisplayed()
        // From the start, a middle tab, the last tab and a new tab each come whole into view.
        for (n in listOf(6, 12, 13)) {
            // Resetting to t1 and waiting for idle starts each case from the beginning of the row,
            // so every target has to be scrolled to.
            aktif = "t1"
            rule.waitForIdle()
            // For 13 the tab is added just before it becomes active, so the bar has to scroll to a
            // tab it has only just laid out.
            if (n == 13) tabs += DesktopDocTabItem("t13", "Dokumen nomor 13")
            aktif = "t$n"
            rule.waitForIdle()
            assertTrue(utuh(n))
        }
        // After t13 is scrolled into view there is nothing hidden on the right, so the right arrow
        // is gone.
        rule.onNodeWithContentDescription("Gulir tab ke kanan").assertDoesNotExist()
    }
}
