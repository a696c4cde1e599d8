package snr.keikopos.theme

/**
 * Nilai mentah warna primer kustom.
 */
object AppAccentState {
    /**
     * This is a mutable global that is null when no custom primary is set, and nothing here parses
     * the value.
     */
    var customPrimaryRaw: String? = null
}
