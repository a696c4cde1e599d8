package snr.keikopos.global.desktop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/** Opsi jumlah baris per halaman yang dipakai bersama oleh layar tabel. */
val PILIHAN_PER_HALAMAN = listOf(10, 25, 50, 100, 200)

/** Jumlah baris per halaman bawaan. */
const val PER_HALAMAN_BAWAAN = 50

/** Jumlah baris per halaman bawaan untuk Riwayat. */
const val PER_HALAMAN_RIWAYAT = 100

/** Pasangan kunci sort dan label untuk Riwayat. */
val PILIHAN_SORT_RIWAYAT = listOf("tanggal" to "Tanggal", "noTrx" to "No. Transaksi")

/**
 * State tabel desktop: kolom, filter, urut, halaman, baris dicentang & terbuka. Semua nilai berbasis
 * snapshot, jadi tabel ikut tergambar ulang saat berubah.
 */
class DataGridState<T>(
    kolomAwal: List<DataGridColumn>,
    val idBaris: (T) -> String,
    val nilai: (T, String) -> DataGridNilai,
    perHalamanAwal: Int = PER_HALAMAN_BAWAAN,
) {
    private val kolomAsli = kolomAwal.toList()
    private val kolomState = mutableStateListOf<DataGridColumn>().apply { addAll(kolomAwal) }
    private val filter = mutableStateMapOf<String, String>()

    val columns: List<DataGridColumn> get() = kolomState
    var lebarOtomatis by mutableStateOf(true)
    var halaman by mutableStateOf(1)
    var perHalaman by mutableStateOf(perHalamanAwal)
    var terpilih by mutableStateOf(emptySet<String>()); private set
    var terbuka by mutableStateOf(emptySet<String>()); private set
    var urut by mutableStateOf<DataGridUrut?>(null); private set
    var filterTampil by mutableStateOf(true); private set
    var versiFilter by mutableStateOf(0); private set
    val adaFilter: Boolean get() = filter.values.any { it.isNotBlank() }

    fun kolomTampil(): List<DataGridColumn> = columns.filter { it.tampil }

    /** Kunci remember untuk hasil [terapkan]: filter terurut per kunci, plus urut. */
    fun kunciMesin(): Any =
        filter.entries.sortedWith(DataGridStateKunciMesinComparator<T>()).map { it.key to it.value } to urut

    /** Saring baris dengan semua filter kolom, lalu urutkan menurut [urut]. */
    fun terapkan(data: List<T>): List<T> {
        val aktif = filter.filterValues { it.isNotBlank() }
        val hasil = data.filter { b -> aktif.all { (key, q) -> dataGridCocokFilter(nilai(b, key), q) } }
        val u = urut ?: return hasil
        val tipe = columns.find { it.key == u.key }?.tipe ?: DataGridTipe.TEKS
        val banding = Comparator<T> { a, b -> dataGridBandingkan(nilai(a, u.key), nilai(b, u.key), tipe) }
        return hasil.sortedWith(if (u.arah == DataGridArah.DESC) banding.reversed() else banding)
    }

    fun halamanEfektif(total: Int): Int = halaman.coerceIn(1, totalHalaman(total, perHalaman))

    fun potongHalaman(baris: List<T>): List<T> = potongHalamanDaftar(baris, halaman, perHalaman)

    fun pindahKeHalaman(h: Int, total: Int) {
        halaman = h.coerceIn(1, totalHalaman(total, perHalaman))
    }

    fun togglePilih(id: String) {
        terpilih = if (id in terpilih) terpilih - id else terpilih + id
    }

    fun bersihkanPilih() {
        terpilih = emptySet()
    }

    /** Semua id [baris] sudah dicentang: lepas semuanya; selain itu centang semuanya. */
    fun togglePilihSemua(baris: List<T>) {
        val ids = baris.map(idBaris)
        terpilih = if (ids.isNotEmpty() && terpilih.containsAll(ids)) terpilih - ids.toSet() else terpilih + ids
    }

    fun toggleTerbuka(id: String) {
        terbuka = if (id in terbuka) terbuka - id else terbuka + id
    }

    /** Kolom baru: naik; kolom yang sama: balik arah. Kembali ke halaman 1. */
    fun klikJudul(key: String) {
        val u = urut
        urut = DataGridUrut(key, if (u?.key == key && u.arah == DataGridArah.ASC) DataGridArah.DESC else DataGridArah.ASC)
        halaman = 1
    }

    fun toggleBarisFilter() {
        filterTampil = !filterTampil
    }

    fun kueriFilter(key: String): String = filter[key].orEmpty()

    fun setFilter(key: String, q: String) {
        filter[key] = q
    }

    fun hapusFilter() {
        filter.clear()
        versiFilter++
    }

    fun toggleKolom(key: String) {
        val i = kolomState.indexOfFirst { it.key == key }
        if (i >= 0) kolomState[i] = kolomState[i].copy(tampil = !kolomState[i].tampil)
    }

    /** Bobot lebar satu kolom; null = kembali ke bobot awal. Lebar manual mematikan [lebarOtomatis]. */
    fun aturLebarKolom(key: String, lebar: Float?) {
        val i = kolomState.indexOfFirst { it.key == key }
        if (i < 0) return
        val k = kolomState[i]
        kolomState[i] = k.copy(lebar = lebar?.coerceIn(k.lebarMin, k.lebarMaks) ?: kolomAsli.find { it.key == key }?.lebar ?: k.lebar)
        if (lebar != null) lebarOtomatis = false
    }

    fun resetTataLetak() {
        kolomState.clear()
        kolomState.addAll(kolomAsli)
        lebarOtomatis = true
    }

    fun ringkasan(totalData: Int, tampil: Int): String =
        if (tampil == totalData) "$totalData baris" else "$tampil dari $totalData baris"

    fun total(baris: List<T>, key: String): Double = dataGridJumlahAngka(baris.map { nilai(it, key) })

    /** Total baris dicentang, diambil dari seluruh data. */
    fun totalTerpilih(data: List<T>, key: String): Double = total(data.filter { idBaris(it) in terpilih }, key)
}

