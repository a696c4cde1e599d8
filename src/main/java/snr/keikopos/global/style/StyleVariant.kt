package snr.keikopos.global.style

/**
 * Gaya rancangan yang dipilih pengguna.
 */
enum class StyleVariant {
    Material,
    iOS,
    Glass,
    Clean;

    /**
     * These flags compare with the enum itself, so they stay correct if entries are reordered.
     */
    val isiOS: Boolean get() = this == iOS
    val isMaterial: Boolean get() = this == Material
    val isGlass: Boolean get() = this == Glass
    val isClean: Boolean get() = this == Clean
}
