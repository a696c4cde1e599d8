package snr.keikopos.global

/**
 * Arah aliran uang laci kasir.
 *
 *   MASUK   – Uang tambah ke laci
 *   KELUAR  – Uang keluar dari laci
 *   NETRAL  – Tidak menyentuh laci
 */
enum class ArahUang { NETRAL, MASUK, KELUAR }
