/*
 * Checks the app's responsive scale box, its two type scales and its theme preference storage
 * against live Compose content. Values are captured from inside the composition into local
 * variables and asserted after the rule is idle. The preference test works on the real
 * java.util.prefs node, so it saves the stored value first and writes it back in a finally block.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import java.util.prefs.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import snr.keikopos.global.style.GlassBackground
import snr.keikopos.theme.ThemePreferenceStorage
import snr.keikopos.theme.getDesktopTypography
import snr.keikopos.theme.getThemePreferenceStorage
import snr.keikopos.theme.getTypography

class ThemeFoundationUiTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun scaleBoxScalesOnceAndFeedsTheViewport() {
        // Written from inside the composition; only read after waitForIdle.
        var luar = 0f
        var dalam = 0f
        var asli = 0f
        rule.setContent {
            asli = LocalDensity.current.density
            Box(Modifier.size(1000.dp, 700.dp)) {
                ResponsiveScaleBox {
                    luar = LocalDensity.current.density
                    // A nested box must not scale again, so dalam has to equal luar.
                    ResponsiveScaleBox { dalam = LocalDensity.current.density }
                }
            }
        }
        rule.waitForIdle()
        // 1000 dp desktop, not desktop layout: 0.93 visual scale, applied once.
        assertEquals(asli * 0.93f, luar, 0.001f)
        assertEquals(luar, dalam, 0.0001f)
        // The box also writes its measured size and the wide flag into AppViewportState and
        // CommonUiDimens for code outside the composition.
        assertEquals(1000, AppViewportState.screenWidthDp)
        assertEquals(700, AppViewportState.screenHeightDp)
        assertTrue(AppViewportState.isWideScreen)
        assertTrue(CommonUiDimens.isWideScreen)
    }

    @Test
    fun typeScalesComposeWithTheFonts() {
        var biasa: Typography? = null
        var desktop: Typography? = null
        rule.setContent {
            biasa = getTypography()
            desktop = getDesktopTypography()
            // GlassBackground is composed under the desktop type scale to show it renders with
            // those fonts.
            MaterialTheme(typography = desktop!!) {
                GlassBackground { Text("Halo") }
            }
        }
        rule.onNodeWithText("Halo").assertExists()
        // A font family set on bodyLarge shows each scale carries the app's fonts and not the
        // default.
        assertTrue(biasa!!.bodyLarge.fontFamily != null)
        assertTrue(desktop!!.bodyLarge.fontFamily != null)
    }

    @Test
    fun themePreferenceIsReadBack() {
        var storage: ThemePreferenceStorage? = null
        rule.setContent { storage = getThemePreferenceStorage() }
        rule.waitForIdle()
        // Removing this key must make the storage read null, so the test holds only while the
        // storage keeps the flag in this node under this key.
        val prefs = Preferences.userRoot().node("keikopos")
        val awal = prefs.get("isDarkTheme", null)
        runBlocking {
            try {
                // Never saved reads as null, so the caller can apply its own default.
                prefs.remove("isDarkTheme")
                assertNull(storage!!.getIsDarkTheme())
                storage!!.setIsDarkTheme(true)
                assertEquals(true, storage!!.getIsDarkTheme())
                storage!!.setIsDarkTheme(false)
                assertEquals(false, storage!!.getIsDarkTheme())
            } finally {
                // Puts back whatever the user had, or removes the key if it never existed.
                if (awal == null) prefs.remove("isDarkTheme") else prefs.put("isDarkTheme", awal)
            }
        }
    }
}
