/*
 * Shows a modal bottom sheet only while visible is true, and on wide screens caps its width at a
 * fraction of the window width instead of the default sheet maximum. A dismiss request from the
 * sheet runs hideSheetAndDismiss with the caller's sheetState and onDismiss inside a coroutine
 * from this composable's own scope.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import kotlinx.coroutines.launch

/**
 * Bottom sheet modal yang tampil selama [visible]. Di layar lebar lebarnya dibatasi
 * [landscapeMaxFraction] dari lebar jendela.
 */
@Composable
fun CommonResponsiveSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    sheetState: SheetState,
    isWideScreen: Boolean = AppViewportState.isWideScreen,
    landscapeMaxFraction: Float = CommonUiDimens.smallDialogFraction,
    content: @Composable ColumnScope.() -> Unit
) {
    // While hidden, nothing below is composed, so the scope and the sheet exist only while visible
    // is true.
    if (!visible) return
    val scope = rememberCoroutineScope()
    // containerSize is in pixels, and converting with the current density gives dp. For example,
    // 1600 px at density 2 is 800 dp, and with a fraction of 0.5 the sheet is at most 400 dp wide.
    val lebarJendela = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
    ModalBottomSheet(
        onDismissRequest = { scope.launch { hideSheetAndDismiss(sheetState, onDismiss) } },
        sheetState = sheetState,
        sheetMaxWidth = if (isWideScreen) lebarJendela * landscapeMaxFraction else BottomSheetDefaults.SheetMaxWidth,
        content = content
    )
}
