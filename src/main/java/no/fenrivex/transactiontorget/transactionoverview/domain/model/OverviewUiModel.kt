/*
 * Immutable models the transactions overview screen is drawn from. OverviewUiModel holds one
 * section each for sales, purchases and completed trades, plus an optional KYC banner, user
 * details and address validation rules. Sales and purchases each carry their TransactionCardUi
 * cards and their own empty state. A card's navigationTarget picks the page a tap opens, and its
 * colorType picks the status pill's look. CompletedUi and UserInfoUi nest further classes for
 * their sections and for the saved-address edit and delete dialogs.
 */
package no.fenrivex.transactiontorget.transactionoverview.domain.model

import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.transactionoverview.data.remote.dto.ValidationDto

/** The user's transactions overview ("my transactions"): sales, purchases, completed deals and the user's details. */
data class OverviewUiModel(
    val title: String,
    val searchHint: String,
    val textWithLinks: TextWithLinks,
    val filters: List<String> = emptyList(),
    val kyc: KycUi? = null,
    val sales: SalesUi,
    val purchases: PurchasesUi,
    val completed: CompletedUi,
    val userInfoUi: UserInfoUi? = null,
    val validationRules: ValidationDto? = null,
)

data class KycUi(val topBannerHeading: String, val topBannerParagraph: String, val topBannerCta: String)

/**
 * type is used by rankedSections as the search filter of the section's view all link; items and
 * salesEmptyState are meant to be shown one or the other, picked by whether items is empty.
 */
data class SalesUi(
    val type: String,
    val header: String,
    val addMoreUrl: String? = null,
    val viewAllLabel: String? = null,
    val items: List<TransactionCardUi> = emptyList(),
    val salesEmptyState: SalesEmptyState? = null,
)

data class PurchasesUi(
    val type: String,
    val header: String,
    val addMoreUrl: String? = null,
    val viewAllLabel: String? = null,
    val items: List<TransactionCardUi> = emptyList(),
    val purchaseEmptyState: PurchaseEmptyState? = null,
)

/** One ad's transaction as a card: the ad, its status pill and where a tap leads. */
data class TransactionCardUi(
    val id: Int,
    val adId: Long,
    val transactionId: String?,
    val image: String?,
    val title: String,
    val text: String?,
    val colorType: ColorType?,
    val statusString: String?,
    val numberOfAds: Long?,
    val navigationTarget: NavigationTarget,
)

/**
 * Status classes for the pill. ACTION_REQUIRED also gets bold inverted text on the primary colour,
 * and it can move the purchases section ahead of sales in rankedSections.
 */
enum class ColorType { INFO, DONE, ACTION_REQUIRED, WARNING }

/** The page a transaction card opens: the seller's bids on the ad, or the buyer's bid details. */
enum class NavigationTarget { AD_DETAILS, BID_DETAILS }

data class SalesEmptyState(val title: String, val createAd: CreateAd)

data class CreateAd(
    val title: String,
    val details: List<String>,
    val readMoreText: String,
    val readMoreLink: String,
    val createAdButtonTitle: String,
    val createAdButtonLink: String?,
)

data class PurchaseEmptyState(val title: String, val text: String)

data class CompletedUi(
    val header: String,
    val sales: CompletedSalesUi,
    val purchases: CompletedPurchaseUi,
    val completedEmptyState: CompletedEmptyStateUi,
)

data class CompletedSalesUi(val header: String, val items: List<CompletedItemUi>, val type: String)

data class CompletedPurchaseUi(val header: String, val items: List<CompletedItemUi>, val type: String)

data class CompletedItemUi(val imageUrl: String?, val bids: Int)

data class CompletedEmptyStateUi(val message: String)

/**
 * True when either completed list has items. For example, 0 sales and 2 purchases gives true, and
 * both lists empty gives false.
 */
val CompletedUi.hasCompletedItems: Boolean get() = sales.items.isNotEmpty() || purchases.items.isNotEmpty()

data class UserInfoUi(val header: String, val savedAddress: SavedAddressUi, val payment: PaymentUi)

/**
 * A null address means none is saved; UserInformationCard then shows emptyStateHeader and
 * emptyState.text instead of the name, phone and address.
 */
data class SavedAddressUi(
    val firstTime: Boolean,
    val emptyStateHeader: String,
    val emptyState: SavedAddressUiEmptyState,
    val address: AddressUi?,
    val editAddressLabel: String,
    val deleteDialog: Delete,
    val editAddress: EditAddressUi,
)

data class SavedAddressUiEmptyState(val text: String)

data class AddressUi(val name: String, val phoneNumber: String, val address: String)

data class Delete(val title: String, val text: String, val subText: String, val confirm: String, val cancel: String)

data class EditAddressUi(
    val toolBarHeader: String,
    val savedAddressHeader: String,
    val savedAddressParagraph: String,
    val updateAddressButton: String,
    val cancelButton: String,
)

/**
 * Only header and paymentParagraph are required. UserInformationCard draws the payout account, the
 * status and the action link each only when it is non-null.
 */
data class PaymentUi(
    val header: String,
    val payoutAccount: PayoutDetailsUi?,
    val paymentParagraph: String,
    val paymentStatus: String?,
    val action: PaymentInfoAction?,
)

data class PayoutDetailsUi(val bankName: String, val accountNumber: String)

/**
 * When actionName is tapped, link is sent as an OpenLink and the fragment opens it as a URI.
 */
data class PaymentInfoAction(val actionName: String, val link: String)
