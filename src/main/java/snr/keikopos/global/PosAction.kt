package snr.keikopos.global

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class global untuk menampung aksi tombol di panel POS.
 */
data class PosAction(
    val key: String,
    val label: String,
    val icon: ImageVector,
    val tint: Color,
    val badge: Int = 0,
    val enabled: Boolean = true,
)
