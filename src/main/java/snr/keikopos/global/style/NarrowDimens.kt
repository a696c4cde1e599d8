package snr.keikopos.global.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.AppViewportState
import snr.keikopos.global.DeviceClass

/**
 * Sumber ukuran baris bertumpuk (nama + harga + aksi) untuk tampilan sempit.
 *
 * [isNarrow] hanya bernilai benar di Android dengan kelas perangkat PHONE:
 * `isAndroid && deviceClass == PHONE`. Nilai dp di bawah tetap.
 */
object NarrowDimens {
    val isNarrow: Boolean
        @Composable @ReadOnlyComposable
        get() {
            // Reading the state through a delegate inside a composable getter subscribes the
            // caller, so callers recompose when the viewport profile changes.
            val profile by AppViewportState.responsiveProfileState
            return profile.isAndroid && profile.deviceClass == DeviceClass.PHONE
        }

    val screenGutter: Dp get() = 12.dp
    val itemGap: Dp get() = 8.dp
    val itemPaddingV: Dp get() = 10.dp
    val itemPaddingH: Dp get() = 11.dp
    val sectionGap: Dp get() = 10.dp
    /**
     * Each row is at least 56 dp, so a stacked name, price and action row keeps its height even
     * with short text.
     */
    val itemRowMinHeight: Dp get() = 56.dp

    val denseFieldHeight: Dp get() = 46.dp
    /**
     * Fields are 46 dp high, while tappable controls still get the full 48 dp touch area.
     */
    val touchTarget: Dp get() = 48.dp
    val denseFieldPaddingV: Dp get() = 7.dp

    val narrowCorner: Dp get() = 12.dp
    val narrowCornerXs: Dp get() = 8.dp

    val bottomBarMinHeight: Dp get() = 64.dp
    val primaryActionWidth: Dp get() = 132.dp
    val bottomBarPaddingV: Dp get() = 8.dp

    /**
     * The collapsed cart shows 104 dp; when expanded it takes 45% of screen height, e.g. 360 dp on
     * an 800 dp screen.
     */
    val cartPeekHeight: Dp get() = 104.dp
    // Porsi tinggi layar untuk keranjang saat dibentangkan.
    val cartPeekExpandedFraction: Float get() = 0.45f
}
