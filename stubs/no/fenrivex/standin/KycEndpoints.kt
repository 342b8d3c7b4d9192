/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the KYC service that KycService
 * calls. It keeps the signed-in user's KYC data: the eID link (the sign-in stand-in's eID, which
 * passes the local user at once and sends on to the bank step), the bank-account reports (the bank
 * step's stand-in answers with the account the user gave), and the data the user confirms, checked
 * as the escrow service checks it.
 */
package no.fenrivex.standin

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.util.concurrent.ConcurrentHashMap

object KycEndpoints {
    /** What the gateway knows of one user. */
    class UserKyc {
        var eidVerified = false
        var bankAccount: String? = null
        val data: ObjectNode = mapper.createObjectNode()
            .put("firstName", "Kari").put("lastName", "Nordmann").put("dateOfBirth", "1990-01-31")
    }

    private val mapper = ObjectMapper()
    val users = ConcurrentHashMap<Long, UserKyc>()
    private val reports = ConcurrentHashMap<String, Pair<Long, ObjectNode>>()

    private fun user(call: GwStandInServer.Call): UserKyc? = call.userId?.let { users.getOrPut(it) { UserKyc() } }

    private fun error(code: String, message: String) =
        GwStandInServer.json(
            mapper.createObjectNode().put("statusCode", "400").put("errorCode", code).put("message", message)
                .put("cancelUrl", "/mypage").toString(),
            400,
        )

    private val unauthorized get() = GwStandInServer.json("""{"error":"not logged in"}""", 401)

    fun register(server: GwStandInServer) = with(server) {
        route("KYC", "GET", "/kyc/announcement") {
            json("""{"type":"Default","alertType":"info","title":"Verify once","message":"Verify your identity and bank account to receive payments.","readMore":null}""")
        }
        // The eID step's address, as a JSON string. The sign-in stand-in's eID passes the local user at
        // once, so the address is the page the eID provider sends a passed user on to: the bank step.
        route("KYC", "GET", "/kyc/eid-link") { call ->
            val user = user(call) ?: return@route unauthorized
            user.eidVerified = true
            json("\"${call.request.url.newBuilder("/kyc/verify-bank")!!.query(null).build()}\"")
        }
        route("KYC", "GET", "/kyc/simplified") { call ->
            val user = user(call) ?: return@route unauthorized
            json("""{"simplifiedKyc":${user.bankAccount != null},"mustEidFirst":${!user.eidVerified}}""")
        }
        // The account the user typed in (an IBAN, or the market's bank or clearing code and account
        // number), kept as the user's account, with a bank report made on it.
        route("KYC", "POST", "/kyc/bank-account") { call ->
            val user = user(call) ?: return@route unauthorized
            val sent = mapper.readTree(call.body)
            fun text(name: String) = sent.path(name).asText("").takeUnless { sent.path(name).isNull }.orEmpty()
            val account = text("iban").ifBlank { text("bankCode") + text("clearingNumber") + text("accountNumber") }
            if (account.isBlank() || !account.all { it.isLetterOrDigit() }) return@route error("EscrowIbanInvalid", "account number")
            user.bankAccount = account
            val reportId = "report-${reports.size + 1}"
            reports[reportId] = call.userId!! to user.data.deepCopy().put("bankAccountNumber", account)
            json("""{"status":"CREATED","reportId":"$reportId"}""")
        }
        // Starts the bank step: a report on the user's account, named by the external reference.
        route("KYC", "GET", "/kyc/setup") { call ->
            val user = user(call) ?: return@route unauthorized
            if (!user.eidVerified) return@route error("EidValidationNotCompleted", "eID first")
            val reportId = "report-${reports.size + 1}"
            reports[reportId] = call.userId!! to user.data.deepCopy().put("bankAccountNumber", user.bankAccount)
            json("""{"status":"PENDING","tinkOptions":{"clientId":"standin","market":"NO","locale":"nb_NO","externalReference":"$reportId"}}""")
        }
        route("KYC", "GET", "/kyc/report/([^/]+)") { call ->
            val (owner, data) = reports.getValue(call.groups[0])
            if (owner != call.userId) return@route unauthorized
            json(mapper.createObjectNode().put("userId", owner.toString()).put("reportId", call.groups[0]).set<ObjectNode>("kycData", data).toString())
        }
        // The data the user confirms; kept as the user's KYC data when it passes the checks.
        route("KYC", "POST", "/kyc/report/([^/]+)") { call ->
            val (owner, _) = reports.getValue(call.groups[0])
            val user = user(call)?.takeIf { owner == call.userId } ?: return@route unauthorized
            val sent = mapper.readTree(call.body) as ObjectNode
            fun text(name: String) = sent.path(name).asText("")
            when {
                !text("emailAddress").matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> error("EscrowEmailInvalid", "emailAddress")
                !text("postalCode").matches(Regex("\\d{4,5}")) -> error("EscrowAddressPostalCodeInvalid", "postalCode")
                text("streetAddress").isBlank() -> error("EscrowAddressStreetInvalid", "streetAddress")
                text("city").isBlank() -> error("EscrowAddressCityInvalid", "city")
                !text("phoneNumber").removePrefix("+").all { it.isDigit() } -> error("EscrowPhoneNumberInvalid", "phoneNumber")
                else -> {
                    user.data.setAll<ObjectNode>(sent)
                    empty(204)
                }
            }
        }
    }
}
