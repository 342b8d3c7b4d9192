/*
 * Turns share actions in a favorites folder into service calls and Android send intents, all
 * routed through the presenter. The switch handler turns sharing of the presenter's folder on or
 * off and stores the returned share id as the presenter's shared hash, which the list-link handler
 * later puts into its URL. Item sharing picks a URL by item type, wraps it in a plain-text send
 * intent and adds a title and tracking vertical before the presenter launches it. Each service
 * subscription is handed to the presenter.
 */
package no.fenrivex.android.favorites

import android.content.Intent

import androidx.annotation.StringRes

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.Disposable

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.favorites.misc.getHotelUrl
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.SharingResponse

import retrofit2.Response

class ShareFavorites(val presenter: OldSharePresenter, private val favoriteService: FavoriteService) {


    fun shareListSwitchClicked(checked: Boolean) {
        var disposable: Disposable?
        val folderId = presenter.folderId.toString()

        if (checked) {
            disposable = favoriteService.shareFolder(folderId).subscribe(
                    {response : Response<SharingResponse> ->
                        if (response.isSuccessful && response.body() != null) {
                            // The hash is stored only when the response succeeds and has a body;
                            // any other response, or an error, shows the same error snackbar.
                            presenter.updateMySharedHash(response.body()!!.shareId)
                        } else {
                            presenter.showErrorSnackBar(R.string.favorites_share_error_message)
                        }
                    },
                    {
                        NmpLog.e(this, it)
                        presenter.showErrorSnackBar(R.string.favorites_share_error_message)
                    })
        } else {
            // The hash is cleared before the disable request, so the presenter shows the folder as
            // unshared whatever the outcome; a failed request is only logged.
            presenter.updateMySharedHash(null)
            disposable = favoriteService.disableSharingFolder(folderId).subscribe(
                    {
                    },
                    {
                        NmpLog.e(this, "Error while disabling sharing folder", it)
                    }
            )
        }
        // Both branches assign the disposable, so the non-null assertion holds; the presenter
        // decides when the subscription is disposed.
        presenter.handleDisposable(disposable!!)
    }

    fun shareLinkClicked() {
        val mySharedHash = presenter.mySharedHash
        // The link is the web server base, the fixed path and whatever hash the presenter holds at
        // this moment, normally one stored by the switch handler.
        val intent = createIntent("${AppEnvironment.webServer}sharedfavoritelist/$mySharedHash")
        val shareIntent = Intent.createChooser(intent, presenter.getString(R.string.favorites_share_list_copy))
        presenter.runIntent(shareIntent)
    }

    fun shareItemClicked(itemId: Long, itemType: FavoriteItemType, adType : String?) {
        // The when covers both item types; each builds its own URL, title and tracking vertical.
        when(itemType){
            FavoriteItemType.HOTEL -> shareHotelItem(itemId)
            FavoriteItemType.AD -> shareAdItem(itemId, adType)
        }
    }

    private fun shareHotelItem(hotelId: Long) {
        val intent = createIntent(getHotelUrl(hotelId))
        runItemShareIntent(hotelId, intent, R.string.favorites_share_hotel, PulseVerticalHelper.Travel.hotel)
    }

    private fun shareAdItem(adId: Long, adType: String?) {
        // An ad URL is the web server base followed directly by the numeric id, with no extra
        // path.
        val intent = createIntent("${AppEnvironment.webServer}${adId}")
        runItemShareIntent(adId, intent, no.fenrivex.dna.R.string.share_the_classified_ad, PulseVerticalHelper.verticalFromAdType(adType))
    }

    /**
     * The adId parameter also receives hotel ids from shareHotelItem.
     */
    private fun runItemShareIntent(adId: Long, intent: Intent, @StringRes stringResourceId: Int, vertical: PulseVertical) {
        val shareIntent = intent.createShareIntent(presenter.context, adId, presenter.getString(stringResourceId), vertical)
        presenter.runIntent(shareIntent)
    }

    /**
     * The URL travels as EXTRA_TEXT with a text/plain type, the form used for list, hotel and ad
     * links alike.
     */
    private fun createIntent(url: String): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/plain"
        return intent
    }
}
