package snr.keikopos.global.desktop

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Gulir daftar ke baris aktif bila navigasi tombol memintanya, lalu turunkan flag. Baris aktif
 * divalidasi terhadap daftar agar indeks basi tak memicu gulir ke luar daftar.
 */
suspend fun scrollToBarisAktif(baris: List<*>, stateDaftar: LazyListState, gulirKeBarisAktif: MutableState<Boolean>, barisAktif: MutableState<Int>) {
    // The index is checked so that a stale index is never scrolled to after the list shrinks.
    if (gulirKeBarisAktif.value && barisAktif.value in baris.indices) {
        stateDaftar.animateScrollToItem(barisAktif.value)
    }
    // The flag is always lowered, even without a scroll, so an old request cannot fire later.
    gulirKeBarisAktif.value = false
}
