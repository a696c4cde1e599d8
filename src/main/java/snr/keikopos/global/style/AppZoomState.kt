package snr.keikopos.global.style

/**
 * A plain var, not Compose state, so changing desktopZoom never triggers recomposition by itself.
 */
object AppZoomState {
    var desktopZoom: Float = 1f
}
