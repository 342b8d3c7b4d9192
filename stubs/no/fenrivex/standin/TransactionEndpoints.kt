/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the transaction API (TJT-API) over the
 * offers it keeps. The make-offer flow's pages for an ad of FrontPageData's listings, its price estimate,
 * and the offer itself (transactions/init), kept as a transaction between the signed-in buyer and the
 * ad's owner, which either of them can cancel; the seller's page of an ad (its offers to accept or decline, then the
 * accepted sale), the seller's accept-offer page (the carrier's form) and the acceptance, the buyer's page of an offer (its steps; cancel it while it waits; approve the item once accepted),
 * where a party may open a dispute or propose a settlement that the other answers; the buyer confirms the delivery of an accepted offer, whose shipment
 * insurance the insurer's page (a page of this server) shows; the object page's ship-it sections of an ad (for a listing whose seller
 * doesn't ship it, the buyer's request to ship it, which it keeps); the front page's feed of the user's transactions; the address helper's street, street number,
 * floor, household and postal code lookups (ADDRESS-HELPER); the car sale process entries (TRANSACTION-HUB-API); the files a party of a
 * transaction attaches to its dispute. Payment is not
 * rebuilt: an offer's payment stays unpaid, and its payment page says so.
 */
package no.fenrivex.standin

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse

object TransactionEndpoints {
    /** An offer on an ad and where it stands: BID_PLACED, ACCEPTED, DECLINED or CANCELLED. */
    class Transaction(
        val id: String,
        val adId: Long,
        val buyerId: Long,
        val sellerId: Long,
        val amount: Int,
        val buyNow: Boolean,
        val message: String?,
        val buyerName: String?,
        @Volatile var state: String = "BID_PLACED",
    ) {
        /** A settlement proposed in a dispute: who proposed it and the new price. */
        @Volatile var settlement: Pair<Long, Int>? = null

        /** Why a party disputes the sale. */
        @Volatile var dispute: String? = null

        /** The buyer approved the item: the sale is done. */
        @Volatile var approved: Boolean = false

        /** The buyer confirmed that the item was delivered. */
        @Volatile var delivered: Boolean = false

        /** The seller's acceptance: the carrier product, the sender's name and phone, and whether the ad is marked sold. */
        @Volatile var shipping: JsonNode? = null

        /** Payment is not rebuilt: no offer is ever paid. */
        val paid: Boolean get() = false
    }

    /** A step of a car sale process. */
    class Step(val title: String, val text: String, val style: String, val state: String)

    /** A car sale process of an ad, as the transaction hub lists it. */
    class SaleProcess(val adId: Long, val ownerId: Long, val title: String, val adTitle: String, val steps: List<Step>)

    private val mapper = ObjectMapper()
    private val ids = AtomicLong(5000)
    val transactions = CopyOnWriteArrayList<Transaction>()

    /** The offers the service starts with: Sam Seller's offer on the user's listing 10, waiting for the seller's answer. */
    fun reset() {
        transactions.clear()
        transactions += Transaction(
            "tx-5000", 900010L, buyerId = TrustEndpoints.SELLER_ID, sellerId = GwStandInServer.TEST_USER_ID, amount = 90,
            buyNow = false, message = null, buyerName = "Sam Seller",
        )
    }

    /** Listings whose seller does not ship them, and the buyers who asked a listing's seller to ship it (ad to user). */
    val notShipped: MutableSet<Long> = java.util.concurrent.ConcurrentHashMap.newKeySet<Long>().apply { add(900003L) }
    val shippingSuggested: MutableSet<Pair<Long, Long>> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val saleProcesses = CopyOnWriteArrayList<SaleProcess>()

    /** The files attached to each transaction's dispute, by transaction id: the name each was sent under, and its bytes. */
    val disputeAttachments = java.util.concurrent.ConcurrentHashMap<String, MutableList<Pair<String, ByteArray>>>()

    /** Streets the address helper knows, by id: name, numbers with their delivery point ids. */
    val streets = mapOf("1" to "Storgata", "2" to "Strandveien", "3" to "Kirkegata")

    /** An address of a street: its number, its delivery point, and the households on each floor (type and number); a house has none. */
    class Address(val streetId: String, val number: String, val deliveryPointId: Long, val households: Map<Pair<String, Int>, List<String>> = emptyMap())

    val addresses = listOf(
        Address("1", "1", 10001L, mapOf(("H" to 1) to listOf("H0101", "H0102"), ("H" to 2) to listOf("H0201", "H0202"))),
        Address("1", "12", 10012L),
        Address("2", "2", 20002L, mapOf(("U" to 1) to listOf("U0101"), ("H" to 1) to listOf("H0101"))),
        Address("2", "21", 20021L),
        Address("3", "5", 30005L),
    )
    val cities = mapOf("0150" to "OSLO", "5003" to "BERGEN", "7010" to "TRONDHEIM")

    init {
        reset()
        saleProcesses += SaleProcess(
            adId = 1200001L,
            ownerId = GwStandInServer.TEST_USER_ID,
            title = "Car sale",
            adTitle = "Volvo V70 2012",
            steps = listOf(
                Step("Contract", "The contract is signed", "DEFAULT", "COMPLETED"),
                Step("Payment", "Waiting for the buyer's payment", "FOCUS", "ACTIVE"),
                Step("Handover", "Hand over the car", "DEFAULT", "PENDING"),
            ),
        )
    }

    /** The carriers an offer may be shipped with: product, name, cost in €. */
    private val carriers = listOf(Triple("PARCEL_POST", "Parcel post", 5), Triple("HOME_DELIVERY", "Home delivery", 9))

    private fun adNode(node: com.fasterxml.jackson.databind.node.ObjectNode, id: Long, title: String?, price: Int) {
        node.put("image", "https://images.example/$id.jpg").put("priceString", "$price €").put("title", title).putNull("text")
    }

    private fun next(sections: com.fasterxml.jackson.databind.node.ObjectNode, next: String, save: String) {
        sections.putObject("actions").apply {
            putObject("next").put("text", next)
            putObject("save").put("text", save)
        }
    }

