/*
 * Groups named text styles derived from the current MaterialTheme typography. The four mono styles
 * pass through erpTabularTextStyle, while sectionHeader keeps the theme's font.
 */
package snr.keikopos.ui2.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

object ErpTypography {
    /**
     * The getters are composable and rebuild the style on each read, so they follow whatever
     * typography the surrounding MaterialTheme provides.
     */
    val monoBody: TextStyle
        @Composable get() = erpTabularTextStyle(MaterialTheme.typography.bodyMedium)

    val monoBodyBold: TextStyle
        @Composable get() = erpTabularTextStyle(
            MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
        )

    val monoSmall: TextStyle
        @Composable get() = erpTabularTextStyle(MaterialTheme.typography.labelSmall)

    val monoDisplay: TextStyle
        @Composable get() = erpTabularTextStyle(
            MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
        )

    val sectionHeader: TextStyle
        @Composable get() = MaterialTheme.typography.titleSmall.copy(
            fontWeight = FontWeight.SemiBold
        )
}
