/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the transaction hub's KYC account step
 * of a vehicle sale (TRANSACTION-HUB-API, /transaction-hub/kyc/...). It keeps the account the seller is
 * paid to and the account each sale (by ad) is paid to; a new account number is checked (11 digits)
 * and kept, a refused one answered with success false and its message. Bank names come from the number's bank code.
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

    private val banks = mapOf("1503" to "Sparebank 1 Østfold", "1201" to "DNB", "6030" to "Nordea")

    private fun bankName(account: String) = banks[account.take(4)]

    private fun masked(account: String) = "**** ** *" + account.takeLast(4)

    fun reset() {
        sellerAccount = "15032298907"
        saleAccounts.clear()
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
        route("TRANSACTION-HUB-API", "POST", "/transaction-hub/kyc/bank-name") { call ->
            val account = mapper.readTree(call.body).path("accountNumber").asText("")
            json(mapper.createObjectNode().put("bankName", bankName(account)).toString())
        }
    }
}
