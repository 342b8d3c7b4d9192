/*
 * Renders the cover-letter step of a job application in one of three modes chosen by flags in
 * JobApplyState: a full-text preview dialog, a plain screen with a title and an upload or AI entry
 * area, or an AI letter assistant. JobApplyCoverLetterScreen collects the view model's state and
 * turns each UI event into a view model call. The composables below it hold no state of their own
 * apart from the dropdown's open flag. The assistant view stacks a chat-like history, quick
 * actions and an input field that can grow to fill the screen, with a tooltip drawn on top.
 * Uploads set static callback fields on FileController and then ask it to pick a file or to check
 * permission first.
 */
package com.talvimex.job.apply.ui

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.job.shared.utils.copyTextToClipboard
import com.oblera.nmp.job.search.smartsearch.JobSmartSearchUtils.getScreenHeight
import com.talvimex.job.apply.aiapplicationletter.AiApplicationExpandableInputField
import com.talvimex.job.apply.aiapplicationletter.AiAssistantApiResponseItem
import com.talvimex.job.apply.aiapplicationletter.AiApplicationLetterEntryButtons
import com.talvimex.job.apply.aiapplicationletter.AiApplicationLetterLoadingView
import com.talvimex.job.apply.aiapplicationletter.AiApplicationLetterPreviewView
import com.talvimex.job.apply.aiapplicationletter.AiAssistantQuickActions
import com.talvimex.job.apply.aiapplicationletter.AiApplicationToggleView
import com.talvimex.job.apply.aiapplicationletter.AiAssistantUserInputItem
import com.talvimex.job.apply.aiapplicationletter.TooltipContent
import com.talvimex.job.apply.data.model.AiApplicationLetterQuickAction
import com.talvimex.job.apply.data.model.isUserInputTextPresent
import com.talvimex.job.apply.data.model.quickAction
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.ui.components.JobAttachmentsView
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.talvimex.job.apply.ui.components.JobScreenTitleWithDescription
import com.talvimex.job.apply.utils.findActivity
import com.talvimex.job.apply.utils.isCoverLetterAttached
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.ui.util.file.FileController
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

/**
 * Lays out the AI assistant from top to bottom: the toggle, the history list (which takes all
 * leftover height), the quick actions and the input box. The tooltip is drawn over the top-right
 * corner. Every user interaction calls onCloseTooltip before its own callback, so any touch
 * dismisses the tooltip.
 */
