package snr.keikopos.global

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

// Input numerik terformat. Teks tampilan disimpan terpisah dari nilai (Double); `unformatAngka` mengubah teks tampil kembali ke nilai.
@Composable
fun ingatTeksAngka(nilai: Double, onNilai: (Double) -> Unit): Pair<String, (String) -> Unit> =
    ingatTeksAngkaBolehMinus(nilai, false, onNilai)

// Seperti `ingatTeksAngka`, tapi `bolehMinus` diteruskan ke `teksAngkaMasukan` sehingga angka negatif bisa diketik.
@Composable
fun ingatTeksAngkaBolehMinus(nilai: Double, bolehMinus: Boolean, onNilai: (Double) -> Unit): Pair<String, (String) -> Unit> {
    // Teks disimpan polos seperti hasil ketikan ("1234", bukan "1,234"), supaya ketikan lanjutan
    // tidak terbaca sebagai desimal; pemisah ribuan ditampilkan oleh ThousandSeparatorTransformation.
    var teks by remember { mutableStateOf(teksAngkaMasukan(sinkronTeksAngka("", nilai), bolehMinus)) }
    LaunchedEffect(nilai) {
        // Resyncs displayed text only when nilai changes from outside, keeping the user's
        // in-progress formatting otherwise.
        teks = teksAngkaMasukan(sinkronTeksAngka(teks, nilai), bolehMinus)
    }
    val ketik = remember(bolehMinus, onNilai) {
        { diketik: String ->
            teks = teksAngkaMasukan(diketik, bolehMinus)
            // Text that cannot be parsed, including empty input, reports 0.0 to onNilai.
            onNilai(unformatAngka(teks)?.toDoubleOrNull() ?: 0.0)
        }
    }
    return teks to ketik
}
