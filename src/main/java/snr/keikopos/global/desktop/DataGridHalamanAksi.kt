/*
 * Enum of four constants; an exhaustive when must cover each one.
 */
package snr.keikopos.global.desktop

enum class DataGridHalamanAksi {
    SEBELUMNYA,
    BERIKUTNYA,
    PERTAMA,
    TERAKHIR
}
