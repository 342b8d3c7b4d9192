/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the candidate profile's services.
 * The application history (JOB-APPLICATION-HISTORY): the signed-in user's sent applications, listed
 * newest first and removed one by one.
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import no.fenrivex.json.JsonUtils

object CandidateProfileEndpoints {
    class Application(val id: String, val userId: Long, val adId: String, val position: String, val companyName: String, val sent: String, val isRemoved: Boolean = false)

    /** The applications users sent; tests and tries change it. */
    val applications = CopyOnWriteArrayList<Application>()

    init {
        applications += Application("a1", GwStandInServer.TEST_USER_ID, "3000001", "Backend developer", "Fjord Data AS", "2026-11-02")
        applications += Application("a2", GwStandInServer.TEST_USER_ID, "3000002", "Nurse", "City Hospital", "2026-11-20", isRemoved = true)
        applications += Application("a3", GwStandInServer.TEST_USER_ID, "3000003", "Store manager", "Corner Shop", "2026-12-01")
        applications += Application("a4", 2002L, "3000004", "Electrician", "Power Ltd", "2026-12-05")
    }

    private fun applicationsOf(userId: Long) = JsonUtils.getObjectMapper().writeValueAsString(
        mapOf("applications" to applications.filter { it.userId == userId }.sortedByDescending { it.sent }.map {
            mapOf("id" to it.id, "adId" to it.adId, "position" to it.position, "companyName" to it.companyName, "displayDate" to it.sent, "isRemoved" to it.isRemoved)
        })
    )

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-APPLICATION-HISTORY", "GET", "/application-history") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            json(applicationsOf(user))
        }
        route("JOB-APPLICATION-HISTORY", "DELETE", "/application-history/([^/]+)") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            val gone = applications.first { it.id == call.groups[0] && it.userId == user }
            applications.remove(gone)
            json(applicationsOf(user))
        }
    }
}
