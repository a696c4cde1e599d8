package snr.keikopos.global.portrait

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.global.formatCurrency

class StrukPartsTest {
    @get:Rule
    val rule = createComposeRule()

    private fun klik(teks: String) = rule.onNode(hasText(teks) and hasClickAction()).performClick()

    @Test
    fun actionDockShowsPrimaryAndSecondary() {
        var aktif by mutableStateOf(true)
        var ikon by mutableStateOf<ImageVector?>(Icons.Default.Check)
        var n = 0
        rule.setContent {
            MaterialTheme {
                ActionDock("Bayar", ikon, onPrimary = { n++ }, primaryEnabled = aktif) { Text("Slot") }
            }
        }
        // The icon sits before the label, so the label starts further in with an icon than without.
        fun inset(): Float {
            val tombol = rule.onNode(hasText("Bayar") and hasClickAction()).getUnclippedBoundsInRoot().left
            return (rule.onNodeWithText("Bayar", useUnmergedTree = true).getUnclippedBoundsInRoot().left - tombol).value
        }
        val denganIkon = inset()
        ikon = null
        assertTrue(denganIkon > inset() + 10f)
        rule.onNodeWithText("Slot").assertExists()
        klik("Bayar")
        rule.runOnIdle { assertEquals(1, n); aktif = false }
        rule.onNode(hasText("Bayar") and hasClickAction()).assertIsNotEnabled().performClick()
        rule.runOnIdle { assertEquals(1, n) }
    }

    @Test
    fun strukPadReportsEachKey() {
        val log = mutableListOf<String>()
        rule.setContent {
            MaterialTheme { StrukPad(onDigit = { log += it }, onDelete = { log += "hapus" }, onDone = { log += "ok" }) }
        }
        listOf("7", "0", ".").forEach { klik(it) }
        rule.onNodeWithContentDescription("Hapus digit").performClick()
        klik("OK")
        rule.runOnIdle { assertEquals(listOf("7", "0", ".", "hapus", "ok"), log) }
    }
}