    /** The price lines of an offer of [bid] € shipped for [shipping] €: safe payment costs 5 %, at least 1 €. */
    private fun fees(bid: Int, shipping: Int): com.fasterxml.jackson.databind.node.ObjectNode {
        val fee = maxOf(1, bid * 5 / 100)
        val fees = mapper.createObjectNode()
        fees.putObject("bid").put("text", "Offer").put("amount", "$bid €").put("rawValue", bid)
        fees.putObject("safePayment").put("text", "Safe payment").put("amount", "$fee €").put("rawValue", fee)
            .putObject("description").put("title", "Safe payment").put("text", "The seller is paid when you have the item")
        if (shipping > 0) fees.putObject("shipping").put("text", "Shipping").put("amount", "$shipping €").put("rawValue", shipping)
        fees.putObject("total").put("text", "Total").put("amount", "${bid + fee + shipping} €").put("rawValue", bid + fee + shipping)
        return fees
    }

    private val unauthorized get() = GwStandInServer.json("""{"error":"not logged in"}""", 401)

    private fun error(code: String, message: String, status: Int = 400) =
        GwStandInServer.json(mapper.createObjectNode().put("errorCode", code).put("message", message).toString(), status)

    private fun listing(adId: Long) = FrontPageEndpoints.frontPage.listings.firstOrNull { it.id == adId }

    /** The flow's pages for [context] (an apiContext node): the bid step carries the ad and the limits. */
    private fun pages(context: JsonNode, userId: Long?): MockResponse {
        val adId = context.path("adID").asLong()
        val ad = listing(adId)
        if (ad == null) return error("AD_NOT_FOUND", "The ad is not for sale", 404)
        run {
            val price = ad.price ?: 0
            val buyNow = context.path("buyNow").asBoolean(false)
            val lastBid = transactions.lastOrNull { it.adId == adId && it.buyerId == userId }?.amount
            val body = mapper.createObjectNode()
            body.set<JsonNode>("apiContext", context)
            val pages = body.putObject("pages")
            val bid = pages.putObject("bidPage").putObject("sections")
            bid.putObject("head").put("title", if (buyNow) "Buy now" else "Make an offer").put("text", "Your offer is binding once the seller accepts it")
            adNode(bid.putObject("ad"), ad.id, ad.title, price)
            bid.putObject("bid").put("text", "Your offer").put("amount", "${if (buyNow) price else (price * 9 / 10)} €")
                .put("rawValue", if (buyNow) price else (price * 9 / 10)).put("min", 1).put("max", price)
                .put("errorMessage", "The offer must be between 1 and $price €")
            bid.putObject("message").put("text", "Message to the seller").put("subText", "(optional)").put("maxLength", 500)
                .put("errorMessage", "The message is too long")
            next(bid, "Next", "Save")
            if (lastBid != null) bid.putObject("lastBid").put("text", "Your last offer was <b>$lastBid €</b>")
            val contact = pages.putObject("contactDetails").putObject("sections")
            contact.putObject("head").put("title", "Your contact details")
            next(contact, "Next", "Save")
            val delivery = pages.putObject("deliveryPage").putObject("sections")
            delivery.putObject("head").put("title", "Where should it be sent?")
            delivery.putObject("address").putObject("actions").put("title", "Delivery address").putObject("change").put("text", "Change")
            val shipping = pages.putObject("shipping").putObject("sections")
            shipping.putObject("head").put("title", "Choose delivery")
            val options = shipping.putObject("providers").putArray("options")
            for ((product, name, cost) in carriers) {
                options.addObject().put("product", product).put("name", name).put("title", name).put("text", "$cost €")
                    .put("estimatedDeliveryTime", "2-4 days")
            }
            shipping.putObject("actions").apply {
                putObject("select").put("text", "Choose")
                putObject("next").put("text", "Next")
                putObject("save").put("text", "Save")
                putObject("back").put("text", "Try another address")
                putObject("close").put("text", "Close")
            }
            val summary = pages.putObject("summary").putObject("sections")
            summary.putObject("head").put("title", "Summary")
            adNode(summary.putObject("ad"), ad.id, ad.title, price)
            val amount = context.path("bid").asInt(if (buyNow) price else price * 9 / 10)
            val shippingCost = carriers.firstOrNull { it.first == context.path("shippingProduct").asText() }?.third ?: 0
            summary.set<JsonNode>("fees", fees(amount, shippingCost))
            summary.putObject("delivery").put("title", "Delivery").putObject("actions").putObject("change").put("text", "Change")
            summary.putObject("payment").putObject("actions").putObject("card")
                .put("text", "Pay with card").put("paymentMethod", "CARD")
            pages.putObject("close").putObject("confirmation").put("title", "Leave the offer?").putObject("actions").apply {
                putObject("confirm").put("text", "Leave")
                putObject("abort").put("text", "Stay")
            }
            val validation = body.putObject("validation")
            validation.putObject("nameRules").put("minLength", 2).put("minLengthMessage", "Write your full name")
                .put("maxLength", 60).put("maxLengthMessage", "The name is too long")
                .put("allowedCharacters", "^[\\p{L} .'-]+$").put("allowedCharactersMessage", "The name may hold letters only")
            validation.putObject("phoneNumberRules").put("invalidNumberMessage", "Write a mobile number")
            return GwStandInServer.json(body.toString())
        }
    }

    private fun statusString(t: Transaction, role: String) = when (t.state) {
        "BID_PLACED" -> if (role == "SELLER") "New offer: ${t.amount} €" else "Offer sent: ${t.amount} €"
        "ACCEPTED" -> "Offer accepted: ${t.amount} €"
        "DECLINED" -> "Offer declined"
        else -> "Cancelled"
    }

    /** A button's action, with the question it asks first when [confirm] is given. */
    private fun action(node: com.fasterxml.jackson.databind.node.ObjectNode, text: String, confirm: String? = null, question: String? = null) {
        node.put("text", text).put("disabled", false)
        if (confirm != null) {
            val confirmation = node.putObject("confirmation").put("title", question).put("text", "The buyer is told.")
            confirmation.putObject("actions").apply {
                putObject("confirm").put("text", confirm)
                putObject("abort").put("text", "Keep it")
            }
        }
    }

