/*
 * Compose text inputs that all render through InputText, which draws the private TextField built
 * on BasicTextField with a Material3 DecorationBox. The title, content and number variants only
 * choose KeyboardOptions and defaults, and the info-icon variant places InputText in a Row beside
 * a button. InputText holds no text of its own: the caller passes inputValue and gets each edit
 * through onInputChanged, then must pass the new text back in for the field to change. When
 * maxLength is set, InputText remembers a focus flag that drives a character counter and a change
 * of padding.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridebex.foundation.R

/**
 * Single-line text by default, with sentence capitalization and autocorrect; nextAction picks
 * ImeAction.Next over Done for the keyboard action key.
 */
@Composable
fun TitleInputText(
    label: String,
    inputValue: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(16.dp),
    maxLines: Int = 1,
    nextAction: Boolean = true,
    maxLength: Int? = null,
    fillWidth: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    placeholder: String? = null,
    hint: String? = null,
    onInputChanged: (String) -> Unit
) {
    InputText(
        label = label,
        inputValue = inputValue,
        modifier = modifier,
        values = values,
        maxLines = maxLines,
        options = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            imeAction = if (nextAction) { ImeAction.Next } else { ImeAction.Done }
        ),
        hint = hint,
        maxLength = maxLength,
        fillWidth = fillWidth,
        enabled = enabled,
        isError = isError,
        placeholder = placeholder,
        onInputChanged = onInputChanged
    )
}

/**
 * Differs from TitleInputText in that maxLines defaults to Int.MAX_VALUE, which makes the field
 * multi-line.
 */
@Composable
fun ContentInputText(
    label: String,
    inputValue: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(16.dp),
    maxLines: Int = Int.MAX_VALUE,
    nextAction: Boolean = true,
    maxLength: Int? = null,
    fillWidth: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    placeholder: String? = null,
    hint: String? = null,
    onInputChanged: (String) -> Unit
) {
    InputText(
        label = label,
        inputValue = inputValue,
        modifier = modifier,
        values = values,
        maxLines = maxLines,
        options = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            imeAction = when {
                // nextAction only takes effect when maxLines is 1 or less; for example, maxLines =
                // 3 with nextAction = true still gives ImeAction.Default, while maxLines = 1 with
                // nextAction = false gives Done.
                maxLines > 1 -> { ImeAction.Default }
                nextAction -> { ImeAction.Next }
                else -> { ImeAction.Done }
            }
        ),
        hint = hint,
        maxLength = maxLength,
        fillWidth = fillWidth,
        enabled = enabled,
        isError = isError,
        placeholder = placeholder,
        onInputChanged = onInputChanged
    )
}

/**
 * Sets only keyboardType (Number, or Decimal when decimal is true) and the IME action. No
 * characters are filtered here, so onInputChanged receives whatever text the keyboard produces.
 * Because maxLines defaults to Int.MAX_VALUE, the field is single-line only if the caller passes
 * 1.
 */
@Composable
fun NumberInputText(
    label: String?,
    inputValue: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(16.dp),
    maxLines: Int = Int.MAX_VALUE,
    placeholder: String? = null,
    nextAction: Boolean = true,
    maxLength: Int? = null,
    fillWidth: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    decimal: Boolean = false,
    onInputChanged: (String) -> Unit
) {
    InputText(
        label = label,
        inputValue = inputValue,
        modifier = modifier,
        values = values,
        maxLines = maxLines,
        options = KeyboardOptions(
            keyboardType = if (decimal) { KeyboardType.Decimal } else { KeyboardType.Number },
            imeAction = if (nextAction) { ImeAction.Next } else { ImeAction.Done }
        ),
        maxLength = maxLength,
        fillWidth = fillWidth,
        enabled = enabled,
        isError = isError,
        placeholder = placeholder,
        onInputChanged = onInputChanged
    )
}

