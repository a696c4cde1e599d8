/*
 * Tests DesktopDataGrid end to end over the small Brg data class, covering rendering, sorting,
 * filtering, local and caller-side paging, the column chooser, resizing, row checks, keyboard
 * moves and copy, the totals footer and child rows. The grid helper composes the grid with a given
 * DataGridState and a fake clipboard. Each test then works through UI events or by calling the
 * state directly (setFilter, bersihkanPilih), and reads the result back from the state fields, the
 * shared DesktopStatus.baris line or the on-screen positions of text nodes. Typing into a filter
 * is followed by a 500 ms advance of the test clock before any row is checked.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.withKeysDown
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.formatNumber
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable

/**
 * The opt-in covers the experimental key and mouse input helpers used by tombol and the mouse
 * tests.
 */
@OptIn(ExperimentalTestApi::class)
class DesktopDataGridTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * ket defaults to empty, so most rows have an empty third column, and a copied row ends with a
     * tab followed by nothing.
     */
    private data class Brg(val id: String, val nama: String, val harga: String, val ket: String = "")

    /**
     * Prices are strings; with the ANGKA column type, "1.250" counts as the largest value, so the
     * sort order is 9, 10, 1.250 and the three prices total 10 + 9 + 1250 = 1269.
     */
    private val tiga = listOf(Brg("1", "Beras", "10"), Brg("2", "Apel", "9"), Brg("3", "Cabai", "1.250"))
    /**
     * Rows are B01 to B25, with harga set to the row number followed by "00"; for example, row 5
     * is "B05" with "500", the text the copy check expects.
     */
    private val banyak = (1..25).map { Brg("$it", "B%02d".format(it), "${it}00") }

    /**
     * Column order nama, harga, ket also fixes the order of the filter fields; nilai maps any key
     * other than nama or harga to ket.
     */
    private fun state(per: Int = PER_HALAMAN_BAWAAN) = DataGridState<Brg>(
        listOf(
            DataGridColumn("nama", "Nama"),
            DataGridColumn("harga", "Harga", align = DataGridAlign.AKHIR, tipe = DataGridTipe.ANGKA),
            DataGridColumn("ket", "Ket"),
        ),
        idBaris = { it.id },
        nilai = { b, k -> DataGridNilai(when (k) { "nama" -> b.nama; "harga" -> b.harga; else -> b.ket }) },
        perHalamanAwal = per,
    )

    /**
     * Keeps the last ClipEntry in memory so a copy can be read back without the system clipboard.
     * teks() reads it as an AWT Transferable in string flavor and fails if nothing has been copied
     * yet.
     */
    private class ClipboardUji : Clipboard {
        var isi: ClipEntry? = null
        override suspend fun getClipEntry() = isi
        override suspend fun setClipEntry(clipEntry: ClipEntry?) { isi = clipEntry }
        override val nativeClipboard: Any get() = this
        fun teks() = (isi?.nativeClipEntry as Transferable).getTransferData(DataFlavor.stringFlavor)
    }

    /**
     * data is a lambda invoked inside the composition, so a mutableState read in it makes the grid
     * recompose when the test swaps the list. Each cell renders the state's own nilai text for its
     * row and column.
     */
    private fun grid(
        s: DataGridState<Brg>,
        data: () -> List<Brg>,
        bisaPilih: Boolean = false,
        kolomTotal: List<String> = emptyList(),
        onBuka: (Brg) -> Unit = {},
        isiAnak: (@androidx.compose.runtime.Composable (Brg) -> Unit)? = null,
        totalLuar: Int? = null,
        onHal: ((Int) -> Unit)? = null,
        onPer: ((Int) -> Unit)? = null,
        clipboard: Clipboard = ClipboardUji(),
    ) = rule.setContent {
        MaterialTheme {
            CompositionLocalProvider(LocalClipboard provides clipboard) {
                DesktopDataGrid(
                    s, data(), Modifier.fillMaxSize(), bisaPilih = bisaPilih, kolomTotal = kolomTotal,
                    kosongJudul = "Belum ada barang", onBarisDibuka = onBuka, isiAnak = isiAnak,
                    totalLuar = totalLuar, onHalamanLuar = onHal, onPerHalamanLuar = onPer,
                ) { b, k -> Text(s.nilai(b, k.key).teks) }
            }
        }
    }

    /**
     * atas and kiri demand exactly one node with that text and return its root-space top or left
     * edge, which is how tests compare row order and column widths.
     */
    private fun atas(teks: String) = rule.onNodeWithText(teks).fetchSemanticsNode().boundsInRoot.top
    private fun kiri(teks: String) = rule.onNodeWithText(teks).fetchSemanticsNode().boundsInRoot.left
    /**
     * Uses onAll so it returns false instead of failing when the text is absent, for example when
     * a row has been filtered out or paged away.
     */
    private fun ada(teks: String) = rule.onAllNodesWithText(teks).fetchSemanticsNodes().isNotEmpty()
    /**
     * Sends the key to the root node; withKeysDown holds the modifier keys in tahan around the
     * press, and an empty list gives a plain press.
     */
    private fun tombol(key: Key, tahan: List<Key> = emptyList()) = rule.onRoot().performKeyInput {
        withKeysDown(tahan) { pressKey(key) }
    }

    @Test
    fun rowsRenderThroughSelAndEmptyTexts() {
        val s = state()
        var data by mutableStateOf(emptyList<Brg>())
        grid(s, { data })
        // With no data, the grid shows the kosongJudul text passed in by the grid helper.
        rule.onNodeWithText("Belum ada barang").assertExists()
        data = tiga
        rule.waitForIdle()
        // Header labels appear in upper case ("NAMA", "HARGA"), while the column titles are given
        // as "Nama" and "Harga".
        listOf("Beras", "Apel", "1.250", "NAMA", "HARGA").forEach { rule.onNodeWithText(it).assertExists() }
        // A filter that matches nothing shows a different message from the empty-data one.
        s.setFilter("nama", "zzz")
        rule.onNodeWithText("Tidak ada baris yang cocok").assertExists()
    }

    @Test
    fun headerClickSortsAscendingThenDescendingAsNumbers() {
        grid(state(), { tiga })
        // The first header click sorts ascending by number; a text sort would put "10" before "9".
        rule.onNodeWithText("HARGA").performClick()
        rule.waitForIdle()
        assertTrue(atas("9") < atas("10") && atas("10") < atas("1.250"))
        rule.onNodeWithContentDescription("Terurut naik").assertExists()
        rule.onNodeWithText("HARGA").performClick()
        rule.waitForIdle()
        assertTrue(atas("1.250") < atas("10") && atas("10") < atas("9"))
    }

    @Test
    fun columnFilterAndClear() {
        grid(state(), { tiga })
        // Index 1 is the harga filter field. ">=10" keeps 10 and 1.250 and drops Apel's 9.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(">=10")
        // Moves the test clock past the filter's input delay so that the typed text takes effect.
        rule.mainClock.advanceTimeBy(500)
        rule.waitForIdle()
        assertTrue(ada("Beras") && ada("Cabai") && !ada("Apel"))
        rule.onNodeWithText("Hapus filter").performClick()
        rule.waitForIdle()
        assertTrue(ada("Apel"))
        // "AB" keeps Cabai, which contains "ab", and drops Beras, so the name filter matches text
        // inside the value regardless of case.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("AB")
        rule.mainClock.advanceTimeBy(500)
        rule.waitForIdle()
        assertTrue(ada("Cabai") && !ada("Beras"))
    }

    @Test
    fun localPagingButtonsAndPageSize() {
        // 25 rows at 10 per page give three pages of 10, 10 and 5 rows.
        val s = state(per = 10)
        grid(s, { banyak })
        rule.onNodeWithText("Halaman 1 dari 3").assertExists()
        // "3" is the page-3 button, whose page holds rows 21 to 25.
        rule.onNodeWithText("3").performClick()
        rule.waitForIdle()
        assertTrue(ada("B21") && !ada("B01"))
        rule.onNodeWithText("21–25 dari 25", substring = true).assertExists()
        // Clicking the current size "10" opens the page-size choice and "25" picks it, so all rows
        // fit on one page and the grid returns to page 1.
        rule.onNodeWithText("10").performClick()
        rule.onNodeWithText("25").performClick()
        rule.waitForIdle()
        assertEquals(25, s.perHalaman)
        rule.onNodeWithText("Halaman 1 dari 1").assertExists()
        assertTrue(ada("B01"))
        rule.onNodeWithText("1–25 dari 25", substring = true).assertExists()
    }

    @Test
    fun pagingByTheCallerAndItsStatusLine() {
        // With totalLuar = 100 and 25 rows per page the grid shows four pages even though only 25
        // rows are passed, and it asks the caller for other pages through onHal.
        val s = state(per = 25)
        val diminta = mutableListOf<Int>()
        val per = mutableListOf<Int>()
        grid(s, { banyak }, totalLuar = 100, onHal = { diminta += it }, onPer = { per += it })
        rule.waitForIdle()
        // DesktopStatus.baris is shared state that the grid writes; it is read once the UI is
        // idle.
        assertEquals("Baris 1–25 dari 100", DesktopStatus.baris)
        // Page 4 of 100 rows at 25 per page covers rows 76 to 100.
        rule.onNodeWithText("4").performClick()
        rule.waitForIdle()
        assertEquals(listOf(4), diminta)
        assertEquals("Baris 76–100 dari 100", DesktopStatus.baris)
        rule.onNodeWithText("Halaman 4 dari 4").assertExists()
        // Changing the size to 50 is reported to onPer, and the grid also requests page 1, which
        // is why diminta ends as [4, 1].
        rule.onNodeWithText("25").performClick()
        rule.onNodeWithText("50").performClick()
        rule.waitForIdle()
        assertEquals(listOf(50), per)
        assertEquals(listOf(4, 1), diminta)
    }

    @Test
    fun columnChooserAutoWidthsAndResizeByDrag() {
        val s = state()
        // One long name makes the automatic widths lean heavily toward the nama column.
        grid(s, { listOf(Brg("1", "Beras pandan wangi premium lima kilogram", "10", "ok")) })
        rule.waitForIdle()
        val d = rule.density.density
        // Automatic widths follow the content: name + price span far more than the short last column.
        val kanan = rule.onRoot().fetchSemanticsNode().boundsInRoot.right - (DesktopMetrics.cellPadX + DesktopMetrics.kepalaAksiW).value * d
        // The distance from NAMA to KET spans the nama and harga columns, and the right-hand side
        // is the ket column's width plus one gap; the first must be more than three times the
        // second.
        assertTrue(kiri("KET") - kiri("NAMA") > 3 * (kanan - kiri("KET") + DesktopMetrics.cellGapX.value * d))
        // Opens the column chooser; clicking Ket and Harga hides both columns.
        rule.onNodeWithContentDescription("Kolom").performClick()
        rule.onNodeWithText("Ket").performClick()
        rule.onNodeWithText("Harga").performClick()
        rule.waitForIdle()
        assertFalse(ada("KET") || ada("HARGA"))
        // Once Nama is the only visible column, its entry is disabled, so the last column cannot
        // be hidden.
        rule.onNodeWithText("Nama").assertIsNotEnabled()
        rule.onNodeWithText("Reset tata letak").performClick()
        rule.waitForIdle()
        assertTrue(ada("KET") && ada("HARGA"))
        // Dragging the handle on the right edge of the last column to the right widens that column.
        val sebelum = kanan - kiri("KET")
        // 5 dp inside the right edge and at the header row's height, where the resize handle sits.
        val tepi = Offset(kanan - 5 * d, rule.onNodeWithText("NAMA").fetchSemanticsNode().boundsInRoot.center.y)
        // Two 40 dp moves drag the handle 80 dp in all; the check below needs only 20 dp of
        // growth, which allows for clamping.
        rule.onRoot().performTouchInput { down(tepi); moveBy(Offset(40 * d, 0f)); moveBy(Offset(40 * d, 0f)); up() }
        rule.waitForIdle()
        // A manual drag turns off automatic widths in the state.
        assertFalse(s.lebarOtomatis)
        assertTrue(kanan - kiri("KET") > sebelum + 20 * d)
    }

    @Test
    fun checkingRowsSelectAllSpaceAndEscapeOrder() {
        val s = state()
        grid(s, { tiga }, bisaPilih = true)
        // Toggle index 0 is the select-all box in the header and indices 1 to 3 are the rows in
        // order, so index 2 is the row with id "2".
        rule.onAllNodes(isToggleable())[2].performClick()
        rule.waitForIdle()
        assertEquals(setOf("2"), s.terpilih)
        rule.onNodeWithText("1 dicentang", substring = true).assertExists()
        // Select-all checks every shown row, and the status line then ends with the checked count.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.waitForIdle()
        assertEquals(setOf("1", "2", "3"), s.terpilih)
        assertEquals("Baris 1–3 dari 3 · 3 dicentang", DesktopStatus.baris)
        // Clicking select-all again while every row is checked clears all checks.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.waitForIdle()
        assertTrue(s.terpilih.isEmpty())
        // With no active row, Down makes the first row active and Space toggles its check.
        tombol(Key.DirectionDown)
        rule.waitForIdle()
        tombol(Key.Spacebar)
        rule.waitForIdle()
        assertEquals(setOf("1"), s.terpilih)
        // The first Escape releases the active row only, the second clears the checks.
        tombol(Key.Escape)
        tombol(Key.Spacebar)
        rule.waitForIdle()
        assertEquals(setOf("1"), s.terpilih)
        tombol(Key.Escape)
        rule.waitForIdle()
        assertTrue(s.terpilih.isEmpty())
    }

    @Test
    fun keyboardMovesOpensAndCopiesTheActiveRow() {
        val dibuka = mutableListOf<String>()
        val clip = ClipboardUji()
        // At 10 per page, page 1 shows B01 to B10.
        grid(state(per = 10), { banyak }, onBuka = { dibuka += it.nama }, clipboard = clip)
        rule.waitForIdle()
        // Pixel (0, 0) of the B01 text node captures the row background behind it.
        val warnaAwal = rule.onNodeWithText("B01").captureToImage().toPixelMap()[0, 0]
        // Up with no active row also activates the first row, which is why B01 is the first row
        // opened.
        tombol(Key.DirectionUp)
        rule.waitForIdle()
        // The active row is drawn.
        assertNotEquals(warnaAwal, rule.onNodeWithText("B01").captureToImage().toPixelMap()[0, 0])
        // Trace of the opened rows: Enter opens B01; Down twice reaches B03; Ctrl+End goes to the
        // page's last row, B10; Ctrl+Home returns to B01. PageDown moves to the next page at B11;
        // End jumps to the last page at B21; PageUp goes back to B11; Home returns to B01.
        tombol(Key.Enter)
        tombol(Key.DirectionDown); tombol(Key.DirectionDown); tombol(Key.Enter)
        tombol(Key.MoveEnd, listOf(Key.CtrlLeft)); tombol(Key.Enter)
        tombol(Key.MoveHome, listOf(Key.CtrlLeft)); tombol(Key.Enter)
        tombol(Key.PageDown); tombol(Key.Enter)
        tombol(Key.MoveEnd); tombol(Key.Enter)
        tombol(Key.PageUp); tombol(Key.Enter)
        tombol(Key.MoveHome); tombol(Key.Enter)
        rule.waitForIdle()
        // A click makes a row the active one.
        rule.onNodeWithText("B05").performClick()
        tombol(Key.Enter)
        rule.waitForIdle()
        assertEquals(listOf("B01", "B03", "B10", "B01", "B11", "B21", "B11", "B01", "B05"), dibuka)
        // Ctrl+Shift+C copies the active row as tab-separated cells in column order: B05, 500 and
        // the empty ket.
        tombol(Key.C, listOf(Key.CtrlLeft, Key.ShiftLeft))
        rule.waitForIdle()
        assertEquals("B05\t500\t", clip.teks())
        // A double click opens a row too.
        rule.onNodeWithText("B07").performMouseInput { doubleClick() }
        rule.waitForIdle()
        assertEquals("B07", dibuka.last())
    }

    @Test
    fun totalsFooterSumsShownRowsOrCheckedRows() {
        val s = state()
        // Totals the harga column; with no checks, every shown row counts: 10 + 9 + 1250 = 1269.
        grid(s, { tiga }, bisaPilih = true, kolomTotal = listOf("harga"))
        rule.onNodeWithText("Harga: ${formatNumber(1269.0)}").assertExists()
        rule.onNodeWithText("3 baris").assertExists()
        // Index 3 is the Cabai row; once any row is checked, the footer sums only checked rows,
        // giving 1250.
        rule.onAllNodes(isToggleable())[3].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Harga: ${formatNumber(1250.0)}").assertExists()
        // With the checks cleared, "<100" keeps 10 and 9 for a total of 19, and the footer notes
        // that 2 of 3 rows are shown.
        s.bersihkanPilih()
        s.setFilter("harga", "<100")
        rule.waitForIdle()
        rule.onNodeWithText("Harga: ${formatNumber(19.0)}").assertExists()
        rule.onNodeWithText("2 dari 3 baris").assertExists()
    }

    @Test
    fun childContentOpensUnderARowWithItsChildTable() {
        val dibuka = mutableListOf<String>()
        // Only the row with id "1" gets a child line; the other rows get an empty list, which
        // shows the no-detail text.
        grid(state(), { tiga }, onBuka = { dibuka += it.nama }, isiAnak = { b ->
            DesktopTabelAnak(
                listOf(KolomTabelAnak("Item", 2f), KolomTabelAnak("Qty", 1f, DataGridAlign.AKHIR, 60.dp)),
                if (b.id == "1") listOf(listOf(SelTabelAnak("Isi ${b.nama}"), SelTabelAnak("2"))) else emptyList(),
                judul = "Rincian ${b.nama}",
                barisTotal = listOf(SelTabelAnak("Jumlah", tebal = true), SelTabelAnak("2")),
            )
        })
        // Index 0 is Beras's button; opening the child also fires onBarisDibuka, as dibuka shows.
        rule.onAllNodesWithContentDescription("Buka rincian")[0].performClick()
        rule.waitForIdle()
        listOf("Rincian Beras", "ITEM", "QTY", "Isi Beras", "Jumlah").forEach { rule.onNodeWithText(it).assertExists() }
        assertEquals(listOf("Beras"), dibuka)
        // The child table is placed directly under its row, between Beras and Apel.
        assertTrue(atas("Beras") < atas("Isi Beras") && atas("Isi Beras") < atas("Apel"))
        // Once Beras is open its button reads "Tutup rincian", so index 0 of "Buka rincian" is now
        // Apel's, whose child is empty.
        rule.onAllNodesWithContentDescription("Buka rincian")[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Tidak ada rincian.").assertExists()
        // Index 0 of the close buttons is Beras's, since it comes first, so its child content goes
        // away.
        rule.onAllNodesWithContentDescription("Tutup rincian")[0].performClick()
        rule.waitForIdle()
        assertFalse(ada("Isi Beras"))
    }
}
