package snr.keikopos.theme

import androidx.compose.ui.graphics.Color

// Aksen gaya glass: gelap (terang di atas latar gelap) dan terang.
val glassPrimary = Color(0xFF7FD8FF)
val glassSecondary = Color(0xFFB79CFF)
/**
 * Light-theme counterparts of the two dark glass accents above.
 */
val glassLightPrimary = Color(0xFF0A8FD6)
val glassLightSecondary = Color(0xFF8468DC)
