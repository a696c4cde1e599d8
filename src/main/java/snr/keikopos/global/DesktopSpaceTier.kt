package snr.keikopos.global

/**
 * Tingkat ruang desktop untuk komposisi kolom konten.
 */
enum class DesktopSpaceTier {
    /**
     * Ordered from least to most columns; ordinal comparisons depend on this order.
     */
    SATU_KOLOM,
    DUA_KOLOM,
    KOLOM_EKSTRA
}