@Composable
fun InputTextWithInfoIcon(
    label: String?,
    inputValue: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(16.dp),
    maxLines: Int = 1,
    options: KeyboardOptions = KeyboardOptions.Default,
    transformation: VisualTransformation = VisualTransformation.None,
    hint: String? = null,
    maxLength: Int? = null,
    fillWidth: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    placeholder: String? = null,
    infoButtonClick: () -> Unit,
    onFocus: ((FocusState) -> Unit)? = null,
    onInputChanged: (String) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) is applied before InputText may add fillMaxWidth, so the field fills only the
        // width the Row leaves after the 32dp button and the 12dp spacer. No trailingIcon is
        // forwarded, so the info button is the only trailing element.
        InputText(
            label = label,
            inputValue = inputValue,
            modifier = modifier.weight(1f),
            values = values,
            maxLines = maxLines,
            options = options,
            transformation = transformation,
            hint = hint,
            maxLength = maxLength,
            fillWidth = fillWidth,
            enabled = enabled,
            isError = isError,
            placeholder = placeholder,
            onFocus = onFocus,
            onInputChanged = onInputChanged
        )

        // Tapping calls infoButtonClick; the icon uses the text_1 color and takes its
        // accessibility description from a string resource.
        IconButton(
            onClick = infoButtonClick,
            modifier = Modifier.size(32.dp)
        ) {
           Icon(
               Icons.Default.Info,
               tint = colorResource(R.color.text_1),
               contentDescription = stringResource(
                   R.string.input_info_icon_description
               )
           )
        }

        // Keeps a fixed 12dp gap between the info button and the end of the Row.
        Spacer(Modifier.width(12.dp))
    }
}

/**
 * Delegates to the private TextField either directly or, when maxLength is non-null, inside a
 * Column that adds a length limit and a focus-only counter. Empty label, hint and placeholder
 * values are passed as null slots so the decoration leaves them out.
 */
