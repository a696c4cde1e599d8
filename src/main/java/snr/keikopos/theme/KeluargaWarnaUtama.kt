package snr.keikopos.theme

/**
 * Sebuah keluarga warna utama beserta varian-variannya.
 */
data class KeluargaWarnaUtama(
    val nama: String,
    val hex: String,
    val varian: List<VarianWarnaUtama>)
