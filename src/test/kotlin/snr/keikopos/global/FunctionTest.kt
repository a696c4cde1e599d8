/*
 * Plain JUnit tests for number formatting and parsing, Indonesian date text, unit dropdown
 * options, proper case and a focus helper. They pin exact outputs for edge inputs: null, NaN,
 * blanks, half-typed text, mixed separators and time zones. The date test depends on the JVM
 * default zone, so it sets UTC and restores the old zone in finally.
 */
package snr.keikopos.global

import androidx.compose.ui.focus.FocusRequester
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import snr.keikopos.models.BarangMultiPriceModel

class FunctionTest {

    @Test
    fun numbersAreFormattedWithSeparatorsAndRounding() {
        // Rounds to 2 decimals and drops zero decimals: 1234567.891 becomes "1,234,567.89", and
        // 49999.999 rounds to "50,000".
        assertEquals("1,234,567.89", formatThousandSeparator(1234567.891))
        assertEquals("50,000", formatThousandSeparator(49999.999))
        assertEquals("-1,234.5", formatCurrency(-1234.5))
        assertEquals("1", formatNumber(0.996))
        assertEquals("1.46", formatNumber(1.456))
        // Both null and NaN yield an empty string.
        assertEquals("", formatThousandSeparator(null))
        assertEquals("", formatThousandSeparator(Double.NaN))
        // Text being typed: a trailing dot survives, decimals are cut to 2, a lone minus stays.
        assertEquals("1,234.", formatThousandSeparator("1234."))
        assertEquals("1,234.5", formatThousandSeparator("1,234.50"))
        assertEquals("12.34", formatThousandSeparator("12.349"))
        assertEquals("-", formatThousandSeparator("-"))

        // formatInputNumber uses no grouping and rounds to 2 decimals: 1234.567 becomes "1234.57".
        assertEquals("1234.57", formatInputNumber(1234.567))
        assertEquals("-0.5", formatInputNumber(-0.5))
        assertEquals("", formatInputNumber(null))

        // formatDecimal keeps the places asked for (SatuanListSheet asks for 3).
        assertEquals("2.125", formatDecimal(2.125, 3))
        assertEquals("1,234.568", formatDecimal(1234.5678, 3))
        assertEquals("-12,345.6", formatDecimal(-12345.6, 3))
        // At 3 places, 1.9996 rounds to 2.000 and is shown as "2". The default places keep 1234.5
        // as "1,234.5".
        assertEquals("2", formatDecimal(1.9996, 3))
        assertEquals("1,234.5", formatDecimal(1234.5))
    }

    @Test
    fun numbersAreParsedFromIndonesianAndTypedText() {
        // unformatAngka accepts both separator styles and returns dot-decimal text. "1.500" is
        // read as 1500 and "1,5" as 1.5. Text with no number gives null.
        assertEquals("1234.56", unformatAngka("1.234,56"))
        assertEquals("1234.56", unformatAngka("1,234.56"))
        assertEquals("1.5", unformatAngka("1,5"))
        assertEquals("1500", unformatAngka("1.500"))
        assertEquals("-2.5", unformatAngka("-2,5"))
        assertEquals("0.5", unformatAngka(",5"))
        assertNull(unformatAngka("abc"))
        assertNull(unformatAngka("  "))

        // A typed comma becomes a dot. Decimals are cut to 2 without rounding, so 12.345 gives
        // 12.34. "Rp 1,234" gives "1234". The minus sign is dropped unless bolehMinus is set.
        assertEquals("12.", teksAngkaMasukan("12,"))
        assertEquals("12.34", teksAngkaMasukan("12.3456"))
        assertEquals("12.34", teksAngkaMasukan("12.345"))
        assertEquals("1234", teksAngkaMasukan("Rp 1,234"))
        assertEquals("-5", teksAngkaMasukan("-5", bolehMinus = true))
        assertEquals("5", teksAngkaMasukan("-5"))
        assertEquals("-", teksAngkaMasukan("-", bolehMinus = true))
        assertEquals("", teksAngkaMasukan("abc"))

        // Typed text that already equals the value is kept ("1.50" for 1.5). Empty text is
        // refilled as "1,234". A lone minus is kept for 0. "5" against a value of 0.0 is cleared.
        assertEquals("1.50", sinkronTeksAngka("1.50", 1.5))
        assertEquals("1,234", sinkronTeksAngka("", 1234.0))
        assertEquals("-", sinkronTeksAngka("-", 0.0))
        assertEquals("", sinkronTeksAngka("5", 0.0))

        assertEquals(1234.5, "1.234,5".toDoubleLocale(), 0.0)
        assertEquals(1234.5, "Rp 1,234.50".toDoubleLocale(), 0.0)
        assertEquals(-0.5, "-,5".toDoubleLocale(), 0.0)
        assertEquals(-1200.0, "-1200".toDoubleLocale(), 0.0)
        assertEquals(0.0, "".toDoubleLocale(), 0.0)
        assertEquals(0.0, "-".toDoubleLocale(), 0.0)
    }

