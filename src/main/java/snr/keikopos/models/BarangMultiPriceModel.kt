package snr.keikopos.models

/**
 * Satu satuan harga-bertingkat barang: nama [satuan] dan [qty] satuan dasar per satuan ini.
 */
data class BarangMultiPriceModel(
    val satuan: String? = null,
    val qty: Double? = null,
)