/** Jumlah halaman untuk [totalBaris]; minimal 1, juga saat kosong atau tanpa pagination. */
fun totalHalaman(totalBaris: Int, perHalaman: Int): Int =
    if (perHalaman <= 0) 1 else ((totalBaris + perHalaman - 1) / perHalaman).coerceAtLeast(1)

/** Menentukan aksi Escape: lepas baris aktif dulu, lalu bersihkan pilihan bila bisa memilih. */
fun dataGridAksiEscape(
    bisaPilih: Boolean,
    adaBarisAktif: Boolean,
    adaPilihan: Boolean,
): DataGridAksiEscape? {
    return when {
        // The active row is always released before the selection, so one Escape press does only
        // one thing.
        adaBarisAktif -> DataGridAksiEscape.LEPAS_BARIS_AKTIF
        bisaPilih && adaPilihan -> DataGridAksiEscape.BERSIHKAN_PILIHAN
        else -> null
    }
}

/** Menghitung halaman tujuan dari aksi navigasi, dibatasi ke rentang halaman yang ada. */
fun dataGridTujuanHalaman(
    aksi: DataGridHalamanAksi,
    halaman: Int,
    perHalaman: Int,
    totalBaris: Int,
): DataGridHalaman {
    val maks = totalHalaman(totalBaris, perHalaman)
    // The page is clamped first, so an out-of-range page still steps from a valid page.
    val saatIni = halaman.coerceIn(1, maks)
    return when (aksi) {
        // Every jump resets the second field to 0.
        DataGridHalamanAksi.PERTAMA -> DataGridHalaman(1, 0)
        DataGridHalamanAksi.TERAKHIR -> DataGridHalaman(maks, 0)
        DataGridHalamanAksi.SEBELUMNYA -> DataGridHalaman((saatIni - 1).coerceAtLeast(1), 0)
        DataGridHalamanAksi.BERIKUTNYA -> DataGridHalaman((saatIni + 1).coerceAtMost(maks), 0)
    }
}

/** Mengambil potongan baris untuk halaman aktif; perHalaman <= 0 berarti tanpa pagination. */
fun <T> potongHalamanDaftar(baris: List<T>, halaman: Int, perHalaman: Int): List<T> {
    if (perHalaman <= 0) return baris
    // An empty list still has one page, so the range given to coerceIn is never empty.
    val maks = totalHalaman(baris.size, perHalaman).coerceAtLeast(1)
    val aktif = halaman.coerceIn(1, maks)
    // For example, page 3 at 25 per page skips 50 rows.
    val dari = (aktif - 1) * perHalaman
    return baris.drop(dari).take(perHalaman)
}

