package snr.keikopos.global.desktop

/** Perataan isi sel dalam kolom grid. */
enum class DataGridAlign { AWAL, TENGAH, AKHIR }
