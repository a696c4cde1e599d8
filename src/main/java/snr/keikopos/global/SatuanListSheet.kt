/*
 * Shows a bottom sheet of unit choices for one item, each with its conversion, stock and price,
 * and reports the chosen row through onPilih or the base-unit choice through onBatal. One
 * composable holds the selectedIndex state that both the key handler and the row highlighting
 * read. The handler is attached as a preview key listener on the focusable scrolling column, which
 * gets focus one frame after it first appears when a hardware keyboard is present. Taps and keys
 * both go through the local pilih helper, and formatIsiSatuan prints the conversion factor for
 * non-base rows.
 */
package snr.keikopos.global

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Daftar pilihan satuan barang. Dengan keyboard fisik, baris bisa dipilih lewat angka 1-9,
 * panah atas/bawah dan Enter; Esc memakai satuan dasar.
 */
@Composable
fun SatuanListSheet(
    visible: Boolean,
    daftar: List<PilihanSatuan>,
    onPilih: (PilihanSatuan) -> Unit,
    onBatal: () -> Unit,
    barangNama: String? = "",
    satuanDasar: String? = "",
    bisaKelolaMultiPrice: Boolean = false,
    onKelolaMultiPrice: () -> Unit = {}
) {
    // Returning before any state is remembered means a hidden or empty sheet composes nothing. It
    // also keeps coerceIn(0, -1) from being reached for an empty list, which would throw.
    if (!visible || daftar.isEmpty()) return
    val isWide by AppViewportState.isWideScreenState
    val isKeyboard = AppViewportState.isHardwareKeyboardAvailable
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val focusProxy = remember { FocusRequester() }
    // Keyed on daftar, so a new list resets the highlight to the first row whose bawaan is true.
    // When no row has it, indexOfFirst gives -1 and coerceIn turns that into 0. For example, rows
    // [box, pcs (bawaan), dozen] start highlighted at index 1.
    var selectedIndex by remember(daftar) {
        mutableIntStateOf(daftar.indexOfFirst { it.bawaan }.coerceIn(0, daftar.lastIndex))
    }

    // Keyed on Unit, so it runs once each time the sheet enters composition. Because the early
    // return removes it while hidden, showing the sheet again requests focus again.
    LaunchedEffect(Unit) {
        // Tunggu satu frame agar node fokus sudah terpasang
        withFrameNanos { }
        if (isKeyboard) {
            // runCatching swallows the exception if the requester is still not attached to a focus
            // node.
            runCatching { focusProxy.requestFocus() }
        }
    }

    // An index outside the list returns without calling onPilih.
    fun pilih(index: Int) {
        onPilih(daftar.getOrNull(index) ?: return)
    }

    // Only KeyDown is handled, so key-up events pass through. Returning true consumes the key so
    // it is not handled again elsewhere, while false lets unhandled keys continue.
    val onPreviewKeyEvent: (KeyEvent) -> Boolean = handleSatuanListKeyboard@{ event ->
        if (event.type != KeyEventType.KeyDown) return@handleSatuanListKeyboard false
        when {
            event.isEnterFisik() -> {
                pilih(selectedIndex)
                true
            }
            event.key == Key.DirectionDown -> {
                // Clamped at both ends with no wraparound: with three rows, index 2 stays 2 on
                // Down, and index 0 stays 0 on Up.
                selectedIndex = (selectedIndex + 1).coerceAtMost(daftar.lastIndex)
                true
            }
            event.key == Key.DirectionUp -> {
                selectedIndex = (selectedIndex - 1).coerceAtLeast(0)
                true
            }
            // Escape and Back call the same onBatal used by the footer button and by dismissing
            // the sheet.
            event.key == Key.Escape || event.key == Key.Back -> {
                onBatal()
                true
            }
            else -> {
                // Maps top-row and numpad digits 1 to 9 to zero-based row indexes. Rows past the
                // ninth can only be reached with the arrows or by touch.
                val angka = when (event.key) {
                    Key.One, Key.NumPad1 -> 0
                    Key.Two, Key.NumPad2 -> 1
                    Key.Three, Key.NumPad3 -> 2
                    Key.Four, Key.NumPad4 -> 3
                    Key.Five, Key.NumPad5 -> 4
                    Key.Six, Key.NumPad6 -> 5
                    Key.Seven, Key.NumPad7 -> 6
                    Key.Eight, Key.NumPad8 -> 7
                    Key.Nine, Key.NumPad9 -> 8
                    else -> null
                }
                // A digit beyond the last row is not consumed. For example, pressing 5 with three
                // rows returns false.
                if (angka != null && angka <= daftar.lastIndex) {
                    pilih(angka)
                    true
                } else {
                    false
                }
            }
        }
    }

    // visible is passed as true because the hidden case has already returned. Dismissing the sheet
    // counts as onBatal.
    CommonResponsiveSheet(
        visible = true,
        onDismiss = onBatal,
        sheetState = sheetState,
        isWideScreen = isWide,
        landscapeMaxFraction = 0.42f
    ) {
        // focusRequester comes before focusable so that the requester targets this column's focus
        // node. The key handler sits on the same node, so it sees keys while the column holds
        // focus.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(CommonUiDimens.spacingLg)
                .focusRequester(focusProxy)
                .focusable()
                .onPreviewKeyEvent(onPreviewKeyEvent),
            verticalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingSm),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Pilih Satuan",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            if (!barangNama.isNullOrBlank()) {
                Text(
                    text = barangNama,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The key hint appears only when a hardware keyboard is available, the same condition
            // that enables focus and highlighting.
            if (isKeyboard) {
                Text(
                    text = "1-9 pilih langsung · ↑↓ navigasi · Enter pakai baris tersorot · Esc pakai satuan dasar",
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // A row is highlighted only with a hardware keyboard, because selectedIndex matters
            // only for Enter and the arrow keys.
            daftar.forEachIndexed { index, baris ->
                val selected = index == selectedIndex && isKeyboard
                // Primary at 12% alpha composited over surfaceVariant gives an opaque tinted card
                // colour.
                val warnaKartu = if (selected) {
                    MaterialTheme.colorScheme.primary
                        .copy(alpha = 0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surfaceVariant)
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                }
                CommonSurfaceCard(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = warnaKartu,
                    onClick = { pilih(index) }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(CommonUiDimens.spacingMd),
                        horizontalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingMd),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The shown number is index + 1, so it matches the digit key that picks
                        // the row.
                        Text(
                            text = "${index + 1}",
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Bold
                        )
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = (if (selected) "▸ " else "") + baris.nama,
                                color = if (selected)
                                    MaterialTheme.colorScheme.primary
                                else
                                    MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium
                            )
                            // The detail line turns to the error colour when stock is zero or
                            // negative. A null stock keeps the normal colour and adds no stock
                            // text.
                            Text(
                                text = buildString {
                                    if (baris.bawaan) {
                                        append("satuan dasar")
                                    } else {
                                        // For example, isi 12.0 with satuanDasar "pcs" gives "isi
                                        // 12 pcs". A null or blank base name falls back to the
                                        // word "dasar".
                                        append("isi ${formatIsiSatuan(baris.isi)} ${satuanDasar?.takeIf { it.isNotBlank() } ?: "dasar"}")
                                    }
                                    // Stock is printed with two decimals and labelled with this
                                    // row's own unit name.
                                    baris.stok?.let {
                                        append(" · stok ${formatDecimal(it, 2)} ${baris.nama}")
                                    }
                                },
                                color = if (baris.stok != null && baris.stok <= 0) {
                                    MaterialTheme.colorScheme.error
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                },
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        Text(
                            text = formatThousandSeparator(baris.harga),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }

            Spacer(Modifier.height(CommonUiDimens.spacingXs))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CommonUiDimens.spacingSm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Multi Price button appears only when bisaKelolaMultiPrice is true.
                if (bisaKelolaMultiPrice) {
                    CustomOutlinedButton(
                        text = "Multi Price",
                        onClick = onKelolaMultiPrice,
                        icon = Icons.Default.AddCircle,
                        tooltip = "Tambah / ubah satuan & harga barang ini tanpa keluar ke menu Master"
                    )
                }
                // The weighted spacer pushes the base-unit button to the right edge, even when the
                // Multi Price button is absent.
                Spacer(Modifier.weight(1f))
                // The label names the base unit when one is given. Otherwise it falls back to a
                // generic label, and either way it calls onBatal.
                CustomButton(
                    text = if (satuanDasar.isNullOrBlank()) "Pakai Satuan Dasar" else "Pakai $satuanDasar",
                    onClick = onBatal,
                    tooltip = "Tambah barang dengan satuan dasar (sama seperti Auto Satuan)"
                )
            }
        }
    }
}

/**
 * Whole values print without decimals by comparing with their Long round-trip, so 12.0 gives "12".
 * Other values such as 0.5 go to formatDecimal with three places.
 */
private fun formatIsiSatuan(isi: Double): String =
    if (isi == isi.toLong().toDouble()) isi.toLong().toString() else formatDecimal(isi, 3)
