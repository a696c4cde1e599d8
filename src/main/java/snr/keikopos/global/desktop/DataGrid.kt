package snr.keikopos.global.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.theme.KeikoTheme

/**
 * Gaya satu baris tabel: sel hover, status aktif, & status dicentang.
 *
 *  - [BIASA]     : baris normal (dengan/tanpa zebra-striping).
 *  - [HOVER]     : kursor melayang di atas baris.
 *  - [AKTIF]     : baris aktif tunggal — yang di-drill/difokuskan (mis. baris
 *                  satu-satunya yang rinciannya terbuka di panel detail).
 *  - [DICENTANG] : baris termasuk dalam pilihan multi (`selectedIds`).
 */
enum class GayaBarisTabel { BIASA, HOVER, AKTIF, DICENTANG }

/**
 * Warna latar untuk satu baris tabel berdasarkan gayanya.
 *
 * Token warna diutamakan dari `KeikoTheme.extraColors`. Apabila token bernilai
 * transparan, di-fallback ke turunan `colorScheme.primary` — agar indikator
 * SELALU kelihatan, bukan hilang diam-diam ke [Color.Transparent].
 */
@Composable
fun warnaBarisTabel(gaya: GayaBarisTabel, zebra: Boolean = false): Color {
    val aksen = MaterialTheme.colorScheme.primary
    val hover = KeikoTheme.extraColors.barisHover
        .takeIf { it.alpha > 0f } ?: aksen.copy(alpha = 0.06f)
    val terpilih = KeikoTheme.extraColors.barisTerpilih
        .takeIf { it.alpha > 0f } ?: aksen.copy(alpha = 0.10f)
    return when (gaya) {
        GayaBarisTabel.DICENTANG -> terpilih
        // The active row takes the selected colour, so it stands apart from a hovered row.
        GayaBarisTabel.AKTIF     -> terpilih
        GayaBarisTabel.HOVER     -> hover
        // Zebra striping applies only to plain rows. Hover, active and checked colours replace the
        // stripe.
        GayaBarisTabel.BIASA     -> if (zebra)
            MaterialTheme.colorScheme.onSurface.copy(alpha = DesktopMetrics.zebraAlpha)
        else Color.Transparent
    }
}

/** Lebar maksimum isi kolom (dp). */
internal val LEBAR_ISI_MAKS = 280.dp

/** Lebar minimum kolom (dp). */
internal val LEBAR_ISI_MIN = 56.dp

/** Lebar isi badge (dp). */
internal val LEBAR_ISI_BADGE = 28.dp

/** Lebar isi penanda urut (dp). */
internal val LEBAR_ISI_URUT = 14.dp

/** Jumlah baris maksimum yang diukur untuk lebar kolom adaptif. */
internal const val BARIS_UKUR_MAKS = 200
