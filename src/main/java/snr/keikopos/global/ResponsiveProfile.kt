package snr.keikopos.global

/**
 * Built by classifyResponsiveProfile, which keeps isDesktop equal to !isAndroid and width and
 * height non-negative.
 */
data class ResponsiveProfile(
    val isAndroid: Boolean,
    val isDesktop: Boolean,
    val widthDp: Int,
    val heightDp: Int,
    val smallestDimensionDp: Int,
    val orientation: ScreenOrientation,
    val deviceClass: DeviceClass,
    val layoutMode: LayoutMode,
    /** Android landscape dengan tinggi di bawah [ResponsiveContract.ANDROID_PHONE_LANDSCAPE_MAX_HEIGHT_DP]. */
    val isPhoneLandscape: Boolean
) {
    /**
     * Tier ruang konten desktop berdasarkan lebar. Ambang ada di
     * [ResponsiveContract.DESKTOP_SECOND_PANEL_MIN_WIDTH_DP] /
     * [ResponsiveContract.DESKTOP_EXTRA_COLUMN_MIN_WIDTH_DP].
     */
    val desktopSpaceTier: DesktopSpaceTier get() = when {
        // The wider tier must be checked first, or every width of 1500 or more would stop at
        // DUA_KOLOM.
        widthDp >= ResponsiveContract.DESKTOP_EXTRA_COLUMN_MIN_WIDTH_DP -> DesktopSpaceTier.KOLOM_EKSTRA
        widthDp >= ResponsiveContract.DESKTOP_SECOND_PANEL_MIN_WIDTH_DP -> DesktopSpaceTier.DUA_KOLOM
        else -> DesktopSpaceTier.SATU_KOLOM
    }

    /**
     * True kalau ada ruang untuk PANEL SAMPING/KONTEKS (tier DUA_KOLOM ke atas). Di bawah tier
     * ini satu kolom. Gate hanya peka lebar, bukan orientasi.
     */
    val desktopAdaPanelKonteks: Boolean get() = desktopSpaceTier != DesktopSpaceTier.SATU_KOLOM

    fun isLandscape(): Boolean = orientation == ScreenOrientation.LANDSCAPE

    fun isPortrait(): Boolean = !isLandscape()

    fun isTablet(): Boolean = deviceClass == DeviceClass.TABLET

    fun isTabletLandscape(): Boolean = isTablet() && isLandscape()

    /**
     * REGULAR here means a landscape tablet narrower than 1000dp.
     */
    fun isSmallTabletLandscape(): Boolean = isTabletLandscape() && layoutMode == LayoutMode.REGULAR

    /**
     * Both comparisons are strict, so exactly 850dp on Android is not wide.
     */
    fun isWide(): Boolean = if (isAndroid) widthDp > ResponsiveContract.WIDE_MIN_WIDTH_ANDROID_DP else widthDp > ResponsiveContract.WIDE_MIN_WIDTH_DESKTOP_DP

    /**
     * Padat-landscape: LANDSCAPE apa pun kelas perangkatnya (phone, tablet, desktop), selama
     * [layoutMode] bukan [LayoutMode.COMPACT].
     */
    val supportsDenseLandscape: Boolean
        get() = isLandscape() && layoutMode != LayoutMode.COMPACT

    /**
     * Desktop content uses 60% of the width; Android uses the full width.
     */
    val suggestedContentWidthFraction: Float
        get() = if (isDesktop) 0.6f else 1f
}