@Composable
internal fun JobApplyAiApplicationLetterScreenContent(
    modifier: Modifier = Modifier,
    state: JobApplyState,
    aiApplicationLetterAssistantLazyListState: LazyListState,
    onAiApplicationLetterTextChange: (String) -> Unit,
    hideKeyboard: () -> Unit,
    requestInitialAiApplicationLetter: () -> Unit,
    onCloseTooltip: () -> Unit,
    onUserInputSend: () -> Unit,
    onUserQuickActionClick: (AiApplicationLetterQuickAction) -> Unit,
    onCopyAiApplicationLetterClick: (String) -> Unit,
    onUseAiApplicationLetterClick: (String) -> Unit,
    onAiApplicationLetterKeyboardExpandStateChange: (Boolean) -> Unit,
    onAiApplicationToggleClicked: (Boolean) -> Unit,
) {
    // Keyed on Unit, so state-driven recompositions do not repeat the request. It runs again only
    // when this composable leaves and re-enters composition, for example after the caller switches
    // back from the plain cover-letter screen.
    LaunchedEffect(Unit) { requestInitialAiApplicationLetter() }
    // Both colours animate over 500 ms whenever the AI toggle flips, and they swap roles. When the
    // toggle is active the page is default and the bubbles are subtle. When it is inactive the
    // page is subtle and the bubbles are default, so bubbles always contrast with the page.
    val backgroundColor =
        animateColorAsState(
            targetValue = if (state.isAiApplicationLetterToggleAiActive) FinnTheme.warpColors.background.default else FinnTheme.warpColors.background.subtle,
            animationSpec = tween(durationMillis = 500),
        )

    val subtleBackgroundColor =
        animateColorAsState(
            targetValue = if (state.isAiApplicationLetterToggleAiActive) FinnTheme.warpColors.background.subtle else FinnTheme.warpColors.background.default,
            animationSpec = tween(durationMillis = 500),
        )

    val context = LocalContext.current
    // Used as the pointerInput key below, so the gesture block restarts each time the tooltip
    // appears or disappears.
    val isTooltipVisible = state.isAiApplicationTooltipVisible

    Column(
        modifier =
        modifier
            .fillMaxSize()
            .background(backgroundColor.value)
            .pointerInput(isTooltipVisible) {
                // Because the block restarts on each visibility change, this check sees the
                // current flag. The tap detector therefore runs only while the tooltip is showing;
                // otherwise the block ends immediately and no taps are intercepted.
                if (state.isAiApplicationTooltipVisible
                ) {
                    detectTapGestures(
                        onTap = { onCloseTooltip() },
                    )
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The toggle is removed while the input is full screen, which gives the expanded field the
        // whole height.
        if (!state.isAiApplicationLetterKeyboardExpanded) {
            AiApplicationToggleView(
                modifier =
                Modifier
                    .padding(top = FinnTheme.dimensions.paddingSmall),
                isSelected = state.isAiApplicationLetterToggleAiActive,
                subtleBackgroundColor = subtleBackgroundColor.value,
                onValueChanged = onAiApplicationToggleClicked,
            )
        }
        // The Box lets the tooltip overlay the column's top-right corner instead of taking part in
        // its vertical layout.
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the history whatever height the quick actions and the input box
                // leave free, so those two stay pinned at the bottom.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // Cross-fades over 500 ms between the history list and a blank filler of the
                    // same background while the input is expanded to full screen.
                    AnimatedContent(targetState = state.isAiApplicationLetterKeyboardExpanded, transitionSpec = { fadeIn(animationSpec = tween(durationMillis = 500)) togetherWith fadeOut(animationSpec = tween(durationMillis = 500)) }) { isKeyboardExpanded ->
                        if (!isKeyboardExpanded) {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                                state = aiApplicationLetterAssistantLazyListState,
                            ) {
                                // Shows the stored history, plus the current exchange only once it
                                // has a model reply. Example: two history entries and a current
                                // exchange with reply text give three rows. A current exchange
                                // that has user text but no reply yet gives two rows, and its
                                // pending state is drawn by the extra item further down.
                                items(
                                    items = state.displayModelList + listOfNotNull(state.displayModel?.takeIf { !it.interaction.modelText.isNullOrBlank() }),
                                ) { item ->
                                    val userInput = item.interaction.userFreetext?.takeIf { it.isNotBlank() }
                                        ?: item.interaction.quickAction?.textResId?.let { stringResource(id = it) }
                                    if (userInput != null) {
                                        AiAssistantUserInputItem(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(FinnTheme.dimensions.paddingMedium),
                                            data = userInput,
                                            textBackgroundColor = subtleBackgroundColor.value,
                                        )
                                    }
                                    // Copy and use both pass the reply text of this row, so
                                    // earlier replies in the history can be reused, not only the
                                    // latest.
                                    if (!item.interaction.modelText.isNullOrBlank()) {
                                        AiAssistantApiResponseItem(
                                            data = item,
                                            onCopyLetterClicked = {
                                                onCopyAiApplicationLetterClick(item.interaction.modelText.orEmpty())
                                            },
                                            onUseLetterClicked = {
                                                onUseAiApplicationLetterClick(item.interaction.modelText.orEmpty())
                                            },
                                            textBackgroundColor = subtleBackgroundColor.value,
                                        )
                                    }
                                }
                                // Pending exchange: the user's text is echoed and a loading row is
                                // shown until the view model's displayModel gains model text. At
                                // that point the list above takes over showing it.
                                val userActionDisplay = state.displayModel
                                if (userActionDisplay != null && userActionDisplay.interaction.isUserInputTextPresent) {
                                    item {
                                        // This section handles UI for temporary user input before backend response
                                        AiAssistantUserInputItem(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(FinnTheme.dimensions.paddingMedium),
                                            data = userActionDisplay.interaction.userFreetext
                                                ?: userActionDisplay.interaction.quickAction?.textResId?.let { stringResource(id = it) } ?: "",
                                            textBackgroundColor = subtleBackgroundColor.value,
                                        )
                                        AiApplicationLetterLoadingView(
                                            modifier =
                                            Modifier
                                                .fillMaxWidth()
                                                .padding(FinnTheme.dimensions.paddingMedium),
                                            text = stringResource(id = R.string.ai_application_letter_loading),
                                        )
                                        // Adds a blank area one screen high below the loading row,
                                        // so the list extends a full screen past the pending
                                        // exchange.
                                        Spacer(modifier = Modifier.height(getScreenHeight(context)))
                                    }
                                }
                            }
                        } else {
                            // Blank placeholder with the animated page colour, shown while the
                            // expanded input covers the screen.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(color = backgroundColor.value),
                            )
                        }
                    }
                }
                // Quick actions appear only in the compact layout and only while the AI toggle is
                // active. They fade in and out rather than jumping.
                AnimatedVisibility(
                    visible = !state.isAiApplicationLetterKeyboardExpanded && state.isAiApplicationLetterToggleAiActive,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    AiAssistantQuickActions(
                        quickActionList = state.aiApplicationLetterQuickActionList,
                        onUserQuickActionClick = { quickAction ->
                            onCloseTooltip()
                            onUserQuickActionClick(quickAction)
                        },
                    )
                }
                // animateContentSize comes before the size modifiers, so the switch between
                // wrapped height and full size animates over 500 ms instead of snapping.
                Box(
                    modifier =
                    Modifier.fillMaxWidth()
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 500, // Duration of the animation
                            ),
                        )
                        .then(
                            if (state.isAiApplicationLetterKeyboardExpanded) {
                                Modifier.fillMaxSize()
                            } else {
                                Modifier.wrapContentHeight()
                            },
                        )
                        .background(FinnTheme.warpColors.background.default),
                ) {
                    // isExpanded follows the AI toggle, while isFullScreen follows the
                    // keyboard-expanded flag. These two flags change independently.
                    AiApplicationExpandableInputField(
                        inputValue = state.aiApplicationLetterInput,
                        isExpanded = state.isAiApplicationLetterToggleAiActive,
                        isFullScreen = state.isAiApplicationLetterKeyboardExpanded,
                        onFocused = onCloseTooltip,
                        onInputChanged = { text ->
                            onCloseTooltip()
                            onAiApplicationLetterTextChange(text)
                        },
                        onSendInputClicked = {
                            onCloseTooltip()
                            onAiApplicationLetterKeyboardExpandStateChange(false)
                            hideKeyboard()
                            onUserInputSend()
                        },
                        onExpandTextFieldClicked = {
                            onCloseTooltip()
                            onAiApplicationLetterKeyboardExpandStateChange(true)
                            hideKeyboard()
                        },
                        onCollapseTextFieldClicked = {
                            onCloseTooltip()
                            onAiApplicationLetterKeyboardExpandStateChange(false)
                            hideKeyboard()
                        },
                        onUseAiApplicationLetterClick = {
                            onCloseTooltip()
                            onUseAiApplicationLetterClick(state.aiApplicationLetterInput)
                        },
                    )
                }
            }
            // Anchored to the top-right of the enclosing Box and fades with the tooltip flag. The
            // tap-to-close handler on the outer Column is the only way it is dismissed apart from
            // the interactions above.
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier.align(Alignment.TopEnd),
                visible = state.isAiApplicationTooltipVisible,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                TooltipContent(
                    modifier = Modifier,
                    isToggleActive = state.isAiApplicationLetterToggleAiActive,
                    subtleBackgroundColor = subtleBackgroundColor.value,
                )
            }
        }
    }
}

