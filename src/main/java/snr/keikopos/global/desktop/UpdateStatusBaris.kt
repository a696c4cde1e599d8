package snr.keikopos.global.desktop

/**
 * Tulis label status baris (rentang, total, jumlah dicentang) ke slot status [DesktopStatus].
 */
fun updateStatusBaris(rentang: Pair<Int, Int>, barisPenuh: List<Any>, data: List<Any>, state: DataGridState) {
    val teks = buildString {
        append("Baris ${rentang.first}–${rentang.second} dari ${barisPenuh.size}")
        // The total is shown only when filtering has shrunk the list, for example "Baris 1–20 dari
        // 35 (total 120)".
        if (barisPenuh.size != data.size) append(" (total ${data.size})")
        if (state.terpilih.isNotEmpty()) append(" · ${state.terpilih.size} dicentang")
    }
    DesktopStatus.baris = teks
}
