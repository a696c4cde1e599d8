/*
 * Calls onClick on each detected tap only while enabled and not loading. Both flags are fixed when
 * the handler is built, so a change to either takes effect only through a new instance.
 */
package snr.keikopos.global

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Handler tap via pointerInput; tap diabaikan saat nonaktif atau sedang loading.
 */
private class CustomIconButtonTapHandler(
    private val enabled: Boolean,
    private val isLoading: Boolean,
    private val onClick: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { if (enabled && !isLoading) onClick() })
    }
}