/** Mengurai teks angka, termasuk format ribuan Indonesia. */
fun dataGridKeAngka(teks: String): Double? {
    val bersih = teks.trim().replace(" ", "")
    if (bersih.isEmpty()) return null
    // Format ID teks: 1.234.567 atau 1.234,5 agar diproses seperti angka Indonesia.
    if (bersih.matches(Regex("^-?\\d{1,3}(\\.\\d{3})+$"))) {
        return bersih.replace(".", "").toDoubleOrNull()
    }
    if (bersih.matches(Regex("^-?\\d{1,3}(\\.\\d{3})+,\\d+$"))) {
        return bersih.replace(".", "").replace(',', '.').toDoubleOrNull()
    }
    // Format titik desimal, mis. 18.5, jangan dianggap pemisah ribuan.
    return bersih.replace(',', '.').toDoubleOrNull()
}

/** Pembanding diuji sebelum angka polos; `>=` tidak boleh terbaca sebagai `>` berlebihan. */
private val PEMBANDING = listOf(">=", "<=", "!=", "=", ">", "<")

/**
 * Mencocokkan dengan operator >, <, =, !=, <=, >= atau teks biasa.
 *
 * Nilai numerik memakai nilai raw lebih dulu, tanpa awalan/akhiran UI. Bentuk angka global juga
 * dipulihkan dari teks (`1.250` → `1250`).
 */
fun dataGridCocokFilter(nilai: DataGridNilai, kueri: String): Boolean {
    val q = kueri.trim()
    if (q.isEmpty()) return true
    // The list order makes two-character operators match first, so ">=5" is never split as ">"
    // with "=5".
    val pembanding = PEMBANDING.firstOrNull { q.startsWith(it) }
    if (pembanding != null) {
        val target = dataGridKeAngka(q.removePrefix(pembanding))
        val aktual = nilai.angka ?: dataGridKeAngka(nilai.teks)
        // When either side is not a number, an operator query falls through to a plain text match
        // on the whole query.
        if (target != null && aktual != null) {
            return when (pembanding) {
                ">=" -> aktual >= target
                "<=" -> aktual <= target
                "!=" -> abs(aktual - target) >= 0.005
                "=" -> abs(aktual - target) < 0.005
                ">" -> aktual > target
                "<" -> aktual < target
                else -> false
            }
        }
    }
    val numerik = dataGridKeAngka(q)
    // A bare number matches the raw value within 0.005 even when the shown text has a prefix or
    // suffix.
    if (numerik != null && nilai.angka != null && abs(nilai.angka - numerik) < 0.005) return true
    return nilai.teks.contains(q, ignoreCase = true)
}

/** Membandingkan dua nilai; tipe angka memakai angka mentah bila ada, selain itu teks tanpa peka huruf. */
fun dataGridBandingkan(a: DataGridNilai, b: DataGridNilai, tipe: DataGridTipe = DataGridTipe.TEKS): Int {
    if (tipe == DataGridTipe.ANGKA) {
        val x = a.angka ?: dataGridKeAngka(a.teks)
        val y = b.angka ?: dataGridKeAngka(b.teks)
        // If either side is not numeric, the numeric sort falls back to case-insensitive text
        // order.
        if (x != null && y != null) return x.compareTo(y)
    }
    return a.teks.compareTo(b.teks, ignoreCase = true)
}

/** Menjumlahkan nilai angka; teks yang tak bisa diurai dihitung 0. */
fun dataGridJumlahAngka(daftar: List<DataGridNilai>): Double =
    daftar.sumOf { it.angka ?: dataGridKeAngka(it.teks) ?: 0.0 }

/** Membagi lebar tersedia menurut bobot kolom dengan tetap menghormati lebar minimum tiap kolom. */
fun hitungLebarKolom(kolom: List<DataGridColumn>, lebarTersedia: Dp): List<Dp> {
    val lantai = kolom.map { it.lebarMinDp?.value?.coerceAtLeast(0f) ?: 0f }
    return bagiDenganLantai(kolom, lebarTersedia, lantaiAwal = lantai)
}

