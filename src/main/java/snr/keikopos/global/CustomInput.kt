/*
 * Provides single-line text fields that run a select-all routine whenever their focus changes.
 * Both public entry points funnel into CustomInputInti, which keeps a local TextFieldValue
 * mirrored from value and tracks focus and whether the user has started editing. A pointer watcher
 * marks the click that gives focus, so the caret move caused by that click is ignored and does not
 * override the selection. The entry points differ only in minimum height and in which select-all
 * routine they pass in.
 */
package snr.keikopos.global

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Input teks dasar; saat mendapat fokus seluruh teks terpilih, jadi ketikan menggantikannya. */
@Composable
fun CustomInputBasis(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false
) = CustomInputInti(value, onValueChange, placeholder, modifier, enabled, readOnly, Dp.Unspecified) { fokus, edit, tfv ->
    CustomInputBasicFocusSelectAll(enabled, readOnly, fokus, edit, tfv)()
}

/** Input teks berukuran kontrol: [compact] memakai tinggi kontrol ringkas, selain itu tinggi kontrol normal. */
@Composable
fun CustomInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false
) {
    val tinggi = if (compact) CommonUiDimens.compactControlHeight else CommonUiDimens.controlHeight
    // The compact and normal variants use different select-all routines. Each is built with the
    // same three states and invoked at once.
    CustomInputInti(value, onValueChange, placeholder, modifier, enabled, readOnly, tinggi) { fokus, edit, tfv ->
        if (compact) CustomInputCompactFocusSelectAll(enabled, readOnly, fokus, edit, tfv)()
        else CustomInputNormalFocusSelectAll(enabled, readOnly, fokus, edit, tfv)()
    }
}

/**
 * tinggi sets the minimum height, and Dp.Unspecified leaves the height free. pilihSemua is re-run
 * with the focus, editing and text states whenever focus changes.
 */
@Composable
private fun CustomInputInti(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    enabled: Boolean,
    readOnly: Boolean,
    tinggi: Dp,
    pilihSemua: suspend (MutableState<Boolean>, MutableState<Boolean>, MutableState<TextFieldValue>) -> Unit
) {
    // A TextFieldValue holds the selection as well as the text, which a plain String cannot. It
    // starts with the caret at the end, so "abc" gives range 3..3.
    val textFieldValueState = remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // This becomes true once the user changes the text during the current focus, and is reset when
    // focus is lost.
    val editingState = remember { mutableStateOf(false) }
    val focusedState = remember { mutableStateOf(false) }
    // Selama klik yang memberi fokus ditekan, geseran caret dari klik itu tidak menimpa pilih-semua.
    val klikFokus = remember { mutableStateOf(false) }
    // Nilai dari luar menggantikan teks; caret ke ujung.
    LaunchedEffect(value) {
        // The comparison is by text, so echoes of the field's own edits, which already equal
        // value, do not reset the caret or selection.
        if (textFieldValueState.value.text != value) textFieldValueState.value = TextFieldValue(value, TextRange(value.length))
    }
    // Keyed on focus, this restarts on every gain and loss of focus, and a new change cancels a
    // routine that is still running.
    LaunchedEffect(focusedState.value) { pilihSemua(focusedState, editingState, textFieldValueState) }
    val bentuk = RoundedCornerShape(CommonUiDimens.cornerSm)
    // In onValueChange, a text change marks editing. A change that only moves the caret or
    // selection is dropped while the focusing click is held, and anything else is stored. The
    // caller's onValueChange fires only when the text differs from value, so pure selection
    // changes never reach it.
    BasicTextField(
        value = textFieldValueState.value,
        onValueChange = {
            // Hanya perubahan teks berarti sedang mengedit; pilih-semua tidak lagi menimpa.
            if (it.text != textFieldValueState.value.text) editingState.value = true
            else if (klikFokus.value) return@BasicTextField
            textFieldValueState.value = it
            if (it.text != value) onValueChange(it.text)
        },
        modifier = modifier
            .pointerInput(Unit) {
                // Runs once per gesture. The Initial pass sees the press before the text field
                // does, and requireUnconsumed = false still catches presses the field consumes.
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    // This is set only when the field was unfocused at press time, meaning this
                    // click is the one that gives focus.
                    klikFokus.value = !focusedState.value
                    // Waits until every pointer is lifted, reading in the Final pass after the
                    // field has handled each event and consuming nothing.
                    while (awaitPointerEvent(PointerEventPass.Final).changes.any { it.pressed }) Unit
                    // After release, caret moves are accepted again.
                    klikFokus.value = false
                }
            }
            .defaultMinSize(minHeight = tinggi)
            .onFocusChanged {
                focusedState.value = it.isFocused
                // Losing focus ends the editing phase, so the next focus starts fresh for the
                // select-all routine.
                if (!it.isFocused) editingState.value = false
            },
        enabled = enabled,
        readOnly = readOnly,
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        decorationBox = { isian ->
            Box(
                Modifier
                    .border(1.dp, MaterialTheme.colorScheme.outline, bentuk)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder shows only for empty text and is drawn beneath the inner field
                // in the same Box.
                if (textFieldValueState.value.text.isEmpty()) {
                    Text(placeholder, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                isian()
            }
        }
    )
}
