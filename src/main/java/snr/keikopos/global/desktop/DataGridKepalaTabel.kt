/*
 * Renders the grid's header row and its per-column filter inputs. KepalaTabel wraps the header
 * content in a full-width BoxWithConstraints and passes everything to KepalaTabelIsi.
 * SelFilterKolom keeps the typed text locally and writes it to the shared DataGridState only after
 * a 200ms pause.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import snr.keikopos.global.CustomInputBasis

@Composable
internal fun <T> KepalaTabel(
    state: DataGridState<T>,
    kolom: List<DataGridColumn>,
    lebarKolom: List<Dp>,
    gulirH: ScrollState,
    lebarIsiAnak: Dp,
    bisaPilih: Boolean,
    semuaTerpilih: Boolean,
    onPilihSemua: () -> Unit,
    barisFilter: Boolean,
    lebarMenu: Dp = 0.dp,
) {
    // Lebar kontainer ini dibaca isi kepala tabel (maxWidth) untuk geser lebar kolom.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
    KepalaTabelIsi(barisFilter, state, kolom, lebarKolom, lebarIsiAnak, lebarMenu, gulirH, bisaPilih, semuaTerpilih, onPilihSemua)
    } // /BoxWithConstraints
}

/** Input filter per-kolom (debounce 200ms) dengan state lokal. */
@Composable
internal fun <T> SelFilterKolom(state: DataGridState<T>, kolom: DataGridColumn) {
    // Keyed on versiFilter, so a filter change made elsewhere reloads the text from state instead
    // of keeping stale input.
    val filterLokal = remember(kolom.key, state.versiFilter) { mutableStateOf(state.kueriFilter(kolom.key)) }
    // Each keystroke restarts this effect and cancels the pending delay, so typing "ab" quickly
    // sends only "ab".
    LaunchedEffect(filterLokal.value) {
        // Skips the write when the text already matches state, as after a reload.
        if (filterLokal.value != state.kueriFilter(kolom.key)) {
            delay(200)
            state.setFilter(kolom.key, filterLokal.value)
        }
    }
    CustomInputBasis(
        value = filterLokal.value,
        onValueChange = { filterLokal.value = it },
        placeholder = filterHint(kolom)
    )
}

/**
 * ANGKA and TANGGAL get format examples; every other type gets a generic search hint.
 */
private fun filterHint(k: DataGridColumn): String =
    when (k.tipe) {
        DataGridTipe.ANGKA  -> "angka, mis. >=1000"
        DataGridTipe.TANGGAL -> "mis. 2026-10"
        else                -> "cari…"
    }
