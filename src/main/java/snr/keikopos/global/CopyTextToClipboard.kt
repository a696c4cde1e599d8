/*
 * Wraps the plain string as an AnnotatedString and hands it to salinTeksKeClipboard.
 */
package snr.keikopos.global

import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString

/**
 * Declared suspend, so it must be called from a coroutine.
 */
suspend fun copyTextToClipboard(clipboard: Clipboard, pesan: String) {
    salinTeksKeClipboard(clipboard, AnnotatedString(pesan))
}
