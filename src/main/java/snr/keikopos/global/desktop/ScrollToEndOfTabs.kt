/*
 * Animates a tab strip's scroll to its maximum offset, bringing the last tabs into view.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.ScrollState

suspend fun endOfTabs(gulir: ScrollState) {
    gulir.animateScrollTo(gulir.maxValue)
}
