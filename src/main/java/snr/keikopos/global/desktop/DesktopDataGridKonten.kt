package snr.keikopos.global.desktop

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

// Content of the desktop grid table: a selection container holding a focusable,
// keyboard-driven column with its effects, the optional filter toolbar and the
// bounded box that holds the rows.
@Composable
internal fun <T> DesktopDataGridKonten(
   fokus: FocusRequester,
   bingkaiTabel: Color,
   onBarisDibuka: (T) -> Unit,
   baris: List<T>,
   bisaPilih: Boolean,
   state: DataGridState<T>,
   kolom: List<DataGridColumn>,
   scope: CoroutineScope,
   clipboard: Clipboard,
   barisPenuh: List<T>,
   fokusGrid: MutableState<Boolean>,
   barisAktif: MutableState<Int>,
   gulirKeBarisAktif: MutableState<Boolean>,
   rentang: Pair<Int, Int>,
   data: List<T>,
   isiAnak: (@Composable (T) -> Unit)?,
   barisFilter: Boolean,
   lebarMenu: Dp,
   kosongJudul: String,
   kosongKeterangan: String?,
   halamanEfek: Int,
   jumlahBarisEfek: Int,
   paginasiLuar: Boolean,
   onHalamanLuar: ((Int) -> Unit)?,
   onPerHalamanLuar: ((Int) -> Unit)?,
   kolomTotal: List<String>,
   semuaTerpilih: State<Boolean>,
   menuBaris: (@Composable (T) -> Unit)?,
   sel: @Composable (T, DataGridColumn) -> Unit,
) {
   // Wrapping the whole column lets users select and copy the text of any cell with the mouse.
   // Keyboard copying goes through the key handler and the clipboard instead.
   SelectionContainer {
      // Modifier order matters here. The focus requester and the focus-change listener come before
      // focusable so both attach to this column's own focus target. The preview key handler sees
      // key events before any child does, and a true result consumes the event.
      Column(
         Modifier
            .fillMaxWidth()
            .focusRequester(fokus)
            // Bingkai tipis di tepi tabel.
            .drawBehind { drawRect(bingkaiTabel, style = Stroke(width = 1f)) }
            .onFocusChanged { fokusGrid.value = it.hasFocus }
            .focusable()
            .onPreviewKeyEvent { event ->
               DesktopDataGridKeyHandler(
                  baris,
                  bisaPilih,
                  state,
                  onBarisDibuka,
                  barisAktif,
                  gulirKeBarisAktif,
                  kolom,
                  scope,
                  clipboard,
                  barisPenuh,
               ).invoke(event)
            }
      ) {
         // Runs once, on first composition, so the grid takes keyboard focus without a click. It
         // is not repeated when the parameters change.
         LaunchedEffect(Unit) { fokus.requestFocus() }
         // Re-sync the status line whenever the row counts or the visible range change.
         LaunchedEffect(barisPenuh.size, baris.size, state.terpilih.size, rentang, jumlahBarisEfek) {
            // The data list is read here but is not an effect key. A change to its contents alone,
            // with the same sizes and range, does not restart this sync.
            updateStatusBaris(rentang, barisPenuh, data, state, jumlahBarisEfek)
         }
         // The Unit key keeps the effect for the grid's whole time in composition. Its disposal
         // result runs only when the grid leaves composition, not on recomposition.
         // Saat tabel keluar dari komposisi, status barisnya ikut dihapus.
         DisposableEffect(Unit) { onDispose { DesktopStatus.baris = null } }
         // The toolbar is composed only while the state reports filters. When it is absent, the
         // rows box gains the freed height.
         if (state.adaFilter) {
            // The toolbar gets the whole state object. Because it comes before the rows box in the
            // column, it always sits above the rows, and its height comes out of the space the
            // weighted box would otherwise take.
            KolomToolbar(state)
         }
         // The 1f weight gives the box whatever height the column has left after the toolbar. That
         // keeps the row area's constraints bounded.
         BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            // The BoxWithConstraints scope is passed on so the content can size rows and columns
            // from the measured width and height.
            gridBoxContent(
               isiAnak,
               bisaPilih,
               barisFilter,
               lebarMenu,
               state,
               kolom,
               barisPenuh,
               data,
               kosongJudul,
               kosongKeterangan,
               halamanEfek,
               baris,
               rentang,
               jumlahBarisEfek,
               paginasiLuar,
               onHalamanLuar,
               onPerHalamanLuar,
               kolomTotal,
               semuaTerpilih,
               barisAktif,
               gulirKeBarisAktif,
               onBarisDibuka,
               menuBaris,
               sel,
               fokus,
               this
            )
         }
      }
   }
}
