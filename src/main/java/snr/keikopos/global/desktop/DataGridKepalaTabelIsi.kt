/*
 * Draws the header of a data grid: a row of column titles and, when enabled and shown, a row of
 * per-column filter cells. Both rows scroll sideways on the same `gulirH`, so titles and filter
 * cells stay lined up, while the select-all checkbox, filter button and column picker stay fixed
 * at the edges. Clicking a title calls `DataGridState` to sort. A thin handle on each title's
 * right edge is driven by `KepalaTabelPointerHandler`, which writes column weights back through
 * `aturLebarKolom`. Sort, filter and width state all live in `DataGridState`; this code reads it
 * and calls its methods.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import snr.keikopos.global.CommonUiDimens
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.platformHoverIconGeser
import snr.keikopos.theme.KeikoTheme
import snr.keikopos.theme.isianTegas

// Isi kepala tabel: baris judul kolom, lalu baris filter per-kolom bila ditampilkan.
@Composable
internal fun <T> BoxWithConstraintsScope.KepalaTabelIsi(
    barisFilter: Boolean,
    state: DataGridState<T>,
    kolom: List<DataGridColumn>,
    lebarKolom: List<Dp>,
    lebarIsiAnak: Dp,
    lebarMenu: Dp,
    gulirH: ScrollState,
    bisaPilih: Boolean,
    semuaTerpilih: Boolean,
    onPilihSemua: () -> Unit
) {
    // Density is captured here so the resize handler can turn the current `Dp` widths into pixels
    // outside composition.
    val kerapatan = LocalDensity.current
    // The table width in pixels, taken from the `BoxWithConstraintsScope` receiver. It is floored
    // at 1 so the drag formula, which divides by it, never divides by zero.
    val lebarTotalPx = with(LocalDensity.current) { maxWidth.toPx().coerceAtLeast(1f) }
    Column(Modifier.fillMaxWidth()) {
        // ── Baris judul kolom — sticky: di luar scroll horizontal ──
        Row(
            modifier = Modifier.fillMaxWidth().height(DesktopMetrics.gridHdH)
                .background(KeikoTheme.extraColors.surfaceHeader)
                .padding(horizontal = DesktopMetrics.cellPadX),
            verticalAlignment     = Alignment.CenterVertically
        ) {
            // The checkbox and its gap appear only for selectable grids. The filter row adds a
            // spacer of the same total width so its cells stay aligned.
            if (bisaPilih) {
                Checkbox(
                    checked         = semuaTerpilih,
                    onCheckedChange = { _ -> onPilihSemua() },
                    // Never focused by a click, so Space/Enter stay with the grid's key handler.
                    modifier        = Modifier.size(DesktopMetrics.chkSize).focusProperties { canFocus = false }
                )
                Spacer(Modifier.width(DesktopMetrics.chkGap))
            }

            // Bagian scroll: hanya label + separator drag (termasuk indent isi anak & spacer menu).
            // Ikon + kolom (PemilihKolom) di-luar scroll agar selalu sticky di kanan.
            Row(
                modifier = Modifier.weight(1f).fillMaxHeight().horizontalScroll(gulirH),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Spacer indent selebar isi anak agar header sejajar dengan sel.
                if (lebarIsiAnak > 0.dp) Spacer(Modifier.width(lebarIsiAnak))
                // Column `i` takes its width from `lebarKolom[i]`. If that list is shorter than
                // `kolom`, the missing columns get 0 dp.
                kolom.forEachIndexed { i, k ->
                    val aktif = state.urut?.key == k.key
                    // Header sel (klik=sort) + separator drag di dalam sel agar posisinya selalu
                    // mengikuti tepi sel saat lebar berubah.
                    Box(modifier = Modifier.width(lebarKolom.getOrElse(i) { 0.dp }).fillMaxHeight()) {
                        // The column's `align` sets both where the label sits and, below, the end
                        // padding. `AKHIR` columns use the wider `cellGapAngkaX`.
                        val arrAlign = when (k.align) {
                            DataGridAlign.AWAL   -> Arrangement.Start
                            DataGridAlign.TENGAH -> Arrangement.Center
                            DataGridAlign.AKHIR  -> Arrangement.End
                        }
                        // Clicks are enabled only for columns with `bisaUrut`. They pass the
                        // column key to `klikJudul`, which decides the new sort.
                        Row(
                            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                                .padding(start = DesktopMetrics.cellGapX, end = if (k.align == DataGridAlign.AKHIR) DesktopMetrics.cellGapAngkaX else DesktopMetrics.cellGapX)
                                .clickable(enabled = k.bisaUrut) { state.klikJudul(k.key) },
                            horizontalArrangement = arrAlign,
                            verticalAlignment     = Alignment.CenterVertically
                        ) {
                            Text(
                                text      = k.judul.uppercase(),
                                color     = if (aktif) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                                fontWeight    = FontWeight.SemiBold,
                                maxLines      = 1,
                                style         = MaterialTheme.typography.labelSmall.copy(
                                    fontSize      = DesktopMetrics.fsEyebrow,
                                    letterSpacing = 0.88.sp
                                )
                            )
                            // The arrow shows only on the column named by `state.urut`. `ASC`
                            // gives an up arrow, and every other direction gives a down arrow.
                            if (aktif) {
                                Spacer(Modifier.width(CommonUiDimens.spacingXXs))
                                Icon(
                                    imageVector = if (state.urut?.arah == DataGridArah.ASC) Icons.Default.ArrowUpward
                                                  else                                       Icons.Default.ArrowDownward,
                                    contentDescription = if (state.urut?.arah == DataGridArah.ASC) "Terurut naik" else "Terurut turun",
                                    modifier = Modifier.size(DesktopMetrics.iconSm),
                                    tint     = MaterialTheme.colorScheme.primary
                                )
                            }
                        }
                        // Pegangan geser lebar kolom di tepi kanan sel, menempel lewat align(CenterEnd).
                        val keyKolom = k.key
                        // `remember` reuses one handler until the state, columns, widths, density,
                        // table width or this column changes. A new handler then holds the current
                        // values for its width maths.
                        val doklikResetLebar = remember(state, kolom, lebarKolom, kerapatan, lebarTotalPx, k) { KepalaTabelPointerHandler(state, kolom, kerapatan, k, lebarTotalPx, lebarKolom) }
                        // This is the resize grip, a strip as wide as a scrollbar. The handler is
                        // the `pointerInput` block, with the column key and table width as its
                        // restart keys.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .width(DesktopMetrics.scrollbarW)
                                .platformHoverIconGeser()
                                .pointerInput(keyKolom, lebarTotalPx, doklikResetLebar)
                        )
                    }
                }
                // Space for the menu area is added at the end of the scrolling content only when
                // it has a width.
                if (lebarMenu > 0.dp) Spacer(Modifier.width(lebarMenu))
            }

            // ── Tombol filter + Pemilih kolom — sticky: di luar scroll horizontal ──
            if (barisFilter) TombolBarisFilter(state)
            // The column picker is always shown. It sits right of the scroll area because that
            // area takes the remaining width through `weight(1f)`.
            PemilihKolom(state)
        }

        // ── Baris filter per-kolom — scroll H sinkron, sticky V ──
        if (barisFilter && state.filterTampil) {
            // A thin divider separates the title row from the filter row. The 1 dp divider at the
            // end closes the header in both layouts.
            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
            // The row height is `ctlHSm` plus 4 dp: the 2 dp vertical padding on top and bottom
            // leaves exactly `ctlHSm` for the filter controls.
            Row(
                modifier = Modifier.fillMaxWidth().height(DesktopMetrics.ctlHSm + 4.dp)
                    .background(KeikoTheme.extraColors.surfaceHeader.isianTegas())
                    .padding(horizontal = DesktopMetrics.cellPadX, vertical = 2.dp),
                verticalAlignment     = Alignment.CenterVertically
            ) {
                // Match header checkbox width so filter cells line up senyatanya.
                if (bisaPilih) Spacer(Modifier.width(DesktopMetrics.chkSize + DesktopMetrics.chkGap))
                // ── Bagian filter per-kolom: scroll horizontal sinkron dengan header ──
                Row(modifier = Modifier.weight(1f).fillMaxHeight().horizontalScroll(gulirH), verticalAlignment = Alignment.CenterVertically) {
                    // The same child-content indent as the title row keeps the first filter cell
                    // under the first title.
                    if (lebarIsiAnak > 0.dp) Spacer(Modifier.width(lebarIsiAnak))
                    // Each filter cell copies its title's width and start/end padding, so a cell
                    // and its title share edges even after a resize.
                    kolom.forEachIndexed { i, k ->
                        Box(modifier = Modifier.width(lebarKolom.getOrElse(i) { 0.dp }).padding(start = DesktopMetrics.cellGapX, end = if (k.align == DataGridAlign.AKHIR) DesktopMetrics.cellGapAngkaX else DesktopMetrics.cellGapX)) {
                            // A column that cannot be filtered still gets its empty, width-holding
                            // box, so later columns keep their positions.
                            if (k.bisaFilter) {
                                SelFilterKolom(state, k)
                            }
                        }
                    }
                }
                // Sisihkan lebar area aksi kepala agar sel filter tetap rata dengan header.
                Spacer(Modifier.width(lebarAksiKepala(barisFilter)))
            }
        }
        // A 1 dp outline divider closes the header in both layouts.
        HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outline)
    }
}

/**
 * Returns the display text of the value in column `k` of `barisnya`, looked up by the column key
 * through `state.nilai`.
 */