/**
 * Shows a bordered row with a generated letter's name and a menu icon. Whether the dropdown is
 * open is decided entirely by the caller through expanded. Each menu item only invokes its
 * callback, so the caller must also close the menu. The modifier parameter is applied to the Row,
 * not to the outer Column.
 */
@Composable
fun JobAiApplicationLetterAiGeneratedButton(
    modifier: Modifier = Modifier,
    name: String,
    onOpenMenuClick: () -> Unit,
    onEditClick: () -> Unit,
    onPreviewClick: () -> Unit,
    onRemoveCLick: () -> Unit,
    expanded: Boolean,
    onDismissMenu: () -> Unit,
) {
    Column(modifier = Modifier) {
        Row(
            modifier =
            modifier
                .fillMaxWidth()
                .border(
                    width = FinnTheme.dimensions.borderWidth,
                    color = FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                )
                .background(FinnTheme.warpColors.surface.sunken),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) with a single ellipsized line lets a long name shrink instead of pushing
            // the menu icon out of the row.
            Text(
                modifier =
                Modifier
                    .padding(start = FinnTheme.dimensions.paddingMedium)
                    .padding(vertical = FinnTheme.dimensions.paddingMediumLarge)
                    .weight(1f),
                text = name,
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.body,
            )

            // Wrapping the icon and the menu in one Box anchors the dropdown to the icon's
            // position.
            Box {
                Icon(
                    painter = painterResource(no.fenrivex.styles.R.drawable.ic_menu_horizontal),
                    contentDescription = null,
                    Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .clickable {
                            onOpenMenuClick()
                        },
                    tint = FinnTheme.warpColors.icon.default,
                )

                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = onDismissMenu,
                ) {
                    DropdownMenuItem(
                        text = { Text("Edit/View") },
                        onClick = onEditClick,
                    )
                    DropdownMenuItem(
                        text = { Text("Preview as PDF") },
                        onClick = onPreviewClick,
                    )
                    DropdownMenuItem(
                        text = { Text("Remove") },
                        onClick = onRemoveCLick,
                    )
                }
            }
        }
    }
}

