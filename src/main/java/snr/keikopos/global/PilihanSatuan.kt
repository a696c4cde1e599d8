package snr.keikopos.global

// Pilihan satuan barang: nama, isi, harga, stok (opsional), dan apakah satuan bawaan.
data class PilihanSatuan(
    val nama: String,
    val isi: Double,
    val harga: Double,
    val stok: Double? = null,
    val bawaan: Boolean = false
)
