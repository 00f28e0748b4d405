package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Lambda

/**
 * Composable body of a column with a title, a body, an optional filled button and two text
 * buttons. changedFlags is the outer $changed: each parameter has a 3-bit slot starting at bit 1,
 * in the order title, body, and so on.
 */
@Suppress("SpellCheckingInspection", "UNCHECKED_CAST")
class VipUpsellSheetContent(
    @JvmField val title: String,
    @JvmField val changedFlags: Int,
    @JvmField val body: String,
    @JvmField val showSecondaryButton: Boolean,
    @JvmField val onCheckedChange: (Boolean) -> Unit,
    @JvmField val checked: Boolean,
    @JvmField val onPrimaryClick: () -> Unit,
    @JvmField val onSecondaryClick: () -> Unit,
    @JvmField val buttonLabel: Int?,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // The changed bits report nothing new and the composer may skip, so the previous output is
        // kept and nothing below runs.
        if ((intValue and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The key and the label passed here belong to this group; the trace opened here is
            // closed at the end of the method.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1298226162,
                    intValue,
                    -1,
                    "com.tool.doodle.vip.VipUpsellSheetContent.<anonymous> (VipUpsellBottomSheet.kt:182)",
                )
            }
            // The column gets 20 dp of padding on all sides and 12 dp between children.
            val modifier =
                PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20.toFloat()))
            val verticalArrangement: Arrangement.HorizontalOrVertical =
                Arrangement.spacedBy_0680j_4(Dp.constructor_impl(12.toFloat()))
            // This group must be closed again on every path, or the slot table goes out of
            // balance.
            composer.startReplaceableGroup(-483455358)
            val maybeCachedBoxMeasurePolicy: MeasurePolicy =
                ComposeNodeHelper.columnMeasurePolicy(
                    Alignment.Companion, verticalArrangement,
                    composer, 6, -1323940314,
                )
            // Density, layout direction and view configuration are read from composition locals
            // and handed to the node update.
            val currentDensity: Density = composer.consume<Density>(CompositionLocalsKt.getLocalDensity())
            val currentLayoutDirection: LayoutDirection =
                composer.consume<LayoutDirection>(CompositionLocalsKt.getLocalLayoutDirection())
            val currentViewConfiguration: ViewConfiguration =
                composer.consume<ViewConfiguration>(
                    CompositionLocalsKt.getLocalViewConfiguration(),
                )
            val toLayoutNode: ComposeUiNode.Companion = ComposeUiNode.Companion
            val factoryConstructor: Function0<ComposeUiNode> =
                toLayoutNode.constructor
            val modifierMaterialized: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(modifier)
            if (!(composer.applier is Applier<*>)) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new layout node is created only on first insertion; on recomposition the node
            // already at this slot is reused.
            if (composer.inserting) {
                composer.createNode(factoryConstructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val composer1: Composer =
                Updater.constructor_impl(composer)
            ComposeNodeHelper.applyMaterializer(
                0,
                modifierMaterialized,
                NodeUpdaters.updateNode(
                    toLayoutNode, composer1, maybeCachedBoxMeasurePolicy, composer1, currentDensity,
                    composer1, currentLayoutDirection, composer1, currentViewConfiguration,
                    composer, composer,
                ),
                composer,
                2058660585,
            )
            val columnScopeInstance: ColumnScopeInstance =
                ColumnScopeInstance

            // Passing changedFlags and 14 forwards title's slot, so Text can skip when the title
            // is unchanged. The mask 32766 defaults parameters 1 to 14, so only text and style
            // (parameter 15) are supplied.
            TextKt.Text_fLXpl1I(
                title,
                null,
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                null,
                MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).titleMedium,
                composer,
                changedFlags and 14, 0, 32766,
            )
            // Shifting right by 3 moves body's slot (bits 4 to 6) into bits 1 to 3. The mask 32762
            // is 32766 with bit 2 cleared, because color is supplied.
            TextKt.Text_fLXpl1I(
                body,
                null,
                MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).getOnSurfaceVariant_0d7_KjU(),
                0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0,
                null,
                MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).bodyMedium,
                composer, changedFlags shr 3 and 14, 0, 32762,
            )
            // This group wraps the conditional so slot positions match whether or not the button
            // is shown.
            composer.startReplaceableGroup(-747773513)
            if (showSecondaryButton) {
                val checked = checked
                val checkedBoxed: Boolean? = checked
                // The click lambda is rebuilt only when checked or onCheckedChange changed, or
                // when nothing has been remembered yet.
                composer.startReplaceableGroup(511388516)
                val onCheckedChange = onCheckedChange
                val changed = composer.changed(onCheckedChange)
                val anyChanged = composer.changed(checkedBoxed) or changed
                var onClick: Any? = composer.rememberedValue()
                if (anyChanged || onClick === Composer.Empty) {
                    // The callback gets checked as it was when the lambda was remembered, not its
                    // negation.
                    onClick = { onCheckedChange(checked) }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The value 805306368 is 3 shl 28, which marks the tenth parameter, the content
                // lambda, as static. The mask 510 defaults parameters 1 to 8.
                ButtonKt.Button(
                    onClick as () -> Unit, null, false,
                    null, null, null,
                    null, null,
                    null,
                    ComposableLambdaKt.composableLambda(
                        composer, -578146287, true,
                        object : Lambda<Unit>(3),
                            Function3<RowScope, Composer, Int, Unit> {
                            override fun invoke(
                                rowScope: RowScope,
                                composer: Composer,
                                intValue: Int,
                            ) {
                                if ((intValue and 81) == 16 && composer.skipping) {
                                    composer.skipToGroupEnd()
                                } else {
                                    if (ComposerKt.isTraceInProgress()) {
                                        ComposerKt.traceEventStart(
                                            -578146287,
                                            intValue,
                                            -1,
                                            "com.tool.doodle.vip.VipUpsellSheetContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VipUpsellBottomSheet.kt:207)",
                                        )
                                    }
                                    // buttonLabel must be non-null whenever showSecondaryButton is
                                    // true, otherwise `!!` throws during composition.
                                    TextKt.Text_fLXpl1I(
                                        StringResources_androidKt.stringResource(
                                            buttonLabel!!.toInt(),
                                            composer,
                                            0,
                                        ),
                                        null, 0L, 0L, null, null, null, 0L,
                                        null,
                                        null, 0L, 0,
                                        false, 0, null,
                                        null, composer, 0, 0, 65534,
                                    )
                                    if (ComposerKt.isTraceInProgress()) {
                                        ComposerKt.traceEventEnd()
                                    }
                                }
                            }
                        },
                    ),
                    composer, 805306368, 510,
                )
            }
            composer.endReplaceableGroup()
            val primaryButtonText: Function3<RowScope, Composer, Int, Unit> =
                ButtonLambdas.primaryButtonText
            val onPrimaryClick = onPrimaryClick
            // Shifting right by 18 takes onPrimaryClick's slot, the seventh, down into bits 1 to 3
            // for TextButton's first parameter.
            ButtonKt.TextButton(
                onPrimaryClick, null,
                false, null, null,
                null, null,
                null, null,
                primaryButtonText, composer,
                changedFlags shr 18 and 14 or 805306368, 510,
            )
            val secondaryButtonText: Function3<RowScope, Composer, Int, Unit> =
                ButtonLambdas.secondaryButtonText
            val onSecondaryClick = onSecondaryClick
            // Shifting right by 21 takes onSecondaryClick's slot, the eighth, down into bits 1 to
            // 3.
            ButtonKt.TextButton(
                onSecondaryClick, null,
                false, null, null,
                null, null,
                null, null,
                secondaryButtonText,
                composer,
                changedFlags shr 21 and 14 or 805306368,
                510,
            )
            if (ComposeGroupHelper.endColumnGroups(composer)) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
