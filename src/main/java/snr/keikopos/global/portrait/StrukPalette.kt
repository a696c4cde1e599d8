package snr.keikopos.global.portrait

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import snr.keikopos.theme.KeikoTheme

/**
 * Warna Struk Mode — semua mengacu [MaterialTheme.colorScheme]; token [KeikoTheme.extraColors]
 * (iOS System Palette) hanya dipakai untuk aksen per kategori.
 */
object StrukPalette {

  /** Dark-mode deteksi lewat luminance background. */
  val isDark: Boolean
    /**
     * Any background with luminance below 0.5 counts as dark, whatever theme flag is set.
     */
    @Composable @ReadOnlyComposable
    get() = MaterialTheme.colorScheme.background.luminance() < 0.5f

  // ── Kertas & teks ───────────────────────────────────────────────────────
  val receiptPaper: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.surface
  val receiptLeader: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.outlineVariant
  val price: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.tertiary
  val total: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary
  val muted: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant

  // ── Teks struk (semantik) ───────────────────────────────────────────────
  val textPrimary: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurface
  val textSecondary: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant

  // ── Tombol bayar — warna aksi = primary ─────────────────────────────────
  val primaryAction: Color
    /**
     * Same colour as total, so the pay button matches the total amount.
     */
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary

  /** Teks di atas primaryAction — sedikit transparan di dark (kontras lebih lembut). */
  val onPrimaryAction: Color
    /**
     * Only the dark branch lowers alpha to 0.9; light mode uses onPrimary unchanged.
     */
    @Composable @ReadOnlyComposable
    get() = if (isDark) MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.9f)
            else MaterialTheme.colorScheme.onPrimary

  // ── Aksen kategori — iOS System Palette, di-mapping ke token yang sudah ada ──
  private val kategori: List<Color>
    /**
     * The list is rebuilt from KeikoTheme.extraColors on each read, so accents follow the current
     * theme; its order fixes which code gets which colour.
     */
    @Composable @ReadOnlyComposable get() {
      val c = KeikoTheme.extraColors
      return listOf(
        c.iosCyan, c.iosBlue, c.iosTeal, c.iosMint,
        c.iosGreen, c.iosYellow, c.iosOrange, c.iosRed,
        c.iosPink, c.iosPurple, c.iosIndigo,
      )
    }

  /** Stabil per kode kategori; fallback aman untuk kategori kosong. */
  @Composable
  @ReadOnlyComposable
  fun categoryColor(kode: String): Color {
    // Blank or whitespace-only codes skip hashing and all share primary instead of one palette
    // slot.
    if (kode.isBlank()) return MaterialTheme.colorScheme.primary
    val p = kategori
    val n = p.size
    // hashCode() can be negative and Kotlin's % keeps the sign, so adding n and taking % again
    // maps it into 0..n-1; e.g. hash -13 with n = 11 gives -2, then 9.
    return p[((kode.hashCode() % n) + n) % n]
  }
}
