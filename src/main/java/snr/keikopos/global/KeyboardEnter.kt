package snr.keikopos.global

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/** Apakah event fisik ini tombol Enter utama (atau Enter di numpad). */
fun KeyEvent.isEnterFisik(): Boolean =
    key == Key.Enter || key == Key.NumPadEnter

/**
 * Jalankan [onEnter] saat tombol Enter fisik ditekan.
 *
 * Memakai `onPreviewKeyEvent` (fase “sebelum” bubbling) dan mengembalikan
 * true, sehingga tombol Enter tidak diteruskan ke input bawaan.
 */
fun Modifier.onEnterAksi(onEnter: () -> Unit): Modifier =
    onPreviewKeyEvent { e ->
        if (e.type == KeyEventType.KeyDown && e.isEnterFisik()) {
            // This runs only on KeyDown, so a single press fires once and the matching KeyUp is
            // passed on.
            onEnter()
            // Returning true stops the Enter press from reaching the focused field.
            true
        } else {
            // Other keys and other event types are passed on unchanged.
            false
        }
    }

/** Pintasan: Enter = langsung pindah fokus ke kolom berikutnya. */
fun Modifier.onEnterPindahFokus(focusManager: FocusManager): Modifier =
    onEnterAksi { focusManager.moveFocus(FocusDirection.Next) }
