package snr.keikopos.global.desktop

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

/**
 * Minta fokus komponen [fokus] SETELAH satu frame render.
 *
 * Toleran komponen belum terpasang via `runCatching`.
 */
suspend fun requestFocusAfterFrame(fokus: FocusRequester) {
    // This waits one frame so the component can attach before focus is requested.
    withFrameNanos { }
    // Any failure from an unattached requester is swallowed, so the call never throws.
    runCatching { fokus.requestFocus() }
}
