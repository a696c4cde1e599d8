/*
 * Renders ErpAdaptiveDataCollection over five items in a box of a chosen width and checks both
 * layouts: a sortable, striped, paged grid with keyboard selection at 900 dp, and paged cards at
 * 500 dp. tampilkan feeds the component's selection into the test's terpilih state and records
 * each sort request in urut, so the assertions read back what the component reported. The page
 * size starts at 2, the first of the options 2 and 4, which gives three pages for five items.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocusable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.ui2.theme.ErpLightColors

@OptIn(ExperimentalTestApi::class)
class ErpAdaptiveDataCollectionTest {
    @get:Rule
    val rule = createComposeRule()

    private data class Barang(val kode: String, val nama: String, val harga: Int)

    /**
     * Codes A to E get prices 1000 to 5000 from (i + 1) * 1000, so "1000" is Barang A's price and
     * the card's stok text runs from 1 to 5.
     */
    private val barang = listOf("A", "B", "C", "D", "E").mapIndexed { i, k -> Barang(k, "Barang $k", (i + 1) * 1000) }
    /**
     * Held in Compose state so that a change made by onSelectItem recomposes the component with
     * the new selectedKey.
     */
    private var terpilih by mutableStateOf<String?>(null)
    private val urut = mutableListOf<String>()

    /**
     * The width alone decides the layout: the tests use 900 for the grid and 500 for cards.
     */
    private fun tampilkan(lebar: Int) = rule.setContent {
        Box(Modifier.size(lebar.dp, 600.dp)) {
            // cellColor paints the price column red, which the pixel scan in the wide test looks
            // for.
            ErpAdaptiveDataCollection(
                items = barang,
                keySelector = { it.kode },
                columns = listOf(
                    ErpGridColumn(key = "nama", title = "Nama", cellText = { it.nama }),
                    ErpGridColumn(key = "harga", title = "Harga", isNumeric = true, cellText = { "${it.harga}" }, cellColor = { Color.Red }),
                ),
                selectedKey = terpilih,
                onSelectItem = { terpilih = it.kode },
                modifier = Modifier.fillMaxSize(),
                sortKey = "nama",
                onSortChange = { urut += it },
                mobileCardTitle = { it.nama },
                mobileCardSubtitle = { "Kode ${it.kode}" },
                mobileCardRightPrimary = { "Rp ${it.harga}" },
                mobileCardRightSecondary = { "stok ${it.harga / 1000}" },
                pageSizeOptions = listOf(2, 4),
                initialPageSize = 2,
            )
        }
    }

    @Test
    fun wideShowsASortablePagedGridWithArrowKeySelection() {
        tampilkan(900)
        // With page size 2, the footer reads rows 1–2 of 5, page 1 of 3.
        rule.onNodeWithText("Menampilkan 1–2 dari 5 · Hal 1/3").assertExists()
        // The active sort column's title carries "▲". Clicking it and then another title each send
        // that column's key to onSortChange.
        rule.onNodeWithText("Nama ▲").performClick()
        rule.onNodeWithText("Harga").performClick()
        assertEquals(listOf("nama", "harga"), urut)
        // Odd rows are striped with the canvas colour, even rows keep the surface colour.
        fun latar(teks: String) = rule.onNode(hasClickAction() and hasText(teks)).captureToImage().toPixelMap()[1, 5]
        assertEquals(ErpLightColors.bgSurface.toArgb(), latar("Barang A").toArgb())
        assertEquals(ErpLightColors.bgCanvas.toArgb(), latar("Barang B").toArgb())
        // A column's cellColor colours its cell text.
        val harga = rule.onNodeWithText("1000").captureToImage().toPixelMap()
        // Scans the whole price cell image for any strongly red pixel, showing that cellColor
        // reached the text.
        assertTrue((0 until harga.width).any { x -> (0 until harga.height).any { y -> harga[x, y].let { it.red > 0.8f && it.green < 0.3f } } })

        // The first focusable node is the grid that receives key input.
        val grid = rule.onAllNodes(isFocusable()).onFirst()
        grid.requestFocus()
        // With nothing selected, the first Down selects the first row on the page.
        grid.performKeyInput { pressKey(Key.DirectionDown) }
        assertEquals("A", terpilih)
        // Down stops at the end of the page, Up at its start.
        grid.performKeyInput { repeat(2) { pressKey(Key.DirectionDown) } }
        assertEquals("B", terpilih)
        grid.performKeyInput { repeat(2) { pressKey(Key.DirectionUp) } }
        assertEquals("A", terpilih)

        // "▶" moves to page 2, which covers rows 3–4.
        rule.onNodeWithText("▶").performClick()
        rule.onNodeWithText("Menampilkan 3–4 dari 5 · Hal 2/3").assertExists()
        rule.onNodeWithText("Barang D").performClick()
        assertEquals("D", terpilih)
        rule.onNodeWithText("▶").performClick()
        // The last page holds the one remaining row, shown as 5–5.
        rule.onNodeWithText("Menampilkan 5–5 dari 5 · Hal 3/3").assertExists()
        // A new page size starts again at page 1.
        rule.onNodeWithText("4").performClick()
        rule.onNodeWithText("Menampilkan 1–4 dari 5 · Hal 1/2").assertExists()
        // "◀" on page 1 has nowhere to go, so the page stays at 1/2.
        rule.onNodeWithText("◀").performClick()
        rule.onNodeWithText("Hal 1/2", substring = true).assertExists()
    }

    @Test
    fun narrowShowsPagedCards() {
        tampilkan(500)
        // The card layout uses a shorter footer with the total count in brackets.
        rule.onNodeWithText("Hal 1/3 (5 data)").assertExists()
        rule.onNodeWithText("Rp 1000").assertExists()
        // Both right-hand card texts show: Barang A's "Rp 1000" and "stok 1", from 1000 / 1000.
        rule.onNodeWithText("stok 1").assertExists()
        rule.onNodeWithText("Barang B").performClick()
        assertEquals("B", terpilih)
        // Cards use the same page size of 2, so page 2 shows C and D and A is gone.
        rule.onNodeWithText("▶").performClick()
        rule.onNodeWithText("Hal 2/3 (5 data)").assertExists()
        rule.onNodeWithText("Kode C").assertExists()
        rule.onNodeWithText("Barang A").assertDoesNotExist()
    }
}
