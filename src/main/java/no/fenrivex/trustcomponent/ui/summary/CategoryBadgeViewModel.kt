/*
 * Maps a nullable score category to the string resource shown as its badge title.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.annotation.StringRes
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.model.ScoreCategory

class CategoryBadgeViewModel(val category: ScoreCategory?) {

    @StringRes
    val title = when (category) {
        ScoreCategory.AS_ADVERTISED -> R.string.trust_badge_description
        ScoreCategory.COMMUNICATION -> R.string.trust_badge_communication
        ScoreCategory.TRANSACTION -> R.string.trust_badge_transaction
        ScoreCategory.PAYMENT -> R.string.trust_badge_payment
        // A missing category gets the generic good-reviews title instead of failing.
        null -> R.string.trust_badge_good_reviews
    }
}
