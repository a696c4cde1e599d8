/*
 * Checks two shell widgets. WinUiNavigationView gets an expanded flag held in Compose state, and
 * its toggle button flips that flag. The test shows that items report clicks through their own
 * callbacks when expanded and when collapsed, and that badges and the title text show only when
 * expanded. WinUiTabViewStrip is checked only through the callbacks it fires for select, close and
 * split, each with a tab id.
 */
package snr.keikopos.ui2.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class WinUiShellComponentsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun navigationViewReportsTheItemAndShowsBadgesWhenExpanded() {
        val diklik = mutableListOf<String>()
        var buka by mutableStateOf(true)
        rule.setContent {
            WinUiNavigationView(
                items = listOf(
                    WinUiNavItem("home", "Beranda", Icons.Default.Home, badgeText = "3") { diklik += "home" },
                    WinUiNavItem("set", "Pengaturan", Icons.Default.Settings) { diklik += "set" },
                ),
                selectedKey = "home",
                isExpanded = buka,
                onToggleExpanded = { buka = !buka },
            )
        }
        // While expanded, the home item's badge "3" is visible.
        rule.onNodeWithText("3").assertExists()
        rule.onNodeWithText("Pengaturan").performClick()
        // The toggle calls onToggleExpanded, which flips buka and collapses the view.
        rule.onNodeWithContentDescription("Toggle Navigasi").performClick()
        rule.onNodeWithText("3").assertDoesNotExist()
        // Once collapsed, both the badge and the app title text are gone.
        rule.onNodeWithText("KeikoPOS").assertDoesNotExist()
        // Collapsed items are found by their label as content description, and they still run
        // their own action.
        rule.onNodeWithContentDescription("Beranda").performClick()
        assertEquals(listOf("set", "home"), diklik)
    }

    @Test
    fun tabViewStripSelectsClosesAndSplits() {
        val dipanggil = mutableListOf<String>()
        rule.setContent {
            WinUiTabViewStrip(
                tabs = listOf(WinUiTabItem("a", "Faktur A", isDirty = true), WinUiTabItem("b", "Faktur B", canClose = false)),
                activeTabId = "a",
                onSelectTab = { dipanggil += "pilih $it" },
                onCloseTab = { dipanggil += "tutup $it" },
                onToggleSplit = { dipanggil += "sanding $it" },
            )
        }
        // Clicking a tab's title reports its id through onSelectTab.
        rule.onNodeWithText("Faktur B").performClick()
        // Only the closable tab has a close button.
        rule.onAllNodesWithContentDescription("Tutup Tab").assertCountEquals(1)
        // The one close button belongs to tab a, so it reports "tutup a".
        rule.onAllNodesWithContentDescription("Tutup Tab").onFirst().performClick()
        // The split button reports the active tab's id, "a".
        rule.onNodeWithContentDescription("Split View Dua Dokumen").performClick()
        assertEquals(listOf("pilih b", "tutup a", "sanding a"), dipanggil)
    }
}
