/*
 * Drives a buyer-selection screen in one of two modes taken from its args. When a view is attached
 * it shows a progress state, loads users (the ad's conversations in invite mode, or review
 * candidates reduced to active users in pick-buyer mode), then shows a header plus the users or
 * handles the empty case, and logs a tracking event for the mode. Tapping a user opens a
 * conversation screen built for the mode, and skipping goes back in pick-buyer mode. The load's
 * subscription lives from takeView until dropView, which clears the view and disposes it.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.content.Context
import androidx.annotation.StringRes
import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.trust.service.response.ReviewCandidates
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.trust.R
import no.fenrivex.trust.TrustTracking

class PickBuyerPresenter(
    private val reviewRunwayService: ReviewRunwayService,
    private val userItemsProvider: UserItemsProvider,
    private val spidInfo: SpidInfo,
    private val args: PickBuyerPresenterArgs,
) : Presenter<PickBuyerView> {

    /**
     * Set in takeView and cleared in dropView; returnToPreviousScreen checks it for null, while
     * getHeaderItem assumes it is present.
     */
    override var view: PickBuyerView? = null
    /**
     * Holds the load started in takeView so dropView can cancel it.
     */
    private var disposable: Disposable? = null

    override fun takeView(view: PickBuyerView) {
        this.view = view
        view.setTitle(titleForMode(args.mode))
        view.resultLayout?.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        // Both callbacks use the view passed to takeView; a failed load switches the result layout
        // to its server error state.
        disposable = fetchUsers()
            .subscribe(
                { users ->
                    when {
                        // Empty result: invite mode shows the no-conversations panel, while
                        // pick-buyer mode leaves the screen at once.
                        users.isEmpty() -> when (args.mode) {
                            is Mode.InviteToContractMotor -> view.displayNoAvailableConversations()
                            is Mode.PickBuyer -> returnToPreviousScreen()
                        }
                        else -> {
                            // Example: two users in invite mode give header, two users and the
                            // none-of-these item, four entries; pick-buyer mode gives three.
                            val headerAndUsers = when (args.mode) {
                                is Mode.PickBuyer -> getHeaderItem() + users
                                is Mode.InviteToContractMotor -> getHeaderItem() + users + NoneOfTheseUsersItem
                            }
                            view.displayItems(headerAndUsers)
                        }
                    }
                    // Tracking runs after the list or empty case is handled, even when pick-buyer
                    // mode has just navigated back.
                    if (args.mode is Mode.InviteToContractMotor) {
                        TrustTracking.trackClickInviteBuyer(view.context, args.adId)
                    }
                    if (args.mode is Mode.PickBuyer) {
                        TrustTracking.trackViewSelectBuyerSellerForReview(view.context, args.adId.toString())
                    }
                },
                { view.showError() }
            )
    }

    /**
     * Called from the toolbar menu, the invite-later button and the bottom sheet; only pick-buyer
     * mode acts on it.
     */
    fun skipClicked() {
        when (args.mode) {
            is Mode.InviteToContractMotor -> {
                // nop
            }
            is Mode.PickBuyer -> returnToPreviousScreen()
        }
    }

    /**
     * Invite mode subscribes on the io scheduler and delivers on the main thread; no scheduler is
     * applied to the pick-buyer call here. Null conversations become an empty list, which leads to
     * the empty case in takeView.
     */
    private fun fetchUsers(): Single<List<UserItem>> = when (args.mode) {
        is Mode.InviteToContractMotor -> userItemsProvider.getConversationsForAd(spidInfo.finnUserId, args.adId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        is Mode.PickBuyer -> reviewRunwayService.getReviewCandidates(args.adId).map { candidates ->
            // Only active users can be picked as buyer
            candidates.conversations
                ?.filter { it.isActiveUser }
                ?.map { UserItem(it.userId, it.conversationId, it.buyerName, it.buyerProfilePictureUrl) }
                ?: emptyList()
        }
    }

    /**
     * Does nothing once the view has been dropped.
     */
    private fun returnToPreviousScreen() {
        view?.let {
            val navigator = it.context.getNavigator()
            navigator.goBack(it.context)
        }
    }

    private fun convertToAdapterItems(reviewCandidates: ReviewCandidates?): List<PickBuyerItem> =
        reviewCandidates?.conversations?.map {
            UserItem(it.userId, it.conversationId, it.buyerName, it.buyerProfilePictureUrl)
        } ?: emptyList()

    private fun getHeaderItem(): List<PickBuyerItem> {
        val resId = when (args.mode) {
            is Mode.InviteToContractMotor -> R.string.pickbuyer_invite_buyer_contract
            is Mode.PickBuyer -> R.string.pickbuyer_choose_buyer
        }
        // Needs an attached view, since the header text is read from the view's resources.
        return listOf(HeaderItem(view!!.resources.getString(resId)))
    }

    /**
     * After disposal no further success or error callbacks reach the view.
     */
    override fun dropView() {
        view = null
        disposable?.dispose()
    }

    /**
     * Binding the mode to a val lets the invite branch read its sessionId; that branch names the
     * tapped user as the accepted buyer, while the pick-buyer branch tracks the selection first
     * and passes the user id and ad id with three nulls between the ids.
     */
    val userClickListener: (UserItem) -> Unit = { user ->
        when (val mode = args.mode) {
            is Mode.InviteToContractMotor -> requireContext().apply {
                getNavigator().set(
                    this,
                    GlobalScreens.ConversationInviteToContract(
                        conversationId = user.conversationId,
                        adId = args.adId,
                        sessionId = mode.sessionId,
                        acceptedBuyerId = user.id,
                    )
                )
            }
            is Mode.PickBuyer -> requireContext().apply {
                TrustTracking.trackSelectBuyerForReview(this)
                getNavigator().set(
                    this,
                    GlobalScreens.ConversationPickBuyer(
                        user.conversationId,
                        null,
                        null,
                        null,
                        user.id,
                        args.adId,
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Resolves the toolbar title for a mode; takeView uses it before the load starts.
         */
        @StringRes
        fun titleForMode(mode: Mode): Int =
            when (mode) {
                is Mode.PickBuyer -> R.string.pickbuyer_leave_review_title
                is Mode.InviteToContractMotor -> R.string.pickbuyer_invite_to_contract_title
            }
    }
}
