package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler for the dialog. It acts only on KeyDown, so each press triggers once rather than
 * again on KeyUp.
 */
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
                    // Cancel takes precedence over deny when both are shown.
                    if (showCancel) {
                        onCancel()
                    } else if (showDeny) {
                        onDeny()
                    }
                    // Escape is consumed even when neither cancel nor deny is shown, so it never
                    // reaches outer handlers.
                    handled = true
                }
                Key.Enter, Key.NumPadEnter -> {
                    // Enter outside the buttons moves focus to the confirm button
                    if (!fokusDiTombol.value) {
                        // Index 0 is reset together with the focus request so the stored index
                        // matches the confirm button.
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