@Composable
fun InputText(
    label: String?,
    inputValue: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(16.dp),
    maxLines: Int = 1,
    options: KeyboardOptions = KeyboardOptions.Default,
    transformation: VisualTransformation = VisualTransformation.None,
    hint: String? = null,
    maxLength: Int? = null,
    fillWidth: Boolean = true,
    enabled: Boolean = true,
    isError: Boolean = false,
    placeholder: String? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onFocus: ((FocusState) -> Unit)? = null,
    onInputChanged: (String) -> Unit
) {
    var baseModifier = modifier
    // baseModifier still equals modifier at this point, so building on modifier here loses
    // nothing.
    if (fillWidth) { baseModifier = modifier.fillMaxWidth() }
    // Without a label the outer modifier gets only an 8dp minimum height; TextField separately
    // applies its 40dp minimum for the no-label case.
    if (label == null) { baseModifier = baseModifier.heightIn(min = 8.dp) }

    val textStyle = TextStyle(fontSize = 16.sp)

    // Containers are transparent in every state, so only the indicator line marks the field;
    // placeholders share the unfocused indicator's color.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = colorResource(R.color.text_primary),
        unfocusedTextColor = colorResource(R.color.text_primary),
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        cursorColor = MaterialTheme.colorScheme.primary,
        focusedIndicatorColor = MaterialTheme.colorScheme.tertiary,
        unfocusedIndicatorColor = colorResource(R.color.input_indicator),
        focusedLabelColor = MaterialTheme.colorScheme.primary,
        unfocusedLabelColor = colorResource(R.color.text_1),
        focusedPlaceholderColor = colorResource(R.color.input_indicator),
        unfocusedPlaceholderColor = colorResource(R.color.input_indicator)
    )

    // A null slot, unlike an empty Text, lets TextField choose the 40dp minimum height and lets
    // DecorationBox lay out without a label.
    val labelContent: @Composable (() -> Unit)? = if (label != null) {{
        Text(label)
    }} else { null }

    val hintContent: @Composable (() -> Unit)? = if (hint != null) {{
        Text(hint)
    }} else { null }

    // The placeholder is nudged 2dp right and 6dp down and sized at 16sp to match textStyle.
    val placeholderContent: @Composable (() -> Unit)? = if (placeholder != null) {{
        Text(
            text = placeholder,
            modifier = Modifier.padding(start = 2.dp, top = 6.dp),
            fontSize = 16.sp
        )
    }} else { null }

    if (maxLength != null) {
        // The focus flag exists only in this branch, because only this branch has a counter and
        // padding that depend on focus.
        var isFocused: MutableState<Boolean> = remember { mutableStateOf(false) }

        // While focused, the bottom padding shrinks to make room for the length counter
        val border = 2.dp
        // Start, end and top are resolved with LayoutDirection.Ltr, so start and end keep their
        // declared values. With the default PaddingValues(16.dp), a focused field uses 16/16/16
        // padding with a bottom of 2dp, and the counter below adds its own 2dp bottom padding.
        val inputPadding = if (isFocused.value) {
            PaddingValues(
                start = values.calculateStartPadding(LayoutDirection.Ltr),
                top = values.calculateTopPadding(),
                end = values.calculateEndPadding(LayoutDirection.Ltr),
                bottom = border
            )
        } else { values }

        // baseModifier (caller modifier, width and minimum height) goes on the Column, while the
        // field inside gets its own fillMaxWidth and the focus-dependent padding.
        Column(
            modifier = baseModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                TextField(
                    value = inputValue,
                    onValueChange = { updated: String ->
                        if (updated.length <= maxLength) {
                            // An edit longer than maxLength is dropped whole, not truncated. With
                            // maxLength = 10 and 9 characters present, pasting 3 more gives 12 >
                            // 10, so no callback runs and the field keeps showing inputValue. A
                            // maxLength of 0 accepts only the empty string.
                            onInputChanged(updated)
                        }
                    },
                    modifier = (if (fillWidth) { Modifier.fillMaxWidth() } else { Modifier })
                        .onFocusChanged { focusState: FocusState ->
                            isFocused.value = focusState.hasFocus
                            // The flag is written before the caller's onFocus runs, so the counter
                            // and padding follow focus whether or not onFocus is supplied.
                            onFocus?.invoke(focusState)
                        }.padding(inputPadding),
                    enabled = enabled,
                    textStyle = textStyle,
                    label = labelContent,
                    hint = hintContent,
                    placeholder = placeholderContent,
                    trailingIcon = trailingIcon,
                    isError = isError,
                    visualTransformation = transformation,
                    keyboardOptions = options,
                    singleLine = maxLines == 1,
                    maxLines = maxLines,
                    colors = colors,
                )

                if (isFocused.value) {
                    // Counts inputValue, not the visually transformed text; for example, 7
                    // characters with maxLength 20 show "7 / 20", right-aligned with a 16dp end
                    // inset.
                    Text(
                        "${inputValue.length} / $maxLength",
                        modifier = Modifier.fillMaxWidth().padding(end = 16.dp, bottom = border),
                        color = colorResource(R.color.text_1),
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        )
    } else {
        // Without maxLength there is no length check, no counter and no focus state, and the
        // padding stays at values whatever the focus.
        TextField(
            value = inputValue,
            onValueChange = { updated: String -> onInputChanged(updated) },
            modifier = baseModifier
                .padding(values)
                .onFocusChanged { focusState: FocusState -> onFocus?.invoke(focusState) },
            enabled = enabled,
            textStyle = textStyle,
            label = labelContent,
            hint = hintContent,
            placeholder = placeholderContent,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = transformation,
            keyboardOptions = options,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            colors = colors,
        )
    }
}

/**
 * Text field that adds a hint slot and uses a small shape with square bottom corners.
 * BasicTextField, indicatorLine and DecorationBox share one interactionSource, so the line, label
 * and placeholder all react to the same focus state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    hint: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(
        bottomEnd = ZeroCornerSize,
        bottomStart = ZeroCornerSize
    ),
    colors: TextFieldColors = TextFieldDefaults.colors()
) {
    // If color is not provided via the text style, use the field's text color as a default
    val textColor = textStyle.color.takeOrElse {
        // Used only when the style has no color. InputText's textStyle never sets one, so enabled
        // fields use unfocusedTextColor (text_primary) even while focused, and disabled fields use
        // disabledTextColor.
        val targetValue = when {
            enabled -> colors.unfocusedTextColor
            else -> colors.disabledTextColor
        }
        targetValue
    }
    // The merge keeps font size and other style values and sets only the resolved color.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textColor))
    // This padding replaces DecorationBox's default content padding, so text sits flush with the
    // start edge and only 8dp of space is kept above the indicator line.
    val textFieldPadding: PaddingValues = PaddingValues(
        start = 0.dp,
        end = 0.dp,
        bottom = 8.dp,
        top = 0.dp
    )
    // A label needs room to float above the text, so the minimum height rises from 40dp to 52dp
    // when one is present.
    val minHeight: Dp = if (label != null) { 52.dp } else { 40.dp }

    BasicTextField(
        value = value,
        modifier = with(TextFieldDefaults) {
            // The background always uses unfocusedContainerColor, whatever the focus.
            // indicatorLine then draws the bottom line, whose color follows focus and error
            // through the shared interactionSource.
            modifier
                .background(colors.unfocusedContainerColor, shape)
                .indicatorLine(enabled, isError, interactionSource, colors)
        }
            .defaultMinSize(
                minWidth = TextFieldDefaults.MinWidth,
                minHeight = minHeight,
            ),
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = mergedTextStyle,
        cursorBrush = SolidColor(if (isError) colors.errorCursorColor else colors.cursorColor),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                // The hint takes the label's place while the field is empty
                label = when {
                    // With value "" and hint "Name", "Name" is shown in the label slot. After the
                    // user types "A", the real label takes its place, and if label is null nothing
                    // is shown there.
                    value.isEmpty() && hint != null -> { hint }
                    else -> label
                },
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = textFieldPadding,
            )
        }
    )
}