internal fun <T> desktopDataGridSalinNilai(state: DataGridState<T>, barisnya: T, k: DataGridColumn): String = state.nilai(barisnya, k.key).teks

/**
 * Pegangan tepi kolom: geser mendatar mengubah bobot lebar [k] sebanding jarak geser terhadap lebar
 * tabel; klik ganda mengembalikan lebar awalnya. Saat lebar otomatis masih aktif, lebar yang tampil
 * dibekukan dulu menjadi bobot agar kolom tidak meloncat.
 */
private class KepalaTabelPointerHandler(
    private val state: DataGridState<*>,
    private val kolom: List<DataGridColumn>,
    private val kerapatan: Density,
    private val k: DataGridColumn,
    private val lebarTotalPx: Float,
    private val lebarKolom: List<Dp>,
) : PointerInputEventHandler {
    /**
     * This runs each time `pointerInput` starts the gesture block for the grip.
     */
    override suspend fun PointerInputScope.invoke() {
        // `coroutineScope` keeps the block suspended while both detectors run side by side on the
        // same pointer stream. One reads horizontal drags, the other double taps.
        coroutineScope {
            // These three values are set again in `onDragStart`, so each drag starts clean.
            launch {
                var awal = 0f
                var totalBobot = 1f
                var geser = 0f
                // `onDragStart` takes a snapshot of the start weights. The drag callback then only
                // adds up the distance moved.
                detectHorizontalDragGestures(onDragStart = {
                    if (state.lebarOtomatis) {
                        // In automatic width mode, the widths on screen are turned into weights
                        // relative to their mean. For example, 100, 200 and 300 px give a mean of
                        // 200 and weights 0.5, 1 and 1.5, so the layout does not jump when manual
                        // weights take over.
                        val px = kolom.indices.map { i -> with(kerapatan) { lebarKolom.getOrElse(i) { 0.dp }.toPx() } }
                        // The column count is floored at 1 and the mean at 1 px. This keeps an
                        // empty column list or all-zero widths from dividing by zero.
                        val rata = (px.sum() / kolom.size.coerceAtLeast(1)).coerceAtLeast(1f)
                        // The weight of every column is set here, not only the dragged one, so all
                        // columns share the same scale.
                        kolom.forEachIndexed { i, kol -> state.aturLebarKolom(kol.key, px[i] / rata) }
                    }
                    val tampil = state.kolomTampil()
                    awal = tampil.find { it.key == k.key }?.lebar ?: k.lebar
                    totalBobot = tampil.sumOf { it.lebar.toDouble() }.toFloat()
                    geser = 0f
                }) { _, dx ->
                    geser += dx
                    // The new weight comes from the fixed start weight plus the total distance,
                    // not from per-event steps. For example, with `totalBobot` 3 and a 600 px
                    // table, dragging 60 px adds 0.3. Dragging left makes `geser` negative and
                    // reduces the weight.
                    state.aturLebarKolom(k.key, awal + geser / lebarTotalPx * totalBobot)
                }
            }
            // A double tap passes `null` as the width, which `aturLebarKolom` uses to restore the
            // column's initial width.
            launch { detectTapGestures(onDoubleTap = { state.aturLebarKolom(k.key, null) }) }
        }
    }
}
