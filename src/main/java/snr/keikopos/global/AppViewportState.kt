/*
 * Holds window size in dp, a wide-screen flag and hardware keyboard availability as app-wide
 * snapshot state, so composables that read one State recompose only when that value changes. The
 * responsive profile is derived from width, height and ResponsiveContract.platformIsAndroid.
 * updateScreenMetrics writes new metrics and then refreshes the wide flag from that profile.
 */
package snr.keikopos.global

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Metrik viewport/window agar recomposition tetap selektif.
 * Simpan snapshot state di luar composable, lalu baca lewat helper yang sudah stabil.
 */
internal object AppViewportState {
    private val _screenWidthDp = mutableIntStateOf(0)
    private val _screenHeightDp = mutableIntStateOf(0)
    private val _isWideScreen  = mutableStateOf(false)
    private val _isHardwareKeyboardAvailable = mutableStateOf(false)

    val isHardwareKeyboardAvailableState: State<Boolean> get() = _isHardwareKeyboardAvailable
    var isHardwareKeyboardAvailable: Boolean
        get() = _isHardwareKeyboardAvailable.value
        set(value) { _isHardwareKeyboardAvailable.value = value }

    /**
     * derivedStateOf recomputes when width or height changes and notifies readers only when the
     * resulting profile differs.
     */
    private val _responsiveProfile = derivedStateOf {
        classifyResponsiveProfile(
            isAndroid = ResponsiveContract.platformIsAndroid,
            widthDp = _screenWidthDp.value,
            heightDp = _screenHeightDp.value,
        )
    }
    val responsiveProfileState: State<ResponsiveProfile> get() = _responsiveProfile
    val responsiveProfile: ResponsiveProfile get() = _responsiveProfile.value
    val isWideScreenState: State<Boolean> get() = _isWideScreen
    val screenWidthDpState: State<Int> get() = _screenWidthDp
    val screenHeightDpState: State<Int> get() = _screenHeightDp
    var isWideScreen: Boolean
        get() = _isWideScreen.value
        set(value) { _isWideScreen.value = value }
    var screenWidthDp: Int
        get() = _screenWidthDp.value
        set(value) { _screenWidthDp.value = value.coerceAtLeast(0) }
    var screenHeightDp: Int
        get() = _screenHeightDp.value
        set(value) { _screenHeightDp.value = value.coerceAtLeast(0) }

    fun updateScreenMetrics(widthDp: Int, heightDp: Int) {
        screenWidthDp  = widthDp
        screenHeightDp = heightDp
        // Width and height are written first, so this reads the profile for the new size; setting
        // screenWidthDp or screenHeightDp directly leaves isWideScreen unchanged.
        isWideScreen   = responsiveProfile.isWide()
    }
}
