/*
 * Renders a screen that lists a category's select attributes and offers next-step actions. A
 * description names the category, with the category label emphasized. One tappable box per
 * attribute follows, and a bottom block holds a state-driven primary button and a quiet button.
 * The caller owns all state; this code only reads it and reports taps, option picks and dismissal
 * through callbacks. When the caller passes an attribute that has options, an options bottom sheet
 * is shown over the content, with search turned on once there are 25 or more options. A
 * view-tracking callback fires when the screen first enters composition.
 */
package no.fenrivex.recommerce.attribute.ui

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.attribute.models.MissingAttributesState
import no.fenrivex.recommerce.attribute.models.SelectOption
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.camera.R

/**
 * Stateless entry point: it picks nothing itself, so opening the sheet means the caller setting
 * attribute from onAttributeClicked, and closing it means clearing attribute after
 * dismissBottomSheet.
 */
@Composable
fun AttributeScreenContent(
    modifier: Modifier = Modifier,
    categoryLabel: String,
    attributeList: List<SelectTypeAttribute>,
    attribute: SelectTypeAttribute?,
    missingAttributeState: MissingAttributesState,
    writeOwnTextSelected: Boolean,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onAttributeClicked: (SelectTypeAttribute) -> Unit,
    dismissBottomSheet: () -> Unit,
    onAttributeValueSelected: (SelectOption?) -> Unit,
    usePredictions: () -> Unit,
    writeMyOwnListing: () -> Unit,
    trackViewAttributesPrediction: () -> Unit
) {
    // Matches the exact lowercase name "condition"; if no attribute has it, this is null and the
    // add-condition button's click is ignored.
    val conditionAttribute = attributeList.firstOrNull { it.name == "condition" }
    // Outer column splits into a top group (text and attribute boxes) and a bottom group
    // (buttons); the whole column scrolls vertically inside the padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = WarpTheme.dimensions.space3,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space1
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column {
            // The description string is formatted with categoryLabel, and that label is shown in
            // the strong font family.
            WarpText(
                text = getPartlyBoldString(R.string.attribute_screen_description, categoryLabel),
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space5)
            )
            Column(modifier = Modifier) {
                // Boxes appear in list order; each box hands its own attribute to
                // onAttributeClicked.
                attributeList.forEach {
                    AttributeBox(
                        modifier = Modifier,
                        selectAttribute = it,
                        onAttributeClicked = onAttributeClicked
                    )
                }
            }
        }

        Column {
            // The polite live region lets accessibility services announce the new button text when
            // the state switches, without interrupting speech. count is the total number of
            // attributes, not the number still missing.
            NextStepButton(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        liveRegion = LiveRegionMode.Polite
                    }
                    .animateContentSize(),
                state = missingAttributeState,
                enabled = writeOwnTextSelected,
                count = attributeList.size,
                onClick = usePredictions,
                onAddConditionClick = {
                    conditionAttribute?.let { onAttributeClicked(it) }
                }
            )
            // This button is not gated by writeOwnTextSelected or by the missing-attributes state.
            WarpButton(
                text = stringResource(id = no.fenrivex.dna.R.string.next),
                onClick = writeMyOwnListing,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally),
                style = WarpButtonStyle.Quiet
            )
        }
    }

    // bottom sheet with the options of the selected attribute
    attribute?.options?.let { options ->
        OptionsBottomSheet(
            modifier = modifier,
            label = attribute.label,
            value = attribute.value,
            options = options,
            sheetState = sheetState,
            onOptionSelected = onAttributeValueSelected,
            dismissBottomSheet = dismissBottomSheet,
            showSearch = options.size >= 25
        )
    }

    // Keyed on Unit, so it runs once per entry into composition and not on recomposition; it runs
    // again only if this content leaves and re-enters composition.
    LaunchedEffect(Unit) {
        trackViewAttributesPrediction()
    }
}

/**
 * Chooses label, click target and enablement from the missing-attributes state and animates
 * between those three button variants.
 */
