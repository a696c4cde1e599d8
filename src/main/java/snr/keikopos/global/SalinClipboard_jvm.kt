/*
 * Puts the plain text of an AnnotatedString on the desktop clipboard as an AWT StringSelection,
 * dropping any styling.
 */
package snr.keikopos.global

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import java.awt.datatransfer.StringSelection

/**
 * Salin teks ke clipboard sistem (desktop/JVM).
 */
suspend fun salinTeksKeClipboard(clipboard: Clipboard, teks: AnnotatedString) {
    clipboard.setClipEntry(ClipEntry(StringSelection(teks.text)))
}
