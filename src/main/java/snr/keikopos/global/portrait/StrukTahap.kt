/*
 * Defines the three fixed Struk stages METODE, NOMINAL and SELESAI, in declaration order.
 */
package snr.keikopos.global.portrait

enum class StrukTahap { METODE, NOMINAL, SELESAI }
