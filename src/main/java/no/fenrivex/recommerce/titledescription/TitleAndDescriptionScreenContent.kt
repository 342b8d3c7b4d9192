/*
 * Renders a stateless form for entering a title and a description, followed by a Next button and a
 * quiet Exit button. All values and error texts come in as parameters, and each edit or click goes
 * back through a callback. The caller therefore owns the state and must feed every changed value
 * back in for the fields to show it.
 */
package no.fenrivex.recommerce.titledescription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Fills the available space inside space2 padding and stacks the four children top to bottom,
 * space1 apart, aligned to the start edge.
 */
@Composable
fun TitleAndDescriptionScreenContent(
    modifier: Modifier = Modifier,
    title: String,
    onTitleChange: (String) -> Unit,
    titleError: String? = null,
    description: String,
    onDescriptionChange: (String) -> Unit,
    descriptionError: String? = null,
    primaryButtonEnabled: Boolean,
    proceedInFlowClicked: () -> Unit,
    exitFlowClicked: () -> Unit,
) = Column(
    modifier = modifier
        .fillMaxSize()
        .padding(WarpTheme.dimensions.space2),
    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    horizontalAlignment = Alignment.Start
) {
    // A non-null titleError both switches the field to its error style and supplies the text
    // shown, while null clears both.
    WarpTextField(
        value = title,
        onValueChange = onTitleChange,
        label = "Title",
        isError = titleError != null,
        errorText = titleError,
        singleLine = true,
    )
    // The description field grows from four to ten visible lines and follows the same null rule
    // for its error.
    WarpTextField(
        value = description,
        onValueChange = onDescriptionChange,
        label = "Description",
        isError = descriptionError != null,
        errorText = descriptionError,
        minLines = 4,
        maxLines = 10
    )

    // Next is enabled only while the caller passes primaryButtonEnabled as true, whereas Exit is
    // given no enabled flag.
    WarpButton(
        text = "Next",
        onClick = proceedInFlowClicked,
        modifier = Modifier.fillMaxWidth(),
        enabled = primaryButtonEnabled
    )

    // Filling the width and then wrapping content centres this button at its own width, rather
    // than stretching it like Next.
    WarpButton(
        text = "Exit",
        style = WarpButtonStyle.Quiet,
        onClick = exitFlowClicked,
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
    )
}

/**
 * Shows the screen with fixed texts, no errors and no-op callbacks, wrapped in NMPTheme.
 */
@Preview
@Composable
private fun TitleAndDescriptionPreview() = NMPTheme {
    TitleAndDescriptionScreenContent(
        title = "title",
        onTitleChange =  { },
        description = "description",
        onDescriptionChange =  { },
        primaryButtonEnabled = true,
        proceedInFlowClicked = { },
        exitFlowClicked = { },
        modifier = Modifier

    )
}
