package snr.keikopos.global.desktop

/** 1 sel tabel (teks + tebal opsional). */
data class SelTabelAnak(
    val teks: String,
    val tebal: Boolean = false,
)
