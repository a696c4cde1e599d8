/*
 * Hides a bottom sheet, then runs onDismiss even if hiding throws or is cancelled.
 */
package snr.keikopos.global

import androidx.compose.material3.SheetState

suspend fun hideSheetAndDismiss(
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    try {
        sheetState.hide()
    } finally {
        onDismiss()
    }
}
