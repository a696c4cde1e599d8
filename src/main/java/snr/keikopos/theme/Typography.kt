/*
 * Builds two Material 3 type scales set in Inter, loaded from Compose resources. getTypography
 * gives every style an explicit size, weight, letter spacing and line height. getDesktopTypography
 * sets fewer attributes per style and takes its page title, section and eyebrow sizes from
 * DesktopTypeScale. The font lookups are composable, so both functions must run inside
 * composition, and nothing here chooses between the two scales.
 */
package snr.keikopos.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.Font
import snr.keikopos.designsystem.resources.Res
import snr.keikopos.designsystem.resources.inter
import snr.keikopos.designsystem.resources.inter_bold
import snr.keikopos.designsystem.resources.inter_medium

/**
 * Registers the three Inter files under Normal, Medium and Bold, so a style asking for one of
 * those weights gets the matching file.
 */
@Composable private fun interFamily(): FontFamily = FontFamily(
    Font(Res.font.inter, FontWeight.Normal),
    Font(Res.font.inter_medium, FontWeight.Medium),
    Font(Res.font.inter_bold, FontWeight.Bold),
)

/**
 * Negative letter spacing appears only on styles of 24 sp or more, while every style of 18 sp or
 * less uses between 0 and 0.5 sp.
 */
@Composable
fun getTypography(): Typography {
    // The family is built once per call and shared by all fifteen styles below.
    val interFamily = interFamily()

    // Body line heights stay about 1.4 to 1.5 times the font size: bodyLarge is 16 sp on 24 sp
    // lines (1.5), and bodySmall is 12 sp on 17 sp lines (about 1.42).
    return Typography(
        // ── Display
        displayLarge   = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Bold,     fontFamily = interFamily, letterSpacing = (-0.5).sp, lineHeight = 52.sp),
        displayMedium  = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, letterSpacing = (-0.25).sp, lineHeight = 44.sp),
        displaySmall   = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, letterSpacing = 0.sp, lineHeight = 40.sp),

        // ── Headline
        headlineLarge  = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold,     fontFamily = interFamily, letterSpacing = (-0.25).sp, lineHeight = 36.sp),
        headlineMedium = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold,     fontFamily = interFamily, letterSpacing = (-0.15).sp, lineHeight = 32.sp),
        headlineSmall  = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, letterSpacing = 0.sp, lineHeight = 26.sp),

        // ── Title
        titleLarge     = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, letterSpacing = 0.sp, lineHeight = 24.sp),
        titleMedium    = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 20.sp),
        titleSmall     = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 18.sp),

        // ── Body
        bodyLarge      = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 24.sp),
        bodyMedium     = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 20.sp),
        bodySmall      = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 17.sp),

        // ── Label
        labelLarge     = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 20.sp),
        labelMedium    = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium,   fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 16.sp),
        labelSmall     = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium,   fontFamily = interFamily, letterSpacing = 0.5.sp, lineHeight = 16.sp),
    )
}

/**
 * Where fontWeight, letterSpacing or lineHeight is left out, the TextStyle keeps it unspecified,
 * so displayLarge through displaySmall carry only a size and the font family.
 */
@Composable
fun getDesktopTypography(): Typography {
    // Unlike interFamily, the bold file is registered here under SemiBold, so the SemiBold styles
    // below resolve directly to that file.
    val interFamily = FontFamily(
        Font(Res.font.inter, FontWeight.Normal),
        Font(Res.font.inter_medium, FontWeight.Medium),
        Font(Res.font.inter_bold, FontWeight.SemiBold),
    )
    // labelSmall measures its letter spacing in em, a multiple of its own font size, so it scales
    // with EYEBROW_SP; for instance, 0.1 em on an 11 sp label is 1.1 sp. headlineMedium and
    // headlineSmall take their sizes from DesktopTypeScale but keep literal line heights of 34 sp
    // and 24 sp, so changing PAGE_TITLE_SP or SECTION_SP leaves those line heights as they are.
    return Typography(
        displayLarge   = TextStyle(fontSize = 40.sp, fontFamily = interFamily),
        displayMedium  = TextStyle(fontSize = 32.sp, fontFamily = interFamily),
        displaySmall   = TextStyle(fontSize = 28.sp, fontFamily = interFamily),
        headlineLarge  = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily),
        headlineMedium = TextStyle(fontSize = DesktopTypeScale.PAGE_TITLE_SP.sp, fontWeight = FontWeight.Bold, fontFamily = interFamily, letterSpacing = DesktopTypeScale.PAGE_TITLE_LETTER_SPACING_SP.sp, lineHeight = 34.sp),
        headlineSmall  = TextStyle(fontSize = DesktopTypeScale.SECTION_SP.sp, fontWeight = FontWeight.Bold, fontFamily = interFamily, lineHeight = 24.sp),
        titleLarge     = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily),
        titleMedium    = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = interFamily),
        titleSmall     = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily),
        bodyLarge      = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal, lineHeight = 22.sp, fontFamily = interFamily),
        bodyMedium     = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp, letterSpacing = 0.1.sp, fontFamily = interFamily),
        bodySmall      = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 17.sp, letterSpacing = 0.1.sp, fontFamily = interFamily),
        labelLarge     = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.1.sp, fontFamily = interFamily),
        labelMedium    = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.1.sp, fontFamily = interFamily),
        labelSmall     = TextStyle(fontSize = DesktopTypeScale.EYEBROW_SP.sp, fontWeight = FontWeight.SemiBold, letterSpacing = DesktopTypeScale.EYEBROW_LETTER_SPACING_EM.em, fontFamily = interFamily),
    )
}
