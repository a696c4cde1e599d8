package snr.keikopos.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Toolkit warna: palet warna utama yang diseduh dari satu titik warna hex.
 *
 * Semua dihitung dari warna dasar (mis. "#4FC3F7"):
 * 12 keluarga hue × 5 varian (Muda → Gelap), masing-masing punya hex-nya.
 * Konversi HSL ditulis manual di file ini.
 */

/** Rasio kontras minimum agar aksen terbaca di latar uji. */
const val KONTRAS_AKSEN_MIN = 4.5f

// Latar acuan untuk uji kontras mode gelap & terang.
private val LATAR_GELAP_UJI = Color(0xFF23272C)
private val LATAR_TERANG_UJI = Color(0xFFFFFFFF)

/** Label taraf. Baris "Utama" = titik hex persis dari warna dasar. */
const val NAMA_VARIAN_UTAMA = "Utama"

/** Label varian ke-3 di palet. */
const val NAMA_VARIAN_CERAH = "Cerah"

/** Warna utama bawaan (= hex dasar keluarga Cyan). */
const val WARNA_UTAMA_BAWAAN = "#4FC3F7"

// ── 12 keluarga dasar ──

private val KELUARGA_DASAR: List<Pair<String, String>> = listOf(
    "Cyan" to "#4FC3F7",
    "Biru" to "#5B8DEF",
    "Ungu" to "#9B7BF3",
    "Hijau" to "#3FBF8F",
    "Oranye" to "#F0954A",
    "Merah" to "#E86A6A",
    "Pink" to "#EC6EA8",
    "Abu" to "#93A1B5",
    "Kuning" to "#E5CE4B",
    "Lime" to "#A3D33B",
    "Fuchsia" to "#E14FD8",
    "Hijau Daun" to "#7BC96F",
)

private val NAMA_VARIAN = listOf("Muda", NAMA_VARIAN_UTAMA, NAMA_VARIAN_CERAH, "Pekat", "Gelap")

// Dial seduhan per varian, urut sesuai NAMA_VARIAN: geser taraf-L (poin
// persen) dan faktor pengali jenuh.
private val GESER_TERANG = listOf(10f, 0f, -4f, -16f, -32f)
private val FAKTOR_JENUH = listOf(1.05f, 1.0f, 1.3f, 1.1f, 1.15f)

/**
 * Palet kanonik — 12 keluarga × 5 varian, dihitung sekali saat pertama
 * dipakai.
 */
val PALET_WARNA_UTAMA: List<KeluargaWarnaUtama> = KELUARGA_DASAR.map { (nama, hex) ->
    KeluargaWarnaUtama(nama, hex, varianDariWarnaUtama(hex))
}

/** Jumlah kolom keluarga per baris di pemilih palet. */
const val KOLOM_KELUARGA = 3

// Porsi campur aksen ke latar, isian, garis & teks.
const val PORSI_HANGAT_LATAR = 0.06f
const val PORSI_ISIAN_SANGAT_LEMBUT = 0.06f
const val PORSI_ISIAN_LEMBUT = 0.12f
const val PORSI_ISIAN_TEGAS = 0.3f
const val PORSI_GARIS_LEMBUT = 0.25f
const val PORSI_GARIS_TEGAS = 0.45f
const val PORSI_TEKS_REDUP = 0.6f
const val PORSI_TEKS_NONAKTIF = 0.45f

// Bentuk pudar satu warna menurut porsinya: alfa dikali porsi, jadi di atas latar apa pun hasilnya
// sama dengan mencampur warna itu ke latar sebesar porsi tersebut.
fun Color.isianLembut(): Color = copy(alpha = alpha * PORSI_ISIAN_LEMBUT)
fun Color.isianTegas(): Color = copy(alpha = alpha * PORSI_ISIAN_TEGAS)
fun garisLembut(warna: Color): Color = warna.copy(alpha = warna.alpha * PORSI_GARIS_LEMBUT)
fun teksNonaktif(warna: Color): Color = warna.copy(alpha = warna.alpha * PORSI_TEKS_NONAKTIF)

/**
 * Seduh 5 varian dari satu warna.
 * Taraf-L digeser & jenuh dikali per slot ([GESER_TERANG], [FAKTOR_JENUH]);
 * slot "Utama" dipaku ke [hex] apa adanya. Input yang bukan hex 6-digit jadi
 * satu varian "Utama" berisi [hex].
 */
