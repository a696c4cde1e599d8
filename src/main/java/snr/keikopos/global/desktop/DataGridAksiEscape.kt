package snr.keikopos.global.desktop

/** Aksi untuk tombol Escape pada grid. */
enum class DataGridAksiEscape { LEPAS_BARIS_AKTIF, BERSIHKAN_PILIHAN }
