package snr.keikopos.global.desktop

import androidx.compose.ui.unit.Dp

/**
 * State gerak label.
 *
 * @property geserKolom geser kolom (dp).
 * @property labelMasihTurun jarak turun label (dp).
 * @property skalaLabel skala huruf label.
 * @property alfaLabel opasitas label.
 * @property alfaPenjelas opasitas penjelas.
 */
data class GerakLabel(
    val geserKolom: Dp,
    val labelMasihTurun: Dp,
    val skalaLabel: Float,
    val alfaLabel: Float,
    val alfaPenjelas: Float,
)
