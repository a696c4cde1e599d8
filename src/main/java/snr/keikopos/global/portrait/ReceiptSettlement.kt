/*
 * Runs a checkout settlement screen in three steps: pick a payment method, enter the cash handed
 * over, then review and confirm. Total, method and paid amount all come from the caller, and every
 * change goes back out through onMetodeChange or onBayarChange, so the screen only updates once
 * the caller passes the new value back in. Only the current step is kept here. Change and
 * remaining balance are recomputed from total and bayar on every recomposition. A private card
 * composable draws each method as a tappable option.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CommonSurfaceCard
import snr.keikopos.global.CustomButton
import snr.keikopos.global.formatCurrency
import snr.keikopos.theme.isianLembut

/**
 * Each quickCash value is added to the current payment rather than replacing it, and onSelesai is
 * the only exit that confirms the transaction.
 */
@Composable
fun StrukSettlement(
    total: Double,
    metode: String,
    bayar: Double,
    onBack: () -> Unit,
    onMetodeChange: (String) -> Unit,
    onBayarChange: (Double) -> Unit,
    onSelesai: () -> Unit,
    quickCash: List<Double>,
    modifier: Modifier = Modifier
) {
    // Kept with remember, so the step falls back to METODE whenever this composable leaves
    // composition and is recreated.
    var tahap by remember { mutableStateOf(StrukTahap.METODE) }
    // Change due, clamped at zero: total 45000 with bayar 50000 gives kembali 5000, while bayar
    // 30000 gives 0.
    val kembali = (bayar - total).coerceAtLeast(0.0)
    // Amount still owed, the mirror of kembali: total 45000 with bayar 30000 gives sisa 15000. At
    // most one of the two is above zero, and both are zero on an exact payment.
    val sisa = (total - bayar).coerceAtLeast(0.0)
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = StrukTokens.gutter),
        verticalArrangement = Arrangement.spacedBy(StrukTokens.gap)
    ) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = StrukTokens.touch),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // From METODE this leaves the screen through onBack; from NOMINAL or SELESAI it jumps
            // straight to METODE, not one step back, and bayar keeps whatever value it had.
            CustomButton(
                "Kembali",
                onClick = { if (tahap == StrukTahap.METODE) onBack() else tahap = StrukTahap.METODE },
                containerColor = MaterialTheme.colorScheme.surfaceVariant,
                contentColor = StrukPalette.textPrimary,
                contentDescription = "Kembali ke langkah sebelumnya"
            )
            Spacer(Modifier.weight(1f))
            // The step label is derived from tahap alone, so every enum value needs a branch here.
            Text(
                when (tahap) {
                    StrukTahap.METODE -> "1. Metode"
                    StrukTahap.NOMINAL -> "2. Nominal"
                    StrukTahap.SELESAI -> "3. Selesai"
                },
                color = StrukPalette.muted,
                style = MaterialTheme.typography.labelMedium
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("TOTAL", color = StrukPalette.muted, style = MaterialTheme.typography.labelSmall)
            Text(
                text = formatCurrency(total),
                color = StrukPalette.total,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1
            )
        }
        when (tahap) {
            StrukTahap.METODE -> {
                // Cash moves on to amount entry without resetting bayar, so an amount entered
                // before going back is still shown.
                StrukMetodeKartu("Tunai", "Terima uang di kasir", metode == "tunai") { onMetodeChange("tunai"); tahap = StrukTahap.NOMINAL }
                // Non-cash methods set the payment to exactly the total and skip amount entry, so
                // kembali and sisa are both zero on the summary.
                StrukMetodeKartu("Non-tunai", "Transfer / kartu / QRIS", metode == "non_tunai") { onMetodeChange("non_tunai"); onBayarChange(total); tahap = StrukTahap.SELESAI }
                // Giro is handled the same way as non-cash: full total paid, straight to the
                // summary.
                StrukMetodeKartu("BG", "Bilyet giro / jatuh tempo", metode == "bg") { onMetodeChange("bg"); onBayarChange(total); tahap = StrukTahap.SELESAI }
            }
            StrukTahap.NOMINAL -> {
                Text(formatCurrency(bayar), color = StrukPalette.price, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(StrukTokens.gap),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each press adds to the running amount, so bayar 20000 plus a 50000 button
                    // gives 70000, and pressing it again gives 120000.
                    quickCash.forEach { nominal ->
                        CustomButton(
                            formatCurrency(nominal),
                            onClick = { onBayarChange(bayar + nominal) },
                            modifier = Modifier.weight(1f),
                            containerColor = StrukPalette.primaryAction.isianLembut(),
                            contentColor = StrukPalette.textPrimary,
                            contentDescription = "Tambah ${formatCurrency(nominal)} ke jumlah bayar"
                        )
                    }
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Red while the payment falls short, showing what is still owed; once bayar
                    // reaches the total it switches to the change due.
                    Text(
                        if (sisa > 0) "Sisa ${formatCurrency(sisa)}" else "Kembalian ${formatCurrency(kembali)}",
                        color = if (sisa > 0) MaterialTheme.colorScheme.error else StrukPalette.price,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold
                    )
                }
                Box(Modifier.fillMaxWidth()) {
                    // onDone moves to the summary without checking sisa. onDelete drops the last
                    // whole digit and any fraction, so 1234 becomes 123 and 12.5 becomes 1.
                    StrukPad(
                        onDigit = { digit ->
                            // Appends the pressed key to the whole-number part of the amount
                            val teks = if (digit == ".") {
                                // A point is only accepted on a whole amount, giving text such as
                                // "123." that parses back to 123.0, so the value sent is
                                // unchanged. With a fraction present the result is null and
                                // nothing is sent.
                                if (bayar % 1.0 == 0.0) bayar.toLong().toString() + "." else null
                            } else {
                                // The digit goes after the whole part and the fraction is dropped:
                                // bayar 12.5 with key 3 gives "123", or 123.0.
                                bayar.toLong().toString() + digit
                            }
                            if (teks != null) onBayarChange(teks.toDoubleOrNull() ?: bayar)
                        },
                        onDelete = { onBayarChange((bayar.toLong() / 10).toDouble()) },
                        onDone = { tahap = StrukTahap.SELESAI },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            StrukTahap.SELESAI -> {
                // Summary card for the confirm step, showing the values as they stand when this
                // step is reached.
                CommonSurfaceCard(Modifier.fillMaxWidth(), containerColor = StrukPalette.receiptPaper) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(StrukTokens.gutter),
                        verticalArrangement = Arrangement.spacedBy(StrukTokens.gap)
                    ) {
                        Text("Ringkasan Pembayaran", color = StrukPalette.textPrimary, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                        // A blank method is shown as tunai, which is the label a cash sale would
                        // show.
                        Text("Metode: ${metode.ifBlank { "tunai" }}", color = StrukPalette.muted, style = MaterialTheme.typography.bodySmall)
                        Text("Bayar: ${formatCurrency(bayar)}", color = StrukPalette.muted, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // Shows the clamped change, so a short payment that reached this step
                        // through onDone reads as zero change.
                        Text("Kembalian: ${formatCurrency(kembali)}", color = StrukPalette.price, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
                    }
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(StrukTokens.gap),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Siap disimpan", color = StrukPalette.muted, style = MaterialTheme.typography.labelSmall)
                    Spacer(Modifier.weight(1f))
                    // Hands off to the caller; this composable does not reset tahap or the amounts
                    // itself.
                    CustomButton(
                        "SELESAI",
                        onClick = onSelesai,
                        modifier = Modifier.heightIn(min = StrukTokens.touch),
                        containerColor = StrukPalette.primaryAction,
                        contentColor = StrukPalette.onPrimaryAction,
                        contentDescription = "Simpan transaksi"
                    )
                }
            }
        }
    }
}

/**
 * Draws one selectable payment method. dipilih only changes the background tint, and the whole
 * card is the click target.
 */
@Composable
private fun StrukMetodeKartu(label: String, keterangan: String, dipilih: Boolean, onClick: () -> Unit) {
    CommonSurfaceCard(
        modifier = Modifier.fillMaxWidth(),
        containerColor = if (dipilih) StrukPalette.primaryAction.isianLembut() else StrukPalette.receiptPaper,
        onClick = onClick
    ) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = StrukTokens.barHeight).padding(StrukTokens.gutter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(StrukTokens.cornerSm))
                    .background(StrukPalette.primaryAction)
                    .padding(horizontal = StrukTokens.gap, vertical = 4.dp)
            ) {
                Text(
                    label,
                    color = StrukPalette.onPrimaryAction,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
            Spacer(Modifier.width(StrukTokens.gap))
            // The description fills the width left over after the label badge and is cut with an
            // ellipsis after two lines.
            Text(
                keterangan,
                color = StrukPalette.muted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
