/*
 * Pairs a key string with a DataGridArah; equality compares both fields.
 */
package snr.keikopos.global.desktop

data class DataGridUrut(
    val key: String,
    val arah: DataGridArah
)
