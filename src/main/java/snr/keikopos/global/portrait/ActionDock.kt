/*
 * Lays out a full-width bottom bar with caller-supplied secondary controls at the start and a
 * single primary button pushed to the end. Heights and spacing come from PortraitTokens and
 * StrukTokens, and the primary button changes its colors when it is disabled.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import snr.keikopos.global.CustomButton

/**
 * primaryLabel and onPrimary must be given. If secondary is left out, its slot is empty and only
 * the primary button shows.
 */
@Composable
fun ActionDock(
    primaryLabel: String,
    primaryIcon: ImageVector? = null,
    onPrimary: () -> Unit,
    primaryEnabled: Boolean = true,
    secondary: @Composable RowScope.() -> Unit = {},
) {
    // navigationBarsPadding comes before the horizontal padding, so the bar sits above the system
    // navigation bar and keeps its gutter inside that inset.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = PortraitTokens.dockH)
                .navigationBarsPadding()
                .padding(horizontal = StrukTokens.gutter),
        horizontalArrangement = Arrangement.spacedBy(StrukTokens.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        secondary()
        // The weighted spacer takes all leftover width, so the primary button stays at the end
        // however many secondary items come before it.
        Spacer(Modifier.weight(1f))
        // When primaryEnabled is false, the button uses the theme's surfaceVariant and
        // onSurfaceVariant colors instead of the StrukPalette primary action colors.
        CustomButton(
            primaryLabel,
            onPrimary,
            Modifier.heightIn(min = PortraitTokens.actionPrimaryH),
            primaryIcon,
            enabled = primaryEnabled,
            containerColor = if (primaryEnabled) StrukPalette.primaryAction else MaterialTheme.colorScheme.surfaceVariant,
            contentColor = if (primaryEnabled) StrukPalette.onPrimaryAction else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
