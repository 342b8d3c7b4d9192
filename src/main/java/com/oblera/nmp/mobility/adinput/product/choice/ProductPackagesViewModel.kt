/*
 * Loads the ad's product packages as soon as it is created and exposes the outcome as a state
 * flow. A later call to fetchProductPackages retries, resetting the state to Loading first. The
 * use case result maps to Empty when the list is empty, Success when it has packages and Error on
 * failure.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.mobility.adinput.product.choice.domain.GetProductPackagesUseCase
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType

/** What the package screen shows: loading, the packages with the one preselected, or a failure. */
sealed interface ProductPackagesViewState {
    data object Loading : ProductPackagesViewState

    data class Success(val productPackages: List<ProductPackage>, val selectedIndex: Int) : ProductPackagesViewState

    data object Error : ProductPackagesViewState

    /**
     * The call succeeded but returned no packages.
     */
    data object Empty : ProductPackagesViewState
}

/** Loads the packages the ad can be published with; the recommended one is preselected. */
class ProductPackagesViewModel(
    args: PublishChoicesKoinArgs,
    private val getProductPackagesUseCase: GetProductPackagesUseCase,
) : ViewModel() {
    val adId: Long = args.adId
    val adType: AdInType = args.adType
    private val adRevision: Long = args.adRevision

    private val _productPackagesState = MutableStateFlow<ProductPackagesViewState>(ProductPackagesViewState.Loading)
    val productPackagesState: StateFlow<ProductPackagesViewState> = _productPackagesState.asStateFlow()

    init {
        // The load starts in init, so the screen gets a result without asking for one.
        fetchProductPackages()
    }

    fun fetchProductPackages() {
        // Each call resets to Loading, so a retry after Error shows progress again.
        _productPackagesState.value = ProductPackagesViewState.Loading
        viewModelScope.launch {
            // Runs in viewModelScope, so clearing the view model cancels a load still in progress.
            _productPackagesState.value =
                getProductPackagesUseCase(adType, adId, false, adRevision).fold(
                    onSuccess = { packages ->
                        if (packages.isEmpty()) {
                            ProductPackagesViewState.Empty
                        } else {
                            // Preselects the first recommended package: with recommendedInfo set
                            // at indexes 2 and 3 the index is 2, and with none set indexOfFirst
                            // gives -1, which is raised to 0.
                            ProductPackagesViewState.Success(packages, packages.indexOfFirst { it.recommendedInfo != null }.coerceAtLeast(0))
                        }
                    },
                    onFailure = { ProductPackagesViewState.Error },
                )
        }
    }
}
