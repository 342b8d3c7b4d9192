package no.fenrivex.realestate.page

import no.fenrivex.realestate.loancalculator.LoanProfile
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.model.ContentModel
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestateSharedCost
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.finance.FinanceLinkDestination
import no.fenrivex.realestate.finance.FinanceLinksModel
import no.fenrivex.realestate.gallery.GalleryContract
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModel
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

/**
 * What a homes-for-sale page shows: the ad view (title, whether it is sold, its meta), the
 * company's content module and profiles, the finance links, the neighbourhood, the floor plans and
 * the ad's images, prices and key facts.
 */
data class RealestateData(
    val adViewData: AdViewData?,
    val contentModel: ContentModel?,
    val companyProfile: CompanyProfileModels?,
    val financeInfo: FinanceLinksData?,
    val neighborhood: NeighborhoodProfile?,
    val floorPlans: List<GalleryData>?,
    val showInternalFloorPlan: Boolean = false,
    val images: List<GalleryData> = emptyList(),
    val price: RealestatePrice? = null,
    val sharedCost: RealestateSharedCost? = null,
    val keyInfo: KeyInfoModel? = null,
    val reference: String? = null,
    val loanCalculator: LoanProfile? = null,
)

/** What the page's taps do: scroll the page (start, distance), report the ad, open the safety page and a finance link. */
class RealestateActions(
    val scrollPage: (Int, Int) -> Unit,
    val reportAd: () -> Unit,
    val safeAtFinn: () -> Unit,
    val openFinanceLink: (FinanceLinkDestination) -> Unit,
)

/** The company's content module and how its banner scrolls the page to it. */
class ContentData(val contentModel: ContentModel?, val scrollPage: ((Int, Int) -> Unit)?)

/** Whether a sold ad's content is shown whole. */
class RealestateExpansionState {
    var isSoldAdExpanded by mutableStateOf(false)
        private set

    fun toggleIsSoldAdExpanded() {
        isSoldAdExpanded = !isSoldAdExpanded
    }
}

/** The homes-for-sale page's sections, made from the page's data each time the page hands it on. */
class RealestateViewModel : ViewModel(), BrandProfileStateHolder {
    val expansionState = RealestateExpansionState()
    var adId: Long = 0L
        private set
    var title: String? = null
        private set
    var price: RealestatePrice? = null
        private set
    var sharedCost: RealestateSharedCost? = null
        private set
    var keyInfo: KeyInfoModel? = null
        private set
    var contentData: ContentData? = null
        private set
    var galleryContract: GalleryContract? = null
        private set
    var companyProfileModel: CompanyProfileModels? = null
        private set
    var metadataModel: MetadataModel? = null
        private set
    var financeLinksModel: FinanceLinksModel? = null
        private set
    private var isDisposed = false

    @Suppress("UNUSED_PARAMETER")
    fun setData(context: Context, realestateData: RealestateData?, realestateActions: RealestateActions) {
        val ad = realestateData?.adViewData?.ad
        adId = realestateData?.adViewData?.meta?.adId ?: 0L
        title = ad?.title
        isDisposed = ad?.isDisposed == true
        price = realestateData?.price
        sharedCost = realestateData?.sharedCost
        keyInfo = realestateData?.keyInfo
        contentData = realestateData?.contentModel?.let { ContentData(it, realestateActions.scrollPage) }
        galleryContract = realestateData?.images?.takeIf { it.isNotEmpty() }?.let {
            GalleryContract(galleryId = "$adId", listingId = "$adId", images = it, floorPlans = realestateData.floorPlans)
        }
        companyProfileModel = realestateData?.companyProfile
        metadataModel = realestateData?.adViewData?.meta?.let { meta ->
            MetadataModel(
                adId = meta.adId.toString(),
                reference = realestateData.reference,
                reportAdClicked = realestateActions.reportAd,
                safeAtFinnClicked = realestateActions.safeAtFinn,
            )
        }
        financeLinksModel = realestateData?.financeInfo?.let {
            FinanceLinksModel(it, adId, showOwnershipHistory = true, showPriceStatistics = true, navigation = realestateActions.openFinanceLink)
        }
    }

    /** A sold (disposed) ad shows its sold state in place of the regular body. */
    fun shouldShowSoldState(): Boolean = isDisposed
}
