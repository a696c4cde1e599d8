/*
 * Draws the footer under a desktop table: a rows-per-page menu, the shown range with an optional
 * checked label, the page position, and a short set of page buttons. Apart from whether the menu
 * is open, it holds no state of its own. The caller supplies the range, page and page size, and
 * receives choices through onHalaman and onPerHalaman. The page count comes from totalHalaman, and
 * the buttons are picked around the current page and at both ends.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CustomButton
import snr.keikopos.global.CustomOutlinedButton
import snr.keikopos.global.DesktopMetrics

/**
 * Bilah meta di bawah tabel: rentang baris, jumlah dicentang, pilihan baris per halaman dan tombol
 * halaman (pertama, sebelumnya, aktif, berikutnya, terakhir; halaman aktif berisi).
 */
@Composable
fun DesktopMetaBar(
    awalHal: Int,
    ujungHal: Int,
    total: Int,
    halaman: Int,
    perHalaman: Int,
    tandaterpilih: String?,
    pilihanPerHalaman: List<Int>,
    onHalaman: (Int) -> Unit,
    onPerHalaman: (Int) -> Unit,
) {
    // This is the upper bound for the page numbers below; any candidate outside 1..maxHalaman is
    // dropped.
    val maxHalaman = totalHalaman(total, perHalaman)
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = DesktopMetrics.metaH).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The menu's open state is remembered inside the row, so it survives recomposition but
        // resets if the bar leaves the composition.
        var menuOpen by remember { mutableStateOf(false) }
        Text("Baris / Halaman:", style = MaterialTheme.typography.labelSmall)
        Box {
            CustomOutlinedButton(
                text = "$perHalaman",
                onClick = { menuOpen = true },
                icon = Icons.Default.KeyboardArrowDown,
                smallButton = true,
            )
            // Anchored to the enclosing Box, so the menu opens at the rows-per-page button.
            DropdownMenu(
                expanded = menuOpen,
                onDismissRequest = { menuOpen = false },
            ) {
                // Choosing an option reports it and closes the menu. The bar does not change the
                // current page itself.
                pilihanPerHalaman.forEach { opsi ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                "$opsi",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        },
                        onClick = {
                            onPerHalaman(opsi)
                            menuOpen = false
                        },
                    )
                }
            }
        }
        // awalHal and ujungHal are shown as given. The checked label is appended after a middle
        // dot only when it is non-null, so tandaterpilih "X" gives "11–20 dari 57 · X".
        Text(
            "$awalHal–$ujungHal dari $total" + (tandaterpilih?.let { " · $it" } ?: ""),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The spacer pushes the page text and buttons to the right end.
        Spacer(Modifier.weight(1f))
        Text(
            "Halaman $halaman dari $maxHalaman",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.width(8.dp))
        // Candidates are the first page, the neighbours, the current page, and the last and
        // second-to-last pages, kept in range, deduplicated and sorted. Page 5 of 10 gives
        // 1,4,5,6,9,10, and page 1 of 3 gives 1,2,3. With maxHalaman 0 the list is empty, and gaps
        // between numbers are not marked.
        val saran = remember(halaman, maxHalaman) {
            listOf(
                1,
                halaman - 1,
                halaman,
                halaman + 1,
                maxHalaman,
                maxHalaman - 1,
            ).filter { it in 1..maxHalaman }.distinct().sorted()
        }
        saran.forEach { h ->
            val aktif = h == halaman
            // The current page uses the filled button at default size, the others the small
            // outlined one. Both call onHalaman, even for the current page.
            if (aktif) {
                CustomButton(
                    text = "$h",
                    onClick = { onHalaman(h) },
                    modifier = Modifier.widthIn(min = 30.dp),
                )
            } else {
                CustomOutlinedButton(
                    text = "$h",
                    onClick = { onHalaman(h) },
                    modifier = Modifier.widthIn(min = 30.dp),
                    smallButton = true,
                )
            }
        }
    }
}
