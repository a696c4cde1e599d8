/*
 * Tests ErpKeyNavHandler, ErpCommandKeyHandler and ErpCommandPalette. pasang mounts a handler as
 * onPreviewKeyEvent on a focusable box. That box sits inside an outer box whose onKeyEvent records
 * every key-down the handler returned false for, so lolos lists exactly the keys let through.
 * Handlers are built during composition from Compose state, so changing items or perintah rebuilds
 * them with the new list. tekan sends keys to the focused node.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocusable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import snr.keikopos.ui2.shell.ErpCommandItem
import snr.keikopos.ui2.shell.ErpCommandKeyHandler
import snr.keikopos.ui2.shell.ErpCommandPalette

/** Both handlers joined as a caller does: onPreviewKeyEvent on a focused node; unhandled keys bubble on. */
@OptIn(ExperimentalTestApi::class)
class ErpKeyHandlersTest {
    @get:Rule
    val rule = createComposeRule()

    private val lolos = mutableListOf<Key>()

    /**
     * The handler comes from a lambda called inside setContent, so each recomposition reads the
     * current state values.
     */
    private fun pasang(handler: () -> (KeyEvent) -> Boolean) {
        rule.setContent {
            // Returns false so the key is only recorded and not consumed. Only keys the inner
            // handler let through reach this box.
            Box(Modifier.onKeyEvent { if (it.type == KeyEventType.KeyDown) lolos += it.key; false }) {
                Box(Modifier.onPreviewKeyEvent(handler()).focusable())
            }
        }
        // Key events go to the focused node, so focus is requested before any input.
        rule.onAllNodes(isFocusable()).onFirst().requestFocus()
    }

    private fun tekan(keys: List<Key>) =
        rule.onAllNodes(isFocusable()).onFirst().performKeyInput { keys.forEach { pressKey(it) } }

    @Test
    fun keyNavMovesWithinThePageAndEnterPicks() {
        var items by mutableStateOf(listOf<Any?>("a", "b", "c"))
        var terpilih by mutableStateOf("")
        val dipilih = mutableListOf<Any?>()
        // keySelector is the identity, so the current key passed in is terpilih itself. Each pick
        // is added to dipilih and also stored in terpilih.
        pasang { ErpKeyNavHandler(items, { dipilih += it; terpilih = it as String }, { it }, terpilih) }
        // Nothing selected: Enter is let through, either arrow starts at the first item.
        tekan(listOf(Key.Enter))
        tekan(listOf(Key.DirectionUp))
        assertEquals("a", terpilih)
        // From a, three Downs give b, c and then c again. The last item is never passed, yet each
        // press still reports a pick.
        tekan(listOf(Key.DirectionDown, Key.DirectionDown, Key.DirectionDown))
        assertEquals("c", terpilih)
        // Up from c picks b, NumPadEnter counts as Enter and picks b again, and A is not handled,
        // so it bubbles out. The picks add up to a, b, c, c, b, b.
        tekan(listOf(Key.DirectionUp, Key.NumPadEnter, Key.A))
        assertEquals(listOf("a", "b", "c", "c", "b", "b"), dipilih)
        items = emptyList()
        // With an empty list, even an arrow key is let through.
        tekan(listOf(Key.DirectionDown))
        assertEquals(listOf(Key.Enter, Key.A, Key.DirectionDown), lolos)
    }

    @Test
    fun commandKeysWrapAroundRunAndClose() {
        val jalan = mutableListOf<String>()
        var tutup = 0
        // The selected index is a MutableState given to the handler, which writes it directly.
        val indeks = mutableStateOf(0)
        var perintah by mutableStateOf(listOf("x", "y", "z").map { id -> ErpCommandItem(id, id, "Umum") { jalan += id } })
        pasang { ErpCommandKeyHandler(perintah, { tutup++ }, indeks) }
        // From index 0, Up wraps to the last of three commands, index 2. Down from 2 wraps back to
        // 0.
        tekan(listOf(Key.DirectionUp))
        assertEquals(2, indeks.value)
        tekan(listOf(Key.DirectionDown))
        assertEquals(0, indeks.value)
        // Down moves to index 1, and Enter runs "y" and calls the close callback once.
        tekan(listOf(Key.DirectionDown, Key.Enter))
        assertEquals(listOf("y"), jalan)
        assertEquals(1, tutup)
        // Escape only closes: tutup rises to 2 while jalan still holds only "y".
        tekan(listOf(Key.Escape))
        assertEquals(2, tutup)
        // A stale index after filtering: Enter is let through.
        perintah = perintah.take(1)
        // The index is still 1 while only one command remains, so Enter runs nothing and bubbles,
        // as does Tab.
        tekan(listOf(Key.Enter, Key.Tab))
        perintah = emptyList()
        // With no commands, Up also bubbles.
        tekan(listOf(Key.DirectionUp))
        assertEquals(listOf(Key.Enter, Key.Tab, Key.DirectionUp), lolos)
        assertEquals(listOf("y"), jalan)
    }

    @Test
    fun commandPaletteFiltersAndRunsByKeyOrClick() {
        val jalan = mutableListOf<String>()
        var tutup = 0
        // Three named commands plus "Perintah 4" to "Perintah 30" overflow the 300 dp palette.
        // Only "Buka kasir" gets the "F2" shortcut label.
        val perintah = (listOf("Buka kasir" to "Penjualan", "Tutup shift" to "Kasir", "Cetak laporan" to "Laporan") +
            (4..30).map { "Perintah $it" to "Lain" })
            .map { (judul, kategori) -> ErpCommandItem(judul, judul, kategori, "F2".takeIf { judul == "Buka kasir" }) { jalan += judul } }
        rule.setContent { Column { Text("Di atas"); ErpCommandPalette(perintah, { tutup++ }, Modifier.height(300.dp)) } }
        rule.onNodeWithText("F2").assertExists()
        // The search field is the node with a set-text action, and all keys are sent to it.
        val cari = rule.onNode(hasSetTextAction())
        // Rows past the height scroll, and the highlight moved by Up/Down is scrolled into view.
        cari.performKeyInput { pressKey(Key.DirectionUp) }
        rule.onNodeWithText("Perintah 30").assertIsDisplayed()
        cari.performKeyInput { pressKey(Key.DirectionDown) }
        rule.onNodeWithText("Buka kasir").assertIsDisplayed()
        // "kasir" matches one title and one category.
        cari.performTextInput("kasir")
        // "Cetak laporan" matches neither in title nor in category, so it is filtered out. "Buka
        // kasir" and "Tutup shift" remain.
        rule.onNodeWithText("Cetak laporan").assertDoesNotExist()
        // Up wraps to the last match; Enter runs it and closes, Esc only closes.
        cari.performKeyInput { pressKey(Key.DirectionUp); pressKey(Key.Enter); pressKey(Key.Escape) }
        // Clicking a row also runs it and closes, giving the second run and the third close after
        // Enter and Escape.
        rule.onNodeWithText("Buka kasir").performClick()
        assertEquals(listOf("Tutup shift", "Buka kasir"), jalan)
        assertEquals(3, tutup)
    }
}
