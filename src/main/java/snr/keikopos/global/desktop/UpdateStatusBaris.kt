package snr.keikopos.global.desktop

/**
 * Tulis label status baris (rentang, total, jumlah dicentang) ke slot status [DesktopStatus].
 */
fun <T> updateStatusBaris(rentang: Pair<Int, Int>, barisPenuh: List<T>, data: List<T>, state: DataGridState<T>, jumlahBaris: Int) {
    val teks = buildString {
        // jumlahBaris is the caller's total under caller-side paging, where barisPenuh is one page.
        append("Baris ${rentang.first}–${rentang.second} dari $jumlahBaris")
        // The total is shown only when filtering has shrunk the list, for example "Baris 1–20 dari
        // 35 (total 120)".
        if (barisPenuh.size != data.size) append(" (total ${data.size})")
        if (state.terpilih.isNotEmpty()) append(" · ${state.terpilih.size} dicentang")
    }
    DesktopStatus.baris = teks
}
