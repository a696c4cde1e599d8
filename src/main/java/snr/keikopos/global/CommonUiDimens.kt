/*
 * Resolves shared spacing, corner, control-height and width-fraction values from app-wide state:
 * the wide-screen flag, style variant, layout mode, Android platform flag and responsive profile.
 * Every getter recomputes on access, so results follow the current state rather than a cached
 * copy. Getters marked @Composable read the responsive profile through Compose state, so they can
 * only be called during composition and will trigger recomposition when it changes. In most tokens
 * the desktop layout check comes first and overrides the style variant and platform.
 */
package snr.keikopos.global

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.style.AppLayoutState
import snr.keikopos.global.style.AppStyleState
import snr.keikopos.global.style.LayoutMode
import snr.keikopos.global.style.StyleVariant

/**
 * CommonUiDimens — shared spacing, corner and control-height tokens.
 *
 * Values adapt to the viewport, layout mode and style variant
 * (AppViewportState / AppLayoutState / AppStyleState).
 */
object CommonUiDimens {

    /**
     * These hold references to the state holders, and the getters read .value on each access; the
     * Android flag is read into a plain Boolean once, when the object initialises.
     */
    private val isWideScreenState    = AppViewportState.isWideScreenState
    private val variantState         = AppStyleState.currentVariantState
    private val isAndroidPlatform    = ResponsiveContract.platformIsAndroid

    val isWideScreen: Boolean get() = isWideScreenState.value
    private val currentVariant: StyleVariant get() = variantState.value

    private val isiOS    get() = currentVariant == StyleVariant.iOS
    private val isGlass  get() = currentVariant == StyleVariant.Glass
    private val isClean  get() = currentVariant == StyleVariant.Clean
    private val isDesktop get() = AppLayoutState.currentState.value == LayoutMode.Desktop

    /**
     * Desktop and Android both return full width before the wide-screen check, so only a wide
     * screen that is neither desktop nor Android gets 0.6.
     */
    val screenContentWidthFraction: Float
        get() = when {
            isDesktop -> 1f
            isAndroid -> 1f
            isWideScreen -> 0.6f
            else -> 1f
        }

    val smallDialogFraction: Float
        get() = if (isWideScreen) 0.4f else 1f

    val isAndroid: Boolean get() = isAndroidPlatform

    /**
     * Returns false off Android. Otherwise it classifies using the stored screen size only when
     * both sides are positive, and falls back to the caller's constraints when the stored size is
     * not yet known.
     */
    fun isAndroidPhoneLandscape(maxWidth: Dp, maxHeight: Dp): Boolean {
        if (!isAndroid) return false
        val rawW = AppViewportState.screenWidthDp
        val rawH = AppViewportState.screenHeightDp
        // Prefer the real screen size; fall back to the given constraints when it is unknown
        return if (rawW > 0 && rawH > 0) {
            classifyResponsiveProfile(true, rawW, rawH).isPhoneLandscape
        } else {
            classifyResponsiveProfile(true, maxWidth.dpToInt(), maxHeight.dpToInt()).isPhoneLandscape
        }
    }

    /**
     * Reading through the delegate subscribes the calling composable, so it recomposes when the
     * profile changes.
     */
    val isAndroidPhoneLandscapeState: Boolean
        @Composable get() {
            val p by AppViewportState.responsiveProfileState
            return p.isPhoneLandscape
        }

    // ── Spacing tokens ────────────────────────────────────────────

    val spacingXXs: Dp
        get() = when {
            isDesktop -> 2.dp
            isiOS -> 4.dp
            isAndroid -> 3.dp
            else -> 4.dp
        }

    val phoneFieldVerticalSpacing: Dp
        @Composable get() = if (isAndroidPhoneLandscapeState) 4.dp else 10.dp

    val spacingXs: Dp
        @Composable get() = when {
            isiOS -> 10.dp
            isAndroid -> phoneFieldVerticalSpacing
            else -> 10.dp
        }

