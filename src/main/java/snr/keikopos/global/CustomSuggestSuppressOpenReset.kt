/*
 * Clears the shared flag that blocks the suggestion list from opening, 100 ms after finding it
 * set. If the flag is false, nothing happens.
 */
package snr.keikopos.global

import androidx.compose.runtime.MutableState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal class CustomSuggestSuppressOpenReset(
    private val suppressOpenState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (suppressOpenState.value) {
            // If the coroutine is cancelled during this wait, the flag stays true.
            delay(100.toDuration(DurationUnit.MILLISECONDS))
            suppressOpenState.value = false
        }
    }
}
