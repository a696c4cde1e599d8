/*
 * Tones a pill can take: neutral, success, warning, danger or info.
 */
package snr.keikopos.ui2.components

enum class ErpPillTone {
    NEUTRAL,
    SUCCESS,
    WARNING,
    DANGER,
    INFO,
}
