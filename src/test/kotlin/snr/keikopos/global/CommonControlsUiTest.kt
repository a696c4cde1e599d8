/*
 * Compose UI tests for shared controls: badges, the filter chip, the toast snackbar, the download
 * panel, tax-report progress, the tax notes and money rows. Most checks read the TextStyle given
 * to text layout through the GetTextLayoutResult semantics action, so colour and weight assertions
 * are about style, not pixels. Inputs are mutableStateOf variables changed between assertions, and
 * the compose rule settles before each node lookup. One test switches the global AppLayoutState to
 * Desktop and restores Standar in finally. The clipboard is swapped through LocalClipboard for an
 * in-memory stub.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.NativeClipboard
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import snr.keikopos.global.style.AppLayoutState
import snr.keikopos.global.style.LayoutMode
import snr.keikopos.theme.KeikoTheme
import snr.keikopos.theme.StatusRona

class CommonControlsUiTest {
    @get:Rule
    val rule = createComposeRule()

    private val skema = lightColorScheme()

    /**
     * Searches the unmerged tree so it reaches the Text node itself, not a merged parent. It calls
     * its GetTextLayoutResult action to fill the list and returns the first layout's input style.
     * The !! throws if the node has no such action.
     */
    private fun gaya(teks: String): TextStyle {
        val hasil = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(teks, useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(hasil)
        return hasil.first().layoutInput.style
    }

    /**
     * The same click-then-move-away helper used in the button tests, written as an extension so it
     * can chain after a finder.
     */
    private fun SemanticsNodeInteraction.klikLaluLepas() {
        performClick()
        performMouseInput { moveTo(Offset(800f, 600f)) }
        rule.mainClock.advanceTimeBy(800)
    }

    @Test
    fun badgesAndFilterChip() {
        // The ink and soft colours differ from every badge colour, so the text colour can be
        // traced to rona.ink.
        val rona = StatusRona(ink = Color(0xFF0000AA), soft = Color(0xFFDDDDFF))
        var pilih by mutableStateOf(false)
        rule.setContent {
            MaterialTheme(colorScheme = skema) {
                Column {
                    BadgeBox("Stok tipis", Color.Red, rona = rona, tooltipDescription = "Sisa 2")
                    BadgeBox("Baru", Color.Blue, textColor = Color.Green)
                    CommonFilterChip("Semua", pilih, { pilih = !pilih })
                }
            }
        }
        // In Standar layout, the first badge's text takes rona.ink, and the second takes its
        // explicit textColor.
        assertEquals(rona.ink, gaya("Stok tipis").color)
        assertEquals(Color.Green, gaya("Baru").color)
        rule.onNodeWithText("Stok tipis").performMouseInput { moveTo(center) }
        rule.mainClock.advanceTimeBy(800)
        rule.onNodeWithText("Sisa 2").assertExists()

        // Unselected, the chip text is onSurface and Normal weight. The click flips pilih, after
        // which it becomes onPrimary and Bold.
        assertEquals(skema.onSurface, gaya("Semua").color)
        assertEquals(FontWeight.Normal, gaya("Semua").fontWeight)
        rule.onNodeWithText("Semua").performClick()
        assertEquals(skema.onPrimary, gaya("Semua").color)
        assertEquals(FontWeight.Bold, gaya("Semua").fontWeight)

        // Desktop layout hands the badge to DesktopBadge: its text takes the badge colour.
        AppLayoutState.current = LayoutMode.Desktop
        try {
            // Lets the composition react to the layout change before styles are read.
            rule.waitForIdle()
            // In Desktop layout the first badge's text uses the badge colour, Red, at SemiBold,
            // and rona is ignored. An explicit textColor still wins for "Baru".
            assertEquals(Color.Red, gaya("Stok tipis").color)
            assertEquals(FontWeight.SemiBold, gaya("Stok tipis").fontWeight)
            assertEquals(Color.Green, gaya("Baru").color)
        } finally {
            // Restores the shared default so later tests do not run in Desktop layout.
            AppLayoutState.current = LayoutMode.Standar
        }
    }

    /**
     * In-memory clipboard: set stores the entry and get returns it. Reading nativeClipboard
     * throws, so the test fails loudly if the toast reaches for it.
     */
    private class PapanKlipUji : Clipboard {
        var isi: ClipEntry? = null
        override suspend fun getClipEntry(): ClipEntry? = isi
        override suspend fun setClipEntry(clipEntry: ClipEntry?) { isi = clipEntry }
        override val nativeClipboard: NativeClipboard get() = error("tidak dipakai")
    }

    /**
     * Minimal SnackbarData: a message, no action label, no dismiss action, Short duration. Its
     * performAction and dismiss do nothing, so the toast is only rendered.
     */
    private fun dataToast(pesan: String) = object : SnackbarData {
        override val visuals = object : SnackbarVisuals {
            override val message = pesan
            override val actionLabel: String? = null
            override val withDismissAction = false
            override val duration = SnackbarDuration.Short
        }
        override fun performAction() {}
        override fun dismiss() {}
    }

    @Test
    fun toastShowsLevelAndCopiesWarningsToTheClipboard() {
        val papan = PapanKlipUji()
        // level is state, so the same composed toast re-renders for each level in the loop below.
        var level by mutableStateOf(ToastLevel.Success)
        rule.setContent {
            MaterialTheme {
                CompositionLocalProvider(LocalClipboard provides papan) {
                    CustomToastSnackbar(dataToast("Stok Kopi habis"), level)
                }
            }
        }
        // Expected title for each level; the message text must show alongside it every time.
        val judul = mapOf(ToastLevel.Success to "Sukses", ToastLevel.Info to "Info", ToastLevel.Warning to "Peringatan", ToastLevel.Danger to "Error")
        judul.forEach { (lv, teks) ->
            level = lv
            rule.onNodeWithText(teks).assertExists()
            rule.onNodeWithText("Stok Kopi habis").assertExists()
            // Only Warning and Danger offer a copy button. isi is cleared first, so the value read
            // back comes from this click. The entry's native form is an AWT Transferable, read as
            // a string.
            if (lv == ToastLevel.Warning || lv == ToastLevel.Danger) {
                papan.isi = null
                rule.onNodeWithContentDescription("Salin pesan").klikLaluLepas()
                val disalin = (papan.isi!!.nativeClipEntry as Transferable).getTransferData(DataFlavor.stringFlavor)
                assertEquals("Stok Kopi habis", disalin)
            } else {
                // Success and Info must show no copy button at all.
                rule.onAllNodesWithContentDescription("Salin pesan").assertCountEquals(0)
            }
        }
    }

    @Test
    fun downloadPanelPhasesAndCallbacks() {
        var fase by mutableStateOf(FaseUnduhan.TIDAK_ADA)
        var persen by mutableStateOf(42)
        var restartJalan by mutableStateOf(false)
        var restart = 0
        var tutup = 0
        rule.setContent {
            MaterialTheme {
                FloatingPanelUnduhan(fase, persen, "keikopos-2.1.msi", "", "", restartJalan, { restart++ }, { tutup++ })
            }
        }
        // In phase TIDAK_ADA nothing containing "update" is shown.
        rule.onAllNodesWithText("update", substring = true).assertCountEquals(0)

        fase = FaseUnduhan.MEMERIKSA
        rule.onNodeWithText("Memeriksa update...").assertExists()
        // MEMERIKSA shows its text with an indeterminate progress bar.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()

        fase = FaseUnduhan.MENGELOM
        rule.onNodeWithText("Mengunduh update... 42%").assertExists()
        rule.onNodeWithText("keikopos-2.1.msi").assertExists()
        // 42 percent appears both in the text and as progress 0.42 of 0..1.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.42f, 0f..1f))).assertExists()
        // 130 is shown as 100%, so the displayed percentage is capped at 100.
        persen = 130
        rule.onNodeWithText("Mengunduh update... 100%").assertExists()
        // Sembunyikan calls the close callback, making tutup 1.
        rule.onNodeWithText("Sembunyikan").performClick()
        assertEquals(1, tutup)

        fase = FaseUnduhan.SELESAI
        rule.onNodeWithText("Update siap dipasang").assertExists()
        // In SELESAI, "Restart sekarang" calls the restart callback and "Nanti" calls close,
        // giving restart 1 and tutup 2.
        rule.onNodeWithText("Restart sekarang").performClick()
        rule.onNodeWithText("Nanti").performClick()
        assertEquals(1, restart)
        assertEquals(2, tutup)
        // While a restart runs, both buttons are disabled and a status line appears.
        restartJalan = true
        rule.onNodeWithText("Restart sekarang").assertIsNotEnabled()
        rule.onNodeWithText("Nanti").assertIsNotEnabled()
        rule.onNodeWithText("Menutup & membuka ulang KeikoPOS...").assertExists()

        fase = FaseUnduhan.GAGAL
        rule.onNodeWithText("Gagal mengunduh update").assertExists()
        rule.onNodeWithText("Periksa jaringan", substring = true).assertExists()
        // In GAGAL, Sembunyikan is enabled again, and its close brings tutup to 3.
        rule.onNodeWithText("Sembunyikan").assertIsEnabled().performClick()
        assertEquals(3, tutup)
    }

    @Test
    fun taxProgressNotesAndMoneyRows() {
        var nama by mutableStateOf("Penjualan")
        var tahap by mutableStateOf(3)
        var total by mutableStateOf(8)
        var klik = 0
        var sukses = Color.Unspecified
        rule.setContent {
            MaterialTheme(colorScheme = skema) {
                sukses = KeikoTheme.extraColors.success
                Column {
                    ProgresLaporanPajak(nama, tahap, total)
                    CatatanNonPkp()
                    CatatanBarangNonBkp()
                    CommonUangRow("Kas keluar", 5000.0, arah = ArahUang.KELUAR)
                    CommonUangRow("Kas masuk", 5000.0, arah = ArahUang.MASUK, tebal = true, onClick = { klik++ })
                    CommonUangRow("Selisih", -1500.0, arah = ArahUang.KELUAR)
                    CommonUangRow("Saldo", 7000.0)
                    CommonUangRow("Setoran", 2500.0, arah = ArahUang.MASUK, tampilkanTanda = false)
                }
            }
        }
        rule.onNodeWithText("Menyiapkan: Penjualan").assertExists()
        // 3 of 8 is 0.375, shown as 37% and progress 0.37, so the percentage is truncated, not
        // rounded up to 38.
        rule.onNodeWithText("3 / 8 sheet · 37%").assertExists()
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.37f, 0f..1f))).assertExists()
        tahap = 10
        // 10 of 8 caps at 100%, yet the count text still shows "10 / 8".
        rule.onNodeWithText("10 / 8 sheet · 100%").assertExists()
        // With total 0 the bar turns indeterminate and no sheet count is shown; the blank name " "
        // is shown as an ellipsis.
        total = 0
        nama = " "
        rule.onNodeWithText("Menyiapkan: …").assertExists()
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        rule.onAllNodesWithText("sheet", substring = true).assertCountEquals(0)

        rule.onNodeWithText("Usaha Non-PKP — PPN tidak dihitung").assertExists()
        rule.onNodeWithText("Barang Non-BKP: masukkan harga yang SUDAH termasuk PPN", substring = true).assertExists()

        // KELUAR puts the "−" sign and the error colour on both the amount and the label; amounts
        // are grouped with commas.
        assertEquals(skema.error, gaya("−5,000").color)
        assertEquals(skema.error, gaya("Kas keluar").color)
        // MASUK shows "+" in the theme success colour, and tebal makes the amount SemiBold.
        assertEquals(sukses, gaya("+5,000").color)
        assertEquals(FontWeight.SemiBold, gaya("+5,000").fontWeight)
        // A negative amount with KELUAR is shown as "-1,500" in the error colour.
        assertEquals(skema.error, gaya("-1,500").color)
        // With no arah given, the amount shows without any sign.
        rule.onNodeWithText("7,000").assertExists()
        // tampilkanTanda = false drops the sign but keeps the success colour.
        assertEquals(sukses, gaya("2,500").color)
        // Only "Kas masuk" has an onClick, so clicking "Saldo" leaves klik at 1.
        rule.onNodeWithText("Kas masuk").performClick()
        rule.onNodeWithText("Saldo").performClick()
        assertEquals(1, klik)
    }
}
