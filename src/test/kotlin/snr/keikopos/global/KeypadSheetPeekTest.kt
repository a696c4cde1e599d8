/*
 * Drives the shared input widgets through the Compose test rule and checks what they show and
 * report: a numeric keypad that edits a text value, a number field that holds a Double but shows
 * thousands separators, the separator transformation's caret mapping, a unit-picking sheet steered
 * by keys and clicks, and a narrow cart peek panel switched by drags and taps. Each test keeps its
 * state in local mutableStateOf variables read by the content lambda, so a plain assignment from
 * the test recomposes the widget. Callbacks only count or record, so each assertion checks exactly
 * what the widget handed back.
 */
@file:OptIn(ExperimentalTestApi::class)

package snr.keikopos.global

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class KeypadSheetPeekTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The same text can sit on more than one node, so this clicks the one clickable node among
     * them and fails if there are none or several.
     */
    private fun tekan(label: String) = rule.onAllNodesWithText(label).filterToOne(hasClickAction()).performClick()

    @Test
    fun keypadDigitsPointBackspaceQuickKeysAndDone() {
        var teks by mutableStateOf("")
        var selesai = 0
        // Held as state so that flipping it later recomposes the keypad without a new setContent.
        var desimal by mutableStateOf(true)
        rule.setContent { NumericKeypad(teks, { teks = it }, "Qty", { selesai++ }, allowDecimal = desimal) }
        // "00" on an empty entry gives one zero, and the next digit replaces it.
        tekan("00"); assertEquals("0", teks)
        tekan("7"); assertEquals("7", teks)
        // "7", then ".", gives "7."; "5" gives "7.5"; the second point changes nothing, so the
        // entry keeps at most one point.
        tekan("."); tekan("5"); tekan("."); assertEquals("7.5", teks)
        // Three presses take "7.5" to "7." to "7" to ""; the fourth, on an empty entry, leaves it
        // empty.
        tekan("⌫"); tekan("⌫"); tekan("⌫"); tekan("⌫"); assertEquals("", teks)
        tekan("+50"); assertEquals("50", teks)
        // Quick keys work on the number the text holds: the empty entry plus 50 is 50, and doubled
        // is 100.
        tekan("×2"); assertEquals("100", teks)
        teks = "24691351"
        // 24691351 / 2 = 12345675.5, written out in full with no exponent and no separators.
        tekan("÷2"); assertEquals("12345675.5", teks)
        teks = "0.0001"
        // 0.0001 / 2 is written as plain decimals, not in the exponent form Kotlin's
        // Double.toString would give.
        tekan("÷2"); assertEquals("0.00005", teks)
        // The done key carries a screen-reader label, not a tooltip over the amount.
        rule.onNodeWithContentDescription("Simpan nilai dan lanjut ke isian berikutnya").performClick()
        assertEquals(1, selesai)
        // Without decimals the point key becomes a second "00".
        desimal = false
        teks = "0"
        rule.onNodeWithText(".").assertDoesNotExist()
        // With decimals off, two clickable "00" keys exist, so tekan would fail here; the first
        // one is taken instead. Pressing it on "0" must leave a single zero.
        rule.onAllNodesWithText("00").filter(hasClickAction())[0].performClick()
        assertEquals("0", teks)
    }

    @Test
    fun numberInputShowsSeparatorsAndFollowsOutsideChanges() {
        var nilai by mutableStateOf(0.0)
        rule.setContent {
            // The helper ties the field's text to the Double and hands back the text and the
            // change handler, taken apart here and passed to the field.
            val (teks, ketik) = ingatTeksAngka(nilai) { nilai = it }
            // The transformation only changes what is drawn, so the field keeps bare digits while
            // the assertions below read the separated text.
            BasicTextField(teks, ketik, Modifier.testTag("n"), visualTransformation = ThousandSeparatorTransformation())
        }
        val n = rule.onNodeWithTag("n")
        n.performTextInput("1234567")
        assertEquals(1234567.0, nilai, 0.0)
        n.assertTextEquals("1,234,567")
        nilai = 2500.5
        rule.waitForIdle()
        n.assertTextEquals("2,500.5")
        // After the outside change the caret sits at the end, so "2" is appended: 2500.5 becomes
        // 2500.52.
        n.performTextInput("2")
        assertEquals(2500.52, nilai, 1e-9)
        // Typing on after an outside change keeps the thousands.
        nilai = 1234.0
        rule.waitForIdle()
        n.assertTextEquals("1,234")
        n.performTextInput("5")
        // "1,234" is shown, but the stored text is "1234", so typing 5 gives 12345, which is then
        // shown as "12,345".
        assertEquals(12345.0, nilai, 0.0)
        n.assertTextEquals("12,345")
        // A third decimal typed after "12.50" is cut, not read as thousands.
        n.performTextClearance()
        n.performTextInput("12.500")
        assertEquals(12.5, nilai, 0.0)
        n.assertTextEquals("12.5")
    }

    @Test
    fun separatorCaretMappingAndNegativeDecimals() {
        val m = ThousandSeparatorTransformation().filter(AnnotatedString("1234567"))
        assertEquals("1,234,567", m.text.text)
        // Caret offsets in "1234567" move right past each inserted comma: offset 4 (after "1234")
        // maps to 5 (after "1,234"), and offset 1 stays before the first comma.
        assertEquals(listOf(0, 1, 3, 4, 5, 7, 8, 9), (0..7).map { m.offsetMapping.originalToTransformed(it) })
        // Going back, a position just before a comma and one just after it fall on the same
        // original offset, e.g. both 5 and 6 map to 4.
        assertEquals(listOf(0, 1, 1, 2, 3, 4, 4, 5, 6, 7), (0..9).map { m.offsetMapping.transformedToOriginal(it) })
        assertEquals("-1.5", ThousandSeparatorTransformation(allowNegative = true).filter(AnnotatedString("-1.5")).text.text)
        // With the first argument false and the second true, the point is dropped but the sign is
        // kept, so "-1.5" shows as "-15".
        assertEquals("-15", ThousandSeparatorTransformation(false, true).filter(AnnotatedString("-1.5")).text.text)
        // A lone minus sign stays visible, so a negative number can be typed from the start.
        assertEquals("-", ThousandSeparatorTransformation(allowNegative = true).filter(AnnotatedString("-")).text.text)
        assertEquals("", ThousandSeparatorTransformation(false).filter(AnnotatedString("abc")).text.text)
    }

    @Test
    fun unitSheetPicksByClickDigitArrowsEnterAndEscCancels() {
        val dipilih = mutableListOf<String>()
        var batal = 0
        val daftar = listOf(
            PilihanSatuan("PCS", 1.0, 5000.0, stok = 24.0, bawaan = true),
            PilihanSatuan("DUS", 12.0, 57000.0, stok = 2.0),
            PilihanSatuan("BAL", 2.5, 12000.0)
        )
        // The flag is a shared global, so it is set here before the content runs; the assertions
        // therefore depend on the scale box setting it.
        AppViewportState.isHardwareKeyboardAvailable = false // as when the program starts
        rule.setContent {
            // On the desktop ResponsiveScaleBox tells the sheet that a keyboard is there, from its first frame.
            ResponsiveScaleBox { SatuanListSheet(true, daftar, { dipilih += it.nama }, { batal++ }, "Kopi", "pcs") }
        }
        // Whole numbers lose their ".0" (12, 2) while 2.5 keeps its decimal; BAL has no stock
        // given, so only its content part is shown.
        rule.onNodeWithText("isi 12 pcs · stok 2 DUS").assertExists()
        rule.onNodeWithText("isi 2.5 pcs").assertExists()
        rule.onNodeWithText("▸ PCS").assertExists()
        // Key events are sent through the node that holds the sheet's title.
        val lembar = rule.onNodeWithText("Pilih Satuan")
        lembar.performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        rule.onNodeWithText("BAL").performClick()
        lembar.performKeyInput { pressKey(Key.Two) }
        lembar.performKeyInput { pressKey(Key.Nine) } // no ninth row: ignored
        lembar.performKeyInput { pressKey(Key.DirectionUp); pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        lembar.performKeyInput {
            pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.Enter)
        }
        // Trace: Down then Enter picks DUS; the click picks BAL; digit 2 picks the second row,
        // DUS; Up then Down lands on DUS again; three Downs end on BAL, the last row, so the
        // highlight stops there rather than wrapping.
        assertEquals(listOf("DUS", "BAL", "DUS", "DUS", "BAL"), dipilih)
        lembar.performKeyInput { pressKey(Key.Escape) }
        assertEquals(1, batal)
        // The button that keeps the unit passed in as the last argument reports through the cancel
        // callback, not through the pick callback.
        tekan("Pakai pcs")
        assertEquals(2, batal)
    }

    @Test
    fun cartPeekShowsRowsRestAndTotalAndSwitchesModeByDragAndTap() {
        var mode by mutableStateOf(CartPeekMode.INTIP)
        var penuh = 0
        // Row n has quantity n and subtotal n × 1000, so the 15000 total passed below equals 1000
        // + 2000 + 3000 + 4000 + 5000.
        val baris = (1..5).map { CartPeekRow("Barang $it", it.toDouble(), null, it * 1000.0) }
        rule.setContent { NarrowCartPeekPanel(mode, 5, 15000.0, baris, { mode = it }, { penuh++ }) }
        rule.onNodeWithText("1× Barang 1").assertExists()
        rule.onNodeWithText("2× Barang 2").assertDoesNotExist()
        rule.onNodeWithText("15,000").assertExists()
        // The peek shows only the first row, and the link counts the other 5 − 1 = 4.
        rule.onNodeWithText("4 item lain — ketuk untuk lihat semua").performClick()
        assertEquals(1, penuh)
        val pegangan = rule.onNodeWithText("5 item")
        // The panel does not hold the mode: it reports PENUH through the callback, and the test's
        // assignment recomposes it.
        pegangan.performTouchInput { down(center); moveBy(Offset(0f, -80f)); up() }
        assertEquals(CartPeekMode.PENUH, mode)
        rule.onNodeWithText("5× Barang 5").assertExists()
        rule.onNodeWithText("4 item lain — ketuk untuk lihat semua").assertDoesNotExist()
        pegangan.performTouchInput { down(center); moveBy(Offset(0f, 80f)); up() }
        assertEquals(CartPeekMode.INTIP, mode)
        pegangan.performClick()
        assertEquals(CartPeekMode.PENUH, mode)
        // In this mode even the handle with the item count is gone.
        mode = CartPeekMode.TERTUTUP
        rule.onNodeWithText("5 item").assertDoesNotExist()
    }
}
