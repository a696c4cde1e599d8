/*
 * Builds a data grid's column toolbar and works out each column's natural width. The toolbar row
 * has one button that clears the per-column filters through the grid state. The width function
 * reads cell text from the state for a sample of rows and measures the widest with the grid font.
 * It then adds padding plus room for badges and sort markers, and clamps the total.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CustomOutlinedButton
import snr.keikopos.global.DesktopMetrics

@Composable
internal fun <T> KolomToolbar(state: DataGridState<T>) {
    Row(
        modifier = Modifier.fillMaxWidth().height(DesktopMetrics.toolbarH),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CustomOutlinedButton(
            text = "Hapus filter",
            onClick = { state.hapusFilter() },
            tooltip = "Kosongkan semua kotak filter per kolom",
        )
        // The weighted spacer takes the leftover width, so the button stays at the left edge.
        Spacer(Modifier.weight(1f))
    }
}

@Composable
internal fun <T> lebarAlamiKolom(
    state: DataGridState<T>,
    kolom: List<DataGridColumn>,
    baris: List<T>,
): List<Dp> {
    // Ukur teks terlebar di sampel baris lewat font sungguhan supaya konten tampil penuh.
    val ukur = rememberTextMeasurer()
    val kerapatan = LocalDensity.current
    val gaya = MaterialTheme.typography.bodyMedium.copy(
        fontSize = DesktopMetrics.fsGrid,
        fontWeight = FontWeight.Normal,
    )
    // Kunci agregat lebar-alami kolom.
    val kunciKolom = kolom.joinToString("|") { it.key }
    // Widths are recomputed when the column keys, font size or weight, or the row list change.
    val kunciGaya = "${gaya.fontSize.value}:${gaya.fontWeight}"
    return remember(kunciKolom, kunciGaya, baris) {
        val langkah = (baris.size / BARIS_UKUR_MAKS).coerceAtLeast(1)
        // With at most BARIS_UKUR_MAKS rows every row is used; otherwise every langkah-th row is
        // kept. If the limit were 100 and there were 350 rows, langkah is 3 and 117 rows are
        // sampled.
        val sampel = if (baris.size <= BARIS_UKUR_MAKS) baris else baris.filterIndexed { i, _ -> i % langkah == 0 }
        kolom.map { kol ->
            val calon = calonTeksKolom(sampel.map { item -> state.nilai(item, kol.key).teks })
            val teksTerlebar = with(kerapatan) {
                calon.maxOfOrNull { teks ->
                    ukur.measure(AnnotatedString(teks), gaya, softWrap = false, maxLines = 1).size.width.toDp()
                }
            } ?: 0.dp
            var tambahan = DesktopMetrics.cellGapX * 2            // padding sel kiri+kanan
            // End-aligned columns use the numeric gap on one side in place of an ordinary gap.
            if (kol.align == DataGridAlign.AKHIR) tambahan += DesktopMetrics.cellGapAngkaX - DesktopMetrics.cellGapX
            if (kol.tipe == DataGridTipe.BADGE) tambahan += LEBAR_ISI_BADGE
            if (kol.bisaUrut) tambahan += LEBAR_ISI_URUT
            // Batasi lebar di antara LEBAR_ISI_MIN dan LEBAR_ISI_MAKS.
            (teksTerlebar + tambahan).coerceIn(LEBAR_ISI_MIN, LEBAR_ISI_MAKS)
        }
    }
}
