@file:OptIn(ExperimentalTestApi::class)

package snr.keikopos.global

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class InputFieldsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun textInputTypesSelectsAllOnFocusAndShowsPlaceholder() {
        var a by mutableStateOf("")
        var b by mutableStateOf("1250")
        rule.setContent {
            Column {
                // The placeholder shows while the value is empty and goes once text is typed.
                CustomInputBasis(a, { a = it }, "Cari barang", Modifier.testTag("a"))
                CustomInput(b, { b = it }, modifier = Modifier.testTag("b"), compact = true)
            }
        }
        rule.onNodeWithText("Cari barang").assertExists()
        rule.onNodeWithTag("a").performTextInput("kopi")
        assertEquals("kopi", a)
        rule.onNodeWithText("Cari barang").assertDoesNotExist()
        // Focus selects everything, so the typed text replaces the old value instead of appending.
        rule.onNodeWithTag("b").requestFocus()
        rule.mainClock.advanceTimeBy(100) // the compact field selects after 50 ms
        rule.onNodeWithTag("b").performTextInput("9")
        assertEquals("9", b)
        // A value set from outside replaces the shown text.
        b = "77"
        rule.waitForIdle()
        rule.onNodeWithText("77").assertExists()
        // A click into a field selects everything too, as focusing by keyboard does.
        rule.onNodeWithTag("a").performMouseInput { click(center) }
        rule.onNodeWithTag("a").performTextInput("teh")
        assertEquals("teh", a)
    }

    /**
     * Window bounds, used to check that a popup list opens below its field.
     */
    private fun atas(teks: String) = rule.onNodeWithText(teks).fetchSemanticsNode().boundsInWindow.top
    private fun bawah(tag: String) = rule.onNodeWithTag(tag).fetchSemanticsNode().boundsInWindow.bottom

    @Test
    fun exposedDropdownPicksStoredValueByKeysAndClick() {
        // The stored value, not the label, selects the current option.
        var nilai by mutableStateOf("pcs")
        val dipilih = mutableListOf<String>()
        var enter = 0
        rule.setContent {
            Column {
                // Leaves room above the field, so the check that the list opens below it means
                // something.
                Spacer(Modifier.height(100.dp))
                CustomExposedDropdown(
                    listOf("PCS", "DUS (isi 12)", "BOX (isi 48)"), listOf("pcs", "dus", "box"), nilai, { nilai = it },
                    Modifier.testTag("dd"), onEnterPressed = { enter++ }, onItemSelected = { dipilih += it }
                )
            }
        }
        val dd = rule.onNodeWithTag("dd")
        dd.requestFocus()
        // Down opens on the current option; the next Down moves the highlight, Enter takes it.
        dd.performKeyInput { pressKey(Key.DirectionDown) }
        rule.onNodeWithText("BOX (isi 48)").assertExists()
        dd.performKeyInput { pressKey(Key.DirectionDown) }
        // The list opens under the field, and the highlighted row's text stands out from its fill.
        assertTrue(atas("DUS (isi 12)") >= bawah("dd"))
        // The lightest and darkest pixels of the highlighted row must differ by more than 0.5 in
        // luminance, so text and fill cannot share a colour.
        val baris = rule.onNodeWithText("DUS (isi 12)").captureToImage().toPixelMap()
        val terang = (0 until baris.width).flatMap { x -> (0 until baris.height).map { y -> baris[x, y].luminance() } }
        assertTrue(terang.max() - terang.min() > 0.5f)
        dd.performKeyInput { pressKey(Key.Enter) }
        assertEquals("dus", nilai)
        assertEquals(listOf("dus"), dipilih)
        rule.onNodeWithText("BOX (isi 48)").assertDoesNotExist()
        // Enter on an open list only picks; onEnterPressed is not run.
        assertEquals(0, enter)
        dd.performClick()
        rule.onNodeWithText("BOX (isi 48)").performClick()
        assertEquals("box", nilai)
        assertEquals(listOf("dus", "box"), dipilih)
        // After the click pick the list is closed and the field shows the BOX label, so no PCS
        // text is left.
        rule.onNodeWithText("PCS").assertDoesNotExist()
    }

    @Test
    fun exposedDropdownKeepsHighlightInBoundsAndEnterWithoutHighlightRunsAction() {
        var nilai by mutableStateOf("b")
        var enter = 0
        var opsi by mutableStateOf(listOf("A", "B"))
        rule.setContent {
            CustomExposedDropdown(opsi, listOf("a", "b"), nilai, { nilai = it }, Modifier.testTag("dd"), onEnterPressed = { enter++ })
        }
        val dd = rule.onNodeWithTag("dd")
        dd.requestFocus()
        // Closed: Enter is the field's own action.
        dd.performKeyInput { pressKey(Key.Enter) }
        rule.waitForIdle()
        assertEquals(1, enter)
        // Down past the last and Up past the first stay inside the list.
        dd.performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        // The list opened on b, the last option, so the second Down stayed there.
        assertEquals("b", nilai)
        // Opens on b: the first Up reaches a, and the second stays on a.
        dd.performKeyInput {
            pressKey(Key.DirectionDown); pressKey(Key.DirectionUp); pressKey(Key.DirectionUp); pressKey(Key.Enter)
        }
        assertEquals("a", nilai)
        // Esc closes without picking.
        dd.performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.Escape) }
        // Down opened the list on a and moved to b; Escape dropped that highlight.
        rule.onNodeWithText("B").assertDoesNotExist()
        assertEquals("a", nilai)
        // No options: keys neither pick nor fail, Enter falls back to the action.
        opsi = emptyList()
        rule.waitForIdle()
        dd.performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.DirectionUp); pressKey(Key.Enter) }
        rule.waitForIdle()
        assertEquals("a", nilai)
        // This is the second run of the action; the first was the Enter on the closed list above.
        assertEquals(2, enter)
    }

    @Test
    fun suggestFiltersWrapsAndEnterTakesHighlightExactOrFirst() {
        var v by mutableStateOf(TextFieldValue(""))
        var enter = 0
        rule.setContent {
            Column {
                Spacer(Modifier.height(100.dp))
                // The caller's weight() sizes the field: the rest of the Row.
                Row(Modifier.width(520.dp)) {
                    Spacer(Modifier.width(120.dp))
                    CustomSuggest(v, { v = it }, listOf("Kopi Susu", "Kopi Hitam", "Teh Manis"), Modifier.testTag("s").weight(1f), onEnterPressed = { enter++ })
                }
            }
        }
        val s = rule.onNode(hasSetTextAction())
        assertEquals(400f, s.getUnclippedBoundsInRoot().let { it.right - it.left }.value, 1f)
        // Filtering ignores case: "kopi" keeps both Kopi rows and drops Teh Manis.
        s.performTextInput("kopi")
        rule.onNodeWithText("Kopi Hitam").assertExists()
        assertTrue(atas("Kopi Susu") >= bawah("s"))
        rule.onNodeWithText("Teh Manis").assertDoesNotExist()
        // Up from no highlight wraps to the last, Down from the last wraps to the first.
        s.performKeyInput { pressKey(Key.DirectionUp); pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        // A pick leaves the caret at the end, so typing goes on after it.
        assertEquals(TextFieldValue("Kopi Susu", TextRange(9)), v)
        // Unlike CustomExposedDropdown, a pick by Enter also runs onEnterPressed.
        assertEquals(1, enter)
        rule.onNodeWithText("Kopi Hitam").assertDoesNotExist()
        // Backspace clears; with no highlight Enter takes the exact match, ignoring case.
        s.performKeyInput { pressKey(Key.Backspace) }
        s.performTextInput("kopi hitam")
        s.performKeyInput { pressKey(Key.Enter) }
        assertEquals(TextFieldValue("Kopi Hitam", TextRange(10)), v)
        // Otherwise the first filtered option.
        s.performKeyInput { pressKey(Key.Backspace) }
        s.performTextInput("ko")
        s.performKeyInput { pressKey(Key.Enter) }
        assertEquals("Kopi Susu", v.text)
        // Esc closes the list; a click picks and runs the Enter action.
        s.performKeyInput { pressKey(Key.Backspace) }
        s.performTextInput("t")
        rule.onNodeWithText("Teh Manis").assertExists()
        s.performKeyInput { pressKey(Key.Escape) }
        rule.onNodeWithText("Teh Manis").assertDoesNotExist()
        s.performTextInput("e")
        rule.onNodeWithText("Teh Manis").performClick()
        rule.waitForIdle()
        assertEquals(TextFieldValue("Teh Manis", TextRange(9)), v)
        // The runs so far: the highlight pick, the exact match, the first match, and now the
        // click. Escape ran none.
        assertEquals(4, enter)
        rule.onNodeWithText("Teh Manis").assertExists() // only the field now, the list stays closed
        // Blank input with nothing matching: Enter keeps the text and still runs the action.
        s.performKeyInput { pressKey(Key.Backspace) }
        s.performTextInput("zzz")
        s.performKeyInput { pressKey(Key.Enter) }
        assertEquals("zzz", v.text)
        assertEquals(5, enter)
    }

    @Test
    fun groupedSuggestShowsEachGroupHeaderOnceAndClickPicksWithCaretAtEnd() {
        var v by mutableStateOf(TextFieldValue(""))
        var enter = 0
        rule.setContent {
            // Rows are grouped by their first word. "i" matches all three rows, giving the headers
            // Kopi and Teh.
            CustomSuggest(
                v, { v = it }, listOf("Kopi Susu", "Kopi Hitam", "Teh Manis"),
                onEnterPressed = { enter++ }, groupOf = { it.substringBefore(' ') }
            )
        }
        rule.onNode(hasSetTextAction()).performTextInput("i")
        rule.onNodeWithText("Kopi").assertExists() // one header for both Kopi rows
        rule.onNodeWithText("Teh").assertExists()
        rule.onNodeWithText("Teh Manis").performClick()
        rule.waitForIdle()
        assertEquals(TextFieldValue("Teh Manis", TextRange(9)), v)
        assertEquals(1, enter)
        // The pick closes the list, and the headers go with it.
        rule.onNodeWithText("Kopi").assertDoesNotExist()
    }

    @Test
    fun enterHelpersRunOncePerPressAndMoveFocus() {
        var n = 0
        rule.setContent {
            val fm = LocalFocusManager.current
            Column {
                CustomInputBasis("", {}, modifier = Modifier.testTag("a").onEnterAksi { n++ })
                CustomInputBasis("", {}, modifier = Modifier.testTag("b").onEnterPindahFokus(fm))
                CustomInputBasis("", {}, modifier = Modifier.testTag("c"))
            }
        }
        rule.onNodeWithTag("a").requestFocus()
        // Enter and NumPadEnter each run the action once, and other keys not at all. A count of 2
        // means one run per press, not one per key-down and key-up.
        rule.onNodeWithTag("a").performKeyInput { pressKey(Key.Enter); pressKey(Key.NumPadEnter); pressKey(Key.A) }
        assertEquals(2, n)
        rule.onNodeWithTag("b").requestFocus()
        // Enter in b moves focus on to the next field.
        rule.onNodeWithTag("b").performKeyInput { pressKey(Key.Enter) }
        rule.onNodeWithTag("c").assertIsFocused()
    }
}
