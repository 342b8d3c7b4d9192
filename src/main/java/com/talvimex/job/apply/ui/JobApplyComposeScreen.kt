/*
 * Runs a multi-step job application flow in Compose for one ad. It resolves the application view
 * model through Koin, starts loading the ad's data, and shows either a full-screen loading layout
 * or a scaffold whose body switches on the current step. One-off side effects from the view model
 * become navigation, toasts, RxJava multipart uploads, downloads and list scrolls here. The
 * persistent state drives the toolbar, background color and confetti overlay. Upload subscriptions
 * share one CompositeDisposable that is disposed when the screen leaves composition.
 */
package com.talvimex.job.apply.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.oblera.nmp.warp.components.WarpScaffold
import com.talvimex.job.apply.aiapplicationletter.AiApplicationLetterToolbarView
import com.talvimex.job.apply.ui.components.ApplySuccessfulConfetti
import com.talvimex.job.apply.ui.components.JobToolbarTitle
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import com.talvimex.job.apply.utils.JobApplyCurrentStep.AdditionalFormFields
import com.talvimex.job.apply.utils.JobApplyCurrentStep.CV
import com.talvimex.job.apply.utils.JobApplyCurrentStep.CoverLetter
import com.talvimex.job.apply.utils.JobApplyCurrentStep.GeneralInfo
import com.talvimex.job.apply.utils.JobApplyCurrentStep.Loading
import com.talvimex.job.apply.utils.JobApplyCurrentStep.OtherDocuments
import com.talvimex.job.apply.utils.JobApplyCurrentStep.Preview
import com.talvimex.job.apply.utils.JobApplyCurrentStep.Success
import com.talvimex.job.apply.utils.findActivity
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ChangeAISummaryVisibility
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.DownloadFile
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.NavigateBack
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ScrollToLastElementInAiApplicationLetter
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.SendAttachment
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ShowErrorGeneric
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ShowErrorMissingExtensionInFileName
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ShowErrorNoCVUploaded
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ShowErrorNoJobProfile
import com.talvimex.job.apply.viewmodel.JobApplySideEffect.ShowErrorUploadingFile
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.getFileController
import no.fenrivex.favorites.ui.ComposeFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import okhttp3.Response
import org.koin.viewmodel.defaultExtras
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.FinnTheme

