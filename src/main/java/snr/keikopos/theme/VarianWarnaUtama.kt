/*
 * Holds a name and a hex string as one value, compared by both fields.
 */
package snr.keikopos.theme

data class VarianWarnaUtama(
    val nama: String,
    val hex: String
)
