/*
 * Shows a searchable list of commands, filtered by title or category as the user types, with one
 * row highlighted. The query, the highlighted index and the filtered list are all local.
 * ErpCommandKeyHandler receives the filtered list, onDismiss and the index state, and sees key
 * events in preview before the search field does. Rows run their command on click. An effect keeps
 * the highlighted row scrolled into view, and the search field is focused on first composition so
 * typing works at once. Colors switch between a glass palette and the ERP palette according to the
 * current style.
 */
package snr.keikopos.ui2.shell

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CustomInput
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.ui2.theme.ErpMonoFontFamily
import snr.keikopos.ui2.theme.rememberErpColors
import snr.keikopos.ui2.theme.rememberWinUiGlassPalette

/**
 * Command Palette: kolom cari menyaring [commands] menurut judul atau kategori. Atas/Bawah memilih
 * (berputar), Enter atau klik menjalankan perintah lalu menutup, Esc menutup.
 */
@Composable
fun ErpCommandPalette(
    commands: List<ErpCommandItem>,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = rememberErpColors()
    val isGlass = isGlassStyle()
    val glass = rememberWinUiGlassPalette()
    var query by remember { mutableStateOf("") }
    // This indexes into filtered, not commands, and is reset to 0 whenever the query changes.
    val selectedIndex = remember { mutableStateOf(0) }
    val filtered = remember(commands, query) {
        // Matching is a case-insensitive substring search on either field, and an empty query
        // keeps every command. The list is recomputed only when the commands or the query change.
        commands.filter { it.title.contains(query, ignoreCase = true) || it.category.contains(query, ignoreCase = true) }
    }
    // Kolom cari langsung fokus, jadi ketikan dan tombol panah sampai ke palette.
    val fokus = remember { FocusRequester() }
    // LaunchedEffect runs after this composition is applied, by which time the requester is
    // attached to the search field.
    LaunchedEffect(Unit) { fokus.requestFocus() }
    // Baris yang tidak muat bergulir; baris sorotan yang digeser Atas/Bawah digulir ke dalam pandangan.
    val daftar = rememberLazyListState()
    // Reruns on each highlight change and reads the last layout to find the highlighted row among
    // the visible items.
    LaunchedEffect(selectedIndex.value) {
        val info = daftar.layoutInfo
        val baris = info.visibleItemsInfo.firstOrNull { it.index == selectedIndex.value }
        when {
            // If the row is not visible or is cut off at the top, scrolling makes it the first
            // item.
            baris == null || baris.offset < info.viewportStartOffset -> daftar.scrollToItem(selectedIndex.value)
            // If the row is cut off at the bottom, the list scrolls only by the overflow. A row at
            // offset 300 with size 40 and viewport end 320 scrolls by 20 px, leaving it at the
            // bottom edge.
            baris.offset + baris.size > info.viewportEndOffset -> daftar.scrollBy((baris.offset + baris.size - info.viewportEndOffset).toFloat())
        }
    }

    // Preview: Atas/Bawah/Enter/Esc ditangani sebelum kolom cari; tombol lain diteruskan ke sana.
    Column(
        modifier = modifier
            .background(if (isGlass) glass.glassPanelBg else colors.bgSurface)
            .border(1.dp, if (isGlass) glass.glassBorderSubtle else colors.borderSubtle)
            .onPreviewKeyEvent(ErpCommandKeyHandler(filtered, onDismiss, selectedIndex))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Changing the query resets the highlight to the first row.
        CustomInput(
            value = query,
            onValueChange = { query = it; selectedIndex.value = 0 },
            placeholder = "Cari perintah…",
            modifier = Modifier.fillMaxWidth().focusRequester(fokus),
        )
        // weight with fill = false lets the list shrink to its content without growing past the
        // space left in the column. daftar is the same state that the scroll effect reads.
        LazyColumn(Modifier.weight(1f, fill = false), daftar, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(filtered) { index, command ->
                val isSelected = index == selectedIndex.value
                // Glass style uses a translucent tint for the highlighted row, otherwise the ERP
                // selected background. Clicking runs the command and then closes the palette.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (!isSelected) Color.Transparent else if (isGlass) glass.selectedTint.copy(alpha = 0.28f) else colors.bgSelected)
                        .clickable { command.onTrigger(); onDismiss() }
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(command.title, Modifier.weight(1f), color = colors.textPrimary, style = MaterialTheme.typography.bodySmall)
                    Text(command.category, color = colors.textMuted, style = MaterialTheme.typography.labelSmall)
                    // The shortcut is shown, in the mono font, only when the command has one.
                    command.shortcut?.let {
                        Text(it, color = colors.textSecondary, style = MaterialTheme.typography.labelSmall.copy(fontFamily = ErpMonoFontFamily))
                    }
                }
            }
        }
    }
}
