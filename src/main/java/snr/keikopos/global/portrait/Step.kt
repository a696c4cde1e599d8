package snr.keikopos.global.portrait

import androidx.compose.runtime.Composable

/** Konfigurasi satu langkah. */
data class Step(
    val label: String,
    val content: @Composable () -> Unit,
    val isValid: Boolean = true
)