    val spacingSm: Dp
        get() = when {
            isDesktop -> 8.dp
            isiOS -> 12.dp
            isAndroid -> 11.dp
            else -> 12.dp
        }

    val spacingMd: Dp
        get() = when {
            isDesktop -> 10.dp
            isiOS -> 14.dp
            isAndroid -> 15.dp
            else -> 16.dp
        }

    val spacingLg: Dp
        get() = when {
            isDesktop -> 14.dp
            isiOS -> 20.dp
            isAndroid -> 23.dp
            else -> 24.dp
        }

    // ── Corner radius tokens ──────────────────────────────────────

    val cornerSm: Dp
        get() = when {
            // The desktop radii come from DesktopMetrics and override any variant; Clean and any
            // unlisted variant share the same fallback sizes.
            isDesktop -> DesktopMetrics.rCtl
            isClean -> 10.dp
            isGlass -> 14.dp
            isiOS -> 13.dp
            else -> 10.dp
        }

    val cornerMd: Dp
        get() = when {
            isDesktop -> DesktopMetrics.rCard
            isClean -> 14.dp
            isGlass -> 22.dp
            isiOS -> 20.dp
            else -> 14.dp
        }

    val cornerLg: Dp
        get() = when {
            isDesktop -> DesktopMetrics.rDialog
            isClean -> 18.dp
            isGlass -> 28.dp
            isiOS -> 30.dp
            else -> 20.dp
        }

    // ── Control heights ───────────────────────────────────────────

    fun isDesktopLayoutActive(): Boolean = isDesktop

    @Composable
    fun isTabletLandscape(): Boolean = AppViewportState.responsiveProfileState.value.isTabletLandscape()

    /**
     * The tablet-landscape branch gives the same 52dp as the fallback, so only desktop and iOS
     * change the result.
     */
    val controlHeight: Dp
        @Composable get() = when {
            isDesktop -> DesktopMetrics.ctlHLg
            isiOS -> 58.dp
            isTabletLandscape() -> 52.dp
            else -> 52.dp
        }

    val compactControlHeight: Dp
        @Composable get() = when {
            isDesktop -> DesktopMetrics.ctlH
            isTabletLandscape() -> 36.dp
            isiOS -> 36.dp
            else -> 40.dp
        }

    val statusBarHeight: Dp
        @Composable get() = when {
            isDesktop -> DesktopMetrics.statusH
            isTabletLandscape() -> 30.dp
            else -> 32.dp
        }

    val iconGlyphSize: Dp @Composable get() = when {
        isTabletLandscape() -> 22.dp
        else -> 24.dp
    }
    val iconButtonSize: Dp @Composable get() = when {
        isTabletLandscape() -> 34.dp
        else -> 34.dp
    }
    val iconButtonPadding: Dp @Composable get() = when {
        isTabletLandscape() -> 6.dp
        else -> 6.dp
    }
    val trailingIconGap: Dp @Composable get() = when {
        else -> 2.dp
    }

    /**
     * This aliases spacingSm, so it is not composable and follows the same desktop, iOS and
     * Android order.
     */
    val fieldVerticalSpacing: Dp
        get() = spacingSm

    val fieldContentVerticalPadding: Dp
        @Composable get() = when {
            isDesktop -> 1.dp
            isiOS -> 3.dp
            isTabletLandscape() -> 1.dp
            else -> 2.dp
        }
    /**
     * Branch order matters here. A non-Android, non-desktop wide screen gets 12dp. A narrow
     * Android portrait screen falls through to spacingLg, which gives 23dp, or 20dp when the iOS
     * variant is active, because spacingLg checks iOS before Android.
     */
    val topPadding: Dp
        @Composable get() = when {
            isAndroidPhoneLandscapeState -> 0.dp
            isWideScreen && isAndroid -> 0.dp
            isDesktopLayoutActive() && !isAndroid -> 0.dp
            isWideScreen -> 12.dp
            else -> spacingLg
        }

    /**
     * This is a fixed value computed once and does not react to any of the state read above.
     */
    val minLebarInput: Dp = 96.dp
}
