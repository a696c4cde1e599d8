package snr.keikopos.global

/**
 * Satu tombol numpad.
 *
 * @param label teks yang tampil pada tombol.
 * @param jenis aksi yang dijalankan saat ditekan (lihat [JenisKunci]).
 */
internal data class Kunci(
    val label: String,
    val jenis: JenisKunci = JenisKunci.ANGKA
) {
    /**
     * hapus is a single shared value. Since Kunci is a data class, any key with the same label and
     * jenis is equal to it.
     */
    companion object {
        /** Tombol hapus (backspace) dengan ikon ⌫. */
        val hapus = Kunci(label = "⌫", jenis = JenisKunci.HAPUS)

        /** Tombol nominal cepat. [label] = nominal, mis. 50000. */
        fun cepat(label: String) = Kunci(label = label, jenis = JenisKunci.CEPAT)
    }
}
