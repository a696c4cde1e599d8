package snr.keikopos.global.portrait

import androidx.compose.ui.unit.dp

/** Token komponen portrait umum (ActionDock, StepSheet), pendamping [StrukTokens]. */
object PortraitTokens {
  /** Tinggi minimum dock aksi bawah. */
  val dockH = 64.dp
  /** Tinggi minimum tombol aksi utama. */
  val actionPrimaryH = 48.dp
  /** Diameter titik progres langkah. */
  val stepDot = 8.dp
  /** Jarak antar titik, penghubung dan label langkah. */
  val stepDotGap = 4.dp
}
