/*
 * Builds navigation directions from the job market front screen: a story action that carries its
 * arguments in a Bundle, and a salary landing action with no arguments. The private constructor
 * leaves the companion factories as the only entry point. toStory wraps its values in a private
 * data class whose arguments getter builds a new Bundle on every read.
 */
package no.fenrivex.android.candidateprofile.marketfront

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story

class JobMarketFrontFragmentDirections private constructor() {
    private data class ToStory(
        val userId: Long,
        val index: Int,
        val navigationType: StoriesNavigationType,
        val originalStatusBarColor: Int,
        val originalSystemUiVisibility: Int,
        val stories: Array<Story>
    ) : NavDirections {
        override val actionId: Int = R.id.toStory

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("userId", this.userId)
                result.putInt("index", this.index)
                // The Parcelable check runs first, then Serializable. A type that implements
                // neither throws UnsupportedOperationException when the arguments are read, not
                // when the directions are created.
                if (Parcelable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
                    result.putParcelable("navigationType", this.navigationType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
                    result.putSerializable("navigationType", this.navigationType as Serializable)
                } else {
                    throw UnsupportedOperationException(StoriesNavigationType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putInt("originalStatusBarColor", this.originalStatusBarColor)
                result.putInt("originalSystemUiVisibility", this.originalSystemUiVisibility)
                // The Story array is stored as a Parcelable array, so Story must be Parcelable for
                // this call to compile.
                result.putParcelableArray("stories", this.stories)
                return result
            }
    }

    companion object {
        fun toStory(
            userId: Long,
            index: Int,
            navigationType: StoriesNavigationType,
            originalStatusBarColor: Int,
            originalSystemUiVisibility: Int,
            stories: Array<Story>
        ): NavDirections = ToStory(userId, index, navigationType, originalStatusBarColor,
                originalSystemUiVisibility, stories)

        fun toSalaryLanding(): NavDirections = ActionOnlyNavDirections(R.id.toSalaryLanding)
    }
}