    @Test
    fun dateTextsAreIndonesianInTheLocalZone() {
        val asli = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // In UTC, 22:00 at +07:00 is shown as 15:00. Text with no offset is read as local
            // time.
            assertEquals("15 Jan 2026 15:00", formatDateTimeString("2026-01-15T22:00:00+07:00"))
            assertEquals("15 Jan 2026 22:00", formatDateTimeString("2026-01-15T22:00:00Z"))
            // A negative offset is an instant too, converted to the local zone.
            assertEquals("16 Jan 2026 01:00", formatDateTimeString("2026-01-15T22:00:00-03:00"))
            // Month names are Indonesian abbreviations such as Mei, Agu and Des.
            assertEquals("03 Mei 2026 08:05", formatDateTimeString("2026-05-03T08:05:00"))
            // A space separator and fractional seconds are accepted. A broken time part keeps only
            // the date, and a short unparseable text is returned unchanged.
            assertEquals("10 Agu 2026 14:30", formatDateTimeString("2026-08-10 14:30:00.123"))
            assertEquals("10 Agu 2026", formatDateTimeString("2026-08-10 14:3x:00.123"))
            assertEquals("01 Des 2026", formatDateTimeString("2026-12-01"))
            assertEquals("-", formatDateTimeString("  "))
            assertEquals("2026-1", formatDateTimeString("2026-1"))

            // The date is taken after converting to the local zone: 23:30 at -03:00 is 02:30 on 20
            // Jan in UTC.
            assertEquals("20 Jan 2026", formatDateStringRegional("2026-01-19T23:30:00-03:00"))
            assertEquals("19 Jan 2026", formatDateStringRegional("2026-01-19T23:30:00+07:00"))
            assertEquals("19 Jan 2026", formatDateStringRegional("2026-01-19T10:00:00"))
            assertEquals("05 Okt 2026", formatDateStringRegional("2026-10-05"))
            assertEquals("-", formatDateStringRegional(null))
            // An out-of-range date is rearranged field by field into "40 13 2026".
            assertEquals("40 13 2026", formatDateStringRegional("2026-13-40"))

            val bulan = "(Jan|Feb|Mar|Apr|Mei|Jun|Jul|Agu|Sep|Okt|Nov|Des)"
            // Current date-time text includes seconds, with an Indonesian month name.
            assertTrue(Regex("\\d{2} $bulan \\d{4} \\d{2}:\\d{2}:\\d{2}").matches(getCurrentDateTimeString()))
        } finally {
            TimeZone.setDefault(asli)
        }
    }

    @Test
    fun unitOptionsProperCaseAndSafeFocus() {
        // The base unit comes first, with no quantity. Each other unit gets its quantity in
        // brackets, 12.0 as 12 and 2.5 as 2.5. The repeated Box and the null-named unit are
        // dropped, and a null quantity leaves the name alone. A blank base unit adds no entry.
        val (label, nilai) = buildSatuanDropdownOptions(
            "Pcs",
            listOf(
                BarangMultiPriceModel("Box", 12.0),
                BarangMultiPriceModel("Pcs", 1.0),
                BarangMultiPriceModel("Pack", 2.5),
                BarangMultiPriceModel(null, 3.0),
                BarangMultiPriceModel("Box", 12.0),
                BarangMultiPriceModel("Sachet", null),
            ),
        )
        assertEquals(listOf("Pcs", "Box (12)", "Pack (2.5)", "Sachet"), label)
        assertEquals(listOf("Pcs", "Box", "Pack", "Sachet"), nilai)
        assertEquals(listOf("Box (12)") to listOf("Box"), buildSatuanDropdownOptions(" ", listOf(BarangMultiPriceModel("Box", 12.0))))

        // Capitalises the first letter of each word and keeps the double space. "o'neil" becomes
        // "O'neil", so an apostrophe does not start a new word.
        assertEquals("Budi  Santoso O'neil", "budi  santoso o'neil".toProperCase())
        assertEquals("", "".toProperCase())

        // Not attached to any node: requestFocus would throw, fokusAman does not.
        FocusRequester().fokusAman()
    }
}
