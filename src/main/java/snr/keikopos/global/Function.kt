/*
 * Shared helpers for a point-of-sale UI: safe focus requests, unit dropdown options built from
 * multi-price models, number formatting with comma grouping and up to two decimals, parsing typed
 * numbers back to plain text or Double, and date strings with Indonesian month abbreviations.
 * formatCurrency, formatNumber and formatDecimal all end in formatThousandSeparator.
 * teksAngkaMasukan and sinkronTeksAngka read text through unformatAngka, which hands
 * single-separator text to pisahRibuanAtauDesimal. No function keeps state; the date functions
 * read the system clock and default time zone. Most parse failures are caught and turned into
 * fallback strings or 0.0 rather than thrown.
 */
package snr.keikopos.global

import androidx.compose.ui.focus.FocusRequester
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.roundToLong
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import snr.keikopos.models.BarangMultiPriceModel

/**
 * Any exception thrown by requestFocus is discarded, so the caller carries on without focus
 * moving.
 */
fun FocusRequester.fokusAman() {
    runCatching { requestFocus() }
}

/**
 * Returns two parallel lists: display labels and the raw unit names they stand for, matched by
 * index. Example: base "pcs" plus a price with satuan "box" and qty 12.0 gives (["pcs", "box
 * (12)"], ["pcs", "box"]).
 */
fun buildSatuanDropdownOptions(
    baseSatuan: String?,
    multiPrices: List<BarangMultiPriceModel>
): Pair<List<String>, List<String>> {
    val pairs = mutableListOf<Pair<String, String>>()
    // The base unit, when present, always comes first.
    if (!baseSatuan.isNullOrBlank()) {
        pairs.add(baseSatuan to baseSatuan)
    }
    multiPrices.forEach { sp ->
        val nama = sp.satuan.orEmpty()
        // Blank names and the base unit itself are skipped, so the base is not listed twice.
        if (nama.isNotBlank() && nama != baseSatuan) {
            // A missing qty counts as 1, which shows the bare name without a conversion suffix.
            val conv = sp.qty ?: 1.0
            // Whole conversions drop the ".0": 12.0 gives "12", while 2.5 stays "2.5".
            val convStr = if (conv == conv.toLong().toDouble()) conv.toLong().toString() else conv.toString()
            val label = if (conv > 1.0) "$nama ($convStr)" else nama
            pairs.add(label to nama)
        }
    }
    // Duplicate (label, name) pairs are removed, keeping first order. Both lists come from this
    // one list, so they stay aligned. The same name with different qty values still appears twice.
    val distinct = pairs.distinct()
    return Pair(distinct.map { it.first }, distinct.map { it.second })
}

/**
 * Accepts numbers or text already typed. Numbers are rounded to two decimals first. Strings are
 * not rounded: extra decimals are cut. Output uses ',' for thousands and '.' for decimals, e.g.
 * 1234567.891 gives "1234567.89", then "1,234,567.89".
 */
