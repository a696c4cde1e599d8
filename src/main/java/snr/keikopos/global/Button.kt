/*
 * Three Compose buttons (filled text, outlined text and icon-only) choose their colours, heights
 * and focus decoration from the active style flags and the layout size, and two private helpers
 * supply their tooltips. The filled button takes one of two paths. When a brush is passed or the
 * glass style supplies one, it draws its own Box with background, border, press/hover tint and
 * click handling. Otherwise it hands off to the Material3 Button. Both paths draw a focus glow
 * through penandaFokusGlow, whose strength animates between 0 and 1. When a text button has a
 * tooltip, it first wraps itself in TooltipTombolBerteks and calls itself again with tooltip set
 * to null, so the recursion stops after one level.
 */
package snr.keikopos.global

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import snr.keikopos.global.style.glassBrushFromColor
import snr.keikopos.global.style.glassButtonGradient
import snr.keikopos.global.style.glassDangerGradient
import snr.keikopos.global.style.glassNeutralGradient
import snr.keikopos.global.style.isGlassStyle
import snr.keikopos.global.style.isIosStyle
import snr.keikopos.global.style.isCleanStyle
import snr.keikopos.theme.KeikoTheme
import snr.keikopos.theme.isianTegas
import snr.keikopos.theme.teksNonaktif

// jangkauan cahaya fokus di luar tepi isi tombol
private val JANGKAUAN_GLOW_FOKUS = 10.dp
// jumlah lapisan cahaya fokus
private const val LAPISAN_GLOW_FOKUS = 40
// alpha tiap lapisan pada kekuatan penuh
private const val ALPHA_LAPISAN_GLOW = 0.03f
// durasi animasi cahaya fokus (ms)
private const val DURASI_GLOW_FOKUS = 180

/**
 * Height for full-size buttons. The desktop check comes first in the when, so a desktop layout
 * that also reports tablet landscape still gets LocalDesktopControlHeight rather than 48dp.
 */
@Composable
private fun tinggiKontrolTombol(): Dp = when {
    CommonUiDimens.isDesktopLayoutActive() -> LocalDesktopControlHeight.current
    CommonUiDimens.isTabletLandscape() -> 48.dp
    else -> 40.dp
}

/**
 * Smaller counterpart of tinggiKontrolTombol, used only when CustomOutlinedButton is called with
 * smallButton = true. It keeps the same priority: desktop metric first, then tablet landscape,
 * then phone.
 */
@Composable
private fun tinggiKontrolTombolKecil(): Dp = when {
    CommonUiDimens.isDesktopLayoutActive() -> DesktopMetrics.ctlHSm
    CommonUiDimens.isTabletLandscape() -> 44.dp
    else -> 36.dp
}

// Cahaya fokus: lapisan persegi membulat tembus pandang yang melebar keluar dari tepi isi.
private fun Modifier.penandaFokusGlow(
    kekuatan: State<Float>,
    warna: Color,
    sudut: Dp,
    tepiIsi: Dp,
): Modifier = drawWithContent {
    // The strength is read inside the draw block. A running animation therefore only triggers a
    // redraw of this layer, not a recomposition of the button.
    val k = kekuatan.value
    val radiusSudut = CornerRadius(sudut.toPx())
    // Dp.Unspecified carries NaN as its value, so an unspecified edge falls back to 0 and the glow
    // starts at the node's own bounds.
    val tepi = if (tepiIsi.value.isNaN()) 0f else tepiIsi.toPx()
    // Below 0.01 the glow is invisible, so a faded-out or unfocused button skips all 40 draw
    // calls.
    if (k > 0.01f) {
        val jangkauan = JANGKAUAN_GLOW_FOKUS.toPx()
        // Layers are drawn from widest to narrowest, each at alpha 0.03·k. Overlaps add up, so the
        // glow is densest at the content edge. At k = 1 a point on the edge lies under all 40
        // layers (combined alpha ≈ 1 − 0.97^40 ≈ 0.70). A point 5dp out lies only under layers
        // with i ≥ 20, which is 21 of them (≈ 0.47).
        for (i in LAPISAN_GLOW_FOKUS downTo 1) {
            // The spread grows linearly with i: with the 10dp reach, layer i extends i/4 dp, from
            // 0.25dp up to 10dp.
            val melebar = jangkauan * i / LAPISAN_GLOW_FOKUS
            // A negative batas places the rectangle outside the node's bounds. Example: tepi 4dp
            // and melebar 10dp give −6dp, so the layer reaches 6dp past every side. Callers apply
            // this modifier before clip so that part is not cut off.
            val batas = tepi - melebar
            // The corner radius grows by the same spread as the rectangle, so every layer stays
            // concentric with the content's rounded corners.
            drawRoundRect(
                color = warna.copy(alpha = ALPHA_LAPISAN_GLOW * k),
                topLeft = Offset(batas, batas),
                size = Size(size.width - batas * 2f, size.height - batas * 2f),
                cornerRadius = CornerRadius(radiusSudut.x + melebar, radiusSudut.y + melebar),
            )
        }
    }
    // Content is drawn last so the button surface covers the inner part of the glow.
    drawContent()
}

