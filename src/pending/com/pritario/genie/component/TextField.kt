package com.pritario.genie.component

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.a
import androidx.compose.foundation.text.b
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextKt
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.ui.c
import com.pritario.genieapp.chat.ChangedFlags
import com.pritario.genieapp.chat.ComposableLambda2
import com.pritario.genieapp.chat.Dp
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.Function2
import com.pritario.genieapp.chat.Function3
import com.pritario.genieapp.chat.InteractionSource
import com.pritario.genieapp.chat.InteractionSourceFactory
import com.pritario.genieapp.chat.MaterialTheme
import com.pritario.genieapp.chat.ProvidedValue
import com.pritario.genieapp.chat.SelectionColors
import com.pritario.genieapp.chat.Semantics
import com.pritario.genieapp.chat.SemanticsReceiver
import com.pritario.genieapp.chat.ShapeSpec
import com.pritario.genieapp.chat.SolidColor
import com.pritario.genieapp.chat.TextStyle
import com.pritario.genieapp.chat.Unit
import com.pritario.genieapp.chat.VisualTransformation
import kotlin.jvm.internal.Lambda

/**
 * Outlined text field built on BasicTextField. Bit n of default is set when parameter n was
 * omitted. changed, changed1 and changed2 hold one 3-bit slot per parameter, with bit 0 kept for
 * the force flag: changed covers value through trailingIcon, changed1 covers supportingText
 * through shape, and changed2 covers colors only.
 */