fun formatThousandSeparator(value: Any?): String {
    // Null or the empty string both give "".
    if (value == null || value == "") return ""
    
    // 1. Convert to String representation
    val plainStr = when (value) {
        is Number -> {
            val d = value.toDouble()
            // NaN and infinities give "" instead of a number.
            if (d.isNaN() || d.isInfinite()) return ""
            
            // Round to 2 decimals to avoid float precision issues (like 49999.99)
            val isNeg = d < 0
            val absD = abs(d)
            val multiplier = 100.0
            // Rounds to hundredths: 49999.994 becomes 4999999.4, rounds to 4999999 and gives
            // 49999.99.
            val cleanD = (round(absD * multiplier)) / multiplier
            
            val epsilon = 1.0 / (2 * multiplier)
            // Values within half a hundredth of a whole number print with no decimals, e.g. 100.0
            // gives "100".
            if (abs(cleanD - cleanD.roundToLong()) < epsilon) {
                 val wholeStr = cleanD.roundToLong().toString()
                 // A tiny negative that rounds to zero shows as "0", not "-0".
                 if (isNeg && wholeStr != "0") "-$wholeStr" else wholeStr
            } else {
                 // The whole part is truncated and the hundredths are read by rounding. 12.5 gives
                 // 12 and 50, so "50" trims to "5" and the result is "12.5". 12.05 gives 5, padded
                 // to "05", and the result is "12.05".
                 var intPart = cleanD.toLong()
                 var decPartLong = round((cleanD - intPart) * multiplier).toLong()
                 
                 // Handle overflow (99.999 becomes 100)
                 if (decPartLong >= multiplier.toLong()) {
                     intPart += 1
                     decPartLong = 0L
                 }
                 
                 val res = if (decPartLong == 0L) {
                     intPart.toString()
                 } else {
                     // Clean trailing zeros if any
                     val decStr = decPartLong.toString().padStart(2, '0').trimEnd('0')
                     "$intPart.$decStr"
                 }
                 if (isNeg) "-$res" else res
            }
        }
        is String -> value
        else -> value.toString()
    }

    // A toString result can be empty, which is treated like no value.
    if (plainStr.isEmpty()) return ""
    
    // Only a leading minus marks a negative value. It is removed here and put back on the final
    // result.
    val isNegative = plainStr.startsWith("-")
    val rawContent = if (isNegative) plainStr.substring(1) else plainStr
    
    // Commas are treated as thousand separators and removed; the dot is the decimal separator
    var normalized = rawContent
    // Both branches delete every comma, so a comma is never read as a decimal mark in this
    // function.
    if (normalized.contains(",") && normalized.contains(".")) {
        normalized = normalized.replace(",", "") // 1,234.56 -> 1234.56
    } else if (normalized.contains(",")) {
        normalized = normalized.replace(",", "") // 1,234 -> 1234
    }
    
    // Only the text before the first dot and the text after it are used, so "1.2.3" reads as 1 and
    // 2.
    val split = normalized.split(".")
    val integerStr = split[0].replace(Regex("[^0-9]"), "")
    var decimalStr = if (split.size > 1) split[1].replace(Regex("[^0-9]"), "") else null
    
    // A trailing dot is kept so text being typed as "12." keeps showing its dot.
    val hasTrailingDot = split.size > 1 && normalized.endsWith(".")

    // Truncation, not rounding: "1.239" gives "1.23".
    if (decimalStr != null && decimalStr.length > 2) {
        decimalStr = decimalStr.take(2)
    }

    // Trailing zeros are trimmed, so typed "12.50" shows "12.5" and "12.0" shows "12".
    if (decimalStr != null && !hasTrailingDot) {
        decimalStr = decimalStr.trimEnd('0')
        if (decimalStr.isEmpty()) decimalStr = null
    }

    // If it's just an empty input or negative sign, return it immediately
    if (integerStr.isEmpty() && decimalStr == null && !hasTrailingDot) {
        // A lone "-" is returned as is, so the user can start typing a negative number.
        return if (isNegative) "-" else ""
    }

    // Passing through Long drops leading zeros ("007" gives "7"). A digit run too long for Long is
    // grouped as typed. An empty whole part stays empty, so ".5" gives ".5".
    val longVal = integerStr.toLongOrNull()
    val baseStrToFormat = (longVal?.toString() ?: integerStr)

    // Add thousands separator commas
    val groupedInt = baseStrToFormat.reversed().chunked(3).joinToString(",").reversed()
    
    // Re-assemble
    val result = when {
        decimalStr != null -> "$groupedInt.$decimalStr"
        hasTrailingDot -> "$groupedInt."
        else -> groupedInt
    }
    
    return if (isNegative) "-$result" else result
}

/**
 * Mengambil waktu saat ini dalam format 'dd MMM yyyy HH:mm:ss'
 * Contoh: 15 Jan 2026 22:00:00
 */
