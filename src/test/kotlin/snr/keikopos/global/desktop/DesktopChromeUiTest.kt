/*
 * Drives two desktop chrome composables through Compose UI tests and checks both semantics and
 * pixels. The tab-strip test reads the hover fill, selected fill and primary color inside the
 * composition, so its assertions compare against the colors the strip itself draws rather than
 * hard-coded values. It then moves the mouse in and out, clicks, and samples pixels of the
 * captured tab after each step. The card test checks that DesktopCard gets click semantics only
 * when it is given an onClick handler.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import snr.keikopos.global.ModernTabItem

class DesktopChromeUiTest {
    @get:Rule
    val rule = createComposeRule()

    // Top middle of the tab column: above the label, inside the fill.
    private fun SemanticsNodeInteraction.isian(): Color = captureToImage().toPixelMap().let { it[it.width / 2, 4] }

    @Test
    fun tabStripFillsOnHoverAndSelectionAndClicks() {
        // Held in mutableStateOf so that the write in onOptionSelected recomposes the strip with
        // the new selectedOptionKey; with a plain var the tab would never show as selected.
        var terpilih by mutableStateOf("ringkas")
        // These three start Unspecified and are overwritten during the first composition, which
        // happens before any assertion reads them.
        var hover = Color.Unspecified
        var pilih = Color.Unspecified
        var primer = Color.Unspecified
        rule.setContent {
            MaterialTheme {
                // Calling isianHoverDesktop and isianTerpilihDesktop inside MaterialTheme gives
                // the same colors the strip resolves from that theme.
                hover = isianHoverDesktop()
                primer = MaterialTheme.colorScheme.primary
                pilih = isianTerpilihDesktop()
                // The white backdrop means a tab with no fill of its own samples as exactly
                // Color.White, which the idle and un-hovered checks compare against.
                Column(Modifier.background(Color.White)) {
                    DesktopTabStrip(
                        options = listOf(ModernTabItem("ringkas", "Ringkasan"), ModernTabItem("detail", "Detail barang")),
                        selectedOptionKey = terpilih,
                        onOptionSelected = { terpilih = it },
                        counts = mapOf("detail" to 0),
                    )
                }
            }
        }
        val detail = rule.onNodeWithContentDescription("Tab Detail barang")
        detail.assertIsNotSelected()
        // Before any pointer event the tab is neither hovered nor selected, so the backdrop shows
        // through.
        assertEquals(Color.White, detail.isian())
        detail.performMouseInput { moveTo(center) }
        assertEquals(hover, detail.isian())
        // (800, 600) lies well outside the strip, so this ends the hover and the fill returns to
        // white.
        detail.performMouseInput { moveTo(Offset(800f, 600f)) }
        assertEquals(Color.White, detail.isian())

        detail.performClick()
        assertEquals("detail", terpilih)
        detail.assertIsSelected()
        // The pointer is moved away before sampling so that the hover fill cannot stand in for the
        // selected fill.
        detail.performMouseInput { moveTo(Offset(800f, 600f)) }
        assertEquals(pilih, detail.isian())
        // The selected tab is underlined in primary across its width.
        detail.captureToImage().toPixelMap().let { assertEquals(primer, it[it.width / 2, it.height - 1]) }
        // Selection is exclusive, so the initially selected Ringkasan tab loses it once Detail is
        // clicked.
        rule.onNodeWithContentDescription("Tab Ringkasan").assertIsNotSelected()
        // The count badge shows even for zero.
        rule.onNodeWithText("0", useUnmergedTree = true).assertExists()
    }

    @Test
    fun desktopCardClicksOnlyWithOnClick() {
        var klik = 0
        rule.setContent {
            MaterialTheme {
                Column {
                    // Only this card gets a handler, so klik counts its clicks alone.
                    DesktopCard(onClick = { klik++ }) { Text("Kartu aktif") }
                    DesktopCard { Text("Kartu diam") }
                }
            }
        }
        rule.onNodeWithText("Kartu aktif").performClick()
        assertEquals(1, klik)
        // Without onClick the card carries no click action in its semantics at all, not just a
        // handler that does nothing.
        rule.onNodeWithText("Kartu diam").assertHasNoClickAction()
    }
}