@OptIn(KoinInternalApi::class)
@Composable
public fun JobApplyComposeScreen(adId: String, hideKeyboard: () -> Unit) {
    // Throws an IllegalStateException with this message when no owner is in composition, because
    // the view model store below comes from the owner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Built from the owner and used only when the owner is not a back stack entry or has no
    // arguments.
    val extras = defaultExtras(viewModelStoreOwner)
    // Navigation arguments are used as extras when the owner is a back stack entry
    val navExtras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
    // The owner's ViewModelStore is used with the root Koin scope, so recompositions and
    // configuration changes under the same owner get back the same view model instance.
    val viewModel: JobApplyViewModel = resolveViewModel(
        JobApplyViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        navExtras ?: extras,
        null,
        GlobalContext.get().scopeRegistry.rootScope,
        null
    )
    // Coroutines launched here are cancelled when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Delegated read, so every new state emitted by the view model recomposes this function and
    // the content below.
    val viewModelState by viewModel.collectAsState()
    val context: Context = LocalContext.current
    // Invoked only for the NavigateBack side effect, so the view model decides when the screen
    // actually closes.
    val goBack: () -> Unit = {
        getNavigator(context).goBack(context)
    }
    // Resolved from the context on first read. That read happens when the content branch passes it
    // down or when a file side effect uses it.
    val fileController: FileController by lazy { context.getFileController() }

    // Hoisted to this level so the ScrollToLastElementInAiApplicationLetter side effect can scroll
    // the same list the cover letter screen displays.
    val aiLazyListState = rememberLazyListState()

    // Remembered so the same container collects upload subscriptions across recompositions instead
    // of being recreated each time.
    val disposable: CompositeDisposable = remember {
        CompositeDisposable()
    }
    // With a Unit key this is set up once per entry into composition. Disposal cancels pending
    // uploads, so their callbacks cannot reach the view model or show toasts after the screen is
    // gone.
    DisposableEffect(key1 = Unit) {
        onDispose {
            disposable.dispose()
        }
    }

    // This handler intercepts system back and routes it to the view model's back logic, as the
    // toolbar back arrow does.
    BackHandler(enabled = true) {
        // Runs in the composition scope, so the back request is dropped if the screen has already
        // left composition.
        coroutineScope.launch { viewModel.onBackClick() }
    }

    // Keyed on Unit, so data loads once when the screen enters composition. A different adId
    // passed while the screen stays composed does not trigger another load.
    LaunchedEffect(Unit) {
        viewModel.initData(adId)
    }

    // Side effects are one-shot events, each handled once when emitted, unlike the state, which is
    // re-read on every recomposition.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            NavigateBack -> {
                goBack()
            }

            ShowErrorUploadingFile -> {
                showErrorUploadingFile(context)
            }

            ShowErrorMissingExtensionInFileName -> {
                showErrorMissingExtensionInFileName(context)
            }

            ShowErrorNoJobProfile -> {
                showErrorNoJobProfile(context)
            }

            ShowErrorNoCVUploaded -> {
                showErrorNoCVUploaded(context)
            }

            ShowErrorGeneric -> {
                showErrorGeneric(context)
            }

            is SendAttachment -> {
                // The upload runs with the hosting activity found from the context as receiver.
                // Work is subscribed on the IO scheduler and results are observed on the main
                // thread, so the view model call and toast run on the UI thread.
                val fileUpload = with(findActivity(context)) {
                    fileController.uploadFileWithMultipart(sideEffect.uri, sideEffect.uploadUrl, sideEffect.headers)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                // On success, the response body is ignored. The step, file id, picker data and CV
                // source carried by the side effect go back to the view model, which links the
                // upload to the request that started it. Any error shows the same toast as
                // ShowErrorUploadingFile.
                disposable.add(
                    fileUpload.subscribe(
                        { _: Response ->
                            viewModel.onFileUploaded(
                                sideEffect.step,
                                sideEffect.fileId,
                                sideEffect.filePickerData,
                                sideEffect.sourceForCV
                            )
                        },
                        {
                            showErrorUploadingFile(context)
                        }
                    )
                )
            }

            is DownloadFile -> {
                // The toast is shown before the download is handed to the file controller. No
                // completion or failure of the download is observed here.
                Toast.makeText(context, R.string.job_file_download_started, Toast.LENGTH_LONG).show()
                fileController.downloadFile(
                    sideEffect.downloadUrl,
                    sideEffect.fileName,
                    sideEffect.headers
                )
            }

            is ChangeAISummaryVisibility -> {
                // The visibility request is passed back to the view model's open and close methods
                // rather than toggled locally, so the state stays the single source for
                // isAiApplicationLetterVisible.
                if (sideEffect.isVisible) {
                    viewModel.openAiApplicationLetter()
                } else {
                    viewModel.closeAiApplicationLetter()
                }
            }

            is ScrollToLastElementInAiApplicationLetter -> {
                // animateScrollToItem is a suspend function, so it needs a coroutine; the index
                // comes from the side effect.
                coroutineScope.launch {
                    aiLazyListState.animateScrollToItem(sideEffect.index)
                }
            }
        }
    }

    // While isLoading is true the whole screen, toolbar included, is replaced by the loading
    // layout. This differs from the Loading step, which shows a loader inside the scaffold.
    if (viewModelState.isLoading) {
        ComposeLoadingLayout()
    } else {
        // Box stacks its children, and the confetti composed after the content is drawn over it.
        Box {
            JobApplyScreenContent(
                viewModel,
                fileController,
                viewModelState,
                aiLazyListState,
                viewModel::onBackClick,
                viewModel::onCloseClick,
                hideKeyboard
            )

            HandleConfettiView(viewModelState.isConfettiVisible)
        }
    }
}

/**
 * Renders the scaffold for the current state. The toolbar reflects the step and whether the AI
 * letter is open, and the body shows the screen for the current step. Back and close actions are
 * passed in as lambdas.
 */