/**
 * Filled text button. Variant and style flags override the caller's colours except for Primary. A
 * passed brush, or any glass style, switches to a hand-built Box. Otherwise the Material3 Button
 * is used. isLoading disables the button and replaces the icon with a spinner.
 */
@Composable
fun CustomButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    tooltip: String? = null,
    variant: CustomButtonVariant = CustomButtonVariant.Primary,
    brush: Brush? = null,
    contentDescription: String? = null,
) {
    // The tooltip wraps the whole button as CustomIconButton's does; the visible text needs no title.
    if (tooltip != null) {
        // The caller's modifier goes to the wrapper Layout, and the inner call receives the
        // wrapper's fillMaxWidth modifier instead. Caller sizing is therefore applied once, and
        // tooltip = null ends the recursion.
        TooltipTombolBerteks(tooltip, modifier) {
            CustomButton(text, onClick, it, icon, isLoading, enabled, containerColor, contentColor, null, variant, brush, contentDescription)
        }
        return
    }
    // A single interaction source is handed to clickable on the brush path or to Button otherwise.
    // The pressed, hovered and focused states collected below come from that same element.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isPressed by interactionSource.collectIsPressedAsState()

    // On the brush path focus is read through onFocusChanged into this flag, and fokusAktif uses
    // it there instead of isFocused.
    var terfokus by remember { mutableStateOf(false) }

    val nadaHover = MaterialTheme.colorScheme.primary.copy(alpha = 0.06f)
    val nadaTekan = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)

    // Only the brush path paints this as a second background over the gradient. Press outranks
    // focus and hover, and a disabled or loading button shows no tint.
    val umpanBalikTombol = when {
        !enabled || isLoading -> Color.Transparent
        isPressed -> nadaTekan
        isFocused || isHovered -> nadaHover
        else -> Color.Transparent
    }

    val glass = isGlassStyle()
    val ios = isIosStyle()
    // Luminance above 0.5 counts as a light theme background.
    val latarTerang = MaterialTheme.colorScheme.background.luminance() > 0.5f
    val aksi = KeikoTheme.extraColors

    // Matching the parameter's default value tells whether the caller kept the default. The
    // comparison is by colour value, so passing primary at 0.8 alpha explicitly is treated the
    // same way.
    val bawaanPrimer = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
    // On a light background the default translucent primary is swapped for opaque primary. Any
    // other containerColor is kept as given.
    val isiUtama = if (latarTerang && containerColor == bawaanPrimer) MaterialTheme.colorScheme.primary else containerColor

    // Only Primary honours the caller's containerColor. Every other variant takes its colour from
    // the theme or the extra action colours.
    val resolvedContainerColor = when (variant) {
        CustomButtonVariant.Danger -> MaterialTheme.colorScheme.error
        CustomButtonVariant.Neutral -> MaterialTheme.colorScheme.surfaceVariant
        CustomButtonVariant.Success -> aksi.aksiSuccess
        CustomButtonVariant.Info -> aksi.aksiInfo
        CustomButtonVariant.Warning -> aksi.aksiWarning
        CustomButtonVariant.Primary -> isiUtama
    }
    // Success, Info and Warning always get white text. Danger and Neutral use the matching theme
    // on-colours. Primary keeps the caller's contentColor.
    val resolvedContentColor = when (variant) {
        CustomButtonVariant.Danger -> MaterialTheme.colorScheme.onError
        CustomButtonVariant.Neutral -> MaterialTheme.colorScheme.onSurfaceVariant
        CustomButtonVariant.Success,
        CustomButtonVariant.Info,
        CustomButtonVariant.Warning -> Color.White
        CustomButtonVariant.Primary -> contentColor
    }

    // Only the glass style produces a style brush. Outside glass, styleBrush stays null and the
    // brush path is taken only when the caller passes a brush.
    val styleBrush: Brush? = if (glass) {
        when (variant) {
            CustomButtonVariant.Danger -> glassDangerGradient
            CustomButtonVariant.Neutral -> glassNeutralGradient
            CustomButtonVariant.Primary -> {
                // The default container keeps the shared glass gradient. A custom colour gets a
                // gradient derived from that colour.
                if (containerColor == bawaanPrimer) glassButtonGradient
                else glassBrushFromColor(containerColor)
            }
            else -> glassBrushFromColor(resolvedContainerColor)
        }
    } else {
        null
    }

    // With a caller brush outside the glass style, the caller's contentColor is used and the
    // variant's content colour is ignored.
    val brushTextColor = if (glass) resolvedContentColor else contentColor

    val useBrush = brush != null || styleBrush != null
    // The glow appears only while focused, enabled and not loading. Each path reads focus from its
    // own source.
    val fokusAktif = (if (useBrush) terfokus else isFocused) && enabled && !isLoading
    // The State object itself, not its value, is passed on, so the 180 ms fade is read at draw
    // time inside penandaFokusGlow.
    val kekuatanGlow = animateFloatAsState(
        targetValue = if (fokusAktif) 1f else 0f,
        animationSpec = tween(durationMillis = DURASI_GLOW_FOKUS, easing = FastOutSlowInEasing),
        label = "kekuatanGlowFokus",
    )
    val warnaGlow = MaterialTheme.colorScheme.primary
    // The smaller iOS corner applies only to the Button path. The brush path always clips to
    // cornerMd.
    val sudutGlow = if (ios && !useBrush) CommonUiDimens.cornerSm else CommonUiDimens.cornerMd
    // The brush path has no inset, so its glow starts at the Box edge. The Button path uses the
    // visible control height, at least ButtonDefaults.MinHeight.
    val tinggiIsiGlow = if (useBrush) Dp.Unspecified else maxOf(tinggiKontrolTombol(), ButtonDefaults.MinHeight)
    // Half the gap between the minimum interactive size and the visible height is where the glow
    // begins. Example: 48dp minimum and 40dp control give a 4dp inset. When the control is taller
    // than the minimum, the inset is coerced to 0.
    val tepiIsiGlow = if (tinggiIsiGlow.value.isNaN()) Dp.Unspecified else ((LocalMinimumInteractiveComponentSize.current - tinggiIsiGlow) / 2f).coerceAtLeast(0.dp)

    if (useBrush) {
        // A caller brush takes precedence over the style brush.
        val brushToUse = brush ?: styleBrush ?: glassButtonGradient
        // The glow comes before clip so it can draw outside the rounded shape. indication is null
        // because press and hover feedback is painted by the umpanBalikTombol background. alpha
        // halves the whole button while it is disabled or loading.
        Box(
            modifier = modifier
                .defaultMinSize(minHeight = tinggiKontrolTombol())
                .semantics { contentDescription?.let { this.contentDescription = it } }
                .penandaFokusGlow(kekuatanGlow, warnaGlow, sudutGlow, tepiIsiGlow)
                .clip(RoundedCornerShape(CommonUiDimens.cornerMd))
                .background(brushToUse, RoundedCornerShape(CommonUiDimens.cornerMd))
                .border(1.dp, Color.White.copy(alpha = 0.25f), RoundedCornerShape(CommonUiDimens.cornerMd))
                .background(umpanBalikTombol, RoundedCornerShape(CommonUiDimens.cornerMd))
                .alpha(if (enabled && !isLoading) 1f else 0.5f)
                .focusable(enabled && !isLoading)
                .onFocusChanged { terfokus = it.isFocused }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled && !isLoading,
                    onClick = onClick,
                )
                .padding(horizontal = if (CommonUiDimens.isTabletLandscape()) 8.dp else 12.dp, vertical = 0.dp),
            contentAlignment = Alignment.Center,
        ) {
            // While loading, a spinner takes the icon's place and the text stays visible. An icon
            // only appears when not loading.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = brushTextColor,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                } else if (icon != null) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(CommonUiDimens.iconGlyphSize),
                        tint = brushTextColor,
                    )
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    text = text,
                    color = brushTextColor,
                    fontSize = if (CommonUiDimens.isTabletLandscape()) 12.sp else 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    } else {
        // All elevations are zeroed so the button stays flat in every state. A loading button
        // counts as disabled, and its container uses isianTegas of the resolved colour rather than
        // the Material disabled grey. Under iOS the container is made fully opaque.
        Button(
            onClick = onClick,
            modifier = modifier
                .defaultMinSize(minHeight = tinggiKontrolTombol())
                .semantics { contentDescription?.let { this.contentDescription = it } }
                .penandaFokusGlow(kekuatanGlow, warnaGlow, sudutGlow, tepiIsiGlow)
                .clip(RoundedCornerShape(sudutGlow)),
            enabled = enabled && !isLoading,
            shape = RoundedCornerShape(CommonUiDimens.cornerMd),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp
            ),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (ios) resolvedContainerColor.copy(alpha = 1f) else resolvedContainerColor,
                contentColor = resolvedContentColor,
                disabledContainerColor = resolvedContainerColor.isianTegas(),
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            interactionSource = interactionSource
        ) {
            // Same slot layout as the brush path. Here the icon and text take their colour from
            // the Button's content colour rather than an explicit tint.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = resolvedContentColor,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(8.dp))
            } else if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(CommonUiDimens.iconGlyphSize),
                )
                Spacer(Modifier.width(4.dp))
            }
            Text(
                text = text,
                fontSize = if (CommonUiDimens.isTabletLandscape()) 12.sp else 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Outlined text button. A variant replaces the content colour, and the container and border
 * colours follow the glass, iOS or clean style, with focus changing both.
 */
@Composable
fun CustomOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    containerColor: Color? = null,
    tooltip: String? = null,
    smallButton: Boolean = false,
    variant: CustomButtonVariant? = null
) {
    if (tooltip != null) {
        // Same one-level tooltip recursion as CustomButton. The caller's modifier sizes the
        // wrapper.
        TooltipTombolBerteks(tooltip, modifier) {
            CustomOutlinedButton(text, onClick, it, icon, isLoading, enabled, contentColor, containerColor, null, smallButton, variant)
        }
        return
    }
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val surfaceColor = MaterialTheme.colorScheme.surface

    val glass = isGlassStyle()
    // Only Danger, Success, Info and Warning replace contentColor. Primary, Neutral and no variant
    // keep the caller's colour.
    val warnaVariant = when (variant) {
        CustomButtonVariant.Danger -> MaterialTheme.colorScheme.error
        CustomButtonVariant.Success -> KeikoTheme.extraColors.aksiSuccess
        CustomButtonVariant.Info -> KeikoTheme.extraColors.aksiInfo
        CustomButtonVariant.Warning -> KeikoTheme.extraColors.aksiWarning
        CustomButtonVariant.Primary, CustomButtonVariant.Neutral, null -> null
    }
    val warnaIsi = warnaVariant ?: contentColor

    // A small button gets only a minimum height. A regular one also gets a minimum width of 108dp
    // on tablet landscape, otherwise 120dp.
    OutlinedButton(
        onClick = onClick,
        modifier = if (smallButton) {
            modifier.sizeIn(minHeight = tinggiKontrolTombolKecil())
        } else {
            modifier.sizeIn(
                minWidth = if (CommonUiDimens.isTabletLandscape()) 108.dp else 120.dp,
                minHeight = tinggiKontrolTombol(),
            )
        },
        enabled = enabled && !isLoading,
        shape = RoundedCornerShape(CommonUiDimens.cornerMd),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = when {
                // The checks run in order: glass, then iOS (always the input container), then
                // clean, then the default.
                glass && isFocused -> KeikoTheme.extraColors.inputContainerFocused
                glass -> KeikoTheme.extraColors.inputContainer
                isIosStyle() -> KeikoTheme.extraColors.inputContainer
                isCleanStyle() && isFocused -> KeikoTheme.extraColors.inputContainerFocused
                // In the default focused case, a 40% tint of the container or content colour is
                // composited over the surface, so the result is opaque. Example: blue content on a
                // white surface gives a solid light blue.
                isFocused -> (containerColor ?: warnaIsi).copy(alpha = 0.4f).compositeOver(surfaceColor)
                else -> containerColor ?: Color.Transparent
            },
            contentColor = warnaIsi,
        ),
        border = BorderStroke(
            1.dp,
            when {
                // Border priority mirrors the container: glass, then iOS with no visible border,
                // then clean, then the default. Most styles switch the border to the content
                // colour while focused.
                glass && isFocused -> warnaIsi
                glass -> KeikoTheme.extraColors.surfaceBorder
                isIosStyle()          -> Color.Transparent
                isCleanStyle() -> if (isFocused) warnaIsi else KeikoTheme.extraColors.inputBorderUnfocused
                isFocused             -> warnaIsi
                else                  -> MaterialTheme.colorScheme.outline
            }
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
        interactionSource = interactionSource
    ) {
        // The spinner uses the resolved content colour, so it matches the text in every variant.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = warnaIsi,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(8.dp))
        } else if (icon != null) {
            // The outlined button sizes its icon itself (16dp or 18dp) instead of using
            // CommonUiDimens.iconGlyphSize as CustomButton does.
            val iconSize = if (CommonUiDimens.isTabletLandscape()) 16.dp else 18.dp
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
            Spacer(Modifier.width(4.dp))
        }
        Text(
            text = text,
            fontSize = if (CommonUiDimens.isTabletLandscape()) 12.sp else 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Icon-only button. It computes its outer size and glyph size from layout and context, draws its
 * own focus ring, and can take taps without taking keyboard focus.
 */
@Composable
fun CustomIconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String,
    tint: Color = MaterialTheme.colorScheme.primary,
    buttonSize: Dp = Dp.Unspecified,
    padding: Dp = 2.dp,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    tooltip: String? = null,
    glyphSize: Dp = Dp.Unspecified,
    tanpaFokusKeyboard: Boolean = false,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Read as a property, not called, unlike the other layout checks.
    val isCompact = CommonUiDimens.isAndroidPhoneLandscapeState
    val isTablet = CommonUiDimens.isTabletLandscape()
    // The compact phone size is checked before the desktop size, so a compact layout gets 28dp
    // even if desktop layout is also active.
    val effectiveSize: Dp = when {
        // An explicit buttonSize always wins over the layout-based defaults.
        buttonSize != Dp.Unspecified -> buttonSize
        isCompact -> 28.dp
        CommonUiDimens.isDesktopLayoutActive() -> LocalDesktopControlHeight.current
        else                          -> 32.dp
    }
    // A compact layout forces 1dp padding, ignoring the caller's padding.
    val effectivePadding = if (isCompact) 1.dp else padding
    // Without an explicit glyphSize, the cap is the smaller of the two standard metrics. A value
    // from LocalBatasGlyphIkonBaris can only lower it, never raise it. An explicit glyphSize
    // bypasses both.
    val batasGlyph: Dp = if (glyphSize == Dp.Unspecified) {
        val batasKonteks = LocalBatasGlyphIkonBaris.current
        val batasStandar = minOf(DesktopMetrics.iconSlot, CommonUiDimens.iconGlyphSize)
        if (batasKonteks != null) minOf(batasStandar, batasKonteks) else batasStandar
    } else {
        glyphSize
    }
    // The glyph fills the space inside the padding, up to the cap. Example: 32dp size and 2dp
    // padding give 28dp, which a 20dp cap reduces to 20dp. A 2dp button with 2dp padding would
    // give −2dp, which is raised to 1dp.
    val isiIkon = (effectiveSize - effectivePadding * 2).coerceAtMost(batasGlyph).coerceAtLeast(1.dp)

    val button: @Composable () -> Unit = {
        val warnaCincinFokus = MaterialTheme.colorScheme.primary
        val cincinFokusIkon = if (isFocused) {
            // A stroke is centred on its path, so the rectangle is inset by half the width and the
            // ring stays inside the button's bounds.
            Modifier.drawBehind {
                val tebal = DesktopMetrics.ringFokusW.toPx()
                val setengah = tebal / 2f
                drawRoundRect(
                    color = warnaCincinFokus,
                    topLeft = Offset(setengah, setengah),
                    size = Size(size.width - tebal, size.height - tebal),
                    cornerRadius = CornerRadius(CommonUiDimens.cornerSm.toPx()),
                    style = Stroke(width = tebal),
                )
            }
        } else {
            Modifier
        }
        // Di dalam input, ketukan ditangani tanpa mengambil fokus keyboard.
        val diTrailingInput = LocalIkonTrailingInput.current || tanpaFokusKeyboard
        val ketuk = if (diTrailingInput) {
            // The keys restart the gesture detector when enabled, isLoading or onClick change, so a
            // tap never calls a stale onClick. The lambda also checks both flags, so taps are
            // ignored while disabled or loading.
            Modifier.pointerInput(enabled, isLoading, onClick) {
                detectTapGestures { if (enabled && !isLoading) onClick() }
            }
        } else {
            // indication is null because the ring drawn in cincinFokusIkon is the only focus
            // feedback.
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled && !isLoading,
                onClick = onClick,
            )
        }
        Box(
            modifier = modifier
                .size(effectiveSize)
                .focusable(enabled && !isLoading && !diTrailingInput)
                .then(ketuk)
                .then(cincinFokusIkon)
                .padding(effectivePadding)
                .platformHoverIcon(),
            contentAlignment = Alignment.Center
        ) {
            // The spinner size depends only on the layout: compact first, then tablet, otherwise
            // 24dp. It ignores effectiveSize and glyphSize.
            if (isLoading) {
                val iconLoadingSize = when {
                    isCompact -> 16.dp
                    isTablet -> 20.dp
                    else -> 24.dp
                }
                CircularProgressIndicator(
                    modifier = Modifier.size(iconLoadingSize),
                    color = tint,
                    strokeWidth = 2.dp
                )
            } else {
                // A disabled icon is tinted with the disabled text colour derived from outline,
                // replacing the caller's tint.
                val warnaIkon = if (enabled) tint else teksNonaktif(MaterialTheme.colorScheme.outline)
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    modifier = Modifier.size(isiIkon),
                    tint = warnaIkon
                )
            }
        }
    }

    // An icon button has no visible text, so its contentDescription becomes the tooltip's title
    // line.
    if (tooltip != null) {
        TooltipTombol(contentDescription, tooltip) { button() }
    } else {
        button()
    }
}