/**
 * Entry point for the step: it collects the view model state and picks one of three modes. Preview
 * takes precedence, then the plain screen when the assistant is not visible, otherwise the
 * assistant. The list state defaults to one remembered here, so the assistant's scroll position
 * lives as long as this composable.
 */
@Composable
internal fun JobApplyCoverLetterScreen(
    viewModel: JobApplyViewModel,
    fileController: FileController,
    state: LazyListState = rememberLazyListState(),
    hideKeyboard: () -> Unit,
) {
    val context = LocalContext.current
    val uiState by viewModel.collectAsState()

    if (uiState.isAiApplicationLetterPreviewVisible) {
        AiApplicationLetterPreviewView(text = uiState.coverLetter, onDismissPreviewDialog = { viewModel.closeAiApplicationLetterPreview() })
    } else if (!uiState.isAiApplicationLetterVisible) {
        // A local function, so it captures context, fileController and viewModel. It is passed
        // below as a function reference.
        fun onUploadCoverLetterClick() {
            when {
                // On Android 10 (API 29) and later the picker opens straight away. On older
                // versions permissionEvent is set first, and the picker opens only if the
                // permission result is true.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    with(findActivity(context)) { fileController.chooseFile() }
                }
                else -> {
                    FileController.permissionEvent = {
                        if (it) with(findActivity(context)) { fileController.chooseFile() }
                    }
                    // checkPermission runs with the activity returned by
                    // BaseContextWrapper.getActivity as its receiver, while chooseFile uses
                    // findActivity directly.
                    with(BaseContextWrapper.getActivity(findActivity(context))) { fileController.checkPermission() }
                }
            }

            // Reassigned on every click, replacing any earlier handler. The picked file goes to
            // onUploadFile, tagged as a cover letter. This assignment happens after the chooser or
            // permission call has been made.
            FileController.filePickerEvent = {
                viewModel.onUploadFile(it, FileSource.CoverLetter)
            }
        }
        JobApplyCoverLetterScreenContent(
            state = uiState,
            onUploadCoverLetterClick = ::onUploadCoverLetterClick,
            onNextClicked = { viewModel.onNextClick() },
            onRemoveFileClick = { viewModel.onRemoveFileClick(it, FileSource.CoverLetter) },
            onOpenAiApplicationLetterClick = { viewModel.openAiApplicationLetter() },
            onEditAiApplicationLetterClick = { viewModel.editAiApplicationLetter() },
            onClearAiApplicationLetterClick = { viewModel.updateCoverLetter("") },
            onOpenAiApplicationLetterPreview = { viewModel.openAiApplicationLetterPreview() },
        )
    } else {
        JobApplyAiApplicationLetterScreenContent(
            state = uiState,
            aiApplicationLetterAssistantLazyListState = state,
            onAiApplicationLetterTextChange = viewModel::onAiApplicationLetterTextChange,
            hideKeyboard = hideKeyboard,
            requestInitialAiApplicationLetter = viewModel::getInitialAiApplicationLetterFromApi,
            onCloseTooltip = viewModel::onCloseAiApplicationTooltip,
            onUserInputSend = viewModel::onAiApplicationLetterSendClick,
            onUserQuickActionClick = viewModel::onAiApplicationLetterQuickActionClick,
            onCopyAiApplicationLetterClick = {
                context.copyTextToClipboard(
                    label = "AI cover letter",
                    data = it,
                    toastText = true,
                )
                viewModel.onCopyAiApplicationLetterClick(it)
            },
            onUseAiApplicationLetterClick = viewModel::onUseAiApplicationLetterClick,
            onAiApplicationLetterKeyboardExpandStateChange = viewModel::onAiApplicationLetterKeyboardExpandStateChange,
            onAiApplicationToggleClicked = viewModel::onAiApplicationToggleSwitchClick,
        )
    }
}

/**
 * Builds the plain cover-letter page inside a layout with a bottom Next button. The step is marked
 * optional. The description text is shown only once a cover-letter file is attached; otherwise it
 * is an empty string.
 */
