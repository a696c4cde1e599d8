/*
 * A numeric keypad for Compose that edits a number held as text. The caller owns that text: it
 * passes `teks` in and gets each edited value back through `onTeksChange`, so the keypad keeps no
 * state of its own. Each key press picks one of three helpers. `tekanAngka` appends digits or a
 * point, `tekanHapus` deletes the last character, and `tekanCepat` does arithmetic on the parsed
 * value. Each helper works from the `teks` of the last composition, so if the caller does not
 * store the new value and recompose, key presses appear to do nothing.
 */
package snr.keikopos.global

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * `label` is shown upper-cased in the pill, and `targetInfo` is the right-aligned status line.
 * `onSelesai` takes no value, so the caller must read its own copy of the text when confirming.
 */
@Composable
fun NumericKeypad(
    teks: String,
    onTeksChange: (String) -> Unit,
    label: String,
    onSelesai: () -> Unit,
    modifier: Modifier = Modifier,
    targetInfo: String? = null,
    allowDecimal: Boolean = true,
    labelSelesai: String = "SET & LANJUT",
    onBatal: (() -> Unit)? = null
) {
    // Lays out four rows of four keys, with delete and the quick keys in the right column. When
    // `allowDecimal` is false, the bottom-left key becomes "00" instead of ".", so no key can
    // enter a point.
    val barisKunci = listOf(
        listOf(Kunci("7"), Kunci("8"), Kunci("9"), Kunci.hapus),
        listOf(Kunci("4"), Kunci("5"), Kunci("6"), Kunci.cepat("÷2")),
        listOf(Kunci("1"), Kunci("2"), Kunci("3"), Kunci.cepat("×2")),
        listOf(Kunci(if (allowDecimal) "." else "00"), Kunci("0"), Kunci("00"), Kunci.cepat("+50"))
    )
    val bentukAtas = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    val warnaLatar = MaterialTheme.colorScheme.surfaceVariant
    val warnaTombol = MaterialTheme.colorScheme.surface
    val warnaTepi = MaterialTheme.colorScheme.outlineVariant

    Column(
        modifier
            .fillMaxWidth()
            .clip(bentukAtas)
            .background(warnaLatar)
            .border(1.dp, warnaTepi, bentukAtas)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // ── AKSI + STATUS + INPUT ──────────────────────────────
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 999.dp corner radius is larger than this pill's height, so both ends are drawn
            // fully rounded.
            Box(
                Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 10.dp, vertical = 3.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = label.uppercase(),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
            // A null or blank `targetInfo` shows a dash. `weight(1f)` gives this text all the
            // leftover width, which pushes the optional BATAL link to the far end.
            Text(
                text = targetInfo?.takeIf { it.isNotBlank() } ?: "—",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.5.sp,
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The cancel link is only composed when `onBatal` is given.
            if (onBatal != null) {
                Text(
                    "BATAL",
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onBatal)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Only the display substitutes "0" for blank text; `teks` itself stays empty until a key
        // changes it.
        Text(
            text = teks.ifBlank { "0" },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // ── TOMBOL ANGKA ───────────────────────────────────────
        barisKunci.forEach { isiBaris ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The key's `jenis` decides both its colour and its handler. Delete keys get the
                // error colours, quick keys the secondary container, and digits the plain surface.
                isiBaris.forEach { kunci ->
                    val tombolHapus = kunci.jenis == JenisKunci.HAPUS
                    val tombolCepat = kunci.jenis == JenisKunci.CEPAT
                    val warnaLatarTombol = when {
                        tombolHapus -> MaterialTheme.colorScheme.errorContainer
                        tombolCepat -> MaterialTheme.colorScheme.secondaryContainer
                        else -> warnaTombol
                    }
                    Box(
                        Modifier
                            .weight(1f)
                            .height(44.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(warnaLatarTombol)
                            .clickable {
                                // Quick keys are told apart by their label. "÷2" multiplies by
                                // 0.5, and any quick label not matched above falls through to
                                // adding 50.
                                when {
                                    tombolHapus -> tekanHapus(teks, onTeksChange)
                                    tombolCepat -> when (kunci.label) {
                                        "×2" -> tekanCepat(teks, onTeksChange, 2.0, 0.0)
                                        "÷2" -> tekanCepat(teks, onTeksChange, 0.5, 0.0)
                                        "+100" -> tekanCepat(teks, onTeksChange, 1.0, 100.0)
                                        else -> tekanCepat(teks, onTeksChange, 1.0, 50.0)
                                    }
                                    else -> tekanAngka(teks, kunci.label, allowDecimal, onTeksChange)
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = if (tombolHapus) "⌫" else kunci.label,
                            color = if (tombolHapus) {
                                MaterialTheme.colorScheme.onErrorContainer
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            fontSize = if (tombolCepat) 12.5.sp else 17.sp,
                            fontWeight = if (tombolCepat) FontWeight.Bold else FontWeight.SemiBold,
                        )
                    }
                }
            }
        }

        // ── KONFIRMASI ─────────────────────────────────────────
        Spacer(Modifier.height(2.dp))
        // Confirming calls `onSelesai` as is, without checking or normalising `teks`.
        CustomButton(
            labelSelesai,
            onSelesai,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentDescription = "Simpan nilai dan lanjut ke isian berikutnya",
        )
    }
}

/**
 * Builds the next text for a digit, "00" or "." key and hands it to `onTeksChange`. For example,
 * "0" + "7" gives "7", "" + "00" gives "0", "12" + "." gives "12.", and "1.5" + "." stays "1.5".
 */
private fun tekanAngka(
    teks: String,
    k: String,
    allowDecimal: Boolean,
    onTeksChange: (String) -> Unit,
) {
    // A decimal point is ignored when decimals are off or one is already present
    val abaikanTitik = k == "." && (!allowDecimal || teks.contains('.'))
    // The first matching branch wins, so an ignored point never reaches the leading-zero or append
    // cases.
    onTeksChange(
        when {
            abaikanTitik -> teks
            k == "." && teks.isEmpty() -> "0."
            // A lone leading zero (or empty text) is replaced rather than extended, so no "07" or
            // "007" appears; "00" there gives "0". A "." after "0" still appends and gives "0.".
            (teks == "0" || teks.isEmpty()) && k != "." -> k.trimStart('0').ifEmpty { "0" }
            else -> teks + k
        },
    )
}

/**
 * Removes the last character. Empty text stays empty, which the display shows as "0".
 */
private fun tekanHapus(teks: String, onTeksChange: (String) -> Unit) {
    onTeksChange(teks.dropLast(1))
}

/**
 * Replaces the text with `kini * faktor + tambahan`, clamped so it is never below zero. For
 * example, "7" with ×2 gives 14.0 and is shown as "14", while a negative "-4" doubled is clamped
 * to 0.
 */
private fun tekanCepat(
    teks: String,
    onTeksChange: (String) -> Unit,
    faktor: Double,
    tambahan: Double,
) {
    // Text that cannot be parsed, including empty text, counts as 0.0, so "" with +50 gives "50".
    // A trailing point still parses, so "3." counts as 3.0.
    val kini = teks.toDoubleOrNull() ?: 0.0
    val hasil = (kini * faktor + tambahan).coerceAtLeast(0.0)
    // A result with no fractional part is printed through `Long`, so it appears as "14" rather
    // than "14.0".
    val tampil = if (hasil % 1.0 == 0.0) {
        hasil.toLong().toString()
    } else {
        // Fractional results are written in plain notation (never "1.23456755E7") without trailing
        // zeros. For example, "5" ÷2 gives "2.5".
        hasil.toBigDecimal().stripTrailingZeros().toPlainString()
    }
    // The computed text replaces the old one entirely, so any trailing point is dropped; "3." with
    // ×2 gives "6".
    onTeksChange(tampil)
}
