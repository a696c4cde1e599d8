package snr.keikopos.global.portrait

import androidx.compose.ui.unit.dp

/** Token layout + touch target Struk Mode (ruang kerja portrait). */
object StrukTokens {
  /** Jarak tepi layar paling dalam. */
  val gutter = 12.dp
  /** Jarak antar tile/kartu. */
  val gap = 8.dp
  /** Target sentuh UI biasa. */
  val touch = 48.dp

  /** Radius sudut Struk — 16/12. */
  val corner = 16.dp
  /**
   * Smaller corner radius, paired with corner.
   */
  val cornerSm = 12.dp

  /** Tinggi tile produk di grid. */
  val tileHeight = 120.dp

  /** Kolom grid katalog — HP portrait vs tablet. */
  val gridColumnsPortrait = 3
  /**
   * A tablet shows one more catalogue column than a portrait phone.
   */
  val gridColumnsTablet = 4

  /** Sheet struk: gagang mengintip dari bawah. */
  val receiptPeek = 120.dp
  /** Fraksi tinggi layar untuk sheet struk saat terbuka penuh. */
  val receiptExpandedFraction = 0.45f
  /**
   * Fixed height for each row in the receipt sheet.
   */
  val receiptRowHeight = 28.dp

  // ── Pembayaran Struk Mode portrait ──────────────────────────────────────
  /** Area judul sheet bayar. */
  val headerHeight = 56.dp
  /** Bar total-bayar + tombol kembali di bawah layar. */
  val barHeight = 72.dp
  /** Tombol keypad. */
  val keySize = 64.dp
  /**
   * Keypad spacing reuses gap, so changing gap also changes keypad spacing.
   */
  val keyGap = gap
}