fun TextField(
    value: String,
    onValueChange: Function1,
    modifier: c?,
    enabled: Boolean,
    readOnly: Boolean,
    textStyle: TextStyle?,
    label: Function2?,
    placeholder: Function2?,
    leadingIcon: Function2?,
    trailingIcon: Function2?,
    supportingText: Function2?,
    isError: Boolean,
    visualTransformation: VisualTransformation?,
    keyboardOptions: b?,
    keyboardActions: a?,
    singleLine: Boolean,
    maxLines: Int,
    minLines: Int,
    interactionSource: InteractionSource?,
    shape: ShapeSpec?,
    colors: TextFieldColors?,
    composer: androidx.compose.runtime.a,
    changed: Int,
    changed1: Int,
    changed2: Int,
    default: Int
) {
    var enabledValue: Boolean = enabled
    var readOnlyValue: Boolean = readOnly
    var isErrorValue: Boolean = isError
    var singleLineValue: Boolean = singleLine
    var maxLinesValue: Int = maxLines
    var minLinesValue: Int = minLines
    // Opens the restart group whose scope is fetched with y() at the end; both calls must stay
    // paired around all the work below.
    val restartComposer: androidx.compose.runtime.a = composer.s(-312164836)

    // Change flags for the first ten parameters, three bits each.
    var dirty: Int
    if ((default and 1) != 0) {
        // An omitted parameter gets 6 in its slot. The skip check accepts 6 as unchanged, so
        // omitted parameters are never compared.
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        // A supplied parameter gets 4 in its slot if P reports it changed and 2 otherwise. A slot
        // the caller already filled is kept as is.
        dirty = (if (restartComposer.P(value)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((default and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.m(onValueChange)) 32 else 16)
    }
    val modifierDefault: Int = default and 4
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.P(modifier)) 256 else 128)
    }
    val enabledDefault: Int = default and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartComposer.d(enabledValue)) 2048 else 1024)
    }
    val readOnlyDefault: Int = default and 0x10
    if (readOnlyDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (restartComposer.d(readOnlyValue)) 16384 else 8192)
    }
    if ((changed and 0x70000) == 0) {
        // textStyle has no default branch of its own. When omitted it is first marked unchanged
        // (65536, which is 2 in its slot), and the slot is cleared again once the theme value is
        // read.
        dirty = dirty or (if ((default and 0x20) == 0 && restartComposer.P(textStyle)) 131072 else 65536)
    }
    val labelDefault: Int = default and 0x40
    if (labelDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (restartComposer.m(label)) 1048576 else 524288)
    }
    val placeholderDefault: Int = default and 0x80
    if (placeholderDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (restartComposer.m(placeholder)) 8388608 else 4194304)
    }
    val leadingIconDefault: Int = default and 0x100
    if (leadingIconDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (restartComposer.m(leadingIcon)) 67108864 else 33554432)
    }
    val trailingIconDefault: Int = default and 0x200
    if (trailingIconDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (restartComposer.m(trailingIcon)) 536870912 else 268435456)
    }

    // Change flags for the next ten parameters.
    val supportingTextDefault: Int = default and 0x400
    var dirty1: Int
    if (supportingTextDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        dirty1 = changed1 or (if (restartComposer.m(supportingText)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val isErrorDefault: Int = default and 0x800
    if (isErrorDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x70) == 0) {
        dirty1 = dirty1 or (if (restartComposer.d(isErrorValue)) 32 else 16)
    }
    val visualTransformationDefault: Int = default and 0x1000
    if (visualTransformationDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x380) == 0) {
        dirty1 = dirty1 or (if (restartComposer.P(visualTransformation)) 256 else 128)
    }
    val keyboardOptionsDefault: Int = default and 0x2000
    if (keyboardOptionsDefault != 0) {
        dirty1 = dirty1 or 0xc00
    } else if ((changed1 and 0x1c00) == 0) {
        dirty1 = dirty1 or (if (restartComposer.P(keyboardOptions)) 2048 else 1024)
    }
    val keyboardActionsDefault: Int = default and 0x4000
    if (keyboardActionsDefault != 0) {
        dirty1 = dirty1 or 0x6000
    } else if ((changed1 and 0xe000) == 0) {
        dirty1 = dirty1 or (if (restartComposer.P(keyboardActions)) 16384 else 8192)
    }
    val singleLineDefault: Int = default and 0x8000
    if (singleLineDefault != 0) {
        dirty1 = dirty1 or 0x30000
    } else if ((changed1 and 0x70000) == 0) {
        dirty1 = dirty1 or (if (restartComposer.d(singleLineValue)) 131072 else 65536)
    }
    if ((changed1 and 0x380000) == 0) {
        // maxLines is handled like textStyle, because its default depends on singleLine and cannot
        // be known before singleLine is resolved.
        dirty1 = dirty1 or (if ((default and 0x10000) == 0 && restartComposer.j(maxLinesValue)) 1048576 else 524288)
    }
    val minLinesDefault: Int = default and 0x20000
    if (minLinesDefault != 0) {
        dirty1 = dirty1 or 0xc00000
    } else if ((changed1 and 0x1c00000) == 0) {
        dirty1 = dirty1 or (if (restartComposer.j(minLinesValue)) 8388608 else 4194304)
    }
    val interactionSourceDefault: Int = default and 0x40000
    if (interactionSourceDefault != 0) {
        dirty1 = dirty1 or 0x6000000
    } else if ((changed1 and 0xe000000) == 0) {
        dirty1 = dirty1 or (if (restartComposer.P(interactionSource)) 67108864 else 33554432)
    }
    if ((changed1 and 0x70000000) == 0) {
        // shape is handled like textStyle, because its default comes from
        // OutlinedTextFieldDefaults during composition.
        dirty1 = dirty1 or (if ((default and 0x80000) == 0 && restartComposer.P(shape)) 536870912 else 268435456)
    }
    // Only the colors slot lives in dirty2. An omitted colors value counts as unchanged here.
    val dirty2: Int = if ((changed2 and 0xe) == 0) {
        changed2 or (if ((default and 0x100000) == 0 && restartComposer.P(colors)) 4 else 2)
    } else {
        changed2
    }

    val modifierValue: c?
    val textStyleValue: TextStyle?
    val labelValue: Function2?
    val placeholderValue: Function2?
    val leadingIconValue: Function2?
    val trailingIconValue: Function2?
    val supportingTextValue: Function2?
    val visualTransformationValue: VisualTransformation?
    val keyboardOptionsValue: b?
    val keyboardActionsValue: a?
    val interactionSourceValue: InteractionSource?
    val shapeValue: ShapeSpec?
    val colorsValue: TextFieldColors?
    // Skip when nothing changed and the composer allows skipping.
    if ((dirty and 0x5b6db6db) == 306783378 && (0x5b6db6db and dirty1) == 306783378 && (dirty2 and 0xb) == 2 && restartComposer.v()) {
        restartComposer.B()
        modifierValue = modifier
        textStyleValue = textStyle
        labelValue = label
        placeholderValue = placeholder
        leadingIconValue = leadingIcon
        supportingTextValue = supportingText
        visualTransformationValue = visualTransformation
        keyboardOptionsValue = keyboardOptions
        keyboardActionsValue = keyboardActions
        interactionSourceValue = interactionSource
        shapeValue = shape
        colorsValue = colors
        trailingIconValue = trailingIcon
    } else {
        restartComposer.r()
        // On a restart (bit 0 of changed, set by TextFieldRestart) where F() is false, the stored
        // arguments already hold resolved defaults and are reused. The slots of
        // composition-derived defaults are cleared so they are not taken as known-unchanged.
        if ((changed and 1) != 0 && !restartComposer.F()) {
            restartComposer.B()
            if ((default and 0x20) != 0) {
                dirty = dirty and 0x70000.inv()
            }
            if ((default and 0x10000) != 0) {
                dirty1 = dirty1 and 0x380000.inv()
            }
            if ((default and 0x80000) != 0) {
                dirty1 = dirty1 and 0x70000000.inv()
            }
            modifierValue = modifier
            textStyleValue = textStyle
            labelValue = label
            placeholderValue = placeholder
            leadingIconValue = leadingIcon
            trailingIconValue = trailingIcon
            supportingTextValue = supportingText
            visualTransformationValue = visualTransformation
            keyboardOptionsValue = keyboardOptions
            keyboardActionsValue = keyboardActions
            interactionSourceValue = interactionSource
            shapeValue = shape
            colorsValue = colors
        } else {
            // Resolve default values for parameters that were not supplied.
            modifierValue = if (modifierDefault != 0) c.a else modifier
            enabledValue = if (enabledDefault != 0) true else enabledValue
            readOnlyValue = if (readOnlyDefault != 0) false else readOnlyValue
            if ((default and 0x20) != 0) {
                textStyleValue = restartComposer.a(TextKt.d()) as TextStyle
                // The style comes from a composition local and may differ between passes, so its
                // slot is reset to unknown.
                dirty = dirty and 0x70000.inv()
            } else {
                textStyleValue = textStyle
            }
            labelValue = if (labelDefault != 0) null else label
            placeholderValue = if (placeholderDefault != 0) null else placeholder
            leadingIconValue = if (leadingIconDefault != 0) null else leadingIcon
            trailingIconValue = if (trailingIconDefault != 0) null else trailingIcon
            supportingTextValue = if (supportingTextDefault == 0) supportingText else null
            isErrorValue = if (isErrorDefault != 0) false else isErrorValue
            visualTransformationValue = if (visualTransformationDefault != 0) VisualTransformation.a.c() else visualTransformation
            keyboardOptionsValue = if (keyboardOptionsDefault != 0) b.e.a() else keyboardOptions
            keyboardActionsValue = if (keyboardActionsDefault != 0) a.g.a() else keyboardActions
            singleLineValue = if (singleLineDefault == 0) singleLineValue else false
            if ((default and 0x10000) != 0) {
                // With singleLine omitted it is false here, so maxLines becomes Int.MAX_VALUE;
                // with singleLine true it becomes 1.
                maxLinesValue = if (singleLineValue) 1 else Int.MAX_VALUE
                dirty1 = dirty1 and 0x380000.inv()
            }
            minLinesValue = if (minLinesDefault != 0) 1 else minLinesValue
            if (interactionSourceDefault != 0) {
                // Remembers one interaction source in its own group, so later passes get the same
                // instance instead of a fresh one losing its state.
                restartComposer.f(-204550482)
                var remembered: Any? = restartComposer.h()
                // The composer returns this sentinel when nothing has been stored in the slot yet.
                if (remembered === androidx.compose.runtime.a.a.a()) {
                    remembered = InteractionSourceFactory.a()
                    restartComposer.H(remembered)
                }
                interactionSourceValue = remembered as InteractionSource
                restartComposer.M()
            } else {
                interactionSourceValue = interactionSource
            }
            if ((default and 0x80000) != 0) {
                shapeValue = OutlinedTextFieldDefaults.a.k(restartComposer, 6)
                dirty1 = dirty1 and 0x70000000.inv()
            } else {
                shapeValue = shape
            }
            if ((default and 0x100000) != 0) {
                colorsValue = OutlinedTextFieldDefaults.a.c(restartComposer, 6)
            } else {
                colorsValue = colors
            }
        }
        // Closes the default-resolution section opened by r() above.
        restartComposer.O()
        // Tracing runs only when G() reports it enabled. S here must be matched by R after the
        // content.
        if (androidx.compose.runtime.b.G()) {
            androidx.compose.runtime.b.S(-312164836, dirty, dirty1, "com.pritario.genie.component.TextField (TextField.kt:73)")
        }
        // Selection handles and highlight use the theme's q() and a() colors. They are provided
        // only to the field content below.
        val selectionColors = SelectionColors(MaterialTheme.a.a(restartComposer, MaterialTheme.b).q(), MaterialTheme.a.a(restartComposer, MaterialTheme.b).a(), null)
        CompositionLocalKt.a(
            TextSelectionColorsKt.b().c(selectionColors),
            ComposableLambda2.b(
                restartComposer, -495086884, true,
                TextFieldContent(
                    labelValue, modifierValue, value, onValueChange, enabledValue, readOnlyValue, textStyleValue,
                    keyboardOptionsValue, keyboardActionsValue, singleLineValue, maxLinesValue, minLinesValue,
                    visualTransformationValue, interactionSourceValue, isErrorValue, placeholderValue,
                    leadingIconValue, trailingIconValue, supportingTextValue, colorsValue, shapeValue
                )
            ),
            restartComposer, ProvidedValue.d or 0x30
        )
        if (androidx.compose.runtime.b.G()) {
            androidx.compose.runtime.b.R()
        }
    }
    // The restart lambda captures the resolved values, not the raw arguments, together with the
    // original flag words and default mask.
    val scope = restartComposer.y()
    if (scope != null) {
        scope.a(
            TextFieldRestart(
                value, onValueChange, modifierValue, enabledValue, readOnlyValue, textStyleValue, labelValue,
                placeholderValue, leadingIconValue, trailingIconValue, supportingTextValue, isErrorValue,
                visualTransformationValue, keyboardOptionsValue, keyboardActionsValue, singleLineValue,
                maxLinesValue, minLinesValue, interactionSourceValue, shapeValue, colorsValue,
                changed, changed1, changed2, default
            )
        )
    }
}

