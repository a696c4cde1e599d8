package snr.keikopos.global

import androidx.compose.ui.graphics.vector.ImageVector

// Item untuk tab modern: kunci, label, dan ikon opsional

data class ModernTabItem(
    val key: String,
    val label: String,
    val icon: ImageVector? = null
)
