/*
 * Renders a banner that collects a vehicle registration number and an optional mileage, then hands
 * both to onSubmit together with the banner's button data. GuideEntryBanner owns the saveable
 * input state and the plate validity, and builds the two text fields and the button as nullable
 * slot lambdas that each take a Modifier. It passes these slots to CompactLayout or WideLayout,
 * chosen from a tablet resource flag and the current orientation. Both layouts draw the same
 * surface, texts, image, divider and slots, and differ only in arrangement. When button is null
 * all three slots are null, so only the texts, image and divider appear.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpTextField
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.androidutils.ui.digitsOrEmpty
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

val guideShareNoteLambda: @Composable () -> Unit = {
    WarpText(
        text = stringResource(R.string.tjm_landing_page_guide_share_note),
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail
    )
}

/**
 * onSubmit receives the button, the plate text exactly as typed, and the mileage parsed with
 * toLongOrNull, so an empty field gives null and "12345" gives 12345L. It is called only while the
 * plate passes validation, from either the keyboard Done action or the button.
 */
@Composable
fun GuideEntryBanner(
    modifier: Modifier,
    title: String?,
    bodyTexts: List<String>?,
    image: BannerContentData.Image?,
    button: BannerContentData.Button?,
    licensePlateValidator: LicensePlateValidator,
    onSubmit: (BannerContentData.Button, String, Long?) -> Unit,
) {
    // rememberSaveable, so the typed plate and mileage are kept when the activity is recreated,
    // for example on a rotation that also switches between the compact and wide layouts.
    var registrationNumber by rememberSaveable { mutableStateOf("") }
    // Set after the first submit attempt so errors are only shown from then on
    var showError by rememberSaveable { mutableStateOf(false) }

    // Keyed on both the text and the validator, so validity is recomputed only when either
    // changes. The blank check short-circuits, so the validator is never asked about an empty or
    // whitespace-only plate; "" is therefore always invalid.
    val isRegistrationValid = remember(registrationNumber, licensePlateValidator) {
        registrationNumber.isNotBlank() && licensePlateValidator.isLicensePlateValid(
            registrationNumber
        )
    }

    // The error needs both a prior submit attempt and a currently invalid plate. Once a submit has
    // been tried, typing a valid plate hides the error at once, and erasing it brings the error
    // back, with no further submit.
    val showRegistrationError = showError && !isRegistrationValid

    // Each slot is null without a button, and the layouts then skip it. The slot takes a Modifier
    // so that WideLayout can pass a row weight while CompactLayout passes a plain Modifier.
    val registrationInput: @Composable ((Modifier) -> Unit)? = if (button != null) {
        { inputModifier ->
            WarpTextField(
                label = stringResource(R.string.tjm_landing_page_registration_number),
                value = registrationNumber,
                onValueChange = { registrationNumber = it },
                modifier = inputModifier,
                helpText = when {
                    // This uses the same condition as isError, so the red state and the error
                    // wording always appear together.
                    showRegistrationError ->
                        stringResource(R.string.tjm_landing_page_registration_number_error_text)

                    else ->
                        stringResource(R.string.tjm_landing_page_registration_number_help_text)
                },
                isError = showRegistrationError,
                placeholder = stringResource(R.string.tjm_landing_page_input_placeholder_license_plate),
                keyboardOptions = KeyboardOptions(
                    KeyboardCapitalization.Characters, keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
            )
        }
    } else {
        null
    }

    // Declared before the mileage field and the button because both submit paths read it when they
    // run.
    var mileage by rememberSaveable { mutableStateOf("") }

    // The Done action on this field repeats the button's click logic, so pressing Done on the
    // keyboard submits the same way as tapping the button.
    val mileageInput: @Composable ((Modifier) -> Unit)? = if (button != null) {
        { inputModifier ->
            WarpTextField(
                label = stringResource(R.string.tjm_landing_page_mileage) + " " + stringResource(R.string.tjm_landing_page_input_optional),
                value = mileage,
                onValueChange = { mileage = digitsOrEmpty(it) },
                modifier = inputModifier,
                helpText = stringResource(R.string.tjm_landing_page_mileage_help_text),
                trailingIcon = { WarpText(text = stringResource(R.string.tjm_landing_page_mileage_input_suffix)) },
                placeholder = stringResource(R.string.tjm_landing_page_input_mileage_placeholder),
                visualTransformation = remember { MileageVisualTransformation(LocalisationUtils.locale) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (isRegistrationValid) {
                            // showError is set after this either way. After a valid submit it
                            // shows nothing, because showRegistrationError also needs an invalid
                            // plate; after an invalid attempt it reveals the error text. A mileage
                            // too large for a Long also parses to null.
                            onSubmit(
                                button,
                                registrationNumber,
                                mileage.toLongOrNull(),
                            )
                        }
                        showError = true
                    },
                ),
            )
        }
    } else {
        null
    }

    val actionButton: @Composable ((Modifier) -> Unit)? = if (button != null) {
        { buttonModifier ->
            WarpButton(
                text = button.text,
                onClick = {
                    if (isRegistrationValid) {
                        // Same logic as the keyboard Done action on the mileage field; change both
                        // together.
                        onSubmit(
                            button,
                            registrationNumber,
                            mileage.toLongOrNull(),
                        )
                    }
                    showError = true
                },
                modifier = buttonModifier,
                style = when (button.type) {
                    // The when has no else branch, so Kotlin requires every button type to be
                    // listed here, and Link is drawn with the UtilityQuiet style.
                    BannerContentData.Button.Type.Primary -> WarpButtonStyle.Primary
                    BannerContentData.Button.Type.Secondary -> WarpButtonStyle.Secondary
                    BannerContentData.Button.Type.Quiet -> WarpButtonStyle.Quiet
                    BannerContentData.Button.Type.Link -> WarpButtonStyle.UtilityQuiet
                },
            )
        }
    } else {
        null
    }

    // The wide layout is used on tablets in either orientation and on other devices only in
    // landscape. For example, a phone in portrait gets CompactLayout.
    val isTablet = booleanResource(id = no.fenrivex.dna.R.bool.isTablet)
    val orientation = LocalConfiguration.current.orientation
    val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

    if (isTablet || isLandscape) {
        WideLayout(
            modifier,
            title,
            bodyTexts,
            image,
            registrationInput,
            mileageInput,
            { WarpDivider() },
            actionButton
        )
    } else {
        CompactLayout(
            modifier,
            title,
            bodyTexts,
            image,
            registrationInput,
            mileageInput,
            { WarpDivider() },
            actionButton
        )
    }
}