fun varianDariWarnaUtama(hex: String): List<VarianWarnaUtama> {
    // Unparseable input yields a single variant holding the raw string, so callers must not assume
    // five entries or a valid hex.
    val warna = warnaDariHex(hex) ?: return listOf(VarianWarnaUtama(NAMA_VARIAN_UTAMA, hex))
    val (h, s, l) = hslDariWarna(warna)
    return NAMA_VARIAN.mapIndexed { i, nama ->
        if (nama == NAMA_VARIAN_UTAMA) {
            // The base slot re-formats the parsed colour instead of recomputing from HSL, so a
            // lowercase or unprefixed input comes back as uppercase "#RRGGBB" without rounding
            // drift.
            VarianWarnaUtama(nama, hexDariWarna(warna))
        } else {
            // Lightness is clamped to 6..94 so the darkest and lightest variants never collapse to
            // pure black or white; e.g. base L 60 with shift -32 gives 28.
            val lBaru = (l * 100f + GESER_TERANG[i]).coerceIn(6f, 94f)
            // Saturation is kept at least 8 so even a grey base still carries a faint hue; for
            // "Cerah", S 50 × 1.3 gives 65.
            val sBaru = (s * 100f * FAKTOR_JENUH[i]).coerceIn(8f, 100f)
            VarianWarnaUtama(nama, hexDariWarna(hslKeWarna(h, sBaru / 100f, lBaru / 100f)))
        }
    }
}

/**
 * Temukan keluarga yang salah satu variannya sama dengan [hex] (match persis,
 * case-insensitive). Null bila bukan anggota palet.
 */
fun keluargaDariHex(hex: String): KeluargaWarnaUtama? {
    val cari = hex.trim()
    return PALET_WARNA_UTAMA.firstOrNull { keluarga ->
        keluarga.varian.any { it.hex.equals(cari, ignoreCase = true) }
    }
}

/**
 * Keluarga paling berdekatan oleh HUE; keluarga pertama bila [hex] tak
 * terbaca.
 */
fun keluargaTerdekat(hex: String): KeluargaWarnaUtama {
    // An unreadable hex falls back to the first family (Cyan), the same family as
    // WARNA_UTAMA_BAWAAN.
    val warna = warnaDariHex(hex) ?: return PALET_WARNA_UTAMA.first()
    val hue = hslDariWarna(warna).first
    return PALET_WARNA_UTAMA.minByOrNull { keluarga ->
        val hueKeluarga = warnaDariHex(keluarga.hex)?.let { hslDariWarna(it).first } ?: 0f
        jarakHue(hue, hueKeluarga)
    } ?: PALET_WARNA_UTAMA.first()
}

/**
 * Hex aksen yang mencapai [KONTRAS_AKSEN_MIN] di latar uji mode [gelap].
 * Bila belum, taraf-L digeser 3 poin per langkah (lebih cerah di gelap,
 * lebih gelap di terang) hingga 30 kali; gagal → putih/hitam.
 * Hex tak terbaca dikembalikan apa adanya.
 */
fun aksenTerbaca(hex: String, gelap: Boolean): String {
    val warna = warnaDariHex(hex) ?: return hex
    val latar = if (gelap) LATAR_GELAP_UJI else LATAR_TERANG_UJI
    // A colour that already passes is still re-formatted, so the result is always uppercase
    // "#RRGGBB" with the alpha dropped.
    if (rasioKontrasWarna(warna, latar) >= KONTRAS_AKSEN_MIN) {
        return hexDariWarna(warna)
    }
    val (h, s, lAwal) = hslDariWarna(warna)
    var l = lAwal * 100f
    val arah = if (gelap) 3f else -3f
    for (percobaan in 0 until 30) {
        // The clamp to 4..96 means that after reaching the bound, the remaining attempts test the
        // same colour again; the loop still ends after 30 steps.
        l = (l + arah).coerceIn(4f, 96f)
        val kandidat = hslKeWarna(h, s, l / 100f)
        if (rasioKontrasWarna(kandidat, latar) >= KONTRAS_AKSEN_MIN) {
            return hexDariWarna(kandidat)
        }
    }
    // After 30 misses, pure white on the dark background or pure black on the light one is used,
    // since these give the largest contrast there.
    return if (gelap) "#FFFFFF" else "#000000"
}

/** Tinta gelap atau terang, mana yang lebih kontras di atas [latar]. */
fun tintaOtomatisWarna(latar: Color): Color {
    val gelap = Color(0xFF1C1B1F)
    val terang = Color(0xFFF5F7FA)
    // On a tie the dark ink wins.
    return if (rasioKontrasWarna(latar, gelap) >= rasioKontrasWarna(latar, terang)) gelap else terang
}

/** [tintaOtomatisWarna] untuk hex; tinta terang bila hex tak terbaca. */
fun tintaOtomatis(hex: String): Color =
    warnaDariHex(hex)?.let { tintaOtomatisWarna(it) } ?: Color(0xFFF5F7FA)

/** Latar yang dihangatkan [PORSI_HANGAT_LATAR] oleh aksen, bila ada. */
fun latarEfektif(latar: Color, aksenHex: String?): Color {
    val aksen = aksenHex?.let { warnaDariHex(it) } ?: return latar
    return campurWarna(latar, aksen, PORSI_HANGAT_LATAR)
}