@Composable
private fun NextStepButton(
    modifier: Modifier = Modifier,
    state: MissingAttributesState,
    enabled: Boolean,
    count: Int,
    onClick: () -> Unit,
    onAddConditionClick: () -> Unit
) {
    // Read here in composable scope, because the effect's suspend block cannot read composition
    // locals.
    val haptics = LocalHapticFeedback.current
    // This runs in an effect keyed on the state, so the haptic fires once when the state becomes
    // NoMissingAttributes, not on every recomposition.
    LaunchedEffect(state) {
        // Also fires on first composition if the initial state is already NoMissingAttributes.
        if (state == MissingAttributesState.NoMissingAttributes) {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
    // Incoming content waits 150 ms, then scales up from half size and fades in over 150 ms.
    // Outgoing content shrinks to half size and fades out during the first 150 ms. The two barely
    // overlap, and a swap takes about 300 ms.
    AnimatedContent(
        targetState = state,
        transitionSpec = {
            (
                scaleIn(animationSpec = tween(150, 150), initialScale = 0.5f) +
                    fadeIn(animationSpec = tween(150, 150))
                ) togetherWith (
                scaleOut(
                    animationSpec = tween(150),
                    targetScale = 0.5f
                ) + fadeOut(animationSpec = tween(150))
                )
        },
        label = "Add attributes button animation"
    ) {
        // Branches on the animated state passed into the lambda, not on state, so the leaving
        // button keeps its own label while it animates out.
        when (it) {
            // Nothing is missing: the click goes to usePredictions, gated by writeOwnTextSelected.
            MissingAttributesState.NoMissingAttributes ->
                WarpButton(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(
                            top = WarpTheme.dimensions.space3
                        )
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.button_generate_title_and_description),
                    onClick = onClick,
                    enabled = enabled,
                    style = WarpButtonStyle.Primary,
                    leadingIcon = {
                        Icon(imageVector = Icons.Filled.Star, contentDescription = null)
                    }
                )

            // Only condition is missing: the click opens the condition attribute through
            // onAddConditionClick rather than onClick.
            MissingAttributesState.MissingCondition ->
                WarpButton(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(
                            top = WarpTheme.dimensions.space3
                        )
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.button_add_condition_to_get_title),
                    onClick = onAddConditionClick,
                    enabled = enabled,
                    style = WarpButtonStyle.Primary,
                    leadingIcon = {
                        Icon(imageVector = Icons.Filled.Star, contentDescription = null)
                    }
                )

            // enabled is not passed and there is no icon. The label is a plural chosen by count
            // under the locale's plural rules. The click still goes to onClick.
            MissingAttributesState.MissingOtherAttributes ->
                WarpButton(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(
                            top = WarpTheme.dimensions.space3
                        )
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    text = pluralStringResource(
                        id = R.plurals.button_add_attributes_to_add,
                        count = count
                    ),
                    onClick = onClick,
                    style = WarpButtonStyle.Primary
                )
        }
    }
}

/**
 * Formats the resource with value, then styles the first occurrence of value in the result. For
 * example, with a resulting text where "Kjoler" starts at index 20, the span covers 20 to 26. Only
 * the font family is copied from bodyStrong, not its size or weight.
 */
@Composable
private fun getPartlyBoldString(@StringRes id: Int, value: String): AnnotatedString {
    val fullText = stringResource(id, value)
    val startIndex = fullText.indexOf(value)
    val endIndex = startIndex + value.length

    return AnnotatedString(
        text = fullText,
        spanStyles = listOf(
            AnnotatedString.Range(
                item = SpanStyle(fontFamily = WarpTheme.typography.bodyStrong.fontFamily),
                start = startIndex,
                end = endIndex
            )
        )
    )
}

/**
 * Preview with one brand attribute and no open sheet, in the MissingCondition state.
 */
@Preview
@Composable
private fun AttributeScreenContentPreview() {
    val isSheetOpen = remember { mutableStateOf(false) }
    // The seven options are below the 25-option search threshold, and the current value matches
    // the option with id 9517. No attribute is named "condition", so the add-condition button does
    // nothing here.
    val attributes = listOf(
        SelectTypeAttribute(
            name = "Brand",
            label = "Merke",
            value = SelectOption(9517, "Boohoo", null),
            options = listOf(
                SelectOption(9045, "Billebeino", null),
                SelectOption(9050, "Blaa", null),
                SelectOption(9517, "Boohoo", null),
                SelectOption(547, "Brandy Melville", null),
                SelectOption(9067, "Burberry", null),
                SelectOption(1412, "By Lien", null),
                SelectOption(478, "By Malina", null)
            )
        )
    )

    NMPTheme {
        // Paints the theme's default background behind the content so the preview matches the
        // screen's backdrop.
        Column(modifier = Modifier.background(WarpTheme.colors.background.default)) {
            AttributeScreenContent(
                categoryLabel = "Kjoler",
                attributeList = attributes,
                attribute = null,
                missingAttributeState = MissingAttributesState.MissingCondition,
                writeOwnTextSelected = true,
                onAttributeClicked = {},
                dismissBottomSheet = {},
                onAttributeValueSelected = {},
                usePredictions = { isSheetOpen.value = !isSheetOpen.value },
                writeMyOwnListing = {},
                trackViewAttributesPrediction = {}
            )
        }
    }
}
