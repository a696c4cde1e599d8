/*
 * Renders one money summary row. warnaUang turns an ArahUang direction into a text colour, and
 * CommonUangRow applies that colour to both the label and the amount. CommonUangRow also adds a
 * sign before positive amounts based on the direction, and when a click handler is given it makes
 * the full-width row tappable and adds a chevron.
 */
package snr.keikopos.global

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import snr.keikopos.theme.KeikoTheme

/**
 * Menentukan warna teks/nilai berdasarkan arah uang:
 * - KELUAR -> error
 * - MASUK  -> success
 * - NETRAL -> tak diubah (Color.Unspecified)
 */
@Composable
fun warnaUang(arah: ArahUang): Color = when (arah) {
    ArahUang.KELUAR -> MaterialTheme.colorScheme.error
    ArahUang.MASUK -> KeikoTheme.extraColors.success
    // Color.Unspecified lets Text fall back to the colour from its style or the surrounding
    // content colour.
    ArahUang.NETRAL -> Color.Unspecified
}

/**
 * Baris label–nilai untuk total / ringkasan uang, dengan warna dari [warnaUang]
 * dan prefix tanda (− / +) untuk nilai positif.
 *
 * - [tebal] -> gaya huruf tebal.
 * - [onClick] -> jika tidak null, baris dapat ditekan dan menampilkan ikon chevron.
 * - [tampilkanTanda] -> saat false tampilkan nilai tanpa prefix − / +.
 */
@Composable
fun CommonUangRow(
    label: String,
    nilai: Double,
    modifier: Modifier = Modifier,
    arah: ArahUang = ArahUang.NETRAL,
    tebal: Boolean = false,
    tampilkanTanda: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    val warna = warnaUang(arah)
    // A sign is added only for amounts above zero. For example, KELUAR with 1500.0 gets "−" in
    // front of the formatted amount, while 0.0 or -1500.0 is shown exactly as formatCurrency
    // returns it.
    val teks = if (!tampilkanTanda || nilai <= 0.0) formatCurrency(nilai)
    else when (arah) {
        // This prefix is the Unicode minus sign, not an ASCII hyphen.
        ArahUang.KELUAR -> "−${formatCurrency(nilai)}"
        ArahUang.MASUK -> "+${formatCurrency(nilai)}"
        ArahUang.NETRAL -> formatCurrency(nilai)
    }
    // Because clickable follows fillMaxWidth, taps anywhere across the full row width trigger
    // onClick.
    val modifierBaris = if (onClick != null) modifier.fillMaxWidth().clickable(onClick = onClick)
    else modifier.fillMaxWidth()
    // When not bold the amount uses Medium, while the label falls back to Normal.
    val weight = if (tebal) FontWeight.SemiBold else FontWeight.Medium

    Row(
        modifier = modifierBaris,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = warna,
            fontWeight = if (tebal) FontWeight.SemiBold else FontWeight.Normal
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = teks, style = MaterialTheme.typography.bodySmall, color = warna, fontWeight = weight)
            if (onClick != null) {
                // The chevron is decorative and has no content description. It appears only when
                // the row is clickable.
                Icon(Icons.Outlined.ChevronRight, contentDescription = null, modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
