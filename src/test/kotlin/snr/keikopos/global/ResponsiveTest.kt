/*
 * Pins the numbers of the responsive rules: where classifyResponsiveProfile splits device class,
 * layout mode, width, desktop column tier and phone landscape; the visual, font and height scales
 * ResponsiveContract derives from a profile; and its zoom steps and density names. Each case sits
 * on a threshold and the value one step past it, so moving a boundary breaks a named assertion.
 * The last test changes the global desktop density and restores it in a finally block, so later
 * tests see the default.
 */
package snr.keikopos.global

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ResponsiveTest {

    @Test
    fun classificationFollowsTheThresholds() {
        // 1599 is one below the width at which the layout becomes EXPANDED.
        val desktop = classifyResponsiveProfile(false, 1599, 900)
        assertEquals(DeviceClass.DESKTOP, desktop.deviceClass)
        assertEquals(LayoutMode.REGULAR, desktop.layoutMode)
        assertEquals(LayoutMode.EXPANDED, classifyResponsiveProfile(false, 1600, 900).layoutMode)
        assertFalse(classifyResponsiveProfile(false, 800, 600).isWide())
        assertTrue(classifyResponsiveProfile(false, 801, 600).isWide())
        // With the first argument true, 850 is not wide, though above 800 it would be with false.
        assertFalse(classifyResponsiveProfile(true, 850, 600).isWide())
        assertEquals(DesktopSpaceTier.SATU_KOLOM, classifyResponsiveProfile(false, 1499, 900).desktopSpaceTier)
        assertEquals(DesktopSpaceTier.DUA_KOLOM, classifyResponsiveProfile(false, 1500, 900).desktopSpaceTier)
        // 1900 reaches the extra-column tier; the tier boundary between 1500 and 1900 is not
        // pinned here.
        assertEquals(DesktopSpaceTier.KOLOM_EKSTRA, classifyResponsiveProfile(false, 1900, 900).desktopSpaceTier)

        // A height of 519 makes this a phone; at 520 the same width gives a tablet.
        assertEquals(DeviceClass.PHONE, classifyResponsiveProfile(true, 900, 519).deviceClass)
        assertTrue(classifyResponsiveProfile(true, 900, 499).isPhoneLandscape)
        assertFalse(classifyResponsiveProfile(true, 900, 500).isPhoneLandscape)
        val tablet = classifyResponsiveProfile(true, 999, 520)
        assertEquals(DeviceClass.TABLET, tablet.deviceClass)
        assertTrue(tablet.isSmallTabletLandscape())
        assertEquals(LayoutMode.EXPANDED, classifyResponsiveProfile(true, 1000, 700).layoutMode)
        // Negative sizes do not throw and read as landscape.
        assertEquals(ScreenOrientation.LANDSCAPE, classifyResponsiveProfile(false, -5, -5).orientation)
    }

    @Test
    fun visualAndFontScale() {
        val c = ResponsiveContract
        assertEquals(0.93f, c.computeVisualScale(classifyResponsiveProfile(false, 1366, 768)))
        assertEquals(1f, c.computeVisualScale(classifyResponsiveProfile(false, 1366, 768), fixedDesktopScale = true))
        assertEquals(1f, c.computeVisualScale(classifyResponsiveProfile(false, 1600, 900)))
        val tablet = classifyResponsiveProfile(true, 1200, 800)
        assertEquals(0.95f, c.computeVisualScale(tablet))
        assertEquals(0.94f, c.computeFontScale(tablet))
        assertEquals(1f, c.computeFontScale(classifyResponsiveProfile(true, 800, 1200)))
        // A 900 by 450 phone in landscape gets about 0.925.
        assertEquals(0.925f, c.computeVisualScale(classifyResponsiveProfile(true, 900, 450)), 0.001f)
        assertEquals(0.82f, c.phoneLandscapeHeightScale(300))
        assertEquals(1f, c.phoneLandscapeHeightScale(600))
    }

    @Test
    fun zoomStepsAndDensityNormalisation() {
        val c = ResponsiveContract
        // Zoom is rounded to 0.05 steps (1.12 gives 1.10) and NaN falls back to 1; stepping stops
        // at 1.30 on the way up, and 0.5 stepped down lands on 0.90.
        assertEquals(1.10f, c.normalisasiZoom(1.12f), 0.0001f)
        assertEquals(1f, c.normalisasiZoom(Float.NaN))
        assertEquals(1.30f, c.zoomBerikutnya(1.30f, +1), 0.0001f)
        assertEquals(0.90f, c.zoomBerikutnya(0.5f, -1), 0.0001f)
        assertEquals(1.05f, c.zoomBerikutnya(1f, +1), 0.0001f)
        // The density name is trimmed and lowercased; unknown text and null both become "nyaman".
        assertEquals("longgar", c.normalisasiDensitas(" LONGGAR "))
        assertEquals("nyaman", c.normalisasiDensitas("aneh"))
        assertEquals("nyaman", c.normalisasiDensitas(null))
        assertTrue(c.densitasLonggar("Longgar"))
    }

    @Test
    fun rowHeightFollowsDesktopDensity() {
        try {
            // This holds only if the density starts at a value whose row height is rowHNyaman.
            assertEquals(DesktopMetrics.rowHNyaman, DesktopMetrics.rowH)
            DesktopDensity.nilai = "longgar"
            assertEquals(DesktopMetrics.rowHLonggar, DesktopMetrics.rowH)
            DesktopDensity.nilai = "rapat"
            assertEquals(DesktopMetrics.rowHRapat, DesktopMetrics.rowH)
        } finally {
            DesktopDensity.nilai = ResponsiveContract.DESKTOP_DENSITY_DEFAULT
        }
    }
}