fun getCurrentDateTimeString(): String {
    return try {
        // Wall-clock time in the device's default zone. Any failure returns the fixed string in
        // the catch.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        
        val day = now.day.toString().padStart(2, '0')
        // Indonesian abbreviations differ from English for Mei, Agu, Okt and Des.
        val monthStr = when(now.month.number) {
            1 -> "Jan"; 2 -> "Feb"; 3 -> "Mar"; 4 -> "Apr"; 5 -> "Mei"; 6 -> "Jun"
            7 -> "Jul"; 8 -> "Agu"; 9 -> "Sep"; 10 -> "Okt"; 11 -> "Nov"; 12 -> "Des"
            else -> now.month.name.take(3).lowercase().replaceFirstChar { it.uppercase() }
        }
        val year = now.year
        val hour = now.hour.toString().padStart(2, '0')
        val minute = now.minute.toString().padStart(2, '0')
        val second = now.second.toString().padStart(2, '0')
        
        // Contoh: 15 Jan 2026 22:00:00
        "$day $monthStr $year $hour:$minute:$second"
    } catch (e: Exception) {
        "01 Jan 2026 00:00:00"
    }
}

/**
 * Format ISO Date ke Tanggal Lokal 'dd MMM yyyy HH:mm'
 * Support: 
 * 1. ISO Timestamp (with Z/Offset)
 * 2. Timestamp dengan spasi sebagai pemisah
 * 3. Standard Date string (yyyy-MM-dd)
 * 4. Fallback to raw substring
 */
fun formatDateTimeString(isoString: String?): String {
    // Null or blank input shows "-".
    if (isoString.isNullOrBlank()) return "-"
    val clean = isoString.trim()
    
    // Any parse failure drops into the outer catch, which swaps T for a space and keeps 16
    // characters, e.g. "2026-13-45T10:00:00" gives "2026-13-45 10:00".
    return try {
        val tz = TimeZone.currentSystemDefault()
        
        // 1. Coba parse sebagai Instant (UTC); offset negatif = '-' sesudah 'T'
        if (clean.contains("T") && (clean.endsWith("Z") || clean.contains("+") || clean.substringAfter("T").contains("-"))) {
            // This branch is taken only for strings with Z, '+', or a '-' after the T, because
            // Instant.parse needs an offset. It is converted to local time: "2026-01-19T15:00:00Z"
            // on a UTC+7 device gives "19 Jan 2026 22:00".
            val instant = Instant.parse(clean)
            val localDateTime = instant.toLocalDateTime(tz)
            
            val day = localDateTime.day.toString().padStart(2, '0')
            // Index 0 is a blank placeholder, so month numbers 1–12 map straight to their names.
            val monthStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(localDateTime.month.number) ?: localDateTime.month.name.take(3)
            val year = localDateTime.year
            val hour = localDateTime.hour.toString().padStart(2, '0')
            val minute = localDateTime.minute.toString().padStart(2, '0')
            
            "$day $monthStr $year $hour:$minute"
        } 
        // 2. Coba parse sebagai LocalDateTime (Tanpa Zona Waktu Eksplisit)
        else if (clean.contains("T")) {
            // Without an offset the time is shown as written, with no zone conversion.
            val local = LocalDateTime.parse(clean)
            val day = local.day.toString().padStart(2, '0')
            val monthStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(local.month.number) ?: local.month.name.take(3)
            val year = local.year
            val hour = local.hour.toString().padStart(2, '0')
            val minute = local.minute.toString().padStart(2, '0')
            "$day $monthStr $year $hour:$minute"
        }
        // 3. Handle Format Database dengan Space
        else if (clean.contains(" ") && clean.length >= 16) {
            // If the date-time parse fails, the inner catch shows only the date from the first 10
            // characters. If that also fails, the outer catch applies.
            try {
                // "2026-01-19 15:30:45.123" becomes "2026-01-19T15:30:45", because everything from
                // the first dot is dropped. The result is "19 Jan 2026 15:30".
                val cleanForParse = clean.replace(" ", "T").takeWhile { it != '.' }
                val local = LocalDateTime.parse(cleanForParse)
                val day = local.day.toString().padStart(2, '0')
                val monthStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(local.month.number) ?: local.month.name.take(3)
                val year = local.year
                val hour = local.hour.toString().padStart(2, '0')
                val minute = local.minute.toString().padStart(2, '0')
                "$day $monthStr $year $hour:$minute"
            } catch (e: Exception) {
                // Jika gagal parse waktu, fallback ke tanggal saja
                val date = kotlinx.datetime.LocalDate.parse(clean.take(10))
                val day = date.day.toString().padStart(2, '0')
                val monthStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(date.month.number) ?: date.month.name.take(3)
                val year = date.year
                "$day $monthStr $year"
            }
        }
        // 4. Fallback ke Date Saja
        else {
            // Fewer than 10 characters cannot hold yyyy-MM-dd, so this throws on purpose to reach
            // the raw-string fallback.
            if (clean.length < 10) throw IllegalArgumentException("Invalid format")
            val date = kotlinx.datetime.LocalDate.parse(clean.take(10))
            val day = date.day.toString().padStart(2, '0')
            val monthStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(date.month.number) ?: date.month.name.take(3)
            val year = date.year
            "$day $monthStr $year"
        }
    } catch (e: Exception) {
        // Fallback: Bersihkan string mentah
        clean.replace("T", " ").take(16) 
    }
}

