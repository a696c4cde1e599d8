/*
 * Holds a line's nama, nullable satuan, and Double qty and nilai.
 */
package snr.keikopos.global.portrait

data class StrukLineData(
    val nama: String,
    val qty: Double,
    val satuan: String?,
    val nilai: Double
)
