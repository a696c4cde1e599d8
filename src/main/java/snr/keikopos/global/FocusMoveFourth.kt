/*
 * Wraps the arrow-key focus mover as a key-event handler fixed at start position 3. With four
 * shown buttons, Right wraps to 0 and Left goes to 2.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

class FocusMoveFourth(
    private val tombolTampil: List<Int>,
    private val requesterTombol: Map<Int, FocusRequester>,
    private val indexFokus: MutableState<Int>,
) : (KeyEvent) -> Boolean {
    /**
     * Moves focus starting from position 3 of the shown buttons.
     */
    override fun invoke(event: KeyEvent): Boolean = customDialogGeserFokusDari(tombolTampil, requesterTombol, indexFokus, 3, event)
}