/**
 * Mengubah string tanggal/waktu menjadi tanggal saja, e.g "2026-01-19T..." menjadi "19 Jan 2026"
 * @param isoString string mentah dari backend
 * @return String format "dd MMM yyyy" (Contoh: "19 Jan 2026")
 */
fun formatDateStringRegional(isoString: String?): String {
    if (isoString.isNullOrBlank()) return "-"
    val clean = isoString.trim()
    
    return try {
        // With an offset, the instant is moved to local time before the date is taken, so the day
        // can shift: "2026-01-19T20:00:00Z" at UTC+7 gives 20 Jan 2026.
        val datePart = if (clean.contains("T")) {
            try {
                // Indicator of UTC (Z or offset) or valid LocalDateTime
                if (clean.endsWith("Z") || clean.contains("+") || clean.substringAfter("T").contains("-")) {
                    val tz = TimeZone.currentSystemDefault()
                    val instant = Instant.parse(clean)
                    val localDateTime = instant.toLocalDateTime(tz)
                    localDateTime.date
                } else {
                    val localDateTime = LocalDateTime.parse(clean)
                    localDateTime.date
                }
            } catch (e: Exception) {
                // Fallback: hanya ambil bagian tanggal
                kotlinx.datetime.LocalDate.parse(clean.take(10))
            }
        } else {
            kotlinx.datetime.LocalDate.parse(clean.take(10))
        }
        
        val day = datePart.day.toString().padStart(2, '0')
        val monthStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(datePart.month.number) ?: datePart.month.name.take(3)
        val year = datePart.year
        "$day $monthStr $year"
    } catch (e: Exception) {
        // Fallback: jika parsing kotlinx-datetime gagal (misal format aneh),
        // gunakan pemisahan string manual
        println("KeikoPOS-Error: formatDateStringRegional failed for '$isoString'")
        // Manual split of yyyy-MM-dd. A month outside 1–12 keeps its raw text, so "2026-13-05"
        // gives "05 13 2026".
        val parts = clean.take(10).split("-")
        if (parts.size == 3) {
            val y = parts[0]
            val m = parts[1].toIntOrNull() ?: 0
            val d = parts[2]
            val mStr = listOf("", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des").getOrNull(m) ?: parts[1]
            "$d $mStr $y"
        } else {
            // Without exactly three dash-separated parts, the first 10 characters are shown as
            // they are.
            clean.take(10)
        }
    }
}

// Alias ke formatThousandSeparator
fun formatCurrency(value: Double?): String = formatThousandSeparator(value)
/**
 * Identical to formatCurrency. Null gives "".
 */
fun formatNumber(value: Double?): String = formatThousandSeparator(value)

/**
 * Format angka untuk INPUT keyboard: tanpa ribuan, dua desimal, tanpa trailing zero.
 * 100.0 -> "100" | 100.5 -> "100.5" | 100.50 -> "100.5" | 100.56 -> "100.56" | null -> ""
 */
fun formatInputNumber(value: Double?): String {
    // Uses the same two-decimal rounding as the numeric branch of formatThousandSeparator, but
    // adds no grouping, so 1234.5 gives "1234.5" and -0.001 gives "0".
    if (value == null) return ""
    val isNeg = value < 0
    val absD = abs(value)
    val multiplier = 100.0
    val cleanD = (kotlin.math.round(absD * multiplier)) / multiplier
    val epsilon = 1.0 / (2 * multiplier)
    return if (abs(cleanD - cleanD.roundToLong()) < epsilon) {
        val s = cleanD.roundToLong().toString()
        if (isNeg && s != "0") "-$s" else s
    } else {
        var intPart = cleanD.toLong()
        var decPartLong = round((cleanD - intPart) * multiplier).toLong()
        if (decPartLong >= multiplier.toLong()) {
            intPart += 1
            decPartLong = 0L
        }
        val res = if (decPartLong == 0L) {
            intPart.toString()
        } else {
            val decStr = decPartLong.toString().padStart(2, '0').trimEnd('0')
            "$intPart.$decStr"
        }
        if (isNeg) "-$res" else res
    }
}

/**
 * Like formatInputNumber with any number of decimals, then groups the whole part. With decimals =
 * 3, 1234.5678 gives cleanD 1234.568, then "1234.568", then "1,234.568". With decimals = 0 every
 * value takes the whole-number branch.
 */
fun formatDecimal(value: Double, decimals: Int = 2): String {
    val isNeg = value < 0
    val absD = abs(value)
    val multiplier = 10.0.pow(decimals)
    val cleanD = (round(absD * multiplier)) / multiplier
    val epsilon = 1.0 / (2 * multiplier)
    
    val baseStr = if (abs(cleanD - cleanD.roundToLong()) < epsilon) {
        val s = cleanD.roundToLong().toString()
        if (isNeg && s != "0") "-$s" else s
    } else {
        var intPart = cleanD.toLong()
        var decPartLong = round((cleanD - intPart) * multiplier).toLong()
        
        if (decPartLong >= multiplier.toLong()) {
            intPart += 1
            decPartLong = 0L
        }
        
        val res = if (decPartLong == 0L) {
            intPart.toString()
        } else {
            // Padding to the full width keeps leading zeros: 1.005 with three decimals gives 5,
            // padded to "005", so "1.005".
            val decStr = decPartLong.toString().padStart(decimals, '0').trimEnd('0')
            "$intPart.$decStr"
        }
        if (isNeg) "-$res" else res
    }
    
    // Only the whole part is grouped: formatThousandSeparator would cut the decimals to 2.
    val titik = baseStr.indexOf('.')
    return if (titik < 0) formatThousandSeparator(baseStr) else formatThousandSeparator(baseStr.take(titik)) + baseStr.substring(titik)
}

/**
 * Mengubah teks angka berformat (ribuan/desimal dengan titik atau koma) menjadi
 * teks angka polos dengan titik sebagai pemisah desimal. Null jika tidak ada digit.
 */
fun unformatAngka(input: String?): String? {
    // Returns plain digits with at most one '.', or null when there are no digits.
    val teks = input?.trim().orEmpty()
    if (teks.isEmpty()) return null
    // Only a leading minus counts. A minus anywhere else is removed by the filter below.
    val negatif = teks.startsWith("-")
    val isi = teks.filter { it.isDigit() || it == '.' || it == ',' }
    if (isi.none { it.isDigit() }) return null

    val adaKoma = isi.contains(',')
    val adaTitik = isi.contains('.')
    val angka = if (adaKoma && adaTitik) {
        // Pemisah yang paling akhir dianggap desimal
        val iDesimal = maxOf(isi.lastIndexOf(','), isi.lastIndexOf('.'))
        // "1.234,56" has its last separator at index 5, giving bulat "1234" and pecahan "56", so
        // "1234.56". "1,234." has no fraction and gives "1234".
        val bulat = isi.take(iDesimal).filter { it.isDigit() }
        val pecahan = isi.drop(iDesimal + 1).filter { it.isDigit() }
        when {
            pecahan.isEmpty() -> bulat
            bulat.isEmpty() -> "0.$pecahan"
            else -> "$bulat.$pecahan"
        }
    } else if (adaKoma) {
        // With only one kind of separator, pisahRibuanAtauDesimal decides between thousands and
        // decimal.
        pisahRibuanAtauDesimal(isi, ',')
    } else if (adaTitik) {
        pisahRibuanAtauDesimal(isi, '.')
    } else {
        isi
    }
    if (angka.isEmpty()) return null
    return if (negatif) "-$angka" else angka
}

/**
 * Merapikan teks yang diketik pada field angka: hanya digit dan pemisah,
 * maksimal dua desimal, pemisah di ujung dipertahankan.
 */
fun teksAngkaMasukan(diketik: String, bolehMinus: Boolean = false): String {
    val rapikan = diketik.trim()
    // A minus is honoured only when bolehMinus is true. Otherwise the filter below removes it.
    val negatif = bolehMinus && rapikan.startsWith("-")
    val tanpaTanda = rapikan.trimStart().removePrefix("-")
    val hanya = if (bolehMinus) {
        tanpaTanda.filter { it.isDigit() || it == '.' || it == ',' }
    } else {
        rapikan.filter { it.isDigit() || it == '.' || it == ',' }
    }
    // Text with no digits becomes "" or, when negative, "-", so a field can hold just the sign.
    if (hanya.none { it.isDigit() }) return if (negatif) "-" else ""

    // A trailing '.' or ',' is remembered and put back as '.', so typing "12," shows "12.".
    val diUjung = hanya.last() == '.' || hanya.last() == ','
    val dasar = if (diUjung) hanya.dropLast(1) else hanya
    if (dasar.isEmpty()) return if (negatif) "-" else ""

    // The field keeps its text plain with '.' as the decimal point, so a lone point is cut to two
    // decimals before reading: "12.500" stays 12.50 and is not read as thousands.
    val dibaca = if (dasar.count { it == '.' } == 1 && ',' !in dasar) dasar.take(dasar.indexOf('.') + 3) else dasar
    // Commas follow unformatAngka's rules: "1,500" gives "1500", while "1,5" gives "1.5".
    val dinormal = unformatAngka(dibaca) ?: dibaca.filter { it.isDigit() }
    // Two decimals are enforced again after normalising: "1,2345" has four digits after its comma,
    // so it reads as a decimal, "1.2345", which is cut to "1.23".
    val terbatas = if (dinormal.contains('.')) dinormal.take(dinormal.indexOf('.') + 3) else dinormal
    val hasil = if (diUjung) "$terbatas." else terbatas
    return if (negatif && hasil.isNotEmpty()) "-$hasil" else hasil
}

/**
 * Mempertahankan teks yang sedang diketik jika nilainya sama dengan [nilai],
 * selain itu mengembalikan [nilai] yang sudah diformat.
 */
fun sinkronTeksAngka(teks: String, nilai: Double): String {
    // The typed text is kept when it already means the same value, so an unfinished "12." (read as
    // 12) is not rewritten while typing.
    val terbaca = unformatAngka(teks)?.toDoubleOrNull()
    if (terbaca != null && terbaca == nilai) return teks
    // A lone "-" survives while the value is still 0.
    if (nilai == 0.0 && teks.trim() == "-") return teks
    // Zero clears the field. Other values are grouped, e.g. 1500.0 gives "1,500".
    return if (nilai == 0.0) "" else formatThousandSeparator(nilai)
}

// Menentukan apakah satu jenis pemisah berarti ribuan atau desimal
private fun pisahRibuanAtauDesimal(isi: String, pemisah: Char): String {
    // Rules for one separator kind: a trailing separator, more than one separator, or exactly
    // three digits after the last one means thousands; anything else is a decimal. "1.500" gives
    // "1500", "1.50" stays "1.50", "1.2.3" gives "123", and ",5" gives "0.5".
    val bagian = isi.split(pemisah)
    val ekor = bagian.last()
    if (ekor.isEmpty()) return isi.filter { it.isDigit() }
    val ribuan = bagian.size > 2 || ekor.length == 3
    if (ribuan) return isi.filter { it.isDigit() }
    val bulat = bagian.dropLast(1).joinToString("").filter { it.isDigit() }
    return if (bulat.isEmpty()) "0.$ekor" else "$bulat.$ekor"
}

/**
 * Splits on single spaces, so runs of spaces survive as empty words. Only each word's first
 * character changes: "hELLO world" gives "HELLO World".
 */
fun String.toProperCase(): String {
    if (isEmpty()) return this
    return split(" ").joinToString(" ") { word ->
        word.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
    }
}

/**
 * Mengubah string format (Indonesia/US/Pure) menjadi Double secara aman.
 */
fun String.toDoubleLocale(): Double {
    val raw = this.trim()
    if (raw.isBlank()) return 0.0
    
    // Keeps digits, both separators and minus signs, and drops anything else such as currency text
    // or spaces.
    val cleaned = raw.replace(Regex("[^0-9.,\\-]"), "")
    if (cleaned.isEmpty() || cleaned == "-") return 0.0

    val lastDot = cleaned.lastIndexOf('.')
    val lastComma = cleaned.lastIndexOf(',')
    // The last separator of either kind is always the decimal point, unlike unformatAngka:
    // "1.234,56" and "1,234.56" both give 1234.56, but "1.234" gives 1.234.
    val decIndex = maxOf(lastDot, lastComma)
    
    return try {
        val result = if (decIndex == -1) {
            // Without separators the minus stays in place. Text such as "12-3" does not parse and
            // becomes 0.0.
            val intOnly = cleaned.replace(Regex("[^0-9\\-]"), "")
            intOnly.toDoubleOrNull() ?: 0.0
        } else {
            val intPartRaw = cleaned.substring(0, decIndex)
            val fracPartRaw = cleaned.substring(decIndex + 1)
            
            val intPartDigits = intPartRaw.replace(Regex("[^0-9]"), "")
            // An empty whole part becomes "0", so ",5" gives 0.5.
            val intPartNormalized = if (intPartDigits.isEmpty() || intPartDigits == "-") "0" else intPartDigits
            val fracPartDigits = fracPartRaw.replace(Regex("[^0-9]"), "")
            
            // The sign comes only from a minus at the start of the whole part. A minus in the
            // fraction is dropped.
            val sign = if (intPartRaw.trimStart().startsWith("-")) "-" else ""
            val normalized = if (fracPartDigits.isEmpty()) {
                "$sign$intPartNormalized.0"
            } else {
                "$sign$intPartNormalized.$fracPartDigits"
            }
            normalized.toDoubleOrNull() ?: 0.0
        }
        // Turns a negative zero from input like "-0,00" into plain 0.0.
        if (result == 0.0) 0.0 else result
    } catch (e: Exception) {
        // Any exception during parsing results in 0.0.
        0.0
    }
}
