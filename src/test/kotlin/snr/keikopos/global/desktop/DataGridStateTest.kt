/*
 * Exercises the data grid's free helpers and DataGridState on four rows whose price text mixes
 * plain numbers, a dot-grouped thousand and a dash. It covers number parsing, filter expressions,
 * paging limits, sorting and filtering together, checkbox selection and totals, and column widths.
 * Each test builds a new state, since sorting, filters, pages, checks and widths all change it in
 * place.
 */
package snr.keikopos.global.desktop

import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataGridStateTest {
    private data class Brg(val id: String, val nama: String, val harga: String)

    /**
     * The value mapper returns text only, so any numeric handling here comes from parsing that
     * text; the page size is 2.
     */
    private fun state() = DataGridState<Brg>(
        listOf(DataGridColumn("nama", "Nama"), DataGridColumn("harga", "Harga", tipe = DataGridTipe.ANGKA)),
        idBaris = { it.id },
        nilai = { b, k -> if (k == "nama") DataGridNilai(b.nama) else DataGridNilai(b.harga) },
        perHalamanAwal = 2,
    )

    /**
     * "1.250" is one thousand two hundred fifty in dot-grouped form, and "-" is not a number.
     */
    private val data = listOf(Brg("1", "beras", "10"), Brg("2", "Apel", "9"), Brg("3", "cabai", "1.250"), Brg("4", "Duku", "-"))

    @Test
    fun filterParsing() {
        // A dot followed by groups of three digits reads as a thousands mark ("1.234.567"),
        // otherwise as a decimal point ("18.5"); a comma is the decimal mark ("1.234,5", "-2,5").
        // Blank text and letters give null.
        assertEquals(1234567.0, dataGridKeAngka("1.234.567")!!, 0.0)
        assertEquals(1234.5, dataGridKeAngka(" 1.234,5 ")!!, 0.0)
        assertEquals(18.5, dataGridKeAngka("18.5")!!, 0.0)
        assertEquals(-2.5, dataGridKeAngka("-2,5")!!, 0.0)
        assertNull(dataGridKeAngka("  "))
        assertNull(dataGridKeAngka("abc"))
        // The shown text carries a prefix; 1250.0 is the raw number that filters compare.
        val n = DataGridNilai("Rp 1.250", 1250.0)
        assertTrue(dataGridCocokFilter(n, ">=1.250"))
        assertFalse(dataGridCocokFilter(n, ">1250"))
        assertTrue(dataGridCocokFilter(n, "<=1250"))
        assertTrue(dataGridCocokFilter(n, "!=1000"))
        assertFalse(dataGridCocokFilter(n, "!=1250"))
        assertTrue(dataGridCocokFilter(n, "=1250,001"))
        assertTrue(dataGridCocokFilter(n, "<1.250,5"))
        // A bare number matches the raw value though the text has a prefix; text is a substring match.
        assertTrue(dataGridCocokFilter(n, "1250"))
        assertTrue(dataGridCocokFilter(DataGridNilai("Beras Pandan"), "pandan"))
        // An operator on text falls back to matching the whole query as text.
        assertFalse(dataGridCocokFilter(DataGridNilai("abc"), ">5"))
        // ">b" has no number after the operator, so it is matched as a substring and finds "a>b".
        assertTrue(dataGridCocokFilter(DataGridNilai("a>b"), ">b"))
        // A blank filter matches every value.
        assertTrue(dataGridCocokFilter(DataGridNilai("x"), "   "))
    }

    @Test
    fun pagingBounds() {
        // Page counts round up and never drop below 1: 51 rows at 25 per page give 3, and a page
        // size of 0 gives 1.
        assertEquals(1, totalHalaman(0, 25))
        assertEquals(3, totalHalaman(51, 25))
        assertEquals(1, totalHalaman(10, 0))
        assertEquals(DataGridHalaman(3, 0), dataGridTujuanHalaman(DataGridHalamanAksi.BERIKUTNYA, 99, 25, 51))
        assertEquals(DataGridHalaman(1, 0), dataGridTujuanHalaman(DataGridHalamanAksi.SEBELUMNYA, 1, 25, 0))
        assertEquals(DataGridHalaman(3, 0), dataGridTujuanHalaman(DataGridHalamanAksi.TERAKHIR, 1, 25, 51))
        // Page 9 of size 2 is clamped to the last page, leaving [5]; size 0 returns the whole
        // list.
        assertEquals(listOf(5), potongHalamanDaftar(listOf(1, 2, 3, 4, 5), 9, 2))
        assertEquals(listOf(1, 2, 3), potongHalamanDaftar(listOf(1, 2, 3), 2, 0))
        // Bounds are 1-based: 60 rows on page 3 of 25 show rows 51 to 60; no rows give 0 to 0.
        assertEquals(0 to 0, rentangTampil(0, 1, 25))
        assertEquals(51 to 60, rentangTampil(60, 3, 25))
        val s = state()
        s.halaman = 7
        // With 4 rows and 2 per page only 2 pages exist, so page 7 is read as page 2, which holds
        // ids 3 and 4.
        assertEquals(2, s.halamanEfektif(data.size))
        assertEquals(listOf("3", "4"), s.potongHalaman(data).map { it.id })
        s.pindahKeHalaman(0, data.size)
        assertEquals(1, s.halaman)
        // With no rows, any target page becomes 1.
        s.pindahKeHalaman(5, 0)
        assertEquals(1, s.halaman)
    }

    @Test
    fun sortOfMixedValuesAndFilterTogether() {
        val s = state()
        s.klikJudul("harga")
        // Numbers sort as numbers ("9" before "10", "1.250" is 1250); "-" is not a number and falls back to text.
        assertEquals(listOf("-", "9", "10", "1.250"), s.terapkan(data).map { it.harga })
        s.halaman = 2
        // A second click on the same column flips the order to descending and sends the grid back
        // to page 1.
        s.klikJudul("harga")
        assertEquals(DataGridUrut("harga", DataGridArah.DESC), s.urut)
        assertEquals(1, s.halaman)
        assertEquals(listOf("1.250", "10", "9", "-"), s.terapkan(data).map { it.harga })
        s.klikJudul("nama")
        // A new column starts ascending, and names sort ignoring case.
        assertEquals(listOf("Apel", "beras", "cabai", "Duku"), s.terapkan(data).map { it.nama })
        // The key changes whenever the filter does, so it can decide when a result must be worked
        // out again.
        val kunci = s.kunciMesin()
        s.setFilter("harga", ">=10")
        assertTrue(s.adaFilter)
        assertFalse(kunci == s.kunciMesin())
        // ">=10" keeps 10 and 1250, and the order by name still applies.
        assertEquals(listOf("beras", "cabai"), s.terapkan(data).map { it.nama })
        s.hapusFilter()
        assertFalse(s.adaFilter)
        assertEquals(1, s.versiFilter)
        assertEquals(4, s.terapkan(data).size)
    }

    @Test
    fun totalsAndChecks() {
        // Text that parses counts (1250), a raw number counts (12.5), and "x" adds nothing:
        // 1262.5.
        assertEquals(1262.5, dataGridJumlahAngka(listOf(DataGridNilai("1.250"), DataGridNilai("x"), DataGridNilai("y", 12.5))), 0.0)
        val s = state()
        // 10 + 9 + 1250 = 1269; "-" is skipped.
        assertEquals(1269.0, s.total(data, "harga"), 0.0)
        s.togglePilih("3")
        // Not all of them checked: select all adds the rest; all checked: clears only these.
        s.togglePilihSemua(data.take(3))
        assertEquals(setOf("1", "2", "3"), s.terpilih)
        s.togglePilihSemua(data.take(2))
        assertEquals(setOf("3"), s.terpilih)
        assertEquals(1250.0, s.totalTerpilih(data, "harga"), 0.0)
        s.bersihkanPilih()
        assertEquals(0.0, s.totalTerpilih(data, "harga"), 0.0)
        // The first argument is the total count and the second the shown count; when they are
        // equal only one number is written.
        assertEquals("4 baris", s.ringkasan(4, 4))
        assertEquals("2 dari 4 baris", s.ringkasan(4, 2))
    }

    @Test
    fun columnsAndWidths() {
        val s = state()
        s.toggleKolom("harga")
        assertEquals(listOf("nama"), s.kolomTampil().map { it.key })
        s.aturLebarKolom("nama", 9f)
        // 9 is held to 4, and setting a width by hand turns automatic widths off; null sets it
        // back to 1.
        assertEquals(4f, s.columns[0].lebar)
        assertFalse(s.lebarOtomatis)
        s.aturLebarKolom("nama", null)
        assertEquals(1f, s.columns[0].lebar)
        s.resetTataLetak()
        assertTrue(s.lebarOtomatis)
        assertEquals(2, s.kolomTampil().size)
        val k = listOf(DataGridColumn("a", "A", lebar = 1f), DataGridColumn("b", "B", lebar = 3f, lebarMinDp = 100.dp))
        // Weights 1:3 on 400 dp give 100 and 300; b's 100 dp floor is already met.
        assertEquals(listOf(100.dp, 300.dp), hitungLebarKolom(k, 400.dp))
        // The floor of b pins it; a takes what is left.
        val k2 = listOf(DataGridColumn("a", "A", lebar = 3f), DataGridColumn("b", "B", lebar = 1f, lebarMinDp = 150.dp))
        // Weights 3:1 would give b 100 dp, below its 150 floor, so b is pinned at 150 and a takes
        // the other 250.
        assertEquals(listOf(250.dp, 150.dp), hitungLebarKolom(k2, 400.dp))
        // Measured content widths 200 and 300 are stretched to fill 1000 dp in the same 2:3 ratio.
        assertEquals(listOf(400.dp, 600.dp), hitungLebarKolomDariIsi(k.map { it.copy(lebarMinDp = null) }, 1000.dp, listOf(200.dp, 300.dp)))
        // With no width at all, each column gets zero and the floor does not apply.
        assertEquals(listOf(0.dp, 0.dp), hitungLebarKolom(k, 0.dp))
    }
}
