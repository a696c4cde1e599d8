package snr.keikopos.global

import kotlin.math.roundToInt

/**
 * Konstanta kontrak responsive: satu sumber ambang dan skala tata letak.
 */
object ResponsiveContract {

    /** True = Android (phone, tablet). False = JVM desktop. */
    val platformIsAndroid: Boolean = isAndroidPlatform

    /** Sisi terkecil dp minimum agar perangkat Android dianggap tablet. */
    const val ANDROID_TABLET_MIN_SMALLEST_DP = 520

    /** Di bawah tinggi dp ini, Android landscape dianggap phone landscape. */
    const val ANDROID_PHONE_LANDSCAPE_MAX_HEIGHT_DP = 500

    /** Lebar dp minimum tablet Android untuk [LayoutMode.EXPANDED]. */
    const val ANDROID_TABLET_EXPANDED_MIN_WIDTH_DP = 1000

    /** Lebar dp minimum jendela desktop. */
    const val DESKTOP_MIN_WIDTH_DP = 1280

    /** Lebar dp acuan jendela desktop. */
    const val DESKTOP_REFERENCE_WIDTH_DP = 1366

    /**
     * Mulai lebar ini desktop masuk tier DUA_KOLOM (panel samping aktif). Gate tata letak
     * hanya peka lebar; orientasi portrait tidak mematikan panel.
     */
    const val DESKTOP_SECOND_PANEL_MIN_WIDTH_DP = 1500

    /** Mulai lebar ini tier tata letak desktop naik ke KOLOM_EKSTRA. */
    const val DESKTOP_EXTRA_COLUMN_MIN_WIDTH_DP = 1900

    /** Mulai lebar ini desktop memakai [LayoutMode.EXPANDED] dan skala visual penuh. */
    const val DESKTOP_LARGE_MIN_WIDTH_DP = 1600

    /** Lebar dp (eksklusif) agar profil Android dianggap lebar. */
    const val WIDE_MIN_WIDTH_ANDROID_DP = 850

    /** Lebar dp (eksklusif) agar profil desktop dianggap lebar. */
    const val WIDE_MIN_WIDTH_DESKTOP_DP = 800

    /** Faktor skala visual desktop di bawah [DESKTOP_LARGE_MIN_WIDTH_DP]. */
    const val VISUAL_SCALE_DESKTOP_MEDIUM = 0.93f

    /** Faktor skala visual tablet Android. */
    const val VISUAL_SCALE_ANDROID_TABLET = 0.95f
    /** Faktor skala TEKS tablet landscape: sedikit lebih kecil dari skala gambar. */
    const val VISUAL_FONT_SCALE_ANDROID_TABLET = 0.94f

    /** Faktor skala visual bawaan. */
    const val VISUAL_SCALE_DEFAULT = 1.0f

    /** Tinggi dp acuan bawah skala phone landscape. */
    private const val PHONE_LANDSCAPE_HEIGHT_SCALE_BOTTOM_DP = 400

    /** Batas bawah skala phone landscape. */
    private const val PHONE_LANDSCAPE_HEIGHT_SCALE_MIN = 0.82f

    // ========================================
    // Preferensi kerapatan desktop: 3 tingkat jarak antar-kartu.
    // Default "nyaman".
    // ========================================
    const val DESKTOP_DENSITY_RAPAT = "rapat"      // lebih padat
    /**
     * Stored and compared in lowercase, which is why normalisasiDensitas lowercases its input
     * before matching.
     */
    const val DESKTOP_DENSITY_NYAMAN = "nyaman"    // pilihan awal
    const val DESKTOP_DENSITY_LONGGAR = "longgar"   // lebih bernapas
    const val DESKTOP_DENSITY_DEFAULT = DESKTOP_DENSITY_NYAMAN
    /**
     * The list is the whitelist for normalisasiDensitas; a value left out of it always falls back
     * to the default.
     */
    val DESKTOP_DENSITY_PILIHAN: List<String> =
        listOf(DESKTOP_DENSITY_RAPAT, DESKTOP_DENSITY_NYAMAN, DESKTOP_DENSITY_LONGGAR)

    // ========================================
    // Skala zoom desktop (tombol + / −)
    // Default 1.0 = tanpa efek.
    // ========================================
    const val DESKTOP_ZOOM_MIN = 0.90f
    /**
     * With min 0.90 and step 0.05 there are nine valid zoom levels, 0.90 through 1.30.
     */
    const val DESKTOP_ZOOM_MAX = 1.30f
    const val DESKTOP_ZOOM_STEP = 0.05f
    const val DESKTOP_ZOOM_DEFAULT = 1.0f

    /** Normalisasi nilai kerapatan (trim, huruf kecil); nilai tak dikenal jatuh ke default. */
    fun normalisasiDensitas(nilai: String?): String {
        // Null, blank or unknown input never throws; it becomes "nyaman".
        val bersih = nilai?.trim()?.lowercase()
        return if (bersih != null && bersih in DESKTOP_DENSITY_PILIHAN) bersih else DESKTOP_DENSITY_DEFAULT
    }

