/*
 * Immutable description of one data grid column; every field except key and judul has a default,
 * so callers may pass only those two.
 */
package snr.keikopos.global.desktop

import androidx.compose.ui.unit.Dp

data class DataGridColumn(
    val key: String,
    val judul: String,
    val lebar: Float = 1f,
    val align: DataGridAlign = DataGridAlign.AWAL,
    val tipe: DataGridTipe = DataGridTipe.TEKS,
    val bisaUrut: Boolean = true,
    val bisaFilter: Boolean = true,
    val tampil: Boolean = true,
    val lebarMin: Float = 0.3f,
    val lebarMaks: Float = 4f,
    val lebarMinDp: Dp? = null
)
