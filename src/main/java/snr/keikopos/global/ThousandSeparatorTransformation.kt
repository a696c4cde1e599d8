/*
 * Formats numeric input fields for display only. filter cleans the raw text according to
 * allowDecimal and allowNegative and passes the result to formatThousandSeparator. It then builds
 * an OffsetMapping that moves the cursor between the raw and formatted text by skipping commas.
 * The underlying field value stays unchanged, and empty input or a lone minus sign skips
 * formatting and uses the identity mapping.
 */
package snr.keikopos.global

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class ThousandSeparatorTransformation(
    private val allowDecimal: Boolean = true,
    private val allowNegative: Boolean = false
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // With allowDecimal alone the text passes through unchanged; with neither flag only digits
        // remain.
        val raw = when {
            // Negative mode keeps only digits, minus signs and, when allowDecimal, the decimal point.
            allowNegative -> text.text.filter { it.isDigit() || it == '-' || (allowDecimal && it == '.') }
            allowDecimal -> text.text            // partial number with . allowed
            else -> text.text.filter { it.isDigit() }
        }

        // Leading spaces are ignored when looking for the sign, and only one leading minus is
        // stripped and later added back.
        val isNegative = allowNegative && raw.trimStart().startsWith("-")
        val withoutSign = if (allowNegative) raw.trimStart().removePrefix("-") else raw

        val originalText = if (allowDecimal) {
            if (isNegative) "-$withoutSign" else withoutSign
        } else {
            val digits = withoutSign.filter { it.isDigit() }
            if (isNegative) "-$digits" else digits
        }


        // A lone "-" is shown as typed, so a user can start entering a negative number.
        return if (originalText.isNotEmpty() && originalText != "-") {
            val formatted = formatThousandSeparator(originalText)
            val offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    val clamped = offset.coerceIn(0, originalText.length)
                    // Walks the formatted text past `clamped` original characters, counting the
                    // separators on the way; for "1234" offset 2 gives 3 ("1,2|34").
                    var dilewati = 0
                    var i = 0
                    while (dilewati < clamped && i < formatted.length) {
                        if (formatted[i] != ',') dilewati++
                        i++
                    }
                    return i
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val clamped = offset.coerceIn(0, formatted.length)
                    val substring = formatted.substring(0, clamped)
                    // Counts the non-comma characters before the offset: in "1,234", offset 3
                    // covers "1,2", which gives 2.
                    return substring.replace(",", "").length.coerceAtMost(originalText.length)
                }
            }


            TransformedText(AnnotatedString(formatted), offsetMapping)
        } else {
            TransformedText(
                AnnotatedString(
                    if (originalText == "-") originalText else ""
                ),
                OffsetMapping.Identity
            )
        }
    }
}