// Tooltip tombol berteks: modifier pemanggil memberi ukuran pembungkus, dan tombol di dalamnya mengambil
// lebar pembungkus itu: lebar wajar tombol (intrinsik), minimal lebar minimum pemanggil (bagiannya di bawah
// weight(), selebar penuh di bawah fillMaxWidth()); tingginya tetap tinggi wajar tombol. Tanpa subkomposisi, jadi
// baris yang diukur secara intrinsik tetap bisa mengukurnya.
@Composable
private fun TooltipTombolBerteks(keterangan: String, modifier: Modifier, isi: @Composable (Modifier) -> Unit) =
    Layout({ TooltipTombol(null, keterangan) { isi(Modifier.fillMaxWidth()) } }, modifier) { (anak), c ->
        val lebar = anak.maxIntrinsicWidth(c.maxHeight).coerceIn(c.minWidth, c.maxWidth)
        // Width is fixed at the button's intrinsic width clamped to the caller's range, and height
        // may be anything up to the maximum. Example: 140px intrinsic within 0–300px stays 140px;
        // under fillMaxWidth the minimum becomes 300px, so the button gets 300px.
        val tombol = anak.measure(Constraints(lebar, lebar, 0, c.maxHeight))
        // The wrapper takes exactly the button's measured size, so nothing is added around it.
        layout(tombol.width, tombol.height) { tombol.place(0, 0) }
    }

// Tooltip tombol: baris judul (bila ada) lalu keterangan, di atas inverseSurface.
@Composable
private fun TooltipTombol(judul: String?, keterangan: String, isi: @Composable () -> Unit) {
    // The tooltip position and state come from the Material3 defaults, so TooltipBox decides when
    // the tooltip shows.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
        tooltip = {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.inverseSurface,
                tonalElevation = 4.dp,
            ) {
                // Each line is drawn in inverseOnSurface so it contrasts with the inverseSurface
                // background.
                Column(modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp)) {
                    // An icon button's contentDescription is the title line, with the tooltip text
                    // underneath.
                    if (judul != null) {
                        Text(
                            text = judul,
                            color = MaterialTheme.colorScheme.inverseOnSurface,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // A 2dp gap separates the title from the description, and only when there
                        // is a title.
                        Spacer(Modifier.height(2.dp))
                    }
                    Text(
                        text = keterangan,
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        state = rememberTooltipState()
    ) {
        // The wrapped button is the anchor the tooltip is placed against.
        isi()
    }
}