    /** True kalau kerapatan = "nyaman". */
    fun densitasNyaman(nilai: String?): Boolean = normalisasiDensitas(nilai) == DESKTOP_DENSITY_NYAMAN

    /** True kalau kerapatan = "longgar". */
    fun densitasLonggar(nilai: String?): Boolean = normalisasiDensitas(nilai) == DESKTOP_DENSITY_LONGGAR

    /**
     * Faktor skala visual sesuai kelas perangkat. Desktop skala penuh bila [fixedDesktopScale]
     * atau lebar ≥ [DESKTOP_LARGE_MIN_WIDTH_DP], selain itu [VISUAL_SCALE_DESKTOP_MEDIUM];
     * tablet [VISUAL_SCALE_ANDROID_TABLET]; phone landscape mengikuti tinggi layar
     * ([phoneLandscapeHeightScale]); sisanya 1.0.
     */
    fun computeVisualScale(p: ResponsiveProfile, fixedDesktopScale: Boolean = false): Float = when {
        // A fixed desktop scale takes priority over width, so a narrow desktop window still gets
        // 1.0.
        p.isDesktop && fixedDesktopScale -> VISUAL_SCALE_DEFAULT
        // A desktop width of 1599 gives 0.93 and 1600 gives 1.0, because the comparison is
        // inclusive.
        p.isDesktop -> if (p.widthDp >= DESKTOP_LARGE_MIN_WIDTH_DP) VISUAL_SCALE_DEFAULT else VISUAL_SCALE_DESKTOP_MEDIUM
        // The tablet check runs before the phone-landscape check, so a tablet never gets the
        // height-based scale.
        p.isTablet() -> VISUAL_SCALE_ANDROID_TABLET
        p.isPhoneLandscape -> phoneLandscapeHeightScale(p.heightDp)
        else -> VISUAL_SCALE_DEFAULT
    }

    /**
     * Normalisasi zoom ke kisi [DESKTOP_ZOOM_STEP] dalam rentang min..max.
     * NaN atau tak hingga menjadi [DESKTOP_ZOOM_DEFAULT].
     */
    fun normalisasiZoom(nilai: Float): Float {
        // NaN would pass through roundToInt and coerceIn unchecked, so it is caught here first.
        if (nilai.isNaN() || nilai.isInfinite()) return DESKTOP_ZOOM_DEFAULT
        // Snapping to the step grid keeps zoom on fixed levels. For example 1.12 / 0.05 = 22.4,
        // which rounds to 22, giving 1.10.
        val langkah = (nilai / DESKTOP_ZOOM_STEP).roundToInt()
        // The grid product can drift by float error, for example 22 * 0.05 may not equal 1.10
        // exactly; the clamp only bounds the range.
        return (langkah * DESKTOP_ZOOM_STEP).coerceIn(DESKTOP_ZOOM_MIN, DESKTOP_ZOOM_MAX)
    }

    /** arah +1 = zoom-in, -1 = zoom-out; sudah ternormalisasi. */
    fun zoomBerikutnya(sekarang: Float, arah: Int): Float =
        normalisasiZoom(normalisasiZoom(sekarang) + arah * DESKTOP_ZOOM_STEP)
    // Faktor skala TEKS: tablet landscape sedikit lebih kecil, sisanya 1.0.
    fun computeFontScale(p: ResponsiveProfile): Float = if (p.isTabletLandscape()) {
        VISUAL_FONT_SCALE_ANDROID_TABLET
    } else {
        VISUAL_SCALE_DEFAULT
    }

    /**
     * Skala phone landscape mengikuti TINGGI layar: 0.85 di [PHONE_LANDSCAPE_HEIGHT_SCALE_BOTTOM_DP],
     * naik linear ke 1.0 di [ANDROID_PHONE_LANDSCAPE_MAX_HEIGHT_DP], dibatasi
     * [PHONE_LANDSCAPE_HEIGHT_SCALE_MIN]..1.0.
     */
    fun phoneLandscapeHeightScale(heightDp: Int): Float {
        val lo = PHONE_LANDSCAPE_HEIGHT_SCALE_BOTTOM_DP.toFloat()
        val hi = ANDROID_PHONE_LANDSCAPE_MAX_HEIGHT_DP.toFloat()
        // The value of t is not clamped and can go below 0 or above 1; the coerceIn on the result
        // bounds it instead.
        val t = (heightDp.toFloat() - lo) / (hi - lo)           // 0 di tinggi-bawah → 1 di tinggi-maks
        // At 400dp the result is 0.85, at 450dp it is 0.925, and at 500dp it is 1.0. At 300dp t is
        // -1, giving 0.70, which is raised to the 0.82 floor.
        return (VISUAL_SCALE_DEFAULT * 0.85f + 0.15f * t).coerceIn(PHONE_LANDSCAPE_HEIGHT_SCALE_MIN, VISUAL_SCALE_DEFAULT)
    }
}
