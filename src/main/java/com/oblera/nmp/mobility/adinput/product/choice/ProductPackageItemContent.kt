/*
 * Builds lazy-list item content for product packages: each index renders a fixed-width card,
 * selected when the index equals selectedIndex. All cards share one height state, using it as
 * their minimum height and feeding measured heights back, so the tallest measured card sets every
 * card's height.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage

private class ProductPackageItemContent(
    private val items: List<ProductPackage>,
    private val selectedIndex: Int,
    private val maxCardHeightState: MutableState<Dp>,
    private val cardWidth: Dp,
    private val onSelectProduct: (ProductPackage) -> Unit,
    private val density: Density,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val productPackage = items[index]
        // At most one card is selected; an index outside the list selects none.
        val isSelected = index == selectedIndex
        // 計測済みの最大高さ（Dp換算済み）を参照し、全アイテムの高さを統一する。
        val maxCardHeight = maxCardHeightState.value
        ProductPackageItem(
            item = productPackage,
            isSelected = isSelected,
            onSelectProduct = { onSelectProduct(productPackage) },
            minHeight = maxCardHeight,
            // 計測した高さがこれまでの最大値を超えた場合に最大値を更新する
            onCardHeightMeasured = { measured ->
                val measuredDp = with(density) { measured.toDp() }
                if (measuredDp > maxCardHeightState.value) {
                    maxCardHeightState.value = measuredDp
                }
            },
            modifier = Modifier.width(cardWidth),
        )
    }
}
