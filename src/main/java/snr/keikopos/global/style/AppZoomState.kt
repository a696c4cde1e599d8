/*
 * Holds a mutable desktop zoom factor.
 */
package snr.keikopos.global.style

import snr.keikopos.global.ResponsiveContract

object AppZoomState {
    /**
     * Plain field rather than snapshot state, so writes do not trigger recomposition.
     */
    var desktopZoom: Float = ResponsiveContract.DESKTOP_ZOOM_DEFAULT
}
