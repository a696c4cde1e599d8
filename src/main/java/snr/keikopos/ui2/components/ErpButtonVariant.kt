/*
 * Styles a button can take: primary, secondary, ghost or danger.
 */
package snr.keikopos.ui2.components

enum class ErpButtonVariant {
    PRIMARY,
    SECONDARY,
    GHOST,
    DANGER,
}
