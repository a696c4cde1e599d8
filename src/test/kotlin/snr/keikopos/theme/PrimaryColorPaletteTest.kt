/*
 * Checks the primary colour palette helpers: the palette's shape and its lookups by hex, how an
 * accent is adjusted to stay readable on dark or light backgrounds, which ink goes over a fill,
 * hex and HSL conversion round trips, and the dark-theme choice from a stored preference. Each
 * test calls top-level functions directly as plain JUnit, with no Compose rule.
 */
package snr.keikopos.theme

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PrimaryColorPaletteTest {

    @Test
    fun paletteHasTwelveFamiliesOfFiveVariantsAndLookupsFindThem() {
        // The palette has exactly twelve families, and each lists its variants in this order, so
        // index 1 is "Utama" and index 3 is "Pekat" in the lookups below.
        assertEquals(12, PALET_WARNA_UTAMA.size)
        PALET_WARNA_UTAMA.forEach { keluarga ->
            assertEquals(listOf("Muda", "Utama", "Cerah", "Pekat", "Gelap"), keluarga.varian.map { it.nama })
            // A family's own hex, upper-cased, must equal its "Utama" variant's hex, so a
            // lowercase family hex still matches.
            assertEquals(keluarga.hex.uppercase(), keluarga.varian[1].hex)
        }
        val pekatBiru = PALET_WARNA_UTAMA[1].varian[3].hex
        // A lowercased "Pekat" hex still finds its family, so the lookup covers every variant and
        // ignores case.
        assertEquals("Biru", keluargaDariHex(pekatBiru.lowercase())?.nama)
        // A hex that belongs to no variant gives null, not the nearest family.
        assertNull(keluargaDariHex("#010203"))
        assertEquals("Merah", keluargaTerdekat("#FF0000").nama)
        // keluargaTerdekat always returns a family: an unparsable string falls back to "Cyan"
        // instead of failing.
        assertEquals("Cyan", keluargaTerdekat("bukan hex").nama)
        // For a string that is not a palette hex, the result is a single "Utama" variant carrying
        // the input unchanged.
        assertEquals(listOf(VarianWarnaUtama("Utama", "xyz")), varianDariWarnaUtama("xyz"))
    }

    @Test
    fun accentIsMadeReadableOnBothBackgrounds() {
        val gelap = aksenTerbaca("#1A237E", gelap = true)
        assertTrue(terbacaDiGelap(gelap))
        val terang = aksenTerbaca("#FFEB3B", gelap = false)
        assertTrue(terbacaDiTerang(terang))
        // Pure black on a light background comes back unchanged, and an unparsable input is
        // returned as given.
        assertEquals("#000000", aksenTerbaca("#000000", gelap = false))
        assertEquals("zz", aksenTerbaca("zz", gelap = true))
        // Already readable: only re-formatted.
        assertEquals("#0A0A0A", aksenTerbaca("0a0a0a", gelap = false))
    }

    @Test
    fun inkFollowsTheFill() {
        assertEquals(Color(0xFF1C1B1F), tintaOtomatisWarna(Color.White))
        assertEquals(Color(0xFFF5F7FA), tintaOtomatisWarna(Color(0xFF101010)))
        // A broken hex string gets the same light ink as a dark fill.
        assertEquals(Color(0xFFF5F7FA), tintaOtomatis("rusak"))
        // Black against white is the largest possible contrast ratio, 21:1, checked within 0.01.
        assertEquals(21f, rasioKontrasWarna(Color.Black, Color.White), 0.01f)
        assertEquals(Color.White, latarEfektif(Color.White, null))
    }

    @Test
    fun hexAndHslRoundTrip() {
        listOf("#4FC3F7", "#E14FD8", "#000000", "#FFFFFF", "#93A1B5").forEach { hex ->
            val warna = warnaDariHex(hex)!!
            assertEquals(hex, hexDariWarna(warna))
            val (h, s, l) = hslDariWarna(warna)
            assertEquals(hex, hexDariWarna(hslKeWarna(h, s, l)))
        }
        // Only six-digit hex parses: the short form and non-hex digits both give null.
        assertNull(warnaDariHex("#FFF"))
        assertNull(warnaDariHex("#GGGGGG"))
        // Hue distance wraps around 360: from 350 to 10 is 20 degrees, not 340.
        assertEquals(20f, jarakHue(350f, 10f), 0.001f)
        // A negative hue wraps, so -30 gives the same colour as 330.
        assertEquals(hexDariWarna(hslKeWarna(330f, 1f, 0.5f)), hexDariWarna(hslKeWarna(-30f, 1f, 0.5f)))
    }

    @Test
    fun darkThemeDecision() {
        // The preference is trimmed and matched without case, so " Light " forces light even on a
        // dark system.
        assertFalse(isDarkThemeFor(" Light ", systemDark = true))
        assertTrue(isDarkThemeFor("system", systemDark = true))
        assertFalse(isDarkThemeFor("system", systemDark = false))
        // A null preference counts as dark whatever the system says.
        assertTrue(isDarkThemeFor(null, systemDark = false))
        assertTrue(isDarkThemeFor("dark", systemDark = false))
    }
}
