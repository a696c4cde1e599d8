/*
 * Drives ErpAdaptiveSplitPane through a width change and a detail toggle. Both values are held in
 * Compose state, so changing them recomposes the pane. At 1000 dp the master, detail, title and
 * footer all show together. At 600 dp only one pane shows, chosen by showMobileDetail, and the
 * "Kembali" button calls onCloseMobileDetail to go back to the master.
 */
package snr.keikopos.ui2.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Rule
import org.junit.Test

class ErpAdaptiveSplitPaneTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun wideShowsBothPanesNarrowShowsOneAtATime() {
        var lebar by mutableStateOf(1000)
        var detail by mutableStateOf(false)
        rule.setContent {
            Box(Modifier.size(lebar.dp, 600.dp)) {
                ErpAdaptiveSplitPane(
                    showMobileDetail = detail,
                    onCloseMobileDetail = { detail = false },
                    detailTitle = "Detail Faktur",
                    masterPane = { Text("Daftar") },
                    detailPane = { Text("Isi faktur") },
                    detailFooterActions = { Text("Simpan") },
                )
            }
        }
        rule.onNodeWithText("Daftar").assertExists()
        rule.onNodeWithText("Isi faktur").assertExists()
        rule.onNodeWithText("Detail Faktur").assertExists()
        rule.onNodeWithText("Simpan").assertExists()

        // Narrowing to 600 dp hides the detail while showMobileDetail is still false.
        lebar = 600
        rule.onNodeWithText("Daftar").assertExists()
        rule.onNodeWithText("Isi faktur").assertDoesNotExist()
        // With the flag set, the detail and its footer actions replace the master.
        detail = true
        rule.onNodeWithText("Daftar").assertDoesNotExist()
        rule.onNodeWithText("Isi faktur").assertExists()
        rule.onNodeWithText("Simpan").assertExists()
        // The back button sets detail to false through onCloseMobileDetail, so the master list
        // returns.
        rule.onNodeWithContentDescription("Kembali").performClick()
        rule.onNodeWithText("Daftar").assertExists()
    }
}
