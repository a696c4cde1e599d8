/*
 * Draws a floating update-download card in the bottom-right corner, with its icon, title, body
 * text and buttons picked by the current FaseUnduhan. The caller owns all the state: phase,
 * percent, file name and detail, error message and the restart flag come in as parameters, and
 * user actions go back out through onRestartSekarang and onTutup. The private judulFase builds the
 * header text from the same phase and percent, so the title and the progress bar stay in step. The
 * card only shows what it is given and never moves between phases by itself.
 */
package snr.keikopos.global

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import snr.keikopos.global.style.isCleanStyle
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.theme.KeikoTheme

/**
 * Panel unduhan update yang ter-APUNG di pojok kanan-bawah — bukan modal blocking.
 *
 * ```
 *  memeriksa   -> "Memeriksa update..."                       (progress tak tentu)
 *  mengelom    -> "Mengunduh update... NN%" + nama + progress (tombol "Sembunyikan")
 *  selesai     -> "Update siap dipasang" + "Restart sekarang" / "Nanti"
 *  gagal       -> pesan error ringkas + "Sembunyikan"
 *  tidak_ada   -> (tanpa judul & isi)
 * ```
 *
 * Selama fase `mengelom` tersedia tombol "Sembunyikan" untuk menutup panel.
 * 100% dalam warna tema lewat [CustomButton] + token Material/[KeikoTheme].
 */
