package snr.keikopos.global.desktop

/**
 * Constants are ordered BIASA, HOVER, AKTIF, DICENTANG; ordinal-based code depends on this order.
 */
enum class GayaBarisTabel { BIASA, HOVER, AKTIF, DICENTANG }