// Semantics block that only merges descendants and adds no properties.
private object EmptySemantics : Lambda<Any?>(1), Function1 {
    fun invoke(receiver: SemanticsReceiver) {
    }

    /**
     * Returns Unit.a to satisfy the generic Function1 signature.
     */
    override fun invoke(p1: Any?): Any? {
        invoke(p1 as SemanticsReceiver)
        return Unit.a
    }
}

private class TextFieldContent(
    private val label: Function2?,
    private val modifier: c?,
    private val value: String,
    private val onValueChange: Function1,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val textStyle: TextStyle?,
    private val keyboardOptions: b?,
    private val keyboardActions: a?,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val visualTransformation: VisualTransformation?,
    private val interactionSource: InteractionSource?,
    private val isError: Boolean,
    private val placeholder: Function2?,
    private val leadingIcon: Function2?,
    private val trailingIcon: Function2?,
    private val supportingText: Function2?,
    private val colors: TextFieldColors?,
    private val shape: ShapeSpec?
) : Lambda<Any?>(2), Function2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The int argument arrives boxed, so it is unboxed through Number.
        invoke(p1 as androidx.compose.runtime.a, (p2 as Number).toInt())
        return Unit.a
    }

    fun invoke(composer: androidx.compose.runtime.a, changed: Int) {
        // Skips when the caller's slot reads unchanged and the composer allows skipping. This
        // content has no parameters of its own to compare.
        if ((changed and 0xb) == 2 && composer.v()) {
            composer.B()
        } else {
            if (androidx.compose.runtime.b.G()) {
                androidx.compose.runtime.b.S(-495086884, changed, -1, "com.pritario.genie.component.TextField.<anonymous> (TextField.kt:79)")
            }
            val sizedModifier = SizeKt.a(
                if (label != null) Semantics.c(modifier, true, EmptySemantics) else modifier,
                TextFieldDefaults.a.k(), Dp.j(24f)
            )
            // The cursor is painted with a solid brush of the theme's w() color.
            val cursorBrush = SolidColor(MaterialTheme.a.a(composer, MaterialTheme.b).w(), null)
            BasicTextFieldKt.a(
                value, onValueChange, sizedModifier, enabled, readOnly, textStyle, keyboardOptions, keyboardActions,
                singleLine, maxLines, minLines, visualTransformation, null, interactionSource, cursorBrush,
                ComposableLambda2.b(
                    composer, -274913434, true,
                    TextFieldDecoration(
                        value, enabled, singleLine, visualTransformation, interactionSource, isError, label,
                        placeholder, leadingIcon, trailingIcon, supportingText, colors, shape
                    )
                ),
                composer, 0, 196608, 4096
            )
            if (androidx.compose.runtime.b.G()) {
                androidx.compose.runtime.b.R()
            }
        }
    }
}

