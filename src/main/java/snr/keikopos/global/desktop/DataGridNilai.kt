/*
 * Pairs a teks string with an optional Double angka, null by default.
 */
package snr.keikopos.global.desktop

data class DataGridNilai(
    val teks: String,
    val angka: Double? = null
)
