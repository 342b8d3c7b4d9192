/*
 * Supplies fixed sample data for Jetpack Compose previews of the transaction overview screen. The
 * one provider class exposes a single fully populated OverviewUiModel through its values sequence.
 * The Compose preview tooling passes each element of that sequence into a preview function
 * annotated with @PreviewParameter, so it renders one preview per element. Nothing is fetched and
 * no state is shared: every string, image URL, count and rule is a literal, so changing what a
 * preview shows means editing these literals. Because the model fills every section (payout
 * banner, sales and purchase lists, completed deals, saved address, payment and validation rules),
 * one preview exercises the whole screen at once.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.transactiontorget.Link
import no.fenrivex.transactiontorget.Rule
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.transactionoverview.data.remote.dto.ValidationDto
import no.fenrivex.transactiontorget.transactionoverview.domain.model.AddressUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.ColorType
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedEmptyStateUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedItemUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedPurchaseUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedSalesUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.Delete
import no.fenrivex.transactiontorget.transactionoverview.domain.model.EditAddressUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.KycUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.NavigationTarget
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel
import no.fenrivex.transactiontorget.transactionoverview.domain.model.PaymentInfoAction
import no.fenrivex.transactiontorget.transactionoverview.domain.model.PaymentUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.PayoutDetailsUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.PurchasesUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.SalesUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.SavedAddressUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.SavedAddressUiEmptyState
import no.fenrivex.transactiontorget.transactionoverview.domain.model.TransactionCardUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.UserInfoUi

class OverviewUiModelProvider : PreviewParameterProvider<OverviewUiModel> {
    /**
     * Built once when the provider is created, and sequenceOf keeps the element, so the sequence
     * can be iterated again for each preview. TransactionCardUi arguments are positional, so their
     * order must match that constructor. The first numbers, 100 to 107, differ on every card,
     * while the second numbers repeat between sales and purchases. Sales cards navigate to
     * AD_DETAILS and purchase cards to BID_DETAILS. Colors run INFO, DONE, ACTION_REQUIRED, INFO
     * in both lists, so three badge styles appear. viewAllLabel is a fixed string, so its count of
     * 14 does not follow the four cards listed. The <myads> tag name matches the Link title.
     */
    override val values: Sequence<OverviewUiModel> = sequenceOf(
        OverviewUiModel(
            title = "Fiks ferdig",
            searchHint = "Søk blant alle handlene dine",
            textWithLinks = TextWithLinks(
                "Here you see things you are selling and your purchases with Ship-it. Ads, also without Ship-it, are under <myads>My ads.</myads>",
                listOf(
                    Link(
                        title = "myads",
                        link = "https://www.marketplace.example/my-items"
                    )
                )
            ),
            filters = listOf(),
            kyc = KycUi(
                topBannerHeading = "Legg til utbetalingskontoen din for å aktivere Kjøp nå",
                topBannerParagraph = "For å motta pengene dine må du legge til kontonummeret ditt og verifisere med BankID. Dette trenger du bare å gjøre én gang.",
                topBannerCta = "Legg til utbetalingskonto"
            ),
            sales = SalesUi(
                type = "SALES",
                header = "Salg →",
                addMoreUrl = null,
                viewAllLabel = "Se alle (14)",
                items = listOf(
                    TransactionCardUi(
                        100,
                        273478991,
                        null,
                        "https://picsum.photos/seed/s1/200/200",
                        "Trust Gaming GXT 865 mechanical key board",
                        "350 kr",
                        ColorType.INFO,
                        "Ingen bud",
                        3,
                        NavigationTarget.AD_DETAILS
                    ),
                    TransactionCardUi(
                        101,
                        376532182,
                        null,
                        "https://picsum.photos/seed/s2/200/200",
                        "Ponny Sympatex Boots – 26",
                        "50 kr",
                        ColorType.DONE,
                        "Ingen bud",
                        1,
                        NavigationTarget.AD_DETAILS
                    ),
                    TransactionCardUi(
                        102,
                        273478993,
                        null,
                        "https://picsum.photos/seed/s1/200/200",
                        "Trust Gaming GXT 865 mechanical key board",
                        "350 kr",
                        ColorType.ACTION_REQUIRED,
                        "Ingen bud",
                        1,
                        NavigationTarget.AD_DETAILS
                    ),
                    TransactionCardUi(
                        103,
                        376532184,
                        null,
                        "https://picsum.photos/seed/s2/200/200",
                        "Ponny Sympatex Boots – 26",
                        "50 kr",
                        ColorType.INFO,
                        "Ingen bud",
                        1,
                        NavigationTarget.AD_DETAILS
                    )
                )
            ),
            purchases = PurchasesUi(
                type = "PURCHASES",
                header = "Kjøp ←",
                addMoreUrl = null,
                viewAllLabel = "Se alle (14)",
                items = listOf(
                    TransactionCardUi(
                        104,
                        273478991,
                        null,
                        "https://picsum.photos/seed/s1/200/200",
                        "Trust Gaming GXT 865 mechanical key board",
                        "350 kr",
                        ColorType.INFO,
                        "Ingen bud",
                        1,
                        NavigationTarget.BID_DETAILS
                    ),
                    TransactionCardUi(
                        105,
                        376532182,
                        null,
                        "https://picsum.photos/seed/s2/200/200",
                        "Ponny Sympatex Boots – 26",
                        "50 kr",
                        ColorType.DONE,
                        "Ingen bud",
                        1,
                        NavigationTarget.BID_DETAILS
                    ),
                    TransactionCardUi(
                        106,
                        273478993,
                        null,
                        "https://picsum.photos/seed/s1/200/200",
                        "Trust Gaming GXT 865 mechanical key board",
                        "350 kr",
                        ColorType.ACTION_REQUIRED,
                        "Ingen bud",
                        1,
                        NavigationTarget.BID_DETAILS
                    ),
                    TransactionCardUi(
                        107,
                        376532184,
                        null,
                        "https://picsum.photos/seed/s2/200/200",
                        "Ponny Sympatex Boots – 26",
                        "50 kr",
                        ColorType.INFO,
                        "Ingen bud",
                        1,
                        NavigationTarget.BID_DETAILS
                    )
                )
            ),

            completed = CompletedUi(
                header = "Fullførte handler",
                sales = CompletedSalesUi(
                    header = "Fullførte salg →",
                    items = listOf(
                        CompletedItemUi(
                            imageUrl = "https://picsum.photos/seed/cs1/200/200",
                            bids = 2
                        ),
                        CompletedItemUi(
                            imageUrl = "https://picsum.photos/seed/cs1/200/200",
                            bids = 3
                        ),
                        CompletedItemUi(
                            imageUrl = "https://picsum.photos/seed/cs1/200/200",
                            bids = 4
                        ),
                        CompletedItemUi(
                            imageUrl = "https://picsum.photos/seed/cs1/200/200",
                            bids = 10
                        )
                    ),
                    "SALES_COMPLETED",

                    ),
                purchases = CompletedPurchaseUi(
                    header = "Fullførte kjøp ←",
                    items = listOf(
                        CompletedItemUi(
                            imageUrl = "https://picsum.photos/seed/cs1/200/200",
                            bids = 5
                        ),
                        CompletedItemUi(
                            imageUrl = "https://picsum.photos/seed/cs1/200/200",
                            bids = 2
                        )
                    ),
                    "PURCHASES_COMPLETED"
                ),
                completedEmptyState = CompletedEmptyStateUi(
                    message = "Your completed sales and purchases will appear here."
                ),
            ),
            userInfoUi = UserInfoUi(
                header = "Your information",
                savedAddress = SavedAddressUi(
                    firstTime = true,
                    emptyStateHeader = "Saved Address",
                    emptyState = SavedAddressUiEmptyState(
                        "Your saved address will appear here once you make a purchase or sale with Ship-it."
                    ),
                    address = AddressUi(
                        "John Rambo",
                        "40000000",
                        "Eksempelveien 1, 0000, Oslo"
                    ),
                    "Rediger adresse",
                    deleteDialog = Delete(
                        "Slett adresse",
                        "Er du sikker?",
                        "Du kan legge til en ny",
                        "Slett",
                        "Avbryt"
                    ),
                    editAddress = EditAddressUi(
                        toolBarHeader = "Address",
                        savedAddressHeader = "Your name and address is only visible after you purchase something, or if someone purchases something from you.",
                        savedAddressParagraph = "Updating your address will not change the address on your current active sales. ",
                        updateAddressButton = "Save",
                        cancelButton = "Cancel"
                    ),
                ),
                payment = PaymentUi(
                    header = "Saved payment methods",
                    payoutAccount = PayoutDetailsUi("Bank Name", "1234.xxxx.xxx"),
                    paymentParagraph = "Your payment information is currently found under your Marketplace settings. You can edit or make changes to it there.",
                    paymentStatus = "Your pay out account is verified",
                    action = PaymentInfoAction(
                        actionName = "Go to my payment information →",
                        ""
                    )
                ),
            ),
            validationRules = ValidationDto(
                null, null,
                nameRules = ValidationRules(
                    listOf(
                        Rule(
                            "MIN_LENGTH",
                            "1",
                            "Her trenger vi ditt fulle navn og etternavn."
                        ),
                        Rule(
                            "MAX_LENGTH",
                            "35",
                            "Det var litt for langt. Ikke mer enn 35 bokstaver."
                        )
                    )
                ), phoneRules = ValidationRules(
                    listOf(
                        Rule(
                            "MOBILE_PHONE_NUMBER",
                            "NO",
                            "Her må vi ha et norsk mobilnummer med 8 siffer."
                        )
                    )
                )
            )
        )
    )

}
