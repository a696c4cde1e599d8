/*
 * Holds halaman with barisAktif; as a data class, equality compares both.
 */
package snr.keikopos.global.desktop

data class DataGridHalaman(
    val halaman: Int,
    val barisAktif: Int
)
