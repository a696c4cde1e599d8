/*
 * Provides two shared Compose building blocks, a small labeled badge and a selectable filter chip,
 * both styled by the same glass and clean style checks. BadgeBox works out its fill, border and
 * text color from those checks or from an optional StatusRona. It then renders either its own
 * Surface badge or DesktopBadge, depending on CommonUiDimens.isDesktopLayoutActive(), and wraps
 * the result in a tooltip when a description is given. CommonFilterChip draws a clickable Surface
 * whose shape, fill and border follow selection, and sets the content color so a leading icon
 * matches the label.
 */
package snr.keikopos.global

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import snr.keikopos.global.desktop.DesktopBadge
import snr.keikopos.global.style.isCleanStyle
import snr.keikopos.global.style.isGlassDark
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.theme.KeikoTheme
import snr.keikopos.theme.StatusRona

/**
 * A fontSize of Unspecified becomes 12.sp on the mobile path and null for DesktopBadge. A maxLines
 * of Int.MAX_VALUE means no line limit and no ellipsis.
 */
@Composable
fun BadgeBox(
    text: String,
    color: Color,
    textColor: Color? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
    tooltipDescription: String? = null,
    rona: StatusRona? = null
) {
    // Read here so the non-glass branch can composite its tint over the theme surface.
    val backgroundColor = MaterialTheme.colorScheme.surface
    val isGlass = isGlassStyle()
    
    // Prioritaskan warna teks dari Rona jika ada
    val effectiveTextColor = rona?.ink ?: textColor ?: MaterialTheme.colorScheme.onSurface

    val badgeContent = @Composable {
        // Fill priority is rona.soft, then the glass case, then the default case. The glass case
        // puts an 18% tint over a fixed base chosen by isGlassDark; both bases have full alpha, so
        // the result is opaque. Otherwise the tint is 12% under the clean style and 15% in other
        // styles, over the surface.
        val containerColor = rona?.soft ?: if (isGlass) {
            val tint = color.copy(alpha = 0.18f)
            val base = if (isGlassDark) Color(0xFF141A33) else Color.White
            tint.compositeOver(base)
        } else {
            color.copy(alpha = if (isCleanStyle()) 0.12f else 0.15f).compositeOver(backgroundColor)
        }

        // No border when a rona is given or the style is clean. Otherwise the stroke is drawn in
        // the raw color, 1.dp under glass and 0.5.dp elsewhere.
        Surface(
            modifier = Modifier.padding(2.dp),
            shape = MaterialTheme.shapes.medium,
            color = containerColor,
            border = if (rona != null || isCleanStyle()) null
            else BorderStroke(if (isGlass) 1.dp else 0.5.dp, color)
        ) {
            // Overflow is Clip when lines are unlimited and Ellipsis once a limit is set. For
            // example, maxLines = 1 cuts a long label with "…".
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                color = effectiveTextColor,
                overflow = if (maxLines == Int.MAX_VALUE) TextOverflow.Clip else TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = if (fontSize == TextUnit.Unspecified) 12.sp else fontSize,
                    fontWeight = fontWeight ?: MaterialTheme.typography.bodySmall.fontWeight
                )
            )
        }
    }

    // The desktop branch forwards the raw textColor argument, not effectiveTextColor. From the
    // rona it passes only soft, as latar.
    val tampilan = if (CommonUiDimens.isDesktopLayoutActive()) {
        @Composable {
            DesktopBadge(
                text = text,
                color = color,
                textColor = textColor,
                fontSize = if (fontSize == TextUnit.Unspecified) null else fontSize,
                fontWeight = fontWeight,
                maxLines = maxLines,
                latar = rona?.soft
            )
        }
    } else {
        badgeContent
    }

    // Any non-null description, even an empty one, adds the tooltip wrapper; null renders the
    // badge bare.
    if (tooltipDescription != null) {
        TooltipBox(
            positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
            tooltip = {
                PlainTooltip {
                    Text(
                        text = tooltipDescription,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            },
            state = rememberTooltipState()
        ) {
            tampilan()
        }
    } else {
        tampilan()
    }
}

/**
 * The label is bold and drawn in onPrimary on a primary fill when selected; the font size defaults
 * to 12.sp.
 */
@Composable
fun CommonFilterChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
    leadingIcon: @Composable (() -> Unit)? = null
) {
    val primaryColor = MaterialTheme.colorScheme.primary
    // RoundedCornerShape(50) means 50 percent corners, giving a pill shape; the clean style uses
    // the smaller cornerSm radius instead.
    val chipShape = if (isCleanStyle()) RoundedCornerShape(CommonUiDimens.cornerSm) else RoundedCornerShape(50)
    // Unselected fill falls through glass inputContainer, then transparent for clean, then
    // surfaceVariant. Clipping the modifier to chipShape keeps the click feedback inside the
    // rounded outline.
    Surface(
        onClick = onClick,
        modifier = modifier.clip(chipShape),
        shape = chipShape,
        color = if (selected) primaryColor 
                else if (isGlassStyle()) KeikoTheme.extraColors.inputContainer 
                else if (isCleanStyle()) Color.Transparent
                else MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) primaryColor 
                    else if (isGlassStyle()) KeikoTheme.extraColors.surfaceBorder 
                    else MaterialTheme.colorScheme.outlineVariant
        )
    ) {
        // Providing the content color lets a leadingIcon that reads LocalContentColor switch to
        // onPrimary together with the label.
        CompositionLocalProvider(
            LocalContentColor provides if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                leadingIcon?.invoke()
                // The color is also set directly on the Text, matching the provided content color.
                Text(
                    text = text,
                    color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                    fontSize = fontSize,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
