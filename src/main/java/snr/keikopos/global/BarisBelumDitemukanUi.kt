package snr.keikopos.global

/**
 * Satu baris dari draft terstruktur "belum ditemukan".
 */
data class BarisBelumDitemukanUi(
    val nama: String,
    val qtyTeks: String,
    val hppTeks: String,
    val satuan: String,
    val satuanOptions: List<String> = emptyList(),
    val satuanFaktur: String? = null,
)
