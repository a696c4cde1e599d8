/*
 * Renders a snackbar toast whose icon, title and base colour come from the toast level and are
 * then restyled for the active theme style: glass, clean, or the default. It is half the available
 * width on wide screens and full width otherwise. The message text can be selected. For Warning
 * and Danger, a copy button writes the message to the clipboard in a coroutine and sets a
 * remembered flag that swaps the icon to a check mark.
 */
package snr.keikopos.global

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import snr.keikopos.global.style.isCleanStyle
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.theme.KeikoTheme
import snr.keikopos.theme.tintaOtomatisWarna

/**
 * Komponen toast kustom. Warna & ikon disesuaikan menurut [ToastLevel].
 *
 * Pada [ToastLevel.Danger] dan [ToastLevel.Warning], ikon salin pesan
 * ditampilkan agar pengguna dapat menyalin teks ke papan klip. Teks pesan
 * juga dibungkus [SelectionContainer] sehingga dapat diseleksi dan disalin
 * manual.
 *
 * Gaya mengikuti tema aktif:
 * - **Glass** — latar `surfaceFloating` dengan tepi `surfaceBorder`.
 * - **Clean** — latar dan aksen mengikuti warna tema, tanpa warna level.
 * - **Lainnya** — warna level dari skema warna tema + latar pekat
 *   `compositeOver`.
 */
@Composable
fun CustomToastSnackbar(data: SnackbarData, level: ToastLevel) {

    // Read through the State delegate, so a change in viewport width recomposes the toast and
    // switches which boxModifier is used.
    val isWide by AppViewportState.isWideScreenState

    // The when covers all four levels. Warning and Danger share the error colour at alpha 0.6 and
    // differ only in icon and title, while Success uses primary at 0.5, so bgColor is always
    // translucent.
    val (bgColor, icon, title) = when (level) {
        ToastLevel.Success -> Triple(
            MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
            Icons.Default.CheckCircle,
            "Sukses"
        )

        ToastLevel.Info -> Triple(
            MaterialTheme.colorScheme.secondary.copy(alpha = 0.6f),
            Icons.Default.Info,
            "Info"
        )

        ToastLevel.Warning -> Triple(
            MaterialTheme.colorScheme.error.copy(alpha = 0.6f),
            Icons.Default.Warning,
            "Peringatan"
        )

        ToastLevel.Danger -> Triple(
            MaterialTheme.colorScheme.error.copy(alpha = 0.6f),
            Icons.Default.Error,
            "Error"
        )
    }

    // Padding comes before the width fraction, so on wide screens the half width is taken from the
    // space left inside the 8 dp padding.
    val boxModifier = if (isWide) {
        Modifier
            .padding(8.dp)
            .fillMaxWidth(0.5f)
            .wrapContentHeight()
    } else {
        Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
    }

    val clean = isCleanStyle()
    // Restores full opacity to the level colour; for example, primary at alpha 0.5 becomes primary
    // at alpha 1. Only the clean style uses it, as the icon tint.
    val accentColor = bgColor.copy(alpha = 1f)

    // Latar toast per-gaya
    val latarToast = when {
        // Glass is checked before clean, so glass wins if both checks are true. In the default
        // branch, compositeOver flattens the translucent level colour onto surface into an opaque
        // colour; for example, error at 0.6 gives 60% error over 40% surface.
        isGlassStyle() -> KeikoTheme.extraColors.surfaceFloating
        clean -> MaterialTheme.colorScheme.surface // ikuti tema, tanpa warna level
        else -> bgColor.compositeOver(MaterialTheme.colorScheme.surface)
    }

    // In the clean style the title ink comes from the theme's onSurface. Every other style passes
    // the resolved latarToast to tintaOtomatisWarna, so the ink is derived from the fill that is
    // actually painted.
    val tintaToast = if (clean) {
        MaterialTheme.colorScheme.onSurface
    } else {
        tintaOtomatisWarna(latarToast)
    }
    // Outside the clean style, the message uses the title ink at 0.88 alpha, which keeps it
    // slightly dimmer than the title while following the same background.
    val tintaPesan = if (clean) {
        MaterialTheme.colorScheme.onSurfaceVariant
    } else {
        tintaToast.copy(alpha = 0.88f)
    }

    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    val pesan = data.visuals.message
    // Keyed on the message, so a toast that shows a different message starts with tersalin reset
    // to false and the copy icon instead of the check mark.
    var tersalin by remember(pesan) { mutableStateOf(false) }

    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .background(
                    when {
                        // The default style paints the opaque composited latarToast, the same
                        // colour the ink is chosen against, so content behind does not show through.
                        isGlassStyle() -> KeikoTheme.extraColors.surfaceFloating
                        clean -> MaterialTheme.colorScheme.surface
                        else -> latarToast
                    },
                    shape = MaterialTheme.shapes.medium
                )
                .then(
                    when {
                        // The glass and clean styles get a 1 dp border in the same medium shape as
                        // the background. The default style adds the identity Modifier, so it has
                        // no border.
                        isGlassStyle() -> Modifier.border(
                            width = 1.dp,
                            color = KeikoTheme.extraColors.surfaceBorder,
                            shape = MaterialTheme.shapes.medium
                        )

                        clean -> Modifier.border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.outlineVariant,
                            shape = MaterialTheme.shapes.medium
                        )

                        else -> Modifier
                    }
                )
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // In the clean style the level shows only through this icon's opaque accent tint.
            // Other styles tint it with the title ink.
            Icon(
                imageVector = icon,
                modifier = Modifier.size(28.dp),
                tint = if (clean) accentColor else tintaToast, contentDescription = ""
            )

            Spacer(modifier = Modifier.width(16.dp))

            // Weight 1 gives the text column the width the icon and copy button leave over, so a
            // long message wraps instead of pushing the button out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = tintaToast,
                    style = MaterialTheme.typography.titleMedium
                )
                // Only the message is selectable; the title stays outside the selection container.
                SelectionContainer {
                    Text(
                        text = pesan,
                        color = tintaPesan,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // Only the two error-coloured levels get the copy button.
            if (level == ToastLevel.Danger || level == ToastLevel.Warning) {
                Spacer(modifier = Modifier.width(8.dp))
                // The copy runs in the remembered scope, but tersalin is set right away, so the
                // check mark appears before the clipboard write has finished.
                CustomIconButton(
                    icon = if (tersalin) Icons.Default.Check else Icons.Default.ContentCopy,
                    onClick = {
                        scope.launch { copyTextToClipboard(clipboard, pesan) }
                        tersalin = true
                    },
                    contentDescription = "Salin pesan",
                    tint = when {
                        // The copied state is checked first, so after a tap the primary colour
                        // overrides the style-based tint.
                        tersalin -> MaterialTheme.colorScheme.primary
                        clean -> MaterialTheme.colorScheme.onSurfaceVariant
                        else -> tintaToast
                    },
                    buttonSize = 24.dp,
                    padding = 3.dp,
                    tooltip = "Salin pesan ke papan klip"
                )
            }

        }
    }
}
