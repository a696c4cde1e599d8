package snr.keikopos.global.desktop

/** Arah tab berada di luar area pandang. */
internal enum class ArahTabTersembunyi {
    /** Tab tersembunyi di kiri area pandang. */
    KIRI,
    /** Tab tersembunyi di kanan area pandang. */
    KANAN,
}
