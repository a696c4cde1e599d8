/*
 * Tests a dialog key listener and four arrow-key handlers on a row of focusable boxes that play
 * the dialog's buttons. CustomDialogKeyListener sits on the enclosing Row, so it receives keys
 * that the focused box does not consume, while each box runs its own FocusMove handler. All five
 * handlers share indexFokus and the requesters map. The listener also reads fokusDiTombol to
 * decide whether Enter is its to handle. Both are MutableState objects passed in, so the test
 * reads and sets them directly.
 */
package snr.keikopos.global

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class DialogKeysUiTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun escapeCancelsEnterFocusesConfirmArrowsMoveFocus() {
        var tampilBatal by mutableStateOf(true)
        var tampilTolak by mutableStateOf(true)
        var aksi = ""
        // Starts false, so Enter from content moves focus to the confirm button.
        val fokusDiTombol = mutableStateOf(false)
        val indexFokus = mutableStateOf(-1)
        // Buttons 0 = confirm, 1 = deny, 2 = cancel, 3 = a fourth, in the order they are shown.
        val tampil = listOf(0, 1, 2, 3)
        // One FocusRequester per shown index; the listener gets index 0 as the confirm target.
        val requester = tampil.associateWith { FocusRequester() }
        val geser = listOf(
            FocusMoveFirst(tampil, requester, indexFokus),
            FocusMoveSecond(tampil, requester, indexFokus),
            FocusMoveThird(tampil, requester, indexFokus),
            FocusMoveFourth(tampil, requester, indexFokus),
        )
        rule.setContent {
            // tampilBatal and tampilTolak are state, so changing them below recomposes with a
            // listener that sees the new visibility.
            val kunci = CustomDialogKeyListener(tampilBatal, { aksi += "batal " }, tampilTolak, { aksi += "tolak " },
                requester.getValue(0), fokusDiTombol, indexFokus)
            Row(Modifier.onKeyEvent(kunci)) {
                // The content box is focusable but has no arrow handler, so every key pressed on
                // it reaches the Row listener.
                Box(Modifier.size(20.dp).testTag("isi").focusable())
                tampil.forEach { i ->
                    Box(Modifier.size(20.dp).testTag("t$i").focusRequester(requester.getValue(i)).onKeyEvent(geser[i]).focusable())
                }
            }
        }
        val isi = rule.onNodeWithTag("isi")
        isi.requestFocus()
        // Enter from the content focuses t0 and sets indexFokus to 0.
        isi.performKeyInput { pressKey(Key.Enter) }
        rule.onNodeWithTag("t0").assertIsFocused()
        assertEquals(0, indexFokus.value)

        // Right and Down both step forward. Right on t3 wraps to t0, and Left on t0 wraps to t3.
        rule.onNodeWithTag("t0").performKeyInput { pressKey(Key.DirectionRight) }
        rule.onNodeWithTag("t1").assertIsFocused()
        assertEquals(1, indexFokus.value)
        rule.onNodeWithTag("t1").performKeyInput { pressKey(Key.DirectionDown) }
        rule.onNodeWithTag("t2").assertIsFocused()
        rule.onNodeWithTag("t2").performKeyInput { pressKey(Key.DirectionRight) }
        rule.onNodeWithTag("t3").assertIsFocused()
        rule.onNodeWithTag("t3").performKeyInput { pressKey(Key.DirectionRight) }
        rule.onNodeWithTag("t0").assertIsFocused()
        rule.onNodeWithTag("t0").performKeyInput { pressKey(Key.DirectionLeft) }
        rule.onNodeWithTag("t3").assertIsFocused()
        rule.onNodeWithTag("t3").performKeyInput { pressKey(Key.DirectionLeft) }
        rule.onNodeWithTag("t2").assertIsFocused()
        assertEquals(2, indexFokus.value)
        // Other keys are not taken.
        rule.onNodeWithTag("t2").performKeyInput { pressKey(Key.A) }
        assertEquals(2, indexFokus.value)

        // Enter on a button is left to the button.
        fokusDiTombol.value = true
        rule.onNodeWithTag("t2").performKeyInput { pressKey(Key.Enter) }
        // Focus stays on t2; the listener did not send it to confirm.
        rule.onNodeWithTag("t2").assertIsFocused()

        // Escape calls cancel while cancel is shown, then deny once only deny is shown, and does
        // nothing once neither is shown, giving "batal tolak ".
        rule.onNodeWithTag("t2").performKeyInput { pressKey(Key.Escape) }
        tampilBatal = false
        rule.onNodeWithTag("t2").performKeyInput { pressKey(Key.Escape) }
        tampilTolak = false
        rule.onNodeWithTag("t2").performKeyInput { pressKey(Key.Escape) }
        assertEquals("batal tolak ", aksi)
    }
}
