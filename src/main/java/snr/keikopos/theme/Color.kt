package snr.keikopos.theme

import androidx.compose.ui.graphics.Color

// Warna ikon jenis dialog (DialogType).
val Violet = Color(0xFF9B7BF3)
/**
 * These share Violet's role as icon colours for the dialog types.
 */
val OrangeMaterial = Color(0xFFFF9800)
val ErrorSoft = Color(0xFFE86A6A)
