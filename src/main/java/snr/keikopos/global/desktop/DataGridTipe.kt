/*
 * Enum of four kinds; DataGridColumn.tipe falls back to TEKS when omitted.
 */
package snr.keikopos.global.desktop

enum class DataGridTipe {
    TEKS,
    ANGKA,
    TANGGAL,
    BADGE
}
