/*
 * Wraps caller content in a rounded Material Surface with inner padding. It picks the clickable
 * Surface overload only when a click handler is passed, so a card without one gets no click
 * handling.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Kartu permukaan membulat berwarna [containerColor]; bisa diketuk bila [onClick] diberikan. */
@Composable
fun CommonSurfaceCard(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    onClick: (() -> Unit)? = null,
    contentPadding: Dp = CommonUiDimens.spacingSm,
    content: @Composable () -> Unit
) {
    // The corner radius comes from the shared medium corner token.
    val bentuk = RoundedCornerShape(CommonUiDimens.cornerMd)
    // The padding Box is built once as a lambda and passed to both branches, so both variants lay
    // out the content the same way.
    val isi: @Composable () -> Unit = { Box(Modifier.padding(contentPadding)) { content() } }
    if (onClick != null) {
        Surface(onClick = onClick, modifier = modifier, shape = bentuk, color = containerColor, content = isi)
    } else {
        Surface(modifier = modifier, shape = bentuk, color = containerColor, content = isi)
    }
}
