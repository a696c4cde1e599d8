package snr.keikopos.global

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import java.awt.Cursor

/**
 * Kursor platform (Compose Desktop / AWT) untuk [Modifier.pointerHoverIcon].
 * [Cursor.DEFAULT_CURSOR] = kursor bawaan.
 * [Cursor.E_RESIZE_CURSOR] = splitter horizontal (↔).
 */
fun Modifier.platformHoverIcon(): Modifier =
    pointerHoverIcon(PointerIcon(Cursor(Cursor.DEFAULT_CURSOR)))

/**
 * Horizontal splitter cursor: the east-resize AWT cursor signals a left-right drag
 * while hovering the divider.
 */
fun Modifier.platformHoverIconGeser(): Modifier =
    pointerHoverIcon(PointerIcon(Cursor(Cursor.E_RESIZE_CURSOR)))
