/*
 * Immutable data class; equality, hashCode and copy use all four fields.
 */
package snr.keikopos.global

data class CartPeekRow(val nama: String, val qty: Double, val satuan: String?, val nilai: Double)