/** Campur linear RGB: [porsi] 0 = [dasar], 1 = [warna]; hasil selalu opak. */
fun campurWarna(dasar: Color, warna: Color, porsi: Float): Color = Color(
    red = dasar.red + (warna.red - dasar.red) * porsi,
    green = dasar.green + (warna.green - dasar.green) * porsi,
    blue = dasar.blue + (warna.blue - dasar.blue) * porsi,
    alpha = 1f,
)

fun warnaLembut(dasar: Color, warna: Color, porsi: Float): Color =
    campurWarna(dasar, warna, porsi)

/** Rasio kontras luminans (terang / gelap). */
fun rasioKontrasWarna(a: Color, b: Color): Float {
    // The 0.05 offset keeps the ratio finite against pure black; black on white gives 1.05 / 0.05
    // = 21.
    val l1 = a.luminance() + 0.05f
    val l2 = b.luminance() + 0.05f
    // Order-independent: the brighter luminance is always the numerator, so the result is at least
    // 1.
    return if (l1 > l2) l1 / l2 else l2 / l1
}

fun terbacaDiGelap(hex: String): Boolean =
    warnaDariHex(hex)?.let { rasioKontrasWarna(it, LATAR_GELAP_UJI) >= KONTRAS_AKSEN_MIN } ?: false

fun terbacaDiTerang(hex: String): Boolean =
    warnaDariHex(hex)?.let { rasioKontrasWarna(it, LATAR_TERANG_UJI) >= KONTRAS_AKSEN_MIN } ?: false

/** Parse `#RRGGBB` (tanda # opsional); null bila tak valid. */
fun warnaDariHex(hex: String): Color? {
    // The length check after trimming rejects 3-digit and 8-digit (ARGB) forms; a sign character
    // such as "+12345" still reaches toLong.
    val bersih = hex.trim().removePrefix("#")
    if (bersih.length != 6) return null
    return try {
        // Alpha is forced to opaque; the parsed value fits in 24 bits, so OR-ing in the top byte
        // gives an ARGB colour.
        Color(bersih.toLong(16) or 0xFF000000L)
    } catch (e: Exception) {
        null
    }
}

/** Format warna jadi `#RRGGBB` huruf besar. */
fun hexDariWarna(color: Color): String {
    fun kanal(v: Float): String =
        (v * 255f).toInt().coerceIn(0, 255).toString(16).padStart(2, '0')
    return ("#" + kanal(color.red) + kanal(color.green) + kanal(color.blue)).uppercase(Locale.ROOT)
}

/** Jarak melingkar dua hue dalam derajat (0..180). */
fun jarakHue(a: Float, b: Float): Float {
    // For example, 350 and 10 give d = 340, so the function returns 20.
    val d = abs(a - b) % 360f
    return if (d > 180f) 360f - d else d
}

/** HSL (h derajat, s & l 0..1) ke warna. */
fun hslKeWarna(h: Float, s: Float, l: Float): Color {
    // Normalises negative or out-of-range hues into 0..360; for example, -30 becomes 330.
    val hue = (h % 360f + 360f) % 360f
    val sat = s.coerceIn(0f, 1f)
    val lig = l.coerceIn(0f, 1f)
    val c = (1f - abs(2f * lig - 1f)) * sat
    val x = c * (1f - abs(hue / 60f % 2f - 1f))
    val m = lig - c / 2f
    val (r, g, b) = when {
        hue < 60f -> Triple(c, x, 0f)
        hue < 120f -> Triple(x, c, 0f)
        hue < 180f -> Triple(0f, c, x)
        hue < 240f -> Triple(0f, x, c)
        hue < 300f -> Triple(x, 0f, c)
        else -> Triple(c, 0f, x)
    }
    return Color(
        (r + m).coerceIn(0f, 1f),
        (g + m).coerceIn(0f, 1f),
        (b + m).coerceIn(0f, 1f),
    )
}

/** Warna ke HSL: (hue derajat, saturasi 0..1, lightness 0..1). */
fun hslDariWarna(color: Color): Triple<Float, Float, Float> {
    val r = color.red
    val g = color.green
    val b = color.blue
    val maks = max(r, max(g, b))
    val mini = min(r, min(g, b))
    val delta = maks - mini
    val lightness = (maks + mini) / 2f
    val hue = when {
        delta == 0f -> 0f
        // The % 6 can give a negative value for magenta-red hues; the following step adds 360.
        maks == r -> 60f * ((g - b) / delta % 6f)
        maks == g -> 60f * ((b - r) / delta + 2f)
        else -> 60f * ((r - g) / delta + 4f)
    }.let { if (it < 0f) it + 360f else it }
    val penyebut = 1f - abs(2f * lightness - 1f)
    // For white or black the denominator is 0, so saturation is set to 0 to avoid dividing by
    // zero.
    val sat = if (penyebut <= 0f) 0f else delta / penyebut
    return Triple(hue, sat, lightness)
}
