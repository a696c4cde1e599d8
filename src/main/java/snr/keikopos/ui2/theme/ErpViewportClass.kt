/*
 * Three width classes that erpDensityForWidth attaches to its density tokens.
 */
package snr.keikopos.ui2.theme

enum class ErpViewportClass {
    MOBILE,
    TABLET,
    DESKTOP,
}
