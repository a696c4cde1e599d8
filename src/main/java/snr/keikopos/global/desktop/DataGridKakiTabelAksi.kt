/*
 * Renders a data grid's footer and provides small helpers the desktop grid uses to track its
 * active row, copy a row and change pages. The footer shows a summary built from the full and
 * shown row counts, then one total per requested column, following the current selection. The
 * active-row index and the scroll-to-active flag are MutableState values owned by the caller.
 * Paging computes a target page and row, moves the state there, then raises the scroll flag so the
 * grid scrolls to the new active row.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import snr.keikopos.global.CommonUiDimens
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.formatNumber
import snr.keikopos.global.salinTeksKeClipboard
import snr.keikopos.theme.KeikoTheme

@Composable
internal fun <T> KakiTabel(
    state: DataGridState<T>,
    data: List<T>,
    barisTampil: List<T>,
    kolomTotal: List<String>,
) {
    HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outline)
    Row(
        Modifier.fillMaxWidth().height(DesktopMetrics.gridHdH)
            .background(KeikoTheme.extraColors.surfaceHeader)
            .padding(horizontal = DesktopMetrics.cellPadX),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingLg),
    ) {
        Text(
            state.ringkasan(data.size, barisTampil.size),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.weight(1f))
        kolomTotal.forEach { key ->
            val judul = state.columns.find { it.key == key }?.judul ?: key

            // Total of the selected rows when any are selected, otherwise of the shown rows.
            val angka = remember(key, barisTampil, data, state.terpilih) {
                // The remember keys rebuild this when the column or row lists change, and
                // derivedStateOf recomputes when snapshot state read by the total functions
                // changes.
                derivedStateOf {
                    if (state.terpilih.isEmpty())
                        // With no selection, only the shown rows are summed; with a selection, the
                        // full data list is passed instead.
                        state.total(barisTampil, key)
                    else
                        state.totalTerpilih(data, key)
                }
            }

            Text(
                "$judul: ${formatNumber(angka.value)}",
                style = MaterialTheme.typography.labelLarge.copy(fontFeatureSettings = "tnum"),
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

fun desktopDataGridBarisAktif(barisAktif: MutableState<Int>): Int = barisAktif.value

fun desktopDataGridSetBarisAktif(barisAktif: MutableState<Int>, value: Int) {
    barisAktif.value = value
}

fun desktopDataGridGulirKeBarisAktif(gulirKeBarisAktif: MutableState<Boolean>): Boolean = gulirKeBarisAktif.value

fun desktopDataGridSetGulirKeBarisAktif(gulirKeBarisAktif: MutableState<Boolean>, value: Boolean) {
    gulirKeBarisAktif.value = value
}

fun <T> desktopDataGridSalin(
    baris: List<T>,
    kolom: List<DataGridColumn>,
    scope: CoroutineScope,
    state: DataGridState<T>,
    clipboard: Clipboard,
    index: Int,
) {
    // An out-of-range index makes the copy do nothing.
    val barisnya = baris.getOrNull(index) ?: return
    // Builds one tab-separated line in column order, so cell values "A" and "3" give "A\t3".
    val teks = kolom.joinToString("\t") { k -> desktopDataGridSalinNilai(state, barisnya, k) }
    // The clipboard write runs in the caller's scope, so this function returns before the copy
    // finishes.
    scope.launch { salinTeksKeClipboard(clipboard, AnnotatedString(teks)) }
}

fun <T> desktopDataGridPindahHalaman(
    state: DataGridState<T>,
    barisPenuh: List<T>,
    barisAktif: MutableState<Int>,
    gulirKeBarisAktif: MutableState<Boolean>,
    aksi: DataGridHalamanAksi,
) {
    // The target is worked out from the action, the current page, the page size and the full row
    // count.
    val tujuan = dataGridTujuanHalaman(aksi, state.halaman, state.perHalaman, barisPenuh.size)
    state.pindahKeHalaman(tujuan.halaman, barisPenuh.size)
    desktopDataGridSetBarisAktif(barisAktif, tujuan.barisAktif)
    // This is set after the row index so the scroll goes to the new active row.
    desktopDataGridSetGulirKeBarisAktif(gulirKeBarisAktif, true)
}