@Composable
fun FloatingPanelUnduhan(
    fase: FaseUnduhan,
    persen: Int,
    namaBerkas: String,
    detailBerkas: String,
    pesanGalat: String,
    sedangRestart: Boolean,
    onRestartSekarang: () -> Unit,
    onTutup: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both style flags are read up front. Glass is checked first in each colour choice below, so
    // it wins if both flags are true.
    val isGlass = isGlassStyle()
    val isClean = isCleanStyle()

    // The Box fills the space it is given and pins its single child to the bottom-right. The
    // card's size therefore comes from the Column's own width, not from the Box.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
        // Warna permukaan & bingkai kartu mengikuti gaya yang aktif.
        val surface =
            when {
                // The clean style and the default style both resolve to colorScheme.surface, so
                // only the glass style gives a different card colour.
                isGlass -> KeikoTheme.extraColors.surfaceFloating
                isClean -> MaterialTheme.colorScheme.surface
                else -> MaterialTheme.colorScheme.surface
            }
        // This follows the same pattern as the surface colour. Glass uses its own border token,
        // and every other style gets outlineVariant.
        val border =
            when {
                isGlass -> KeikoTheme.extraColors.surfaceBorder
                isClean -> MaterialTheme.colorScheme.outlineVariant
                else -> MaterialTheme.colorScheme.outlineVariant
            }

        // Modifier order matters here. The first 24dp padding acts as a margin outside the card,
        // then the 300dp width, background and border are applied with the same rounded shape. The
        // last padding insets the content inside the border.
        Column(
            modifier =
                Modifier.padding(24.dp)
                    .width(300.dp)
                    .background(surface, RoundedCornerShape(CommonUiDimens.cornerMd))
                    .border(1.dp, border, RoundedCornerShape(CommonUiDimens.cornerMd))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Header: ikon + judul
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // This when has no else branch, so it must cover every phase. A new FaseUnduhan
                // value will not compile until it gets an icon here. TIDAK_ADA reuses the checking
                // icon.
                val ikon =
                    when (fase) {
                        FaseUnduhan.MEMERIKSA -> Icons.Filled.SystemUpdateAlt
                        FaseUnduhan.MENGELOM -> Icons.Filled.CloudDownload
                        FaseUnduhan.SELESAI -> Icons.Filled.CheckCircle
                        FaseUnduhan.GAGAL -> Icons.Filled.ErrorOutline
                        FaseUnduhan.TIDAK_ADA -> Icons.Filled.SystemUpdateAlt
                    }
                // Only GAGAL switches to the error colour. SELESAI and every other phase use
                // primary, so the SELESAI branch gives the same result as else.
                val warnaIkon =
                    when (fase) {
                        FaseUnduhan.SELESAI -> MaterialTheme.colorScheme.primary
                        FaseUnduhan.GAGAL -> MaterialTheme.colorScheme.error
                        else -> MaterialTheme.colorScheme.primary
                    }
                // The icon is decorative (null description); the title next to it carries the
                // meaning for accessibility.
                Icon(
                    imageVector = ikon,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = warnaIkon,
                )
                // The title text comes from judulFase, and its colour turns to error only in the
                // GAGAL phase.
                Text(
                    text = judulFase(fase, persen),
                    color =
                        if (fase == FaseUnduhan.GAGAL) MaterialTheme.colorScheme.error
                        else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
            }

            // Isi sesuai fase
            when (fase) {
                FaseUnduhan.MEMERIKSA -> {
                    Text(
                        text = "Menghubungi server untuk melihat berkas yang perlu diunduh.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // No progress value is passed, so the bar is indeterminate while the server is
                    // being checked.
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().height(6.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                    )
                }

                FaseUnduhan.MENGELOM -> {
                    // The file name is shown only if it has non-whitespace text, and it is limited
                    // to one line. Blank names take up no space.
                    if (namaBerkas.isNotBlank()) {
                        Text(
                            text = namaBerkas,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Like the name, the detail line is skipped when blank, but it has no line
                    // limit.
                    if (detailBerkas.isNotBlank()) {
                        Text(
                            text = detailBerkas,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The percent is clamped before scaling, so bad input cannot overflow the bar.
                    // For example 42 gives 0.42, 150 gives 1.0, and -5 gives 0.0. The title uses
                    // the same clamp, so both show the same number.
                    LinearProgressIndicator(
                        progress = { persen.coerceIn(0, 100) / 100f },
                        modifier = Modifier.fillMaxWidth().height(6.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                    )
                    // Unduhan berjalan di latar — aplikasi TIDAK diblokir.
                    Text(
                        text = "Aplikasi tetap bisa dipakai selama unduhan berjalan.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                FaseUnduhan.SELESAI -> {
                    Text(
                        text =
                            "Versi baru sudah terunduh. Pilih kapan dipasang — atau terus pakai aplikasi ini dan pasang otomatis saat dibuka berikutnya.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both buttons share the space equally through weight(1f). Both are
                        // disabled while sedangRestart is true, which blocks repeat taps while the
                        // restart is running.
                        CustomButton(
                            text = "Restart sekarang",
                            onClick = onRestartSekarang,
                            modifier = Modifier.weight(1f),
                            enabled = !sedangRestart,
                            variant = CustomButtonVariant.Primary,
                        )
                        // "Nanti" calls the same onTutup as "Sembunyikan", so closing the panel is
                        // handled in one place by the caller.
                        CustomButton(
                            text = "Nanti",
                            onClick = onTutup,
                            modifier = Modifier.weight(1f),
                            enabled = !sedangRestart,
                            variant = CustomButtonVariant.Neutral,
                        )
                    }
                    // This status line appears only after a restart has been requested, under the
                    // disabled buttons.
                    if (sedangRestart) {
                        Text(
                            text = "Menutup & membuka ulang KeikoPOS...",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }

                FaseUnduhan.GAGAL -> {
                    // ifBlank uses the default advice when pesanGalat is empty or only whitespace;
                    // otherwise the caller's message is shown as given.
                    Text(
                        text = pesanGalat.ifBlank { "Periksa jaringan. Unduhan akan dicoba lagi saat aplikasi dibuka berikutnya." },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // TIDAK_ADA has no body, but the card, its border and the icon are still drawn,
                // with an empty title from judulFase.
                FaseUnduhan.TIDAK_ADA -> Unit // tanpa isi
            }

            // Tombol "Sembunyikan" — selama unduhan jalan (MENGELOM) & saat gagal.
            // (Fase SELESAI punya tombolnya sendiri: "Nanti" = tutup panel.)
            if (fase == FaseUnduhan.MENGELOM || fase == FaseUnduhan.GAGAL) {
                // The extra 2dp adds to the Column's 6dp spacing, giving the button row a slightly
                // larger gap.
                Spacer(Modifier.height(2.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This row is shown only in MENGELOM and GAGAL, and Arrangement.End pushes the
                    // button to the right edge of the card.
                    CustomButton(
                        text = "Sembunyikan",
                        onClick = onTutup,
                        variant = CustomButtonVariant.Neutral,
                    )
                }
            }
        }
    }
}

/** Judul ringkas untuk header panel, disesuaikan fase. */
private fun judulFase(fase: FaseUnduhan, persen: Int): String =
    when (fase) {
        // Like the icon choice, this when has no else branch, so every phase must have a title.
        FaseUnduhan.MEMERIKSA -> "Memeriksa update..."
        // The percent is clamped here as it is for the bar, so 73 gives "Mengunduh update... 73%"
        // and 120 gives "... 100%".
        FaseUnduhan.MENGELOM -> "Mengunduh update... ${persen.coerceIn(0, 100)}%"
        FaseUnduhan.SELESAI -> "Update siap dipasang"
        FaseUnduhan.GAGAL -> "Gagal mengunduh update"
        // The empty string still goes to Text, so the header row keeps its icon and its height.
        FaseUnduhan.TIDAK_ADA -> ""
    }
