package no.fenrivex.recommerce.attribute.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.attribute.AttributeViewModel
import no.fenrivex.recommerce.attribute.models.MissingAttributesState
import no.fenrivex.recommerce.attribute.models.SelectOption
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.camera.R
import retrofit2.HttpException

/**
 * Shows one full screen per screenState. Loading, Empty and Idle all show the same loading
 * indicator. The caller's modifier is applied only to the 412 error and Success screens.
 */
@Composable
fun AttributeView(
    modifier: Modifier = Modifier,
    viewModel: AttributeViewModel,
) {
    val context = LocalContext.current
    // Recomposes whenever the view model emits a new view state.
    val viewState = viewModel.viewState.collectAsState()

    // Crossfade animates only when screenState changes. Updates to other viewState fields while in
    // Success recompose SuccessView in place with no fade.
    Crossfade(viewState.value.screenState, label = "cross fade") { screenState ->
        when (screenState) {
            is State.Loading, is State.Empty, is State.Idle ->
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    warpStateType = WarpStateType.Loading,
                )

            is State.LoggedOut ->
                WarpState(
                    warpStateType = WarpStateType.Login,
                    modifier = Modifier.fillMaxSize(),
                    primaryButtonClick = { SessionHelper.showLoginDialog(context) },
                    secondaryButtonClick = { SessionHelper.showLoginDialog(context) },
                )

            is State.Error -> {
                val throwable = screenState.throwable
                // Order matters: the 412 check must come before the generic branches, or a
                // stale-item error would show a plain retry instead of a reload.
                when {
                    // 412: the item was changed elsewhere and must be reloaded
                    throwable is HttpException && throwable.code() == 412 ->
                        WarpState(
                            modifier = modifier,
                            warpStateType = WarpStateType.LoadFailed,
                            title = stringResource(R.string.etag_fail_title),
                            bodyText = stringResource(R.string.etag_fail_description),
                            primaryButtonText = stringResource(R.string.reload_item),
                            primaryButtonClick = viewModel::reloadItem,
                        )

                    // Connection failures get the offline screen and retryConnection. Every other
                    // error falls through to a generic failure that shows the error description
                    // with its code.
                    NetworkError.isConnectionError(screenState.throwable) ->
                        WarpState(
                            warpStateType = WarpStateType.Offline,
                            modifier = Modifier.fillMaxSize(),
                            primaryButtonClick = viewModel::retryConnection,
                        )

                    else ->
                        WarpState(
                            warpStateType = WarpStateType.LoadFailed,
                            bodyText = getErrorDescriptionWithCode(context, screenState.throwable),
                            modifier = Modifier.fillMaxSize(),
                            primaryButtonClick = viewModel::retry,
                        )
                }
            }

            is State.Success -> {
                // Reads the remaining fields from viewState.value, not from screenState, so they
                // reflect the latest state even during a crossfade.
                SuccessView(
                    modifier = modifier,
                    categoryLabel = viewState.value.categoryLabel,
                    selectTypeAttributeList = viewState.value.selectTypeAttributeList,
                    currentlyOpenSelectOption = viewState.value.currentlyOpenSelectOption,
                    missingAttributesState = viewState.value.missingAttributesState,
                    primaryButtonEnabled = viewState.value.primaryButtonEnabled,
                    onSelectOption = viewModel::onSelectOption,
                    onSelectTypeAttribute = viewModel::onSelectTypeAttribute,
                    onPrimaryClick = viewModel::onPrimaryClick,
                    onClearSelection = viewModel::onClearSelection,
                    onCancel = viewModel::onCancel,
                    onSubmit = viewModel::onSubmit
                )
            }
        }
    }
}

@Composable
private fun SuccessView(
    modifier: Modifier = Modifier,
    categoryLabel: String,
    selectTypeAttributeList: List<SelectTypeAttribute>,
    currentlyOpenSelectOption: SelectTypeAttribute?,
    missingAttributesState: MissingAttributesState,
    primaryButtonEnabled: Boolean,
    onSelectOption: (option: SelectOption?) -> Unit,
    onSelectTypeAttribute: (event: SelectTypeAttribute?) -> Unit,
    onPrimaryClick: () -> Unit,
    onClearSelection: () -> Unit,
    onCancel: () -> Unit,
    onSubmit: () -> Unit
) {
    // dynamicNextStep is always null from this path. Attribute chip taps are routed through
    // onSelectChip to onSelectTypeAttribute.
    AttributeScreenContent(
        modifier = modifier,
        categoryLabel = categoryLabel,
        selectTypeAttributeList = selectTypeAttributeList,
        currentlyOpenSelectOption = currentlyOpenSelectOption,
        missingAttributesState = missingAttributesState,
        primaryButtonEnabled = primaryButtonEnabled,
        dynamicNextStep = null,
        onSelectChip = onSelectTypeAttribute,
        onPrimaryClick = onPrimaryClick,
        onSelectOption = onSelectOption,
        onClearSelection = onClearSelection,
        onCancel = onCancel,
        onSubmit = onSubmit,
    )
}