    /** The seller's page of the ad [ad]: its offers while none is accepted, then the accepted sale. */
    private fun sellerPage(ad: FrontPageData.Listing, user: Long): MockResponse {
        val offers = transactions.filter { it.adId == ad.id }
        val accepted = offers.firstOrNull { it.state == "ACCEPTED" }
        val body = mapper.createObjectNode()
        val context = body.putObject("context").put("adId", ad.id)
            .put("sellerCompletedKYC", KycEndpoints.users[user]?.bankAccount != null)
        val sections = body.putObject("sections")
        sections.putObject("adInfo").put("title", ad.title).put("text", ad.location).put("image", "https://images.example/${ad.id}.jpg")
            .put("priceString", "${ad.price ?: 0} €")
        if (accepted == null) {
            context.put("transactionState", "WAITING_FOR_ACCEPT")
            val waiting = sections.putObject("waitingForAccept").put("title", "Offers on your ad")
                .put("text", "Accept the offer you want; the others are declined.")
            waiting.putObject("serviceInfo").put("text", "The buyer has paid safely; you are paid once the buyer has the item.")
            val bids = waiting.putArray("bids")
            val placed = offers.filter { it.state == "BID_PLACED" }
            val highest = placed.maxOfOrNull { it.amount }
            placed.forEach { t ->
                val bid = bids.addObject().put("transactionId", t.id).put("amountString", "<b>${t.amount} €</b>")
                    .put("statusString", statusString(t, "SELLER"))
                bid.putObject("buyer").put("userId", t.buyerId).put("name", t.buyerName ?: "Buyer ${t.buyerId}")
                val actions = bid.putObject("actions")
                action(actions.putObject("acceptBid"), "Accept")
                action(actions.putObject("declineBid"), "Decline", confirm = "Decline offer", question = "Decline the offer of ${t.amount} €?")
                if (t.amount == highest && placed.size > 1) {
                    actions.putObject("highestBid").put("title", "Highest offer").putObject("confirmation")
                        .put("text", "This is the highest offer on your ad.").putObject("actions").putObject("abort").put("text", "OK")
                }
            }
            return GwStandInServer.json(body.toString())
        }
        context.put("transactionState", "ACCEPTED").put("transactionId", accepted.id)
        body.putObject("banner").put("title", "You accepted an offer").put("text", "Send the item within <b>5 days</b>.")
        val timeline = sections.putObject("statusTimeline").put("title", "Status")
        timeline.putArray("steps").apply {
            addObject().put("title", "Offer accepted").put("text", "${accepted.amount} €").put("state", "COMPLETED")
            addObject().put("title", "Send the item").put("text", "Hand the package to the carrier").put("state", "CURRENT")
            addObject().put("title", "Payout").put("text", "You are paid when the buyer has the item").put("state", "FUTURE")
        }
        sections.putObject("buyer").put("userId", accepted.buyerId).put("title", "Buyer").put("name", accepted.buyerName ?: "Buyer ${accepted.buyerId}")
        val settlement = accepted.settlement
        if (settlement != null) {
            val proposed = sections.putObject("settlementProposed")
            proposed.putObject("content").put("title", "Settlement proposed: ${settlement.second} €")
                .put("text", "The sale goes on at the new price if it is approved.")
                .put("approveRequestButtonTitle", "Approve").put("declineRequestButtonTitle", "Decline")
                .put("cancelRequestButtonTitle", "Withdraw")
                .apply {
                    putObject("approveActionData").put("title", "Approve ${settlement.second} €?").put("subTitle", "The price changes.")
                    putObject("declineActionData").put("title", "Decline the settlement?").put("subTitle", "The price stays.")
                    putObject("cancelActionData").put("title", "Withdraw your proposal?").put("subTitle", "The price stays.")
                }
            proposed.putObject("actions").apply {
                if (settlement.first == user) putObject("cancel").put("text", "Withdraw") else putObject("approve").put("text", "Approve")
            }
        } else {
            sections.putObject("problemResolver").putObject("actions").apply {
                putObject("proposeSettlement").put("text", "Propose a settlement")
                putObject("startDispute").put("text", "Report a problem")
            }
        }
        val fee = maxOf(1, accepted.amount * 5 / 100)
        sections.putObject("receipt").put("title", "Your payout").put("payoutDate", "When the buyer has the item").putObject("items").apply {
            putObject("bid").put("text", "Offer").put("amountString", "${accepted.amount} €")
            putObject("shipping").put("text", "Shipping").put("amountString", "0 €")
            putObject("vat").put("text", "Service fee").put("amountString", "-$fee €")
            putObject("total").put("text", "Payout").put("amountString", "${accepted.amount - fee} €")
        }
        val others = offers.filter { it !== accepted && it.state != "BID_PLACED" }
        if (others.isNotEmpty()) {
            val cancelled = sections.putObject("cancelledBid").put("title", "Other offers").putArray("bids")
            others.forEach { t ->
                cancelled.addObject().put("transactionId", t.id).put("amountString", "${t.amount} €").put("statusString", statusString(t, "SELLER"))
                    .putObject("buyer").put("userId", t.buyerId).put("name", t.buyerName ?: "Buyer ${t.buyerId}")
            }
        }
        sections.putObject("support").put("title", "Help").putObject("supportActions").putObject("cancelTransaction").put("text", "Cancel the sale")
        return GwStandInServer.json(body.toString())
    }

