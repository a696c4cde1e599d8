/*
 * Tests the portrait checkout parts ActionDock, StepSheet, StrukPad, StrukSettlement and
 * StrukTile. Each part is composed inside MaterialTheme with inputs backed by mutable state, then
 * driven by clicks found by text plus click action (klik) or by content description. The checks
 * read callback counters and logs and the text on screen. Changing a state variable between steps
 * recomposes the part, which is how the tests switch enabled flags, icons, step validity, amounts
 * and stock partway through.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.global.formatCurrency

class StrukPartsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Requiring a click action as well as the text keeps non-clickable text with the same words,
     * such as a shown amount, from matching.
     */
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
            // Measures from the button's left edge to the unmerged label's left edge.
            val tombol = rule.onNode(hasText("Bayar") and hasClickAction()).getUnclippedBoundsInRoot().left
            return (rule.onNodeWithText("Bayar", useUnmergedTree = true).getUnclippedBoundsInRoot().left - tombol).value
        }
        val denganIkon = inset()
        ikon = null
        // Dropping the icon must move the label more than 10 dp toward the start.
        assertTrue(denganIkon > inset() + 10f)
        rule.onNodeWithText("Slot").assertExists()
        klik("Bayar")
        rule.runOnIdle { assertEquals(1, n); aktif = false }
        // A click on the disabled button must not reach onPrimary, so n stays at 1.
        rule.onNode(hasText("Bayar") and hasClickAction()).assertIsNotEnabled().performClick()
        rule.runOnIdle { assertEquals(1, n) }
    }

    @Test
    fun stepSheetWalksStepsAndGatesSimpan() {
        var valid by mutableStateOf(false)
        var tutup = 0
        var selesai = 0
        rule.setContent {
            MaterialTheme {
                // Only the second step is gated, by valid, which starts as false.
                StepSheet(
                    show = true, onDismiss = { tutup++ }, title = "Tambah",
                    steps = listOf(
                        Step("Satu", { Text("Isi A") }),
                        Step("Dua", { Text("Isi B") }, isValid = valid),
                    ),
                    onDone = { selesai++ },
                )
            }
        }
        rule.onNodeWithText("Tambah").assertExists()
        rule.onNodeWithText("Satu").assertExists()
        rule.onNodeWithText("Dua").assertExists()
        rule.onNodeWithText("Isi A").assertExists()
        // Lanjut advances to the second step, whose content replaces the first.
        klik("Lanjut")
        rule.onNodeWithText("Isi B").assertExists()
        // On the last step the action is Simpan, which stays disabled while the step is invalid.
        rule.onNode(hasText("Simpan") and hasClickAction()).assertIsNotEnabled()
        valid = true
        rule.onNode(hasText("Simpan") and hasClickAction()).assertIsEnabled().performClick()
        rule.runOnIdle { assertEquals(1, selesai) }
        // On the second step Kembali goes back a step without calling onDismiss; on the first step
        // it calls onDismiss, and Batal calls it as well.
        rule.onNodeWithContentDescription("Kembali").performClick()
        rule.onNodeWithText("Isi A").assertExists()
        rule.runOnIdle { assertEquals(0, tutup) }
        rule.onNodeWithContentDescription("Kembali").performClick()
        rule.runOnIdle { assertEquals(1, tutup) }
        klik("Batal")
        rule.runOnIdle { assertEquals(2, tutup) }
    }

    @Test
    fun strukPadReportsEachKey() {
        val log = mutableListOf<String>()
        rule.setContent {
            MaterialTheme { StrukPad(onDigit = { log += it }, onDelete = { log += "hapus" }, onDone = { log += "ok" }) }
        }
        // Digits and the decimal point are reported as the key's own text.
        listOf("7", "0", ".").forEach { klik(it) }
        rule.onNodeWithContentDescription("Hapus digit").performClick()
        klik("OK")
        rule.runOnIdle { assertEquals(listOf("7", "0", ".", "hapus", "ok"), log) }
    }

    @Test
    fun settlementFlowsThroughMethodAmountAndSummary() {
        // metode starts empty, so the settlement opens at the method step.
        var metode by mutableStateOf("")
        var bayar by mutableDoubleStateOf(0.0)
        var kembaliKe = 0
        var selesai = 0
        rule.setContent {
            MaterialTheme {
                StrukSettlement(
                    total = 42000.0, metode = metode, bayar = bayar,
                    onBack = { kembaliKe++ }, onMetodeChange = { metode = it }, onBayarChange = { bayar = it },
                    onSelesai = { selesai++ }, quickCash = listOf(20000.0, 50000.0),
                )
            }
        }
        // Tunai sets metode to "tunai" and moves on to the amount step.
        klik("Tunai")
        rule.onNodeWithText("2. Nominal").assertExists()
        rule.runOnIdle { assertEquals("tunai", metode) }
        // With nothing paid yet the shortfall equals the total, 42000.
        rule.onNodeWithText("Sisa ${formatCurrency(42000.0)}").assertExists()
        // Quick-cash buttons add to the amount: 20000 + 50000 = 70000, so the change is 70000 −
        // 42000 = 28000.
        klik(formatCurrency(20000.0))
        klik(formatCurrency(50000.0))
        rule.onNodeWithText("Kembalian ${formatCurrency(28000.0)}").assertExists()
        // A digit is appended to the whole amount, so 70000 becomes 700001, and delete removes it
        // again.
        klik("1")
        rule.runOnIdle { assertEquals(700001.0, bayar, 0.0) }
        rule.onNodeWithContentDescription("Hapus digit").performClick()
        rule.runOnIdle { assertEquals(70000.0, bayar, 0.0) }
        // OK confirms the amount and moves to the final step.
        klik("OK")
        rule.onNodeWithText("3. Selesai").assertExists()
        rule.onNodeWithContentDescription("Simpan transaksi").performClick()
        rule.runOnIdle { assertEquals(1, selesai) }
        // Kembali from the final step shows the method step again, ready for another choice.
        klik("Kembali")
        rule.onNodeWithText("1. Metode").assertExists()
        // Non-tunai sets bayar to the total and goes straight to the final step, where the change
        // line uses the colon form and shows 0.
        klik("Non-tunai")
        rule.onNodeWithText("3. Selesai").assertExists()
        rule.runOnIdle { assertEquals("non_tunai", metode); assertEquals(42000.0, bayar, 0.0) }
        rule.onNodeWithText("Kembalian: ${formatCurrency(0.0)}").assertExists()
        klik("Kembali")
        // bayar is reset before choosing BG, so the next check shows that BG also fills in the
        // total.
        bayar = 0.0
        klik("BG")
        rule.runOnIdle { assertEquals("bg", metode); assertEquals(42000.0, bayar, 0.0) }
        klik("Kembali")
        klik("Kembali")
        // Of the four Kembali clicks only the last reaches onBack; the earlier ones step back
        // inside the flow.
        rule.runOnIdle { assertEquals(1, kembaliKe) }
    }

    @Test
    fun settlementKeypadArithmetic() {
        // metode is fixed to "tunai" and onMetodeChange ignores changes, so this test exercises
        // only the keypad.
        var bayar by mutableDoubleStateOf(0.0)
        rule.setContent {
            MaterialTheme {
                StrukSettlement(
                    total = 1000.0, metode = "tunai", bayar = bayar, onBack = {}, onMetodeChange = {},
                    onBayarChange = { bayar = it }, onSelesai = {}, quickCash = emptyList(),
                )
            }
        }
        // Tunai moves to the amount step, where the keypad is shown.
        klik("Tunai")
        // From zero a digit replaces the zero; "." keeps a whole amount; delete drops the last digit.
        klik("5")
        klik(".")
        klik("0")
        // 0 → 5 after "5"; "." leaves 5 unchanged; "0" is appended to give 50.
        rule.runOnIdle { assertEquals(50.0, bayar, 0.0) }
        // 1000 − 50 leaves a shortfall of 950.
        rule.onNodeWithText("Sisa ${formatCurrency(950.0)}").assertExists()
        rule.onNodeWithContentDescription("Hapus digit").performClick()
        rule.onNodeWithContentDescription("Hapus digit").performClick()
        // Two deletes take 50 to 5 and then to 0.
        rule.runOnIdle { assertEquals(0.0, bayar, 0.0) }
        // A fractional amount: "." is ignored and digits go to the whole part.
        rule.runOnIdle { bayar = 12.5 }
        klik(".")
        rule.runOnIdle { assertEquals(12.5, bayar, 0.0) }
        // The fraction is dropped: 12 with "3" appended becomes 123.
        klik("3")
        rule.runOnIdle { assertEquals(123.0, bayar, 0.0) }
        // Exactly the total: no shortfall, zero change.
        rule.runOnIdle { bayar = 1000.0 }
        rule.onNodeWithText("Kembalian ${formatCurrency(0.0)}").assertExists()
    }

    @Test
    fun strukTileShowsProductAndTakesTaps() {
        // Zero stock makes the tile show "Habis".
        var stok by mutableDoubleStateOf(0.0)
        var qty by mutableStateOf(2)
        var tap = 0
        rule.setContent {
            MaterialTheme {
                Column {
                    Text("Produk")
                    // The tile is 120 dp wide; its arguments are name, price, stock, color,
                    // quantity and tap handler.
                    StrukTile("Kopi Susu Gula Aren Spesial", 15000.0, stok, Color.Red, qty, { tap++ }, Modifier.width(120.dp))
                }
            }
        }
        rule.onNodeWithText("Kopi Susu Gula Aren Spesial").assertExists()
        rule.onNodeWithText(formatCurrency(15000.0)).assertExists()
        rule.onNodeWithText("Habis").assertExists()
        // A quantity of 2 shows as a badge on the tile.
        rule.onNodeWithText("2").assertExists()
        // The tile is the only clickable node here.
        rule.onNode(hasClickAction()).performClick()
        // Setting the stock to 120 replaces "Habis" with a stock line for the layout check below.
        rule.runOnIdle { assertEquals(1, tap); stok = 120.0 }
        // At 120 dp, with a badge and a two-line name, the stock line still fits inside the tile.
        val tile = rule.onNode(hasClickAction()).getUnclippedBoundsInRoot()
        val baris = rule.onNodeWithText("Stok 120", useUnmergedTree = true).getUnclippedBoundsInRoot()
        assertTrue(baris.bottom > baris.top && baris.bottom <= tile.bottom)
        // A quantity of 0 removes the badge.
        rule.runOnIdle { qty = 0 }
        rule.onNodeWithText("2").assertDoesNotExist()
    }
}
