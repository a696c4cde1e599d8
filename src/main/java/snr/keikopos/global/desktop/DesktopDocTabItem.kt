package snr.keikopos.global.desktop

/**
 * Item tab dokumen desktop: [id] = kunci tab, [title] = judul yang ditampilkan,
 * [dirty] menandai perubahan yang belum tersimpan, [pinned] menandai tab yang disematkan.
 */
data class DesktopDocTabItem(
    val id: String,
    val title: String,
    val dirty: Boolean = false,
    val pinned: Boolean = false,
)
