/*
 * Places an order for an ad's product package through the use case and reports back on two flows:
 * a loading flag and one-shot results. The fragment calls order, watches isLoading and collects
 * orderResult to navigate or show an error.
 */
package com.oblera.nmp.mobility.adinput.product.summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.adinput.product.summary.domain.OrderUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProductSummaryViewModel(
    private val orderUseCase: OrderUseCase,
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Has no replay and no buffer, so a result emitted with no collector is lost; with collectors
     * present, emit waits until they receive it.
     */
    private val _orderResult = MutableSharedFlow<OrderResult>()
    val orderResult: SharedFlow<OrderResult> = _orderResult.asSharedFlow()

    fun order(adId: Long, selectedProductPackageUrn: String, selectedUpsellUrns: List<String> = emptyList()) {
        viewModelScope.launch {
            _isLoading.value = true

            orderUseCase(adId, selectedProductPackageUrn, selectedUpsellUrns).onSuccess { result ->
                _isLoading.value = false

                // A true isCompleted becomes Completed and a false one becomes ReadyForPayment;
                // both carry the same orderId.
                if (result.isCompleted) {
                    _orderResult.emit(OrderResult.Completed(result.orderId))
                } else {
                    _orderResult.emit(OrderResult.ReadyForPayment(result.orderId))
                }
            }.onFailure {
                _isLoading.value = false
                _orderResult.emit(OrderResult.OrderFailed)
            }
        }
    }
}
