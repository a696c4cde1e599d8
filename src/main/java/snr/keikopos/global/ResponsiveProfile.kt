/*
 * Turns a platform flag and a raw width and height in dp into a ResponsiveProfile, using the
 * thresholds in ResponsiveContract. classifyResponsiveProfile works out orientation, device class,
 * layout mode and the phone-landscape flag once and stores them. The profile's getters and helpers
 * then derive tiers and checks from those stored fields on every call. The profile is immutable,
 * so a size change needs a new classification.
 */
package snr.keikopos.global

import androidx.compose.ui.unit.Dp
import kotlin.math.min
import kotlin.math.roundToInt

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
        // The highest threshold is tested first; in the other order a 1950 dp width would stop at
        // DUA_KOLOM. The tier depends only on width, so it is also computed on Android.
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

    fun isSmallTabletLandscape(): Boolean = isTabletLandscape() && layoutMode == LayoutMode.REGULAR

    /**
     * The comparison is strict: an Android width of exactly 850 dp is not wide but 851 is, while
     * desktop uses 800.
     */
    fun isWide(): Boolean = if (isAndroid) widthDp > ResponsiveContract.WIDE_MIN_WIDTH_ANDROID_DP else widthDp > ResponsiveContract.WIDE_MIN_WIDTH_DESKTOP_DP

    /**
     * Padat-landscape: LANDSCAPE apa pun kelas perangkatnya (phone, tablet, desktop), selama
     * [layoutMode] bukan [LayoutMode.COMPACT].
     */
    val supportsDenseLandscape: Boolean
        get() = isLandscape() && layoutMode != LayoutMode.COMPACT

    /**
     * Desktop suggests 60% of the width for content; other platforms use the full width.
     */
    val suggestedContentWidthFraction: Float
        get() = if (isDesktop) 0.6f else 1f
}

fun classifyResponsiveProfile(
    isAndroid: Boolean,
    widthDp: Int,
    heightDp: Int
): ResponsiveProfile {
    // Negative sizes become 0, so a 0×0 size counts as landscape and, on Android, as a phone.
    val safeWidth = widthDp.coerceAtLeast(0)
    val safeHeight = heightDp.coerceAtLeast(0)
    val smallestDimension = min(safeWidth, safeHeight)
    // Equal width and height count as landscape.
    val orientation = if (safeWidth >= safeHeight) {
        ScreenOrientation.LANDSCAPE
    } else {
        ScreenOrientation.PORTRAIT
    }
    val deviceClass = when {
        !isAndroid -> DeviceClass.DESKTOP
        // For example, Android 600×960 has a smallest side of 600 ≥ 520, so it is a TABLET, and
        // its width of 600 < 1000 keeps it REGULAR. Android 800×400 is a PHONE and COMPACT, and
        // its height of 400 < 500 also makes it phone landscape.
        smallestDimension >= ResponsiveContract.ANDROID_TABLET_MIN_SMALLEST_DP -> DeviceClass.TABLET
        else -> DeviceClass.PHONE
    }
    val layoutMode = when (deviceClass) {
        DeviceClass.PHONE -> LayoutMode.COMPACT
        DeviceClass.TABLET -> if (
            safeWidth >= ResponsiveContract.ANDROID_TABLET_EXPANDED_MIN_WIDTH_DP
        ) {
            LayoutMode.EXPANDED
        } else {
            LayoutMode.REGULAR
        }
        DeviceClass.DESKTOP -> if (
            safeWidth >= ResponsiveContract.DESKTOP_LARGE_MIN_WIDTH_DP
        ) {
            LayoutMode.EXPANDED
        } else {
            LayoutMode.REGULAR
        }
    }
    // Phone di landscape: hanya Android, orientasi landscape, tinggi layar kecil.
    val isPhoneLandscape = isAndroid &&
        orientation == ScreenOrientation.LANDSCAPE &&
        safeHeight < ResponsiveContract.ANDROID_PHONE_LANDSCAPE_MAX_HEIGHT_DP
    return ResponsiveProfile(
        isAndroid = isAndroid,
        isDesktop = !isAndroid,
        widthDp = safeWidth,
        heightDp = safeHeight,
        smallestDimensionDp = smallestDimension,
        orientation = orientation,
        deviceClass = deviceClass,
        layoutMode = layoutMode,
        isPhoneLandscape = isPhoneLandscape
    )
}

/** Bulatkan nilai dp ke Int. */
fun Dp.dpToInt(): Int = value.roundToInt()
