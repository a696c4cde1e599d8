/*
 * Holds empty composable lambdas for slots that should render nothing; two of them have a RowScope
 * receiver.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val isiBarisKosong: @Composable RowScope.() -> Unit = {}

internal val kontenKosong: @Composable () -> Unit = {}

internal val isiBarisKosongBawah: @Composable RowScope.() -> Unit = {}