@Composable
fun JobApplyScreenContent(
    viewModel: JobApplyViewModel,
    fileController: FileController,
    state: JobApplyState,
    aiApplicationLetterAssistantLazyListState: LazyListState,
    onBackClicked: () -> Unit,
    navigateUp: () -> Unit,
    hideKeyboard: () -> Unit
) {
    // Built on the view model's snackbar host state and provided through a composition local, so
    // favorite-related UI nested in the step screens can show snackbars there.
    val favoriteSnackbarHandler: ComposeFavoriteSnackbarHandler =
        rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)
    CompositionLocalProvider(
        value = LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler
    ) {
        // Content insets follow safeDrawing, and the toolbar adds status bar padding itself.
        WarpScaffold(
            modifier = Modifier.fillMaxSize(),
            contentWindowInsets = WindowInsets.safeDrawing,
            topBar = {
                ComposeToolbar(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(top = FinnTheme.dimensions.paddingSmall),
                    leading = {
                        if (state.currentStep != JobApplyCurrentStep.Success) {
                            // On the Success step the back arrow is swapped for a spacer of
                            // medium-large width, so the title keeps its left offset. System back
                            // still reaches onBackClick through the BackHandler.
                            IconButton(onClick = onBackClicked) {
                                Icon(
                                    imageVector = Icons.Default.ArrowBack,
                                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.back)
                                )
                            }
                        } else {
                            Spacer(modifier = Modifier.width(width = FinnTheme.dimensions.paddingMediumLarge))
                        }
                    },
                    title = {
                        if (!state.isAiApplicationLetterVisible) {
                            // While the AI application letter is open, its own toolbar view
                            // replaces the step title.
                            JobToolbarTitle(state = state)
                        } else {
                            AiApplicationLetterToolbarView()
                        }
                    },
                    trailing = {
                        if (!state.isAiApplicationLetterVisible) {
                            // The close button calls the view model's close handler and is hidden
                            // while the AI letter is open.
                            IconButton(onClick = navigateUp) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.close)
                                )
                            }
                        }
                    }
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .background(color = getBackground(state.currentStep))
                    .fillMaxHeight()
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the scaffold's top and bottom padding are applied above, so horizontal
                // insets are not added at this level.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each step maps to exactly one screen. Only the cover letter screen receives
                    // the shared AI list state and the keyboard callback, and only the cover
                    // letter, CV and other documents screens get the file controller.
                    when (state.currentStep) {
                        GeneralInfo -> {
                            JobApplyGeneralInfoScreen(viewModel)
                        }

                        AdditionalFormFields -> {
                            JobApplyAdditionalFormFieldsScreen(viewModel)
                        }

                        CoverLetter -> {
                            JobApplyCoverLetterScreen(
                                viewModel,
                                fileController,
                                aiApplicationLetterAssistantLazyListState,
                                hideKeyboard
                            )
                        }

                        CV -> {
                            JobApplyCVScreen(viewModel, fileController)
                        }

                        OtherDocuments -> {
                            JobApplyOtherDocumentsScreen(viewModel, fileController)
                        }

                        Preview -> {
                            JobApplyPreviewScreen(viewModel)
                        }

                        Success -> {
                            JobApplySuccessScreen(viewModel)
                        }

                        Loading -> {
                            ComposeLoadingLayout()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns the preview title only for Preview; every other step yields an empty string.
 */
@Composable
fun getTitle(currentStep: JobApplyCurrentStep): String =
    if (currentStep == Preview) stringResource(id = R.string.job_toolbar_title_preview) else ""

/**
 * Preview gets the sunken surface color to set it apart, and every other step, for example CV or
 * Success, uses the default background.
 */
@Composable
fun getBackground(currentStep: JobApplyCurrentStep): Color =
    when {
        currentStep == Preview -> FinnTheme.warpColors.surface.sunken
        else -> FinnTheme.warpColors.background.default
    }

/**
 * Used both for the ShowErrorUploadingFile side effect and for a failed multipart upload. getText
 * keeps any styling in the resource, and the toast uses the short duration.
 */
private fun showErrorUploadingFile(context: Context) {
    Toast.makeText(
        context,
        context.getText(R.string.job_error_file_upload_failed),
        Toast.LENGTH_SHORT
    )
        .show()
}

/**
 * Shown when the view model rejects a picked file whose name has no extension.
 */
private fun showErrorMissingExtensionInFileName(context: Context) {
    Toast.makeText(
        context,
        context.getText(R.string.job_error_file_upload_failed_missing_extension),
        Toast.LENGTH_SHORT
    )
        .show()
}

/**
 * Shown when the user picks an option that needs a job profile and none exists.
 */
private fun showErrorNoJobProfile(context: Context) {
    Toast.makeText(
        context,
        context.getText(R.string.job_toast_create_job_profile_to_use_this_option),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Shown when an option needs a CV stored in the job profile and none was uploaded.
 */
private fun showErrorNoCVUploaded(context: Context) {
    Toast.makeText(
        context,
        context.getText(R.string.job_toast_upload_cv_to_job_profile_to_use_this_option),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Fallback message for failures that have no dedicated side effect.
 */
private fun showErrorGeneric(context: Context) {
    Toast.makeText(
        context,
        context.getText(R.string.job_error_generic),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * The confetti view is created by the factory when the flag turns true and removed when it turns
 * false. Turning the flag true again creates a fresh view.
 */
@Composable
private fun HandleConfettiView(isConfettiVisible: Boolean) {
    if (isConfettiVisible) {
        AndroidView(
            factory = { context ->
                ApplySuccessfulConfetti(context)
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
