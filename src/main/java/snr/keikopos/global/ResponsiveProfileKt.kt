@file:JvmName("ResponsiveProfileKt")

package snr.keikopos.global

import androidx.compose.ui.unit.Dp
import kotlin.math.min
import kotlin.math.roundToInt

fun classifyResponsiveProfile(
    isAndroid: Boolean,
    widthDp: Int,
    heightDp: Int
): ResponsiveProfile {
    // Negative sizes are clamped to 0, so a 0x0 input yields a LANDSCAPE phone or desktop rather
    // than failing.
    val safeWidth = widthDp.coerceAtLeast(0)
    val safeHeight = heightDp.coerceAtLeast(0)
    val smallestDimension = min(safeWidth, safeHeight)
    // A square screen counts as landscape because of the >=.
    val orientation = if (safeWidth >= safeHeight) {
        ScreenOrientation.LANDSCAPE
    } else {
        ScreenOrientation.PORTRAIT
    }
    val deviceClass = when {
        !isAndroid -> DeviceClass.DESKTOP
        // The tablet decision uses the smallest side, so it does not change when the device is
        // rotated.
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
        // Desktop EXPANDED uses the same 1600dp threshold as the full visual scale in
        // computeVisualScale.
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
