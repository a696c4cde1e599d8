/*
 * Renders a compact sub-table inside one parent cell: a faintly tinted block framed by dividers,
 * inset from the left, with an optional title and then either an empty message or a header row,
 * zebra-striped body rows and an optional total row. Columns drive the layout. Each column's width
 * and alignment are applied the same way in the header, body and total rows. Each row's cells are
 * matched to columns by index. The private teksAlign extension turns a column's alignment into the
 * TextAlign used by every text in that column.
 */
package snr.keikopos.global.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import snr.keikopos.global.DesktopMetrics

/**
 * Tabel RINGKAS di dalam satu sel induk, untuk sub-rincian per-baris.
 * Tanpa kartu/header-aksi/sticky header, sekadar tabel lokal.
 */
@Composable
fun DesktopTabelAnak(
    kolom: List<KolomTabelAnak>,
    baris: List<List<SelTabelAnak>>,
    modifier: Modifier = Modifier,
    /** Label kecil di atas tabel. */
    judul: String? = null,
    barisTotal: List<SelTabelAnak>? = null,
    kosong: String = "Tidak ada rincian.",
    /** Geser seluruh anak tabel masuk selebar ini dari tepi kiri. */
    indent: Dp = 24.dp,
) {
    // The very low alpha tint over onSurface sets the whole sub-table slightly apart from the
    // parent row without a card, and the dividers at the top and bottom mark where it starts and
    // ends.
    Column(
        modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.025f)),
    ) {
        HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
        // Only the start edge gets the indent; the end keeps plain cell padding, so the
        // sub-table's right edge lines up with the parent cell's content.
        Column(
            // Inset kiri = padding sel + indent.
            Modifier
                .fillMaxWidth()
                .padding(start = DesktopMetrics.cellPadX + indent, end = DesktopMetrics.cellPadX, top = 4.dp, bottom = 6.dp),
        ) {
            // The 2dp spacer sits inside the let block, so no gap is added when there is no title.
            judul?.let {
                Text(
                    it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = DesktopMetrics.fsLabel,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(2.dp))
            }
            Column(Modifier.fillMaxWidth()) {
                // With no rows, only the empty message is drawn. The return leaves this Column
                // lambda, so the header and the total row are skipped even when barisTotal is
                // given.
                if (baris.isEmpty()) {
                    Text(kosong, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = DesktopMetrics.fsLabel)
                    return@Column
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 3.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A fixed lebarDp takes priority; otherwise the column gets a weight share of
                    // the width left after fixed columns. For example, weights 1 and 2 beside an
                    // 80dp column split the remaining width 1:2. The same expression is repeated
                    // for the body and total rows so columns line up, and all three must change
                    // together.
                    kolom.forEach { k ->
                        val lebarModifier =
                            k.lebarDp?.let { Modifier.width(it) } ?: Modifier.weight(k.lebar)
                        // Header labels are uppercased and limited to one line. No overflow is set
                        // here, so long labels are clipped rather than ellipsized.
                        Text(
                            k.judul.uppercase(),
                            modifier = lebarModifier,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = DesktopMetrics.fsEyebrow,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = k.align.teksAlign(),
                            maxLines = 1,
                        )
                    }
                }
                HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)

                // Only odd indexes (the second, fourth, and so on) get the zebra tint; the first
                // row stays transparent.
                baris.forEachIndexed { i, sel ->
                    val bg =
                        if (i % 2 == 1) {
                            MaterialTheme.colorScheme.onSurface.copy(alpha = DesktopMetrics.zebraAlpha)
                        } else {
                            androidx.compose.ui.graphics.Color.Transparent
                        }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(bg)
                            .padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The loop walks the columns, not the cells, so cells beyond the column
                        // count are never drawn. A missing cell becomes an empty SelTabelAnak,
                        // which then shows as a dash.
                        kolom.forEachIndexed { ci, k ->
                            val s = sel.getOrNull(ci) ?: SelTabelAnak("")
                            val lebarModifier =
                                k.lebarDp?.let { Modifier.width(it) } ?: Modifier.weight(k.lebar)
                            // The wrapping Column places the Text horizontally within the column
                            // width, and textAlign aligns the lines inside it. Both come from the
                            // same k.align.
                            Column(
                                lebarModifier,
                                horizontalAlignment =
                                    when (k.align) {
                                        DataGridAlign.AWAL -> Alignment.Start
                                        DataGridAlign.TENGAH -> Alignment.CenterHorizontally
                                        DataGridAlign.AKHIR -> Alignment.End
                                    },
                            ) {
                                // Blank text shows as an em dash. Bold cells and start-aligned
                                // cells use the full onSurface colour, and the rest are muted.
                                // Non-start columns get the tnum tabular-figure feature so the
                                // digits of numbers align vertically.
                                Text(
                                    text = s.teks.ifBlank { "—" },
                                    color =
                                        if (s.tebal || k.align == DataGridAlign.AWAL) {
                                            MaterialTheme.colorScheme.onSurface
                                        } else {
                                            MaterialTheme.colorScheme.onSurfaceVariant
                                        },
                                    style =
                                        MaterialTheme.typography.bodyMedium.copy(
                                            fontSize = DesktopMetrics.fsGrid,
                                            fontWeight = if (s.tebal) FontWeight.SemiBold else FontWeight.Normal,
                                            fontFeatureSettings = if (k.align != DataGridAlign.AWAL) "tnum" else null,
                                        ),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    textAlign = k.align.teksAlign(),
                                )
                            }
                        }
                    }
                }

                // Unlike body rows, total cells keep blank text as-is (no dash), and every cell is
                // SemiBold with tabular figures whatever its alignment. No ellipsis is set, so
                // overflow is clipped.
                barisTotal?.let { total ->
                    HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 3.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        kolom.forEachIndexed { ci, k ->
                            val s = total.getOrNull(ci) ?: SelTabelAnak("")
                            val lebarModifier =
                                k.lebarDp?.let { Modifier.width(it) } ?: Modifier.weight(k.lebar)
                            Text(
                                s.teks,
                                modifier = lebarModifier,
                                style =
                                    MaterialTheme.typography.bodyMedium.copy(
                                        fontSize = DesktopMetrics.fsGrid,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFeatureSettings = "tnum",
                                    ),
                                maxLines = 1,
                                textAlign = k.align.teksAlign(),
                            )
                        }
                    }
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
    }
}

/**
 * The when is exhaustive over DataGridAlign, so adding an alignment value fails to compile here
 * and in the horizontalAlignment mapping until both are extended.
 */
private fun DataGridAlign.teksAlign(): TextAlign =
    when (this) {
        DataGridAlign.AWAL -> TextAlign.Start
        DataGridAlign.TENGAH -> TextAlign.Center
        DataGridAlign.AKHIR -> TextAlign.End
    }
