package snr.keikopos.theme

import androidx.compose.ui.graphics.Color

/**
 * Pasangan warna satu peran status — [ink] untuk TEKS, [soft] sebagai
 * ISIAN lembut chip-nya.
 */
data class StatusRona(
    val ink: Color,
    val soft: Color,
)
