/*
 * Five plain constants with no fields or methods.
 */
package snr.keikopos.global

enum class FaseUnduhan {
    TIDAK_ADA,
    MEMERIKSA,
    MENGELOM,
    SELESAI,
    GAGAL,
}
