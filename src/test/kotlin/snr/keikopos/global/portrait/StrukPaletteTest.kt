/*
 * Tests StrukPalette.categoryColor and the trackPress gesture helper. The first test calls
 * categoryColor during a single composition inside MaterialTheme and saves the results in local
 * variables, together with the eleven KeikoTheme extra colors and the theme primary. Assertions
 * then run once the UI is idle. The second test puts trackPress in a parent's pointerInput under a
 * clickable child and checks the flag it writes through a full press and release.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.theme.KeikoTheme

class StrukPaletteTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun categoryColorIsStablePerCodeAndPrimaryForBlank() {
        // "polygenelubricants".hashCode() is Int.MIN_VALUE: the most negative hash must still land in the palette.
        val kode = listOf("MKN", "MNM", "polygenelubricants", "a", "b", "c")
        var dua = emptyList<Pair<Color, Color>>()
        var palet = emptyList<Color>()
        var kosong = emptyList<Color>()
        var primary = Color.Unspecified
        rule.setContent {
            MaterialTheme {
                // Each code is looked up twice in the same composition, so stability is checked
                // call to call.
                dua = kode.map { StrukPalette.categoryColor(it) to StrukPalette.categoryColor(it) }
                val c = KeikoTheme.extraColors
                palet = listOf(c.iosCyan, c.iosBlue, c.iosTeal, c.iosMint, c.iosGreen, c.iosYellow,
                    c.iosOrange, c.iosRed, c.iosPink, c.iosPurple, c.iosIndigo)
                // Both an empty and a whitespace-only code count as blank and should fall back to
                // the primary color.
                kosong = listOf(StrukPalette.categoryColor(""), StrukPalette.categoryColor("   "))
                primary = MaterialTheme.colorScheme.primary
            }
        }
        rule.waitForIdle()
        dua.forEach { (a, b) -> assertEquals(a, b); assertTrue(a in palet) }
        // Different codes spread over the palette rather than all sharing one slot.
        assertTrue(dua.map { it.first }.toSet().size > 1)
        kosong.forEach { assertEquals(primary, it) }
    }

    @Test
    fun trackPressHoldsTrueWhileAChildConsumesThePress() {
        val ditekan = mutableStateOf(false)
        var klik = 0
        rule.setContent {
            // awaitEachGesture runs trackPress once per gesture, and the parent has the same size
            // as the child, so every touch on the child also passes the parent.
            Box(Modifier.size(100.dp).pointerInput(Unit) { awaitEachGesture { trackPress(ditekan) } }) {
                Box(Modifier.size(100.dp).testTag("anak").clickable { klik++ })
            }
        }
        rule.onNodeWithTag("anak").performTouchInput { down(center) }
        rule.runOnIdle { assertTrue(ditekan.value) }
        // A 5 px move during the press does not clear the flag.
        rule.onNodeWithTag("anak").performTouchInput { moveBy(androidx.compose.ui.geometry.Offset(5f, 0f)) }
        rule.runOnIdle { assertTrue(ditekan.value) }
        // On release the flag returns to false and the child still gets exactly one click, so
        // tracking the press in the parent does not take the gesture from the child.
        rule.onNodeWithTag("anak").performTouchInput { up() }
        rule.runOnIdle {
            assertFalse(ditekan.value)
            assertEquals(1, klik)
        }
    }
}
