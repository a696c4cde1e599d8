package snr.keikopos.global.desktop

/** Arah tab berada di luar area pandang. */
private enum class ArahTabTersembunyi {
    /** Tab tersembunyi di kiri area pandang. */
    KIRI,
    /** Tab tersembunyi di kanan area pandang. */
    KANAN,
}