    /** The buyer's page of the offer [t]: its steps, the seller, the costs, and what the buyer can do in its state. */
    private fun buyerPage(t: Transaction, user: Long): MockResponse {
        val ad = listing(t.adId)
        val body = mapper.createObjectNode()
        val state = when (t.state) {
            "BID_PLACED" -> "BID_MADE"
            "ACCEPTED" -> if (t.approved) "COMPLETED" else "ACCEPTED"
            "DECLINED" -> "DECLINED"
            else -> "CANCELLED"
        }
        body.putObject("context").put("adId", t.adId).put("transactionId", t.id).put("transactionState", state)
        val sections = body.putObject("sections")
        sections.putObject("adInfo").put("title", ad?.title ?: "Ad ${t.adId}").put("text", ad?.location ?: "")
            .put("priceString", "${ad?.price ?: 0} €").put("bidString", "Your offer: ${t.amount} €")
        val steps = sections.putObject("statusTimeline").put("title", "Status").putArray("steps")
        steps.addObject().put("title", "Offer sent").put("text", "${t.amount} €").put("state", "COMPLETED")
        when (t.state) {
            "BID_PLACED" -> steps.addObject().put("title", "Waiting for the seller").put("text", "The seller answers within 48 hours").put("state", "CURRENT")
            "ACCEPTED" -> {
                steps.addObject().put("title", "Offer accepted").put("text", "The seller sends the item").put("state", "COMPLETED")
                steps.addObject().put("title", "Item delivered")
                    .put("text", if (t.delivered) "You confirmed that you have the item" else "Confirm when you have the item")
                    .put("state", if (t.delivered || t.approved) "COMPLETED" else "CURRENT")
                steps.addObject().put("title", "Check the item").put("text", "Approve it when it is as described")
                    .put("state", if (t.approved) "COMPLETED" else "CURRENT")
            }
            "DECLINED" -> steps.addObject().put("title", "Offer declined").put("text", "The seller declined your offer").put("state", "STOPPED")
            else -> steps.addObject().put("title", "Cancelled").put("text", "The offer was cancelled").put("state", "CANCELED")
        }
        sections.putObject("sellerInfo").put("userId", t.sellerId).put("title", "Seller").put("name", "Seller ${t.sellerId}")
        val fee = maxOf(1, t.amount * 5 / 100)
        sections.putObject("costs").put("title", "Costs").putObject("fees").apply {
            putObject("makeOfferBid").put("text", "Offer").put("amountString", "${t.amount} €")
            putObject("safePayment").put("text", "Safe payment").put("amountString", "$fee €")
            putObject("total").put("text", "Total").put("amountString", "${t.amount + fee} €")
        }
        if (t.state == "BID_PLACED") {
            val cancel = sections.putObject("cancelBid").put("text", "You can withdraw your offer until the seller answers.")
            action(cancel.putObject("actions").putObject("action"), "Withdraw offer", confirm = "Withdraw", question = "Withdraw your offer?")
        }
        if (t.state == "ACCEPTED" && !t.approved) {
            action(sections.putObject("approveItem").putObject("actions").putObject("approveItem"), "Approve the item", confirm = "Approve", question = "Is the item as described?")
            if (!t.delivered) {
                val confirm = sections.putObject("itemDelivered").putObject("actions").putObject("confirmDelivery")
                action(confirm, "Confirm delivery", confirm = "Yes, I have it", question = "Did you get the item?")
            }
            sections.putObject("insurance").put("title", "The shipment is insured").put("text", "Up to ${t.amount} € if the item is lost or damaged on the way.")
                .put("linkText", "See the insurance")
            sections.putObject("problemWithItem").putObject("actions").putObject("reportProblem").put("text", "Something is wrong")
            val settlement = t.settlement
            if (settlement != null) {
                val proposed = sections.putObject("settlementProposed")
                proposed.putObject("content").put("title", "Settlement proposed: ${settlement.second} €")
                    .put("approveRequestButtonTitle", "Approve").put("declineRequestButtonTitle", "Decline").put("cancelRequestButtonTitle", "Withdraw")
                proposed.putObject("actions").apply {
                    if (settlement.first == user) putObject("cancel").put("text", "Withdraw") else putObject("approve").put("text", "Approve")
                }
            }
        }
        return GwStandInServer.json(body.toString())
    }

    /** The carrier the seller sends with (PostNord), and its service points where the parcel is handed in. */
    private val servicePoints = listOf("Storgata Kiosk, Storgata 1", "Strandveien Post, Strandveien 12")

    /** The accept-offer page of the offer [t] waiting for its seller: the ad, the buyer, and the carrier's form. */
    private fun acceptOfferPage(t: Transaction): MockResponse {
        val ad = listing(t.adId)
        val body = mapper.createObjectNode()
        body.putObject("context").put("adId", t.adId).put("shippingProvider", "POSTNORD")
        body.putObject("header").put("title", ad?.title).put("text", "Accept the offer from ${t.buyerName ?: "Buyer ${t.buyerId}"}")
            .put("image", "https://images.example/${t.adId}.jpg").put("bidString", "Offer: ${t.amount} €")
        val sections = body.putObject("sections")
        sections.putObject("sending").put("title", "Send with PostNord").put("text", "Hand the parcel in at a service point within 5 days.")
        sections.putObject("sender").put("title", "Send from").putObject("personalInfo").put("name", "").put("email", "user@example.com")
            .put("streetInfo", "STORGATA 1").put("postalCode", "0150").put("city", "OSLO")
        sections.putObject("receiver").put("title", "Send to").putObject("personalInfo")
            .put("name", t.buyerName ?: "Buyer ${t.buyerId}").put("address", "Strandveien 2, 5003 Bergen")
        sections.putObject("dropOff").put("title", "Service points near you").putArray("servicePoints").apply {
            servicePoints.forEachIndexed { i, point -> addObject().put("id", "sp-$i").put("name", point).put("text", point) }
        }
        sections.putObject("sendingOptions").putObject("dropOff").put("title", "Service point").put("shippingProviderProductId", "PARCEL_POST")
        sections.putObject("markAsSold").put("text", "Mark the ad as sold")
        sections.putObject("termsOfService").putObject("textWithLinks").put("text", "By accepting you agree to the <terms>terms of sale</terms>.")
            .putArray("links").addObject().put("title", "terms").put("link", "https://example.com/terms")
        sections.putObject("bookShipping").putObject("actions").putObject("submit").put("text", "Accept offer")
        val validation = body.putObject("validation")
        validation.putObject("nameRules").putArray("rules").apply {
            addObject().put("type", "MIN_LENGTH").put("value", "2").put("message", "Write your full name")
            addObject().put("type", "MAX_LENGTH").put("value", "60").put("message", "The name is too long")
        }
        validation.putObject("phoneNumberRules").putArray("rules")
            .addObject().put("type", "MOBILE_PHONE_NUMBER").put("value", "").put("message", "Write a mobile number")
        return GwStandInServer.json(body.toString())
    }

    /** The transaction [id] of which [user] is the seller or the buyer. */
    private fun partyOf(id: String, user: Long) = transactions.firstOrNull { it.id == id && (it.sellerId == user || it.buyerId == user) }

