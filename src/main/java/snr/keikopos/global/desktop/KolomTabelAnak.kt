package snr.keikopos.global.desktop

import androidx.compose.ui.unit.Dp

/** Definisi 1 kolom tabel anak (judul, lebar, perataan, lebar dp opsional). */
data class KolomTabelAnak(
    val judul: String,
    val lebar: Float,
    val align: DataGridAlign = DataGridAlign.AWAL,
    val lebarDp: Dp? = null,
)
