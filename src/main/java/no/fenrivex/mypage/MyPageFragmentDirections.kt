package no.fenrivex.mypage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the my page screen. One factory per action, in the shape Safe Args generates.
 */
class MyPageFragmentDirections private constructor() {
    companion object {
        fun toFavoriteFolders(): NavDirections = ActionOnlyNavDirections(R.id.toFavoriteFolders)

        fun toPrivateFeedbackList(): NavDirections = ActionOnlyNavDirections(R.id.toPrivateFeedbackList)

        fun toSettings(): NavDirections = ActionOnlyNavDirections(R.id.toSettings)
    }
}
