package snr.keikopos.global.desktop

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Centers the label within the parent's bounded width; with unbounded width the layout takes the
 * label's own width. For example, a 100 px slot and a 60 px label give an x offset of 20.
 */
fun Modifier.labelSumbuTerpusat(): Modifier = layout { measurable, constraints ->
    // Lebar jatah dari induk; null bila lebarnya tak terbatas.
    val jatah = if (constraints.maxWidth == Int.MAX_VALUE) null else constraints.maxWidth
    val placeable = measurable.measure(
        constraints.copy(minWidth = 0, maxWidth = if (jatah == null) Int.MAX_VALUE else constraints.maxWidth),
    )
    layout(jatah ?: placeable.width, placeable.height) {
        // Label diletakkan di tengah jatah.
        placeable.placeRelative(((jatah ?: placeable.width) - placeable.width) / 2, 0)
    }
}
