package snr.keikopos.theme

/**
 * Penyimpanan preferensi tema.
 */
interface ThemePreferenceStorage {
    /**
     * `true` mode gelap, `false` terang, `null` belum pernah disimpan.
     */
    suspend fun getIsDarkTheme(): Boolean?

    /** Simpan mode gelap/terang. */
    suspend fun setIsDarkTheme(value: Boolean)
}
