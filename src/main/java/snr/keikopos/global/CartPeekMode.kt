package snr.keikopos.global

/**
 * Tiga posisi isi drawer keranjang kasir.
 */
enum class CartPeekMode { TERTUTUP, INTIP, PENUH }
