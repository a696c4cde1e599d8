/*
 * Describes one grid column: its key, title, width weight and alignment flags, plus functions that
 * produce each row's cell text and optional color.
 */
package snr.keikopos.ui2.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class ErpGridColumn<T>(
    val key: String,
    val title: String,
    val weight: Float = 1f,
    val alignRight: Boolean = false,
    val alignCenter: Boolean = false,
    val isNumeric: Boolean = false,
    val cellText: (T) -> String,
    val cellColor: (@Composable (T) -> Color)? = null,
)
