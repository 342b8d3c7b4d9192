/*
 * Builds two fixed lists of three publish choices for the screen's previews, all through one
 * private factory that fills every PublishChoice field from a name, support type, price, optional
 * recommendation label and a count of included products. The two lists differ only in the price of
 * the standard "Basic" choice: 0 in one and 29 in the other.
 */
package no.fenrivex.recommerce.adinput.product.publish.mock

import com.oblera.nmp.foundation.adinput.product.model.MainSellingPoint
import com.oblera.nmp.foundation.adinput.product.model.ProductInfo
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.model.RecommendedInfo

/** The publish choices that the screen's previews show: a free or a paid standard choice with two paid ones. */
object PublishChoicesPreviewData {
    /**
     * The URN comes from the lowercased name, so "Plus" gives "urn:product:package:plus". The
     * first [included] of the three features are flagged true: included = 2 marks "Top of the
     * list" and "Highlight" but not the front page. A value of 3 or more marks all three, and 0 or
     * less marks none. Leaving out [recommended] gives no RecommendedInfo.
     */
    private fun choice(name: String, type: String, price: Int, recommended: String? = null, included: Int = 1) =
        PublishChoice(
            title = name,
            productName = name,
            headerTag = null,
            supportInformation = null,
            price = price,
            productDetails = null,
            upsaleProducts = emptyList(),
            upsaleOfOptions = emptyList(),
            specificationUrn = "urn:product:package:${name.lowercase()}",
            supportType = type,
            recommendedInfo = recommended?.let { RecommendedInfo(it) },
            mainSellingPoint = MainSellingPoint("$name gets your ad seen"),
            productsInfo = listOf("Top of the list", "Highlight", "Shown on the front page").mapIndexed { i, it -> ProductInfo(it, i < included) },
        )

    fun publishChoicesFreeBasic(): List<PublishChoice> =
        listOf(choice("Basic", "STANDARD", 0), choice("Plus", "PREMIUM", 49, "Recommended", 2), choice("Premium", "PREMIUM", 99, included = 3))

    fun publishChoicesPaidBasic(): List<PublishChoice> =
        listOf(choice("Basic", "STANDARD", 29), choice("Plus", "PREMIUM", 49, "Recommended", 2), choice("Premium", "PREMIUM", 99, included = 3))
}