/** Membagi lebar mengikuti lebar alami isi, diskalakan ke lebar tersedia. */
fun hitungLebarKolomDariIsi(
    kolom: List<DataGridColumn>,
    lebarTersedia: Dp,
    isi: List<Dp>,
): List<Dp> {
    if (kolom.isEmpty()) return emptyList()
    val area = lebarTersedia.value
    if (area <= 0f) return List(kolom.size) { 0.dp }

    val lantaiIsi = kolom.indices.map { index ->
        val lebarAlami = isi.getOrNull(index)?.value?.coerceAtLeast(0f) ?: 0f
        val lebarMinimum = kolom[index].lebarMinDp?.value?.coerceAtLeast(0f) ?: 0f
        maxOf(lebarAlami, lebarMinimum)
    }
    val totalAlami = lantaiIsi.sum()
    // Zero total content would make the scale divide by zero, so weights decide instead.
    if (totalAlami <= 0f) {
        return bagiDenganLantai(kolom, lebarTersedia, lantaiAwal = lantaiIsi)
    }

    val totalEksplisit = kolom.sumOf {
        (it.lebarMinDp?.value?.coerceAtLeast(0f) ?: 0f).toDouble()
    }.toFloat()
    // Isi melebihi area dan ada lebar minimum eksplisit: bagi menurut bobot dengan lantai isi.
    if (totalAlami > area && totalEksplisit > 0f) {
        return bagiDenganLantai(kolom, lebarTersedia, lantaiAwal = lantaiIsi)
    }

    // Widths scale evenly with content; e.g. content 200 and 300 in an area of 1000 gives 400 and
    // 600.
    val skalaIsi = area / totalAlami
    return lantaiIsi.map { (it * skalaIsi).dp }
}

/** Mengambil teks unik yang tidak kosong, terpanjang lebih dulu, paling banyak sebanyak batas. */
fun calonTeksKolom(nilai: List<String>, batas: Int = 3): List<String> {
    if (batas <= 0) return emptyList()
    return nilai
        .asSequence()
        .filter { it.isNotBlank() }
        .distinct()
        .sortedByDescending { it.length }
        .take(batas)
        .toList()
}

/** Urutan prioritas warna baris: dicentang menang, lalu aktif, lalu hover. */
fun gayaBarisTabel(
    dicentang: Boolean,
    aktif: Boolean,
    disorot: Boolean,
): GayaBarisTabel {
    return when {
        dicentang -> GayaBarisTabel.DICENTANG
        aktif -> GayaBarisTabel.AKTIF
        disorot -> GayaBarisTabel.HOVER
        else -> GayaBarisTabel.BIASA
    }
}

private fun bagiDenganLantai(
    kolom: List<DataGridColumn>,
    lebarTersedia: Dp,
    lantaiAwal: List<Float>,
): List<Dp> {
    if (kolom.isEmpty()) return emptyList()
    val area = lebarTersedia.value
    if (area <= 0f) return List(kolom.size) { 0.dp }

    // The lower bound keeps the division defined when every weight is zero.
    val totalBobot = kolom.sumOf { it.lebar.toDouble() }.toFloat().coerceAtLeast(0.0001f)
    val rataAwal = kolom.map { area * (it.lebar / totalBobot) }
    // Columns whose plain weight share is already below their floor are pinned from the start and
    // keep exactly that floor.
    var dipaku = kolom.indices.filter { rataAwal[it] < lantaiAwal[it] }.toSet()
    var hasil = bagiSisaLebar(area, kolom, lantaiAwal, rataAwal, dipaku)

    // Ulangi sampai tidak ada kolom bebas yang jatuh di bawah lantainya.
    for (putaran in 0..kolom.size) {
        val baru = hasil.indices.filter { index ->
            index !in dipaku && hasil[index] < lantaiAwal[index]
        }
        if (baru.isEmpty()) break
        dipaku = dipaku + baru
        hasil = bagiSisaLebar(area, kolom, lantaiAwal, rataAwal, dipaku)
    }

    // Negative widths are clamped to zero only here, after all rounds are done.
    return hasil.map { it.coerceAtLeast(0f).dp }
}

/** Membagikan sisa lebar hanya ke kolom yang belum dipatok. */
private fun bagiSisaLebar(
    area: Float,
    kolom: List<DataGridColumn>,
    lantaiAwal: List<Float>,
    rataAwal: List<Float>,
    dipaku: Set<Int>,
): List<Float> {
    val sisa = area - dipaku.sumOf { lantaiAwal[it].toDouble() }.toFloat()
    val bebas = kolom.indices.filter { it !in dipaku }
    if (bebas.isNotEmpty() && sisa > 0f) {
        val totalBobotBebas = bebas.sumOf { kolom[it].lebar.toDouble() }
            .toFloat()
            .coerceAtLeast(0.0001f)
        return kolom.indices.map { index ->
            if (index in dipaku) {
                lantaiAwal[index]
            } else {
                sisa * (kolom[index].lebar / totalBobotBebas)
            }
        }
    }
    // When nothing is left to share, or every column is pinned, free columns fall back to their
    // first weight share, so the total can go past the area.
    return kolom.indices.map { index ->
        if (index in dipaku) lantaiAwal[index] else rataAwal[index]
    }
}
