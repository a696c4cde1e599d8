/*
 * Shows a list of steps as a wizard inside a modal sheet, one step at a time. The `current` index
 * drives everything. The dot row highlights steps up to it, the body renders that step's content,
 * and the dock's primary button either advances it or finishes. The header's back action walks
 * `current` down and only dismisses from the first step, while "Batal" dismisses from any step.
 */
package snr.keikopos.global.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CommonResponsiveSheet
import snr.keikopos.global.CustomOutlinedButton
import snr.keikopos.global.LocalHeaderSection

@Composable
fun StepSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    title: String,
    steps: List<Step>,
    onDone: () -> Unit,
) {
    // When hidden, nothing is composed. The remembered `current` therefore leaves composition, and
    // reopening the sheet starts again at step 0.
    if (!show) return
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Holds the index of the visible step. Every change goes through `handleBack` or `handleNext`,
    // which keep it between 0 and the last index.
    var current by remember { mutableIntStateOf(0) }
    val lastIndex = steps.lastIndex
    val isLast = current == lastIndex

    CommonResponsiveSheet(
        visible = show,
        onDismiss = onDismiss,
        sheetState = sheetState,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .imePadding(),
        ) {
            // Rebuilt only when `onDismiss` changes. It reads `current` through the state delegate
            // when invoked, so it never acts on a stale index.
            val handleBack: () -> Unit = remember(onDismiss) {
                {
                    if (current > 0) current-- else onDismiss()
                }
            }

            LocalHeaderSection(
                title = title,
                onBack = handleBack,
            )

            // A single-step flow gets no progress row.
            if (steps.size > 1) {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = StrukTokens.gutter),
                    horizontalArrangement = Arrangement.spacedBy(PortraitTokens.stepDotGap),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Dots at or before `current` are filled. With 3 steps and `current` = 1, dots
                    // 0 and 1 use `primaryAction` and dot 2 uses `receiptLeader`.
                    steps.forEachIndexed { i, step ->
                        Box(
                            Modifier
                                .size(PortraitTokens.stepDot)
                                .background(
                                    if (i <= current) {
                                        StrukPalette.primaryAction
                                    } else {
                                        StrukPalette.receiptLeader
                                    },
                                    CircleShape,
                                ),
                        )
                        // A connector follows every dot except the last one. With 3 steps, that
                        // gives two connectors.
                        if (i < lastIndex) {
                            Box(
                                Modifier
                                    .width(12.dp)
                                    .height(2.dp)
                                    .background(StrukPalette.receiptLeader),
                            )
                        }
                        Text(
                            text = step.label,
                            style = MaterialTheme.typography.labelSmall,
                            color = StrukPalette.muted,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                        )
                    }
                }
            }

            // A weight with `fill = false` lets this scrolling body shrink to its content. It can
            // still take the leftover height, so the dock stays below it.
            Column(
                modifier =
                    Modifier
                        .weight(1f, fill = false)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = StrukTokens.gutter),
                verticalArrangement = Arrangement.spacedBy(StrukTokens.gap),
            ) {
                // The steps list must hold at least one entry, because it is indexed here without
                // a check.
                steps[current].content()
            }

            // With 3 steps, indices 0 and 1 show "Lanjut" and index 2 shows "Simpan".
            val nextLabel = if (isLast) "Simpan" else "Lanjut"
            // Only the final step's isValid gates the button; on earlier steps "Lanjut" stays
            // enabled whatever that step reports.
            val nextEnabled = !isLast || steps[current].isValid
            // Compares against `steps.lastIndex` at click time. Below the last index it moves
            // forward one step, and on the last step it calls `onDone` instead.
            val handleNext: () -> Unit = remember(steps, onDone) {
                {
                    if (current < steps.lastIndex) {
                        current++
                    } else {
                        onDone()
                    }
                }
            }
            ActionDock(
                primaryLabel = nextLabel,
                onPrimary = handleNext,
                primaryEnabled = nextEnabled,
            ) {
                // Cancels the whole flow from any step, unlike back, which first steps backwards.
                CustomOutlinedButton(
                    text = "Batal",
                    onClick = onDismiss,
                )
            }
        }
    }
}
