package snr.keikopos.global

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Ukuran 1 sumber untuk identitas visual platform desktop.
 *
 * Prinsip: ini hanya angka-angka tetap (kontrol, baris, padding, tipografi, radius, elevasi, dimensi
 * periferal). Warna & font tetap dari tema. Tiap modul desktop membaca nilai dari sini, bukan
 * literal sendiri, agar konsisten dan cepat diganti. Tinggi baris mengikuti kepadatan
 * [DesktopDensity]; ukuran lain tetap (tidak ikut density).
 */
object DesktopMetrics {

    // --- Kontrol interaktif (tombol/input/picker/toggle/chip) ---
    val ctlH = 40.dp; // tombol standar
    val ctlHSm = 30.dp;
    /**
     * Currently equal to ctlH (40dp); changing one does not change the other.
     */
    val ctlHLg = 40.dp
    val labelW = 110.dp; // lebar label form (kiri input/picker)
    val labelGap = 8.dp
    val iconSlot = 24.dp; // slot ikon 24dp
    val iconSm = 16.dp; // ikon kecil dlm tombol/badge
    val chkSize = 24.dp;
    val chkGap = 8.dp; // checkbox kotak + jarak label
    val targetMin = 24.dp // batas bawah target interaksi

    // --- Shell (sidebar + header) ---
    val sidebarW = 232.dp; // lebar sidebar saat terbuka
    /**
     * Must stay at or above targetMin (24dp) so nav items remain a usable hit target.
     */
    val sidebarItemH = 38.dp // item nav kerapatan standar (≥ targetMin)
    val sidebarIcon = 22.dp; // ikon nav, slot konsisten
    val sidebarFs = 15.sp; // label nav
    val sidebarFsGrup = 14.sp; // header grup nav
    val sidebarRailW = 64.dp; // lebar rail saat sidebar tertutup

    // --- Radius ---
    val rCtl = 10.dp;
    val rField = 10.dp; // input/picker/toggle
    val rCard = 12.dp;
    val rDialog = 12.dp
    val rBadge = 8.dp

    // --- Elevasi/kartu + badge ---
    val elevasiKartu = 1.dp; // wadah solid + bayangan samar
    /**
     * Alpha in the 0..1 range applied to the card shadow.
     */
    val bayanganKartuAlfa = 0.35f; // opasitas bayangan kartu
    val badgePadX = 6.dp // padding-x badge
    val rowAksenW = 2.dp;
    val ringFokusW = 2.dp // aksen baris aktif + keyboard-focus

    // --- Tipografi kontrol/grid ---
    val fsUi = 13.sp; // label kontrol, menu, toolbar
    val fsGrid = 13.sp // data grid
    val fsLabel = 12.sp; // label/metadata
    val fsHead = 15.sp
    val fsEyebrow = 11.sp; // eyebrow

    // --- Baris & grid ---
    val rowHRapat = 34.dp;
    val rowHNyaman = 38.dp;
    val rowHLonggar = 46.dp
    /**
     * Reads DesktopDensity.nilai on every access, so callers get the current density rather than a
     * value cached at init; any string other than "longgar" or "nyaman", including unknown ones,
     * falls back to rowHRapat (34dp).
     */
    val rowH: Dp        // reaktif thd density
        get() = when (DesktopDensity.nilai) {
            ResponsiveContract.DESKTOP_DENSITY_LONGGAR -> rowHLonggar; ResponsiveContract.DESKTOP_DENSITY_NYAMAN -> rowHNyaman; else -> rowHRapat
        }
    /**
     * Header is 32dp, shorter than every row height (34, 38 or 46dp).
     */
    val gridHdH = 32.dp // tinggi header tabel
    val cellPadX = 16.dp // padding-x sel
    val cellGapX = 12.dp; // jarak antar kolom
    /**
     * Wider than cellGapX (16dp vs 12dp) to separate numeric columns.
     */
    val cellGapAngkaX = 16.dp // jarak kolom angka, lebih longgar
    /**
     * Alpha in the 0..1 range; kept near zero so striping stays faint.
     */
    val zebraAlpha = 0.045f // alfa zebra baris, sangat samar

    // --- Kolom kelola-grid standar ---
    val pemilihKolomW = 34.dp; // 1 kolom narrow (checkbox per-baris)
    /**
     * Derived from pemilihKolomW, so it tracks that width: 34dp × 2 = 68dp.
     */
    val kepalaAksiW = pemilihKolomW * 2; // 2× lebar kolom pemilih

    // --- Kontainer kanvas & scroll ---
    val padCard = 16.dp;
    val toolbarH = 40.dp;
    val statusH = 28.dp // tinggi strip status
    val scrollbarW = 10.dp // lebar scrollbar
    val pagePad = 24.dp // padding konten halaman utama

    // --- Navigasi kanvas ---
    val chipH = 38.dp;
    val chipR = 10.dp;
    val tabBarH = 36.dp;
    val tabBarFs = 14.sp
    val metaH = 44.dp; // tinggi area meta

    // --- Komponen lain ---
    val pgBtn = 32.dp; // tombol pager
    val menuBarH = 32.dp; // tinggi bilah menu
    val tabH = 28.dp; // tinggi tab
}
