/*
 * Defines the three fixed receipt modes TERTUTUP, INTIP and PENUH, in declaration order.
 */
package snr.keikopos.global.portrait

enum class StrukReceiptMode { TERTUTUP, INTIP, PENUH }