private class TextFieldDecoration(
    private val value: String,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation?,
    private val interactionSource: InteractionSource?,
    private val isError: Boolean,
    private val label: Function2?,
    private val placeholder: Function2?,
    private val leadingIcon: Function2?,
    private val trailingIcon: Function2?,
    private val supportingText: Function2?,
    private val colors: TextFieldColors?,
    private val shape: ShapeSpec?
) : Lambda<Any?>(3), Function3 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as Function2, p2 as androidx.compose.runtime.a, (p3 as Number).toInt())
        return Unit.a
    }

    fun invoke(innerTextField: Function2, composer: androidx.compose.runtime.a, changed: Int) {
        var dirty: Int = changed
        if ((dirty and 0xe) == 0) {
            dirty = dirty or (if (composer.m(innerTextField)) 4 else 2)
        }
        // Skips only when the innerTextField slot and the next slot, taken straight from changed,
        // both read unchanged (2) and bit 0 is clear.
        if ((dirty and 0x5b) == 18 && composer.v()) {
            composer.B()
        } else {
            if (androidx.compose.runtime.b.G()) {
                androidx.compose.runtime.b.S(-274913434, dirty, -1, "com.pritario.genie.component.TextField.<anonymous>.<anonymous> (TextField.kt:107)")
            }
            // Content is inset 16dp at the start, 8dp at the end and 6dp at top and bottom.
            val startPadding: Float = Dp.j(16f)
            val verticalPadding = 6f
            TextFieldDefaults.a.b(
                value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, isError, label,
                placeholder, leadingIcon, trailingIcon, null, null, supportingText, null, colors,
                PaddingKt.d(startPadding, Dp.j(verticalPadding), Dp.j(8f), Dp.j(verticalPadding)),
                ComposableLambda2.b(composer, 472143000, true, TextFieldContainer(enabled, isError, interactionSource, colors, shape)),
                composer, dirty shl 3 and 0x70, 114819072, 22528
            )
            if (androidx.compose.runtime.b.G()) {
                androidx.compose.runtime.b.R()
            }
        }
    }
}

