package com.oblera.nmp.frontpage.domain.models.recommendations

/**
 * Represents a pricing logic for internal and external recommendations.
 *
 * @property value: The value, showing the specific price.
 * @property from: "From" value, showing the lower boundary of the price range.
 * @property to: "To" value, showing the upper boundary of the price range.
 * @property total: The total value indicates the overall pricing total.
 */
data class Price(
    val value: Int? = null,
    val from: Int? = null,
    val to: Int? = null,
    val total: Int? = null,
)
