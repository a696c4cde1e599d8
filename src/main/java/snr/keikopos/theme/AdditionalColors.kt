package snr.keikopos.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Warna semantik di luar skema M3, dibaca lewat [KeikoTheme.extraColors].
 * Nilai bawaan = tema terang; aplikasi boleh menyediakan instance lain lewat [LocalAdditionalColors].
 */
@Immutable
data class AdditionalColors(
    val surfaceBorder: Color = Color(0xFFD8DEEF),
    val surfaceFloating: Color = Color(0xFFFFFFFF),
    val surfaceHeader: Color = Color(0xFFF1F4F9),
    val inputContainer: Color = Color(0x59FFFFFF),
    val inputContainerFocused: Color = Color(0x8CFFFFFF),
    val inputBorderUnfocused: Color = Color(0xFFB9C2DA),
    val barisHover: Color = Color(0xFFF1F5FB),
    val barisTerpilih: Color = Color(0xFFE2EBF8),
    val aksiSuccess: Color = Color(0xFF16A34A),
    val aksiInfo: Color = Color(0xFF0284C7),
    val aksiWarning: Color = Color(0xFFD97706),
    val success: Color = Color(0xFF16A34A),
    val iosCyan: Color = Color(0xFF32ADE6),
    val iosBlue: Color = Color(0xFF007AFF),
    val iosTeal: Color = Color(0xFF30B0C7),
    val iosMint: Color = Color(0xFF00C7BE),
    val iosGreen: Color = Color(0xFF34C759),
    val iosYellow: Color = Color(0xFFFFCC00),
    val iosOrange: Color = Color(0xFFFF9500),
    val iosRed: Color = Color(0xFFFF3B30),
    val iosPink: Color = Color(0xFFFF2D55),
    val iosPurple: Color = Color(0xFFAF52DE),
    val iosIndigo: Color = Color(0xFF5856D6),
)

/** Tidak ada provider di pustaka ini, jadi bawaannya instance terang. */
val LocalAdditionalColors = staticCompositionLocalOf { AdditionalColors() }