private class TextFieldContainer(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource?,
    private val colors: TextFieldColors?,
    private val shape: ShapeSpec?
) : Lambda<Any?>(2), Function2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as androidx.compose.runtime.a, (p2 as Number).toInt())
        return Unit.a
    }

    fun invoke(composer: androidx.compose.runtime.a, changed: Int) {
        if ((changed and 0xb) == 2 && composer.v()) {
            composer.B()
        } else {
            if (androidx.compose.runtime.b.G()) {
                androidx.compose.runtime.b.S(472143000, changed, -1, "com.pritario.genie.component.TextField.<anonymous>.<anonymous>.<anonymous> (TextField.kt:128)")
            }
            val defaults = OutlinedTextFieldDefaults.a
            // Draws the outlined container with the same enabled, error, interaction, color and
            // shape inputs as the decoration, plus the default h() and l() values.
            defaults.a(enabled, isError, interactionSource, colors, shape, defaults.h(), defaults.l(), composer, 12582912, 0)
            if (androidx.compose.runtime.b.G()) {
                androidx.compose.runtime.b.R()
            }
        }
    }
}

// Re-invokes TextField with the same arguments when the scope recomposes.
private class TextFieldRestart(
    private val value: String,
    private val onValueChange: Function1,
    private val modifier: c?,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val textStyle: TextStyle?,
    private val label: Function2?,
    private val placeholder: Function2?,
    private val leadingIcon: Function2?,
    private val trailingIcon: Function2?,
    private val supportingText: Function2?,
    private val isError: Boolean,
    private val visualTransformation: VisualTransformation?,
    private val keyboardOptions: b?,
    private val keyboardActions: a?,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val interactionSource: InteractionSource?,
    private val shape: ShapeSpec?,
    private val colors: TextFieldColors?,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val default: Int
) : Lambda<Any?>(2), Function2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as androidx.compose.runtime.a, (p2 as Number).toInt())
        return Unit.a
    }

    fun invoke(composer: androidx.compose.runtime.a, changedFlags: Int) {
        TextField(
            value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, leadingIcon,
            trailingIcon, supportingText, isError, visualTransformation, keyboardOptions, keyboardActions,
            singleLine, maxLines, minLines, interactionSource, shape, colors, composer,
            ChangedFlags.a(changed or 1), ChangedFlags.a(changed1), ChangedFlags.a(changed2), default
        )
    }
}
