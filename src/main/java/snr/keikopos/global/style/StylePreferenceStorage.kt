package snr.keikopos.global.style

/** Penyimpanan sederhana untuk aturan gaya rancangan. */
interface StylePreferenceStorage {
    /**
     * Returns null when no variant has been stored, and the caller then picks the default.
     */
    suspend fun getStyleVariant(): StyleVariant?
    suspend fun setStyleVariant(variant: StyleVariant)
}
