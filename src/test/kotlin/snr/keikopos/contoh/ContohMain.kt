/*
 * Opens a desktop window that shows a three-row price table as a sample of the design system,
 * placed inside the theme typography, the responsive scale box and the glass background. The
 * Barang rows pass through one DataGridState. That state declares the three columns, takes each
 * row's id from kode, and maps a column key to a DataGridNilai. DesktopDataGrid then draws the
 * list, and its cell lambda reads each cell's text back from that same state, so the table and its
 * cells share one key-to-value mapping.
 */
package snr.keikopos.contoh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import snr.keikopos.global.ResponsiveScaleBox
import snr.keikopos.global.desktop.DataGridAlign
import snr.keikopos.global.desktop.DataGridColumn
import snr.keikopos.global.desktop.DataGridNilai
import snr.keikopos.global.desktop.DataGridState
import snr.keikopos.global.desktop.DataGridTipe
import snr.keikopos.global.desktop.DesktopDataGrid
import snr.keikopos.global.formatNumber
import snr.keikopos.global.style.GlassBackground
import snr.keikopos.theme.getDesktopTypography

/**
 * One table row; harga stays a Double so the grid can receive it as a number as well as formatted
 * text.
 */
data class Barang(val kode: String, val nama: String, val harga: Double)

val barang = listOf(
    Barang("B-01", "Beras 5 kg", 68000.0),
    Barang("B-02", "Minyak goreng 2 L", 35500.0),
    Barang("B-03", "Gula pasir 1 kg", 17250.0),
)

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Point-of-sale design system") {
        MaterialTheme(typography = getDesktopTypography()) {
            ResponsiveScaleBox {
                GlassBackground {
                    Column(Modifier.padding(24.dp)) {
                        Text("Point-of-sale design system", style = MaterialTheme.typography.headlineMedium)
                        Text("Tema, token responsif dan komponen kasir.")
                        // remember gives DesktopDataGrid the same state object on each
                        // recomposition instead of building a new one every time.
                        val state = remember {
                            // Any key other than "kode" and "nama" falls to the else branch, which
                            // pairs the formatted price with the raw harga, e.g. 17250.0 goes in
                            // as both text and number. That branch matches the harga column, which
                            // is typed ANGKA and aligned AKHIR.
                            DataGridState<Barang>(
                                listOf(
                                    DataGridColumn("kode", "Kode"),
                                    DataGridColumn("nama", "Nama", lebar = 2f),
                                    DataGridColumn("harga", "Harga", align = DataGridAlign.AKHIR, tipe = DataGridTipe.ANGKA),
                                ),
                                idBaris = { it.kode },
                                nilai = { b, k ->
                                    when (k) {
                                        "kode" -> DataGridNilai(b.kode)
                                        "nama" -> DataGridNilai(b.nama)
                                        else -> DataGridNilai(formatNumber(b.harga), b.harga)
                                    }
                                },
                            )
                        }
                        // kolomTotal refers to a column by its key, so "harga" must match the key
                        // given to its DataGridColumn above.
                        DesktopDataGrid(state, barang, Modifier.padding(top = 16.dp).fillMaxSize(), kolomTotal = listOf("harga")) { b, k ->
                            Text(state.nilai(b, k.key).teks)
                        }
                    }
                }
            }
        }
    }
}
