/*
 * Draws one row of a data grid inside a lazy list: DataGridItemContent holds the grid-wide inputs
 * once and is invoked with each index, reading checked and expanded state from DataGridState by
 * the row's id. A press on the row writes its index into the shared barisAktif state and requests
 * the grid's focus, and a double tap calls onBarisDibuka. The checkbox and the expand glyph toggle
 * ids in that same state, so the next composition redraws the row from it. Every row's cell strip
 * scrolls through the one shared gulirH, so columns stay aligned across rows and with anything
 * else bound to that ScrollState. Child content is composed under the row only while its id is
 * open and isiAnak is set.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CustomIconButton
import snr.keikopos.global.DesktopMetrics
import snr.keikopos.global.LocalBatasGlyphIkonBaris
import snr.keikopos.global.platformHoverIcon

/**
 * One instance serves every index of the list; lebarKolom is matched to kolom by position, and sel
 * draws a single cell for a given row and column.
 */
internal class DataGridItemContent<T>(
    private val items: List<T>,
    private val state: DataGridState<T>,
    private val bisaPilih: Boolean,
    private val isiAnak: (@Composable (T) -> Unit)?,
    private val barisAktif: MutableState<Int>,
    private val fokus: FocusRequester,
    private val gulirH: ScrollState,
    private val barisFilter: Boolean,
    private val menuBaris: (@Composable (T) -> Unit)?,
    private val lebarMenu: Dp,
    private val kolom: List<DataGridColumn>,
    private val onBarisDibuka: (T) -> Unit,
    private val lebarKolom: List<Dp>,
    private val sel: @Composable (T, DataGridColumn) -> Unit,
) {
    /**
     * Builds the fixed-height row from a checkbox, an optional glyph, the scrolling cells, a
     * reserved gap and an optional menu slot, then adds any open child content beneath it.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        nomor: Int,
    ) {
        // nomor must be a valid index into items; the lazy list supplies it from the item count.
        val baris = items[nomor]
        // The id, not the index, keys both the checked and open sets, so those flags follow the
        // row object when rows are reordered, and rows returning the same id share them.
        val id = state.idBaris(baris)
        val tercentang = id in state.terpilih
        val terbukaBaris = id in state.terbuka

        // Odd rows get the zebra tint; a checked row takes the checked colour instead, but
        // only when selection is enabled, so a stale checked id has no visible effect with
        // bisaPilih off. The active row (keyboard and click) is drawn too.
        val warnaBaris = warnaBarisTabel(
            gaya = gayaBarisTabel(bisaPilih && tercentang, nomor == barisAktif.value, false),
            zebra = nomor % 2 == 1,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only this box has the fixed DesktopMetrics.rowH height; the child content sits
            // outside it in the Column, so an open row grows downward without changing its header
            // height.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(DesktopMetrics.rowH)
                        .background(warnaBaris)
                        .platformHoverIcon()
                        .pointerInput(
                            id,
                            nomor,
                            remember(nomor, baris, onBarisDibuka) {
                                // The handler is remembered per row index, row object and
                                // callback, so a double tap never opens a stale row; pointerInput
                                // is also keyed on id so a different row at the same index
                                // restarts the gesture scope.
                                RowPointerInputHandler(
                                    nomor = nomor,
                                    barisAktif = barisAktif,
                                    fokus = fokus,
                                    onBuka = { onBarisDibuka(baris) },
                                )
                            },
                        ),
            ) {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(horizontal = DesktopMetrics.cellPadX),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With bisaPilih off, both the checkbox and its gap are left out, so the cells
                    // start right after the horizontal padding.
                    if (bisaPilih) {
                        // The handler ignores the value it is given and just toggles the id, so
                        // the box stays right only because checked is read back from the same set
                        // on the next composition.
                        Checkbox(
                            checked = tercentang,
                            onCheckedChange = remember(state, id) { RowCheckChangeHandler(state = state, id = id) },
                            // Never focused by a click, so Space/Enter stay with the grid's key handler.
                            modifier = Modifier.size(DesktopMetrics.chkSize).focusProperties { canFocus = false },
                        )
                        Spacer(Modifier.width(DesktopMetrics.chkGap))
                    }

                    // weight(1f) gives the scrolling cells whatever width remains after the
                    // checkbox, the reserved gap and the menu slot; horizontalScroll lets the
                    // columns together be wider than that.
                    Row(
                        modifier =
                            Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .horizontalScroll(gulirH),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The expand glyph appears only when there is child content to open.
                        if (isiAnak != null) {
                            // Both the glyph here and the menu slot below run with
                            // LocalBatasGlyphIkonBaris set to DesktopMetrics.iconSm.
                            CompositionLocalProvider(
                                LocalBatasGlyphIkonBaris provides DesktopMetrics.iconSm,
                            ) {
                                BarisGlyphContent(
                                    terbukaBaris = terbukaBaris,
                                    onBarisDibuka = onBarisDibuka,
                                    state = state,
                                    id = id,
                                    baris = baris,
                                )
                            }
                            Spacer(Modifier.width(DesktopMetrics.chkGap))
                        }

                        kolom.forEachIndexed { idxKolom, k ->
                            val lebarKol = if (idxKolom in lebarKolom.indices) lebarKolom[idxKolom] else 0.dp
                            // Only the horizontal side varies with the column's align value; every
                            // choice keeps the content vertically centred.
                            val vertikalUtama =
                                when (k.align) {
                                    DataGridAlign.AWAL -> Alignment.CenterStart
                                    DataGridAlign.TENGAH -> Alignment.Center
                                    DataGridAlign.AKHIR -> Alignment.CenterEnd
                                }
                            // End-aligned columns take cellGapAngkaX as their end padding instead
                            // of cellGapX, while the start padding is always cellGapX.
                            Box(
                                modifier =
                                    Modifier
                                        .width(lebarKol)
                                        .padding(start = DesktopMetrics.cellGapX, end = if (k.align == DataGridAlign.AKHIR) DesktopMetrics.cellGapAngkaX else DesktopMetrics.cellGapX),
                                contentAlignment = vertikalUtama,
                            ) {
                                sel(baris, k)
                            }
                        }
                    }

                    // Reserves the width that lebarAksiKepala gives for barisFilter, whether or
                    // not a menu follows.
                    Spacer(Modifier.width(lebarAksiKepala(barisFilter)))

                    if (menuBaris != null) {
                        // A lebarMenu of zero or less drops the fixed width, so the box wraps
                        // whatever width the menu content takes.
                        Box(
                            modifier = if (lebarMenu > 0.dp) Modifier.width(lebarMenu) else Modifier,
                            contentAlignment = Alignment.CenterEnd,
                        ) {
                            CompositionLocalProvider(
                                LocalBatasGlyphIkonBaris provides DesktopMetrics.iconSm,
                            ) {
                                BarisMenuContent(
                                    menuBaris = menuBaris,
                                    baris = baris,
                                )
                            }
                        }
                    }
                }
            }

            // A row that is open in state while isiAnak is null shows nothing extra, since both
            // conditions must hold.
            if (terbukaBaris && isiAnak != null) {
                isiAnak(baris)
            }
        }
    }
}

/** Tekan/klik baris: jadikan baris aktif dan ambil fokus keyboard tabel; ketuk ganda membuka baris. */
private class RowPointerInputHandler(
    private val nomor: Int,
    private val barisAktif: MutableState<Int>,
    private val fokus: FocusRequester,
    private val onBuka: () -> Unit,
) : PointerInputEventHandler {
    /**
     * onPress fires at the start of every press, before a tap or double tap is recognised, so the
     * active row and focus change on the first press of a double tap as well.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onPress = {
            barisAktif.value = nomor
            fokus.requestFocus()
        }, onDoubleTap = { onBuka() })
    }
}

/** Kotak centang baris: ganti centang id baris ini. */
private class RowCheckChangeHandler(
    private val state: DataGridState<*>,
    private val id: String,
) : (Boolean) -> Unit {
    override fun invoke(dicentang: Boolean) {
        state.togglePilih(id)
    }
}

/** Glyph buka/tutup isi anak; membuka baris juga memanggil [onBarisDibuka]. */
@Composable
private fun <T> BarisGlyphContent(
    terbukaBaris: Boolean,
    onBarisDibuka: (T) -> Unit,
    state: DataGridState<T>,
    id: String,
    baris: T,
) {
    // terbukaBaris is the value from the last composition, so onBarisDibuka runs only when a
    // closed row is opened; closing an open row just toggles its id.
    CustomIconButton(
        icon = if (terbukaBaris) Icons.Default.KeyboardArrowDown else Icons.AutoMirrored.Filled.KeyboardArrowRight,
        onClick = {
            state.toggleTerbuka(id)
            if (!terbukaBaris) onBarisDibuka(baris)
        },
        contentDescription = if (terbukaBaris) "Tutup rincian" else "Buka rincian",
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
        buttonSize = DesktopMetrics.ctlHSm,
    )
}

/** Slot menu aksi baris. */
@Composable
private fun <T> BarisMenuContent(menuBaris: @Composable (T) -> Unit, baris: T) {
    // Composes the caller's menu for this row; the surrounding box and icon size are set by the
    // caller.
    menuBaris(baris)
}