    fun register(server: GwStandInServer) = with(server) {
        // The buyer's page of an offer: only its buyer sees it.
        route("TJT-API", "GET", "/ui/buyer/biddetails/([^/]+)") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.buyerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer of yours", 404)
            buyerPage(transaction, user)
        }
        // The buyer withdraws an offer that waits for the seller.
        route("TJT-API", "POST", "/transactions/([^/]+)/cancelbid") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.buyerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer of yours", 404)
            if (transaction.state != "BID_PLACED") return@route error("NOT_WAITING", "The offer is no longer waiting for an answer")
            transaction.state = "CANCELLED"
            json("{}")
        }
        // The buyer approves the item of an accepted offer: the sale is done.
        route("TJT-API", "POST", "/transactions/([^/]+)/approve") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.buyerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer of yours", 404)
            if (transaction.state != "ACCEPTED") return@route error("NOT_ACCEPTED", "The seller has not accepted the offer")
            transaction.approved = true
            json("{}")
        }
        // The buyer confirms that the item of an accepted offer was delivered.
        route("TJT-API", "POST", "/transactions/([^/]+)/delivered") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.buyerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer of yours", 404)
            if (transaction.state != "ACCEPTED") return@route error("NOT_ACCEPTED", "The seller has not accepted the offer")
            transaction.delivered = true
            json("{}")
        }
        // The insurer's page of an accepted offer's shipment, for its buyer: a page of this server.
        route("TJT-API", "GET", "/transactions/([^/]+)/insurance") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.buyerId == user && it.state == "ACCEPTED" }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No insured offer of yours", 404)
            json(mapper.createObjectNode().put("url", call.request.url.newBuilder("/insurance/${transaction.id}")!!.query(null).build().toString()).toString())
        }
        unsignedRoute("GET", "/insurance/([^/]+)") { call ->
            val transaction = transactions.firstOrNull { it.id == call.groups[0] } ?: throw NoSuchElementException()
            MockResponse.Builder().code(200).setHeader("Content-Type", "text/html")
                .body("<html><body><p>The shipment of offer ${transaction.id} is insured up to ${transaction.amount} €.</p></body></html>").build()
        }
        // Payment is not rebuilt: committing an offer's payment is refused, for it stays unpaid.
        route("TJT-API", "POST", "/transactions/([^/]+)/payment/commit") { call ->
            val user = call.userId ?: return@route unauthorized
            transactions.firstOrNull { it.id == call.groups[0] && it.buyerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer of yours", 404)
            error("PAYMENT_NOT_COMPLETED", "The payment was not completed", 402)
        }
        // The seller's page of an ad: only its owner sees it.
        route("TJT-API", "GET", "/ui/seller/addetails/([0-9]+)") { call ->
            val user = call.userId ?: return@route unauthorized
            val ad = listing(call.groups[0].toLong())?.takeIf { it.ownerId == user } ?: return@route error("AD_NOT_FOUND", "No such ad of yours", 404)
            sellerPage(ad, user)
        }
        // The cancel sheet of the ad's accepted sale.
        route("TJT-API", "GET", "/ui/seller/addetails/([0-9]+)/canceltransaction") { call ->
            val user = call.userId ?: return@route unauthorized
            val adId = call.groups[0].toLong()
            transactions.firstOrNull { it.adId == adId && it.sellerId == user && it.state == "ACCEPTED" }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No sale to cancel", 404)
            val body = mapper.createObjectNode()
            val cancel = body.putObject("section").putObject("cancelTransaction").put("title", "Cancel the sale")
                .put("reasonsTitle", "Choose a reason").put("messageLabel", "Message to the buyer")
            cancel.putArray("reasons").apply {
                addObject().put("reason", "SOLD_ELSEWHERE").put("text", "Sold elsewhere")
                addObject().put("reason", "ITEM_DAMAGED").put("text", "The item is damaged")
            }
            action(cancel.putObject("submit"), "Cancel sale", confirm = "Yes, cancel", question = "Cancel the sale?")
            body.putObject("validation").put("reasonRequired", "Choose a reason first").put("messageMaxLength", 500)
                .put("messageTooLong", "The message is too long")
            json(body.toString())
        }
        // Declining: the seller turns down an offer that waits for an answer.
        // The seller's accept-offer page of an offer that waits for an answer.
        route("TJT-API", "GET", "/ui/seller/acceptoffer/([^/]+)") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.sellerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer on your ads", 404)
            if (transaction.state != "BID_PLACED") return@route error("NOT_WAITING", "The offer is no longer waiting for an answer")
            acceptOfferPage(transaction)
        }
        // The seller accepts: the sale goes on with this offer, the ad's other waiting offers are declined.
        route("TJT-API", "POST", "/transactions/([^/]+)/accept") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.sellerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such offer on your ads", 404)
            if (transaction.state != "BID_PLACED") return@route error("NOT_WAITING", "The offer is no longer waiting for an answer")
            val request = mapper.readTree(call.body)
            if (request.path("yourNameValue").asText("").trim().length < 2) return@route error("INVALID_NAME", "Write your full name")
            val phone = request.path("yourPhoneValue").asText("").removePrefix("+")
            if (phone.isEmpty() || !phone.all { it.isDigit() }) {
                return@route GwStandInServer.json(
                    mapper.createObjectNode().put("errorCode", "BAD_REQUEST").put("subErrorCode", "INVALID_PHONE_NUMBER")
                        .put("message", "Write a mobile number").toString(), 400,
                )
            }
            transaction.shipping = request
            transaction.state = "ACCEPTED"
            transactions.filter { it.adId == transaction.adId && it !== transaction && it.state == "BID_PLACED" }.forEach { it.state = "DECLINED" }
            GwStandInServer.json("{}")
        }
        route("TJT-API", "POST", "/transactions/([^/]+)/decline") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && it.sellerId == user }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such transaction", 404)
            if (transaction.state != "BID_PLACED") return@route error("NOT_WAITING", "The offer is no longer waiting for an answer")
            transaction.state = "DECLINED"
            json("{}")
        }
        // The dispute sheet's views: why the item is disputed, or the new price a settlement proposes.
        route("TJT-API", "GET", "/ui/dispute/([^/]+)") { call ->
            val user = call.userId ?: return@route unauthorized
            partyOf(call.groups[0], user) ?: return@route error("TRANSACTION_NOT_FOUND", "No such transaction", 404)
            val page = mapper.createObjectNode()
            if (call.query("view") == "SettlementView") {
                page.put("title", "Propose a settlement").put("text", "Propose a new price; the other party approves or declines it.")
                    .put("inputLabel", "New price (€)").put("submit", "Propose")
            } else {
                page.put("title", "Report a problem").put("text", "Tell what is wrong; customer service looks into it.")
                    .put("inputLabel", "What is wrong?").put("submit", "Send")
            }
            json(page.toString())
        }
        // What a party sends from the dispute sheet: a settlement's new price (within the offer), or the dispute's reason.
        route("TJT-API", "POST", "/transactions/([^/]+)/dispute") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = partyOf(call.groups[0], user) ?: return@route error("TRANSACTION_NOT_FOUND", "No such transaction", 404)
            if (transaction.state != "ACCEPTED") return@route error("NOT_ACCEPTED", "Only an accepted sale can be disputed")
            val request = mapper.readTree(call.body)
            val text = request.path("text").asText("").trim()
            if (request.path("view").asText() == "SettlementView") {
                val price = text.toIntOrNull()
                if (price == null || price < 0 || price > transaction.amount) {
                    return@route error("INVALID_PRICE", "The new price must be between 0 and ${transaction.amount} €")
                }
                transaction.settlement = user to price
            } else {
                if (text.isEmpty()) return@route error("REASON_REQUIRED", "Tell what is wrong")
                transaction.dispute = text
            }
            json("{}")
        }
        // Answering a settlement: the other party approves (the price changes) or declines it; its proposer withdraws it.
        route("TJT-API", "POST", "/transactions/([^/]+)/settlement/(accept|decline|cancel)") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = partyOf(call.groups[0], user) ?: return@route error("TRANSACTION_NOT_FOUND", "No such transaction", 404)
            val (proposer, _) = transaction.settlement ?: return@route error("NO_SETTLEMENT", "No settlement is proposed")
            val answer = call.groups[1]
            if ((answer == "cancel") != (proposer == user)) return@route error("NOT_ALLOWED", "Only the other party answers a settlement")
            val accepted = transaction.settlement
            transaction.settlement = null
            if (answer == "accept" && accepted != null) {
                val index = transactions.indexOf(transaction)
                val settled = Transaction(transaction.id, transaction.adId, transaction.buyerId, transaction.sellerId, accepted.second,
                    transaction.buyNow, transaction.message, transaction.buyerName, transaction.state)
                transactions[index] = settled
            }
            json("{}")
        }
        route("TJT-API", "GET", "/ui/inittransaction/pages") { call ->
            val adId = call.query("adId")?.toLongOrNull() ?: return@route error("BAD_REQUEST", "adId")
            val context = mapper.createObjectNode().put("adID", adId).put("buyNow", call.query("buyNow") == "true")
            pages(context, call.userId)
        }
        route("TJT-API", "POST", "/ui/inittransaction/pages") { call ->
            val context = mapper.readTree(call.body).path("apiContext")
            if (!context.isObject) return@route error("BAD_REQUEST", "apiContext")
            pages(context, call.userId)
        }
        route("TJT-API", "GET", "/ui/inittransaction/priceestimate") { call ->
            val ad = call.query("adId")?.toLongOrNull()?.let { listing(it) } ?: return@route error("AD_NOT_FOUND", "adId", 404)
            val bid = call.query("bid")?.toIntOrNull() ?: ad.price ?: 0
            val shippingCost = carriers.firstOrNull { it.first == call.query("shippingProduct") }?.third ?: 0
            val estimate = mapper.createObjectNode()
            val fees = fees(bid, shippingCost)
            estimate.putObject("priceEstimate").apply {
                put("title", "Total <b>${fees.path("total").path("amount").asText()}</b>").put("description", "")
                set<JsonNode>("fees", fees)
                putObject("serviceInfo").put("title", "Safe payment").putArray("details").addObject().put("title", "The seller is paid when you have the item")
            }
            val body = estimate
            json(body.toString())
        }
        // The offer: kept as a transaction between the buyer and the ad's owner; its payment stays unpaid.
        route("TJT-API", "POST", "/transactions/init") { call ->
            val buyer = call.userId ?: return@route unauthorized
            val request = mapper.readTree(call.body)
            val context = request.path("apiContext")
            val ad = listing(context.path("adID").asLong()) ?: return@route error("AD_NOT_FOUND", "The ad is not for sale", 404)
            if (ad.ownerId == buyer) return@route error("OWN_AD", "You cannot make an offer on your own ad")
            val buyNow = context.path("buyNow").asBoolean(false)
            val amount = if (buyNow) ad.price ?: 0 else context.path("bid").asInt(0)
            val price = ad.price
            if (amount <= 0 || (price != null && amount > price)) {
                return@route error("INVALID_BID", "The offer must be between 1 and ${ad.price} €")
            }
            val transaction = Transaction(
                id = "tx-${ids.incrementAndGet()}",
                adId = ad.id,
                buyerId = buyer,
                sellerId = ad.ownerId,
                amount = amount,
                buyNow = buyNow,
                message = request.path("message").textValue(),
                buyerName = request.path("name").textValue(),
            )
            transactions += transaction
            json(
                mapper.createObjectNode().put("transactionId", transaction.id)
                    .put("billingRedirectUrl", call.request.url.newBuilder("/payment/${transaction.id}")!!.query(null).build().toString())
                    .toString(),
            )
        }
        // Cancelling: the seller or the buyer ends an offer that is not already cancelled, giving a reason.
        route("TJT-API", "POST", "/transactions/([^/]+)/cancel") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && (it.sellerId == user || it.buyerId == user) }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such transaction", 404)
            if (mapper.readTree(call.body).path("reason").asText("").isEmpty()) return@route error("REASON_REQUIRED", "Choose a reason")
            if (transaction.state == "CANCELLED") return@route error("ALREADY_CANCELLED", "The transaction is already cancelled")
            transaction.state = "CANCELLED"
            json("{}")
        }
        // A dispute's attachment: a party of the transaction sends a file as a multipart form; it is kept under the transaction.
        route("TJT-API", "POST", "/transactions/([^/]+)/dispute/attachments") { call ->
            val user = call.userId ?: return@route unauthorized
            val transaction = transactions.firstOrNull { it.id == call.groups[0] && (it.sellerId == user || it.buyerId == user) }
                ?: return@route error("TRANSACTION_NOT_FOUND", "No such transaction", 404)
            val contentType = call.request.headers["Content-Type"]
            val body = call.request.body?.toByteArray()
            if (body == null || contentType?.startsWith("multipart/") != true) return@route error("FILE_REQUIRED", "Attach a file")
            val name = Regex("filename=\"([^\"]*)\"").find(String(body, Charsets.ISO_8859_1))?.groupValues?.get(1) ?: "file"
            val files = disputeAttachments.getOrPut(transaction.id) { CopyOnWriteArrayList() }
            files += name to ImageUploadEndpoints.imageBytes(contentType, body)
            json(mapper.createObjectNode().put("fileId", "${transaction.id}-${files.size}").put("fileName", name).toString())
        }
        // The object page's ship-it sections: a priced listing ships, with its buy-now and make-offer buttons and the
        // onboarding sheet, until an offer on it is accepted; every listing has the box to write to the seller.
        route("TJT-API", "GET", "/ui/objectpage/([0-9]+)") { call ->
            val ad = listing(call.groups[0].toLong()) ?: return@route error("AD_NOT_FOUND", "No such ad", 404)
            val body = mapper.createObjectNode().put("adId", ad.id)
            val sidebar = body.putObject("sections").putObject("sidebar")
            val price = ad.price
            if (ad.id in notShipped && ad.ownerId != call.userId) {
                if (call.userId?.let { (ad.id to it) in shippingSuggested } == true) {
                    sidebar.put("suggestionStatus", "SHIPPING_ALREADY_SUGGESTED").putObject("suggestShipping")
                        .put("title", "You asked the seller to ship").put("text", "We tell you when the seller ships it.")
                } else {
                    val suggest = sidebar.put("suggestionStatus", "SUGGEST_SHIPPING_AVAILABLE").putObject("suggestShipping")
                    suggest.putObject("textWithLinks").put("text", "The seller does not ship this item yet.").putArray("links")
                    val confirmation = suggest.putObject("actions").putObject("suggestShipping").put("text", "Ask the seller to ship")
                        .putObject("confirmation").put("title", "Ask the seller to ship it?").put("text", "The seller is told that you want it shipped.")
                    confirmation.putObject("actions").apply {
                        putObject("confirm").put("text", "Ask")
                        putObject("abort").put("text", "Cancel")
                    }
                }
            }
            if (price != null && ad.id !in notShipped && transactions.none { it.adId == ad.id && it.state == "ACCEPTED" }) {
                val optedIn = sidebar.putObject("optedIn").put("tradeTypeText", "For sale").put("price", "$price €")
                optedIn.putObject("shippingPriceInfo").put("text", "Shipping from ${carriers.minOf { it.third }} € + safe payment")
                optedIn.putObject("actions").apply {
                    putObject("buyNowBtn").put("text", "Buy now")
                    putObject("makeOfferBtn").put("text", "Make an offer")
                }
                val info = optedIn.putObject("shipItInfo").put("title", "Shipping with safe payment")
                    .put("description", "The item is sent to you, and the seller is paid once you have checked it.")
                info.putObject("actions").putObject("showOnboarding").put("text", "How it works")
                val modal = info.putObject("onboardingModal").put("title", "How shipping works")
                modal.putObject("actions").putObject("readMore").put("text", "Read more").put("link", "https://www.marketplace.example/shipping")
                modal.putArray("details").apply {
                    addObject().put("id", "buyNow").put("title", "<b>Buy or make an offer</b>").put("text", "Pay the price or offer less.")
                    addObject().put("id", "payment").put("title", "<b>Pay safely</b>").put("text", "The money is held until you have the item.")
                    addObject().put("id", "notification").put("title", "<b>Check the item</b>").put("text", "You have 24 hours to check it.")
                }
            }
            sidebar.putObject("contactSeller").put("text", "Questions about the item? Write to the seller.")
                .putObject("actions").putObject("action").put("text", "Contact seller")
            json(body.toString())
        }
        // A buyer asks the seller of a listing that isn't shipped to ship it.
        route("TJT-API", "POST", "/ui/objectpage/([0-9]+)/suggestshipping") { call ->
            val user = call.userId ?: return@route unauthorized
            val ad = listing(call.groups[0].toLong())?.takeIf { it.id in notShipped } ?: return@route error("AD_NOT_FOUND", "No such ad without shipping", 404)
            if (ad.ownerId == user) return@route error("OWN_AD", "You cannot ask yourself to ship your own ad")
            shippingSuggested += ad.id to user
            json("{}")
        }
        // The payment stand-in: payment is not rebuilt, so an offer stays unpaid.
        unsignedRoute("GET", "/payment/([^/]+)") { call ->
            val transaction = transactions.firstOrNull { it.id == call.groups[0] } ?: throw NoSuchElementException()
            MockResponse.Builder().code(200).setHeader("Content-Type", "text/html")
                .body("<html><body><p>Payment is not available: offer ${transaction.id} is unpaid.</p></body></html>").build()
        }
        // The front page's feed: the user's transactions, newest first, with the user's role in each.
        route("TJT-API", "GET", "/ui/frontpage") { call ->
            val user = call.userId ?: return@route unauthorized
            val body = mapper.createObjectNode()
            val sections = body.putObject("sections")
            sections.putObject("header").put("title", "Your transactions")
            val list = sections.putArray("transaction")
            transactions.reversed().filter { it.buyerId == user || it.sellerId == user }.forEach { t ->
                val role = if (t.sellerId == user) "SELLER" else "BUYER"
                list.addObject().put("adId", t.adId).put("role", role).put("title", listing(t.adId)?.title ?: "Ad ${t.adId}")
                    .put("statusString", statusString(t, role)).putNull("image")
            }
            json(body.toString())
        }
        // My transactions: the user's sales (one card per ad, with its offers) and purchases (one card per offer).
        route("TJT-API", "GET", "/ui/overview") { call ->
            val user = call.userId ?: return@route unauthorized
            val body = mapper.createObjectNode().put("title", "My transactions").put("searchHint", "Search your transactions")
            body.putObject("textWithLinks").put("text", "Your sales and purchases with shipping. All your ads are under <myads>My ads</myads>.")
                .putArray("links").addObject().put("title", "myads").put("link", "app://foundation-adinput/my_ads")
            if (KycEndpoints.users[user]?.bankAccount == null) {
                body.putObject("kyc").put("topBannerHeading", "Add your payout account")
                    .put("topBannerParagraph", "To receive money for your sales, add your account number and verify yourself once.")
                    .put("topBannerCta", "Add payout account")
            }
            var card = 0
            val sales = transactions.filter { it.sellerId == user && it.state != "CANCELLED" }.groupBy { it.adId }
            val salesNode = body.putObject("sales").put("type", "SALES").put("header", "Sales")
            val salesItems = salesNode.putArray("items")
            sales.forEach { (adId, offers) ->
                val accepted = offers.firstOrNull { it.state == "ACCEPTED" }
                salesItems.addObject().put("id", card++).put("adId", adId).put("transactionId", accepted?.id)
                    .put("title", listing(adId)?.title ?: "Ad $adId").put("text", "${listing(adId)?.price ?: 0} €").putNull("image")
                    .put("colorType", if (accepted != null) "DONE" else "ACTION_REQUIRED")
                    .put("statusString", if (accepted != null) "Offer accepted" else "${offers.size} offer(s)")
                    .put("numberOfAds", offers.size).put("navigationTarget", "AD_DETAILS")
            }
            if (sales.isEmpty()) {
                salesNode.putObject("salesEmptyState").put("title", "You have no sales yet").putObject("createAd")
                    .put("title", "Sell with shipping").put("readMoreText", "Read more").put("readMoreLink", "https://www.marketplace.example")
                    .put("createAdButtonTitle", "Create ad").put("createAdButtonLink", "app://foundation-adinput/new_ad")
                    .putArray("details").add("The buyer pays safely").add("You send the item with the shipping label")
            }
            val purchases = transactions.filter { it.buyerId == user }
            val purchasesNode = body.putObject("purchases").put("type", "PURCHASES").put("header", "Purchases")
            val purchaseItems = purchasesNode.putArray("items")
            purchases.forEach { t ->
                purchaseItems.addObject().put("id", card++).put("adId", t.adId).put("transactionId", t.id)
                    .put("title", listing(t.adId)?.title ?: "Ad ${t.adId}").put("text", "${t.amount} €").putNull("image")
                    .put("colorType", if (t.state == "BID_PLACED") "INFO" else "DONE").put("statusString", statusString(t, "BUYER"))
                    .putNull("numberOfAds").put("navigationTarget", "BID_DETAILS")
            }
            if (purchases.isEmpty()) {
                purchasesNode.putObject("purchaseEmptyState").put("title", "You have no purchases yet")
                    .put("text", "Offers you make on ads with shipping show here.")
            }
            val completed = body.putObject("completed").put("header", "Completed")
            completed.putObject("sales").put("header", "Completed sales").put("type", "SALES_COMPLETED").putArray("items")
            completed.putObject("purchases").put("header", "Completed purchases").put("type", "PURCHASES_COMPLETED").putArray("items")
            completed.putObject("completedEmptyState").put("message", "Your completed sales and purchases will appear here.")
            json(body.toString())
        }
        route("ADDRESS-HELPER", "GET", "/public/addressHelper/streetSearch") { call ->
            val text = call.query("streetName").orEmpty()
            val body = mapper.createObjectNode()
            val list = body.putArray("streets")
            streets.filter { it.value.startsWith(text, ignoreCase = true) }.forEach { (id, name) -> list.addObject().put("id", id).put("name", name) }
            json(body.toString())
        }
        // The numbers of the given streets (ids joined by commas) that start with the typed number.
        route("ADDRESS-HELPER", "GET", "/public/addressHelper/streetNumberSearch/([^/]+)") { call ->
            val ids = call.groups[0].split(',')
            val typed = call.query("streetNumber").orEmpty()
            val limit = call.query("limit")?.toIntOrNull() ?: Int.MAX_VALUE
            val list = mapper.createObjectNode()
            val numbers = list.putArray("streetNumbers")
            addresses.filter { it.streetId in ids && it.number.startsWith(typed) }.take(limit)
                .forEach { numbers.addObject().put("deliveryPointId", it.deliveryPointId).put("streetNumber", it.number) }
            json(list.toString())
        }
        route("ADDRESS-HELPER", "GET", "/public/addressHelper/address/([0-9]+)/floors") { call ->
            val address = addresses.firstOrNull { it.deliveryPointId == call.groups[0].toLong() }
                ?: return@route error("ADDRESS_NOT_FOUND", "No such address", 404)
            val body = mapper.createObjectNode()
            val floors = body.putArray("floors")
            address.households.keys.sortedWith(compareBy({ it.first }, { it.second })).forEach { floors.addObject().put("floorType", it.first).put("floorNo", it.second) }
            json(body.toString())
        }
        route("ADDRESS-HELPER", "GET", "/public/addressHelper/address/([0-9]+)/floor/([A-Z]+)-([0-9]+)/households") { call ->
            val address = addresses.firstOrNull { it.deliveryPointId == call.groups[0].toLong() }
                ?: return@route error("ADDRESS_NOT_FOUND", "No such address", 404)
            val households = address.households[call.groups[1] to call.groups[2].toInt()]
                ?: return@route error("FLOOR_NOT_FOUND", "No such floor", 404)
            val body = mapper.createObjectNode()
            val list = body.putArray("households")
            households.forEach { list.addObject().put("householdId", it) }
            json(body.toString())
        }
        route("ADDRESS-HELPER", "GET", "/public/postalCode/city") { call ->
            val city = cities[call.query("postalCode")] ?: return@route error("POSTAL_CODE_NOT_FOUND", "No such postal code", 404)
            json(mapper.createObjectNode().put("city", city).toString())
        }
        route("TRANSACTION-HUB-API", "GET", "/transaction-hub/public/sales-process/entries") { call ->
            val user = call.userId ?: return@route unauthorized
            val adId = call.query("adId")?.toLongOrNull()
            val list = mapper.createArrayNode()
            saleProcesses.filter { it.ownerId == user && (adId == null || it.adId == adId) }.forEach { p ->
                val entry = list.addObject().put("classifiedAdOwner", true)
                entry.putObject("classifiedAd").put("adId", p.adId).put("title", p.adTitle).putNull("imageUrl").put("type", "CAR")
                val steps = entry.putArray("steps")
                p.steps.forEach { s -> steps.addObject().put("title", s.title).put("text", s.text).put("style", s.style).put("state", s.state) }
                entry.putNull("contract")
                entry.put("contractAccessAction", "NONE").put("redirectTo", "/mobility/salesprocess/${p.adId}").put("title", p.title)
            }
            json(list.toString())
        }
    }
}
