/*
 * Handles key presses in a custom dialog. A listener object acts on Escape and Enter, and a shared
 * helper moves focus among the shown buttons with the arrow keys. Both set indexFokus in the same
 * step as a focus request, so the stored position matches the real focus. Only key-down events are
 * acted on, and each returns true only when it consumed the event.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CustomDialogKeyListener(
    private val showCancel: Boolean,
    private val onCancel: () -> Unit,
    private val showDeny: Boolean,
    private val onDeny: () -> Unit,
    private val focusRequesterConfirm: FocusRequester,
    private val fokusDiTombol: MutableState<Boolean>,
    private val indexFokus: MutableState<Int>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.Escape -> {
                    // Escape prefers cancel over deny. If neither is shown, nothing runs, but the
                    // key is still reported as handled.
                    if (showCancel) {
                        onCancel()
                    } else if (showDeny) {
                        onDeny()
                    }
                    handled = true
                }
                Key.Enter, Key.NumPadEnter -> {
                    // Enter outside the buttons moves focus to the confirm button
                    if (!fokusDiTombol.value) {
                        // Position 0 is paired with the confirm button. When focus is already on a
                        // button, Enter is left unhandled.
                        indexFokus.value = 0
                        focusRequesterConfirm.requestFocus()
                        handled = true
                    }
                }
            }
        }
        return handled
    }
}

/**
 * Panah kanan/bawah dan kiri/atas memindah fokus ke tombol tampil berikut/sebelumnya, mulai dari
 * [posisi] di [tombolTampil] (melingkar). [indexFokus] diisi posisi baru bersama permintaan
 * fokus ke FocusRequester tombol itu, jadi keduanya tetap seiring.
 */
fun customDialogGeserFokusDari(
    tombolTampil: List<Int>,
    requesterTombol: Map<Int, FocusRequester>,
    indexFokus: MutableState<Int>,
    posisi: Int,
    event: KeyEvent,
): Boolean {
    // Returning early on an empty list also keeps mod from dividing by zero.
    if (event.type != KeyEventType.KeyDown || tombolTampil.isEmpty()) return false
    val langkah = when (event.key) {
        Key.DirectionRight, Key.DirectionDown -> 1
        Key.DirectionLeft, Key.DirectionUp -> -1
        else -> return false
    }
    // mod keeps the result non-negative. For example, with 3 buttons at position 0, Left gives (0
    // - 1).mod(3) = 2, which wraps to the last button.
    val tujuan = (posisi + langkah).mod(tombolTampil.size)
    indexFokus.value = tujuan
    requesterTombol[tombolTampil[tujuan]]?.requestFocus()
    return true
}
