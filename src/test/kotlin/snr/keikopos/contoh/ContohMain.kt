package snr.keikopos.contoh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import snr.keikopos.global.ResponsiveScaleBox
import snr.keikopos.global.style.GlassBackground
import snr.keikopos.theme.getDesktopTypography

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "KeikoPOS design system") {
        MaterialTheme(typography = getDesktopTypography()) {
            ResponsiveScaleBox {
                GlassBackground {
                    Column(Modifier.padding(24.dp)) {
                        Text("KeikoPOS", style = MaterialTheme.typography.headlineMedium)
                        Text("Tema, token responsif dan komponen kasir.")
                    }
                }
            }
        }
    }
}