/**
 * Stacks everything in one column: the text group, the image, the registration field, the mileage
 * field, the divider and a full-width button. Any null slot is skipped, but the separator is
 * always drawn.
 */
@Composable
private fun CompactLayout(
    modifier: Modifier,
    title: String?,
    bodyTexts: List<String>?,
    image: BannerContentData.Image?,
    registrationInput: @Composable ((Modifier) -> Unit)?,
    mileageInput: @Composable ((Modifier) -> Unit)?,
    separator: @Composable () -> Unit,
    actionButton: @Composable ((Modifier) -> Unit)?,
    ) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        contentColor = WarpTheme.colors.text.default,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3,
            ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // The inner column uses the smaller space1 gap, so the title and body lines sit closer
            // together than the outer blocks, which use space2.
            Column(
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                horizontalAlignment = Alignment.Start,
            ) {
                if (title != null) {
                    WarpText(
                        text = title,
                        style = WarpTextStyle.Title2,
                    )
                }
                // The !! depends on the check above having excluded null.
                if (bodyTexts.isNotNullOrEmpty()) {
                    bodyTexts!!.forEach {
                        WarpText(
                            text = it,
                            style = WarpTextStyle.Body,
                        )
                    }
                }
            }

            if (image != null) {
                // The image takes 60% of the width and is left-aligned. ContentScale.Inside only
                // scales down, so a small image is not enlarged to fill that width.
                GlideImage(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .fillMaxWidth(0.6f),
                    contentScale = ContentScale.Inside,
                    alignment = Alignment.CenterStart,
                    imageModel = image.url,
                    previewPlaceholder = no.fenrivex.charcoal.R.drawable.ic_car_red,
                    contentDescription = image.altText,
                )
            }

            if (registrationInput != null) {
                registrationInput(Modifier)
            }

            if (mileageInput != null) {
                mileageInput(Modifier)
            }

            separator()

            if (actionButton != null) {
                actionButton(Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * Puts the text column and the image in one row, pushed to opposite ends and aligned at their
 * bottoms. Below that row the two inputs sit side by side, followed by the divider and a
 * full-width button.
 */
@Composable
private fun WideLayout(
    modifier: Modifier,
    title: String?,
    bodyTexts: List<String>?,
    image: BannerContentData.Image?,
    registrationInput: @Composable ((Modifier) -> Unit)?,
    mileageInput: @Composable ((Modifier) -> Unit)?,
    separator: @Composable () -> Unit,
    actionButton: @Composable ((Modifier) -> Unit)?,
    ) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        contentColor = WarpTheme.colors.text.default,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3,
            ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (title != null) {
                        WarpText(
                            text = title,
                            style = WarpTextStyle.Title2,
                        )
                    }
                    if (bodyTexts.isNotNullOrEmpty()) {
                        bodyTexts!!.forEach {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Body,
                            )
                        }
                    }
                }

                // This image has no width modifier, so it takes its own size. SpaceBetween pushes
                // it to the right end of the row.
                if (image != null) {
                    GlideImage(
                        contentScale = ContentScale.Inside,
                        alignment = Alignment.TopEnd,
                        imageModel = image.url,
                        previewPlaceholder = no.fenrivex.charcoal.R.drawable.ic_car_red,
                        contentDescription = image.altText,
                    )
                }
            }


            // Both inputs get weight 1f, so when both are present each takes half the row width
            // after the space2 gap. Weight is available because the slots are invoked inside this
            // Row's scope.
            Row(
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                verticalAlignment = Alignment.Top,
            ) {
                if (registrationInput != null) {
                    registrationInput(
                        Modifier.weight(
                            weight = 1f,
                        ),
                    )
                }

                if (mileageInput != null) {
                    mileageInput(
                        Modifier.weight(
                            weight = 1f,
                        ),
                    )
                }
            }

            separator()

            if (actionButton != null) {
                actionButton(Modifier.fillMaxWidth())
            }
        }
    }
}
