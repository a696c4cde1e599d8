/*
 * Compose UI tests for the custom buttons: fill colour per variant, equal widths in a weighted
 * row, hover tooltips, loading and disabled states that ignore clicks, and the outlined and icon
 * buttons. The tests move the rule's main clock by hand. Each hover and each move away waits 800
 * ms before the tooltip popup is checked. After each click on a button with a tooltip, the pointer
 * moves off so the popup does not cover the next target. The click counters are plain vars changed
 * by the onClick lambdas, so their final value shows exactly which clicks went through.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.theme.KeikoTheme

class ButtonUiTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Captures the tagged node as a bitmap and reads the pixel at x = 6, half-way down. The button
     * must be large enough for that pixel to fall on its fill.
     */
    private fun isianTombol(tag: String): Color {
        val peta = rule.onNodeWithTag(tag).captureToImage().toPixelMap()
        // Left edge, mid height: inside the filled surface, clear of the text and the corners.
        return peta[6, peta.height / 2]
    }

    /**
     * Checks red, green and blue each within 0.02 and ignores alpha, which allows small
     * differences between the drawn pixel and the theme value.
     */
    private fun mirip(a: Color, b: Color) =
        assertTrue("$a vs $b", maxOf(kotlin.math.abs(a.red - b.red), kotlin.math.abs(a.green - b.green), kotlin.math.abs(a.blue - b.blue)) < 0.02f)

    /**
     * Hovers the centre and expects the text after 800 ms. It then moves to (800, 600), a point
     * taken to be off the tested content, and expects the text to be gone after another 800 ms.
     */
    private fun tooltipMuncul(tooltip: String, target: SemanticsNodeInteraction) {
        target.performMouseInput { moveTo(center) }
        rule.mainClock.advanceTimeBy(800)
        rule.onNodeWithText(tooltip).assertExists()
        target.performMouseInput { moveTo(Offset(800f, 600f)) }
        rule.mainClock.advanceTimeBy(800)
        rule.onNodeWithText(tooltip).assertDoesNotExist()
    }

    // A click also shows the tooltip; the pointer leaves so its popup does not take the next click.
    private fun klikLaluLepas(target: SemanticsNodeInteraction) {
        target.performClick()
        target.performMouseInput { moveTo(Offset(800f, 600f)) }
        rule.mainClock.advanceTimeBy(800)
    }

    @Test
    fun customButtonVariantsLoadingDisabledAndTooltip() {
        // The same scheme feeds MaterialTheme and the expected colours, so both sides read
        // identical values.
        val skema = lightColorScheme()
        val warna = mutableMapOf<CustomButtonVariant, Color>()
        var klik = 0
        var memuat by mutableStateOf(false)
        rule.setContent {
            MaterialTheme(colorScheme = skema) {
                // KeikoTheme.extraColors can only be read during composition, so the expected map
                // is filled inside setContent. It is read afterwards, outside the composition.
                val aksi = KeikoTheme.extraColors
                warna += mapOf(
                    CustomButtonVariant.Primary to skema.primary,
                    CustomButtonVariant.Neutral to skema.surfaceVariant,
                    CustomButtonVariant.Danger to skema.error,
                    CustomButtonVariant.Success to aksi.aksiSuccess,
                    CustomButtonVariant.Info to aksi.aksiInfo,
                    CustomButtonVariant.Warning to aksi.aksiWarning,
                )
                Column {
                    CustomButtonVariant.entries.forEach {
                        CustomButton("Tombol ${it.name}", {}, Modifier.testTag(it.name), variant = it)
                    }
                    // Equal weights give equal widths, with or without a tooltip, also in a row measured by intrinsics.
                    Row(Modifier.width(400.dp).height(IntrinsicSize.Min)) {
                        // Simpan adds 1 and Hapus adds 10, so a total of 1 means only Simpan
                        // fired, while 11 would mean the disabled Hapus fired too.
                        CustomButton("Simpan", { klik++ }, Modifier.weight(1f), icon = Icons.Default.Add, isLoading = memuat, tooltip = "Simpan data")
                        CustomButton("Hapus", { klik += 10 }, Modifier.weight(1f), enabled = false)
                        CustomOutlinedButton("Batal", {}, Modifier.weight(1f), tooltip = "Tutup")
                    }
                }
            }
        }
        // Each variant's pixel is compared with the colour recorded for it during composition.
        CustomButtonVariant.entries.forEach { mirip(warna.getValue(it), isianTombol(it.name)) }
        // Width of the node found by each label, compared against the first with a 1 dp tolerance.
        val lebar = listOf("Simpan", "Hapus", "Batal").map { rule.onNodeWithText(it).getUnclippedBoundsInRoot().let { b -> (b.right - b.left).value } }
        lebar.forEach { assertEquals(lebar[0], it, 1f) }
        tooltipMuncul("Simpan data", rule.onNodeWithText("Simpan"))

        klikLaluLepas(rule.onNodeWithText("Simpan").assertIsEnabled())
        assertEquals(1, klik)
        // No indeterminate progress bar before loading. Setting memuat to true makes one appear
        // without recreating the content.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
        memuat = true
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        // While it is loading, Simpan is disabled and its click is ignored. Together with the
        // disabled Hapus, klik stays at 1.
        klikLaluLepas(rule.onNodeWithText("Simpan").assertIsNotEnabled())
        rule.onNodeWithText("Hapus").assertIsNotEnabled().performClick()
        assertEquals(1, klik)
    }

    @Test
    fun outlinedAndIconButtonsClickDisableAndShowTooltips() {
        // Each button appends its own letter, so one string checks both which clicks fired and in
        // what order.
        var klik = ""
        var aktif by mutableStateOf(true)
        rule.setContent {
            MaterialTheme {
                Column {
                    CustomOutlinedButton("Batal", { klik += "o" }, enabled = aktif, tooltip = "Tutup tanpa menyimpan")
                    // This button has no tooltip; it is used below to check that no popup opens.
                    CustomOutlinedButton("Kecil", { klik += "k" }, smallButton = true, variant = CustomButtonVariant.Danger)
                    CustomIconButton(Icons.Default.Delete, { klik += "i" }, contentDescription = "Hapus baris",
                        enabled = aktif, buttonSize = 32.dp, tooltip = "Hapus baris terpilih")
                    // Trailing icon inside an input: tapped without taking keyboard focus.
                    CompositionLocalProvider(LocalIkonTrailingInput provides true) {
                        CustomIconButton(Icons.Default.Add, { klik += "t" }, contentDescription = "Tambah", enabled = aktif)
                    }
                }
            }
        }
        tooltipMuncul("Tutup tanpa menyimpan", rule.onNodeWithText("Batal"))
        tooltipMuncul("Hapus baris terpilih", rule.onNodeWithContentDescription("Hapus baris"))
        // No tooltip given, no popup.
        rule.onNodeWithText("Kecil").performMouseInput { moveTo(center) }
        rule.mainClock.advanceTimeBy(800)
        // A tooltip popup would add a second root, so a single root means no popup opened.
        rule.onAllNodes(isRoot()).assertCountEquals(1)

        klikLaluLepas(rule.onNodeWithText("Batal"))
        // Kecil has no tooltip, so a plain click is enough here.
        rule.onNodeWithText("Kecil").performClick()
        klikLaluLepas(rule.onNodeWithContentDescription("Hapus baris"))
        rule.onNodeWithContentDescription("Tambah").performClick()
        assertEquals("okit", klik)

        // Batal, Hapus baris and Tambah all read aktif. Once it is false, none of their clicks may
        // append anything, so klik stays "okit".
        aktif = false
        klikLaluLepas(rule.onNodeWithText("Batal").assertIsNotEnabled())
        // The enabled state is not asserted here; only the unchanged klik shows that this click
        // was ignored.
        klikLaluLepas(rule.onNodeWithContentDescription("Hapus baris"))
        rule.onNodeWithContentDescription("Tambah").performClick()
        assertEquals("okit", klik)
    }
}
