/*
 * Two orientations; classification picks LANDSCAPE whenever width is at least height.
 */
package snr.keikopos.global

enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
