package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The state of one product's buy button in the ad management's upsale section. */
enum class ButtonState { DEFAULT, LOADING }

/**
 * The buy buttons of the upsale section: one state per product (by its specification urn), and the order of a
 * product, whose result goes to the caller (null when the order failed).
 */
class UpsaleItemBuyViewModel(private val upsaleRepository: UpsaleRepository) : ViewModel() {
    private val _buttonStates = MutableStateFlow<Map<String?, ButtonState>>(emptyMap())
    val buttonStates: StateFlow<Map<String?, ButtonState>> = _buttonStates

    /** Products not seen before start with the default state; known ones keep theirs. */
    fun addButtonStatesForProducts(products: List<UnselectedProductItemUIModel>) {
        _buttonStates.update { states ->
            states + products.map { it.specificationUrn }.filter { it !in states }.associateWith { ButtonState.DEFAULT }
        }
    }

    fun onBuyButtonClicked(adId: Long, productUrn: String?, onResult: (ProductOrderResult?) -> Unit) {
        if (productUrn == null || _buttonStates.value[productUrn] == ButtonState.LOADING) return
        _buttonStates.update { it + (productUrn to ButtonState.LOADING) }
        viewModelScope.launch {
            val result = upsaleRepository.orderProduct(adId, productUrn).getOrNull()
            _buttonStates.update { it + (productUrn to ButtonState.DEFAULT) }
            onResult(result)
        }
    }
}
