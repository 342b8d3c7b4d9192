/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the transaction hub's KYC account step
 * of a vehicle sale (TRANSACTION-HUB-API, /transaction-hub/kyc/...). It keeps the account the seller is
 * paid to and the account each sale (by ad) is paid to; a new account number is checked (11 digits)
 * and kept, a refused one answered with success false and its message. Bank names come from the number's bank code.
 * The summary step: each sale's amounts (price, the service fee and what is paid out) and the web step that
 * follows; completing the KYC keeps the account the sale is paid to (the new number, else the seller's
 * last), and refuses when there is none.
 */
package no.fenrivex.standin

import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.ConcurrentHashMap

object MobilityTransactionEndpoints {
    private val mapper = ObjectMapper()

    /** The account of the seller's last sale (digits), or null before the first. */
    @Volatile
    var sellerAccount: String? = "15032298907"

    /** The account each sale is paid to, by ad id. */
    val saleAccounts = ConcurrentHashMap<Long, String>()

    /** A vehicle sale in the process: its price and the service fee, in kroner. */
    class Sale(val price: Long, val fee: Long)

    val sales = ConcurrentHashMap<Long, Sale>()

    /** The account each sale's completed KYC pays to, by ad id. */
    val completed = ConcurrentHashMap<Long, String>()

    private val banks = mapOf("1503" to "Sparebank 1 Østfold", "1201" to "DNB", "6030" to "Nordea")

    private fun bankName(account: String) = banks[account.take(4)]

    private fun masked(account: String) = "**** ** *" + account.takeLast(4)

    fun reset() {
        sellerAccount = "15032298907"
        saleAccounts.clear()
        sales.clear()
        sales[9_100_001L] = Sale(price = 189_000, fee = 1_900)
        completed.clear()
    }

    init {
        reset()
    }

    private fun result(success: Boolean, message: String?) =
        GwStandInServer.json(mapper.createObjectNode().put("success", success).put("message", message).toString())

    fun register(server: GwStandInServer) = with(server) {
        route("TRANSACTION-HUB-API", "GET", "/transaction-hub/kyc/account") {
            val body = mapper.createObjectNode()
                .put("title", "Where should the money go?")
                .put("subtitle", "Choose the account the money from the sale is paid into.")
                .put("selectAccountButtonText", "Yes, use this account")
                .put("editAccountButtonText", "No, add a new account")
                .put("saveAccountButtonText", "Save and continue")
            body.putObject("accountInput").put("label", "Account number").put("placeholder", "0000 00 00000")
                .put("helpText", "Enter the account number (11 digits). You must own the account.")
            val previous = sellerAccount
            if (previous == null) {
                body.putNull("previousAccount")
            } else {
                body.putObject("previousAccount").put("title", "Use the account from last time?")
                    .put("bankName", bankName(previous)).put("maskedAccountNumber", masked(previous))
            }
            json(body.toString())
        }
        route("TRANSACTION-HUB-API", "POST", "/transaction-hub/kyc/account") { call ->
            val sent = mapper.readTree(call.body)
            val account = sent.path("accountNumber").asText("")
            if (account.length != 11 || !account.all { it.isDigit() }) {
                return@route result(false, "An account number has 11 digits.")
            }
            sellerAccount = account
            saleAccounts[sent.path("adId").asLong()] = account
            result(true, null)
        }
        route("TRANSACTION-HUB-API", "GET", "/transaction-hub/kyc/summary") { call ->
            val adId = call.query("adId")?.toLongOrNull() ?: return@route json("{}", 400)
            val sale = sales[adId] ?: throw NoSuchElementException()
            val body = mapper.createObjectNode()
                .put("title", "Check the sale")
                .put("description", "This is what the buyer pays and what you get.")
                .put("continueButtonText", "Confirm and continue")
                .put("editAccountButtonText", "Change account")
                .put("nextUrl", call.request.url.newBuilder().encodedPath("/transaction-hub/sales-process/$adId/contract").query(null).build().toString())
            val costs = body.putArray("costs")
            costs.addObject().put("title", "Sale price").put("price", sale.price)
            costs.addObject().put("title", "Service fee").put("price", -sale.fee)
                .put("infoTitle", "The service fee").put("infoText", "The fee pays for the contract and the secure payment.")
            costs.addObject().put("title", "Paid out to you").put("price", sale.price - sale.fee).put("emphasized", true)
            json(body.toString())
        }
        route("TRANSACTION-HUB-API", "POST", "/transaction-hub/kyc/complete") { call ->
            val sent = mapper.readTree(call.body)
            val adId = sent.path("adId").asLong()
            if (!sales.containsKey(adId)) throw NoSuchElementException()
            val account = sent.path("newAccountNumber").takeUnless { it.isNull || it.isMissingNode }?.asText() ?: sellerAccount
                ?: return@route result(false, "Add the account the money is paid to.")
            completed[adId] = account
            saleAccounts[adId] = account
            result(true, null)
        }
        route("TRANSACTION-HUB-API", "POST", "/transaction-hub/kyc/bank-name") { call ->
            val account = mapper.readTree(call.body).path("accountNumber").asText("")
            json(mapper.createObjectNode().put("bankName", bankName(account)).toString())
        }
    }
}