@Composable
internal fun JobApplyCoverLetterScreenContent(
    state: JobApplyState,
    onUploadCoverLetterClick: () -> Unit,
    onNextClicked: () -> Unit,
    onRemoveFileClick: (String) -> Unit,
    onOpenAiApplicationLetterClick: () -> Unit,
    onEditAiApplicationLetterClick: () -> Unit,
    onClearAiApplicationLetterClick: () -> Unit,
    onOpenAiApplicationLetterPreview: () -> Unit,
) {
    JobLayoutWithButtonOnBottom(
        content = {
            val title = stringResource(id = R.string.job_screen_title_cover_letter)
            val description =
                when (state.fileList.isCoverLetterAttached()) {
                    true -> stringResource(id = R.string.job_screen_description_new_file_uploaded)
                    else -> ""
                }

            JobScreenTitleWithDescription(
                title = title,
                isOptional = true,
                optionalText = stringResource(id = R.string.job_screen_subtitle_optional),
                description = description,
            )

            AiApplicationLetterContent(
                state = state,
                onOpenAiApplicationLetterClick = onOpenAiApplicationLetterClick,
                onEditAiApplicationLetterClick = onEditAiApplicationLetterClick,
                onRemoveAiApplicationLetterClick = onClearAiApplicationLetterClick,
                onUploadCoverLetterClick = onUploadCoverLetterClick,
                onRemoveFileClick = onRemoveFileClick,
                onOpenAiApplicationLetterPreview = onOpenAiApplicationLetterPreview,
            )
        },
        onNextActionClicked = onNextClicked,
    )
}

/**
 * Chooses one of three views in a fixed order. An attached cover-letter file wins, then a
 * generated letter, then the entry buttons. Example: with a file attached and a non-blank
 * coverLetter, only the file list is shown.
 */
@Composable
internal fun AiApplicationLetterContent(
    modifier: Modifier = Modifier,
    state: JobApplyState,
    onOpenAiApplicationLetterClick: () -> Unit,
    onEditAiApplicationLetterClick: () -> Unit,
    onRemoveAiApplicationLetterClick: () -> Unit,
    onUploadCoverLetterClick: () -> Unit,
    onRemoveFileClick: (String) -> Unit,
    onOpenAiApplicationLetterPreview: () -> Unit,
) {
    // Menu open state is local and remembered, so it resets to closed whenever this composable
    // leaves composition.
    var isMenuExpanded by remember { mutableStateOf(false) }
    when {
        state.fileList.isCoverLetterAttached() -> {
            JobAttachmentsView(
                files = state.fileList,
                currentStep = state.currentStep,
                isUserCanRemoveFiles = true,
                onRemove = onRemoveFileClick,
            )
        }

        // A letter made only of whitespace counts as absent, so the entry buttons appear instead.
        state.coverLetter.isNotBlank() -> {
            // Each menu callback first closes the menu and then forwards the action, because the
            // button itself never closes it.
            JobAiApplicationLetterAiGeneratedButton(
                modifier =
                modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .imePadding(),
                name = provideFileNameTextForApplicationLetter(state.userFirstName.text),
                onOpenMenuClick = { isMenuExpanded = true },
                onEditClick = {
                    isMenuExpanded = false
                    onEditAiApplicationLetterClick()
                },
                onPreviewClick = {
                    isMenuExpanded = false
                    onOpenAiApplicationLetterPreview()
                },
                onRemoveCLick = {
                    isMenuExpanded = false
                    onRemoveAiApplicationLetterClick()
                },
                expanded = isMenuExpanded,
                onDismissMenu = { isMenuExpanded = false },
            )
        }

        else -> {
            AiApplicationLetterEntryButtons(
                onOpenAiApplicationLetterClick = onOpenAiApplicationLetterClick,
                onUploadCoverLetterClick = onUploadCoverLetterClick,
            )
        }
    }
}

/**
 * Builds a display name as prefix, underscore, first name, with each part trimmed and every space
 * character replaced by an underscore. Example: prefix "Cover letter" and name " Ann Marie " give
 * "Cover_letter_Ann_Marie". Two spaces in a row become two underscores, other whitespace such as
 * tabs is kept, and a blank name leaves a trailing underscore.
 */
@Composable
fun provideFileNameTextForApplicationLetter(userFirstName: String): String {
    return stringResource(R.string.ai_application_file_cover_letter_title_prefix).trim().replace(" ", "_") + "_" + userFirstName.trim().replace(" ", "_")
}
