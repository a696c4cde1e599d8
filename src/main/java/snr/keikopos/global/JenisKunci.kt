package snr.keikopos.global

/** Jenis aksi tombol numpad. */
internal enum class JenisKunci {
    /** Angka/titik biasa. */
    ANGKA,

    /** Hapus (backspace). */
    HAPUS,

    /** Nominal cepat ([label] berisi nominal, mis. "50000"). */
    CEPAT
}
