/*
 * Runs Robolectric tests of the PulseUnicorn event viewer. Events reach it only through the OkHttp
 * interceptor from getUnicornInterceptor, which reads gzipped track batches and stores each event
 * with a validation status in pulseUnicornStorage. The tests read that storage's eventsLive
 * LiveData, or open ActivityUnicorn and inspect its views. setUp starts PulseValidationServer and
 * passes its URL through a system property before init, so validation calls go to it. After each
 * step the tests call idle(), so that work posted to the main looper, such as storage updates,
 * fragment transactions and broadcasts, has run before they assert.
 */
package com.oblera.pulse.unicorn.android

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.network.di.RetrofitDiModule
import com.oblera.pulse.unicorn.android.core.notification.NotificationActionBroadcastReceiver
import com.oblera.pulse.unicorn.android.core.notification.NotificationUpdaterService
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn
import com.oblera.pulse.unicorn.android.ui.bottomsheet.EventKeyPathBottomSheet
import com.oblera.pulse.unicorn.android.ui.bottomsheet.EventStatusInfoBottomSheet
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelEventList
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelSortBottomSheet
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterEventTypeBottomSheet
import com.oblera.pulse.unicorn.validator.PulseValidationServer
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PulseUnicornTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val validator = PulseValidationServer()

    @Before
    fun setUp() {
        // The property must be set before PulseUnicorn.init, because init is the first call made
        // after the server starts.
        System.setProperty(RetrofitDiModule.PULSE_VALIDATOR_URL_PROPERTY, validator.start())
        PulseUnicorn.init(app)
    }

    @After
    fun tearDown() {
        validator.stop()
        System.clearProperty(RetrofitDiModule.PULSE_VALIDATOR_URL_PROPERTY)
    }

    private fun event(type: String, objectType: String, date: String) = JSONObject()
        .put("@id", "sdrn:event:$type:$date")
        .put("@type", type)
        .put("schema", "http://schema.example/events/$type.json")
        .put("creationDate", "${date}T10:15:30.250Z")
        .put("object", JSONObject().put("@type", objectType))
        .put("tracker", JSONObject().put("type", "Android"))

    /**
     * Sends a batch through the viewer's interceptor the way the tracker does (gzipped); the last
     * interceptor stands in for the collector and answers with [collectorCode], or fails the call.
     */
    private fun dispatch(vararg events: JSONObject, collectorCode: Int = 202, collectorDown: Boolean = false) {
        // The JSON array is gzipped, and the Content-Encoding header below declares it, so the
        // interceptor sees the body in the same form as a real tracker batch.
        val gzipped = Buffer().also { sink ->
            GzipSink(sink).buffer().use { it.writeUtf8(JSONArray(events.toList()).toString()) }
        }.readByteArray()
        // The viewer's interceptor runs first. The terminal lambda answers with collectorCode, or
        // throws when collectorDown is set, so the request never leaves the client.
        val client = OkHttpClient.Builder()
            .addInterceptor(PulseUnicorn.getUnicornInterceptor())
            .addInterceptor { chain ->
                if (collectorDown) throw IOException("collector unreachable")
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(collectorCode).message("collector").body("".toResponseBody()).build()
            }
            .build()
        val request = Request.Builder().url("http://127.0.0.1:9/api/v1/track")
            .header("Content-Encoding", "gzip")
            .post(gzipped.toRequestBody("application/json".toMediaType()))
            .build()
        // An IOException is expected only when collectorDown is set. Any other failure is rethrown
        // so that the test fails.
        try {
            client.newCall(request).execute().close()
        } catch (e: IOException) {
            if (!collectorDown) throw e
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * eventsLive has no value until storage first posts one, so orEmpty turns that case into an
     * empty list.
     */
    private fun storedEvents(): List<PulseEvent> = PulseUnicorn.pulseUnicornStorage.eventsLive.value.orEmpty()

    /**
     * openPulseUnicorn starts the activity through the application. Robolectric records the start,
     * and nextStartedActivity hands back that intent. setup() then drives the activity through
     * create, start and resume.
     */
    private fun openViewer(): ActivityController<ActivityUnicorn> {
        PulseUnicorn.openPulseUnicorn(app)
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(ActivityUnicorn::class.java, intent).setup()
        idle()
        return controller
    }

    /**
     * A measure and layout pass at 1080×1920 makes the RecyclerView bind its rows, so getChildAt
     * and texts() see them. measure(0, 0) passes unspecified specs.
     */
    private fun ActivityUnicorn.eventList(): RecyclerView =
        findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view).apply {
            measure(0, 0)
            layout(0, 0, 1080, 1920)
        }

    /**
     * Bottom sheets are looked up among the nav host fragment's child fragments. single() fails
     * when no sheet of the type is shown, or when more than one is.
     */
    private inline fun <reified F : Fragment> ActivityUnicorn.shownSheet(): F =
        supportFragmentManager.findFragmentById(R.id.unicorn_navigation_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<F>().single()

    /**
     * Collects the text of every TextView below this view, depth-first in child order. Any other
     * leaf view adds nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun trackedEventPassingTheInterceptorIsListedWithItsValidationStatus() {
        // The View event is expected to be listed as Valid with its "View - Listing" label, and
        // the Click event as Invalid, with a single error at $.object.@type.
        dispatch(event("View", "Listing", "2026-01-01"), event("Click", "", "2026-01-02"))

        val list = openViewer().get().eventList()
        assertEquals(2, list.adapter!!.itemCount)
        val texts = list.texts()
        assertTrue(texts.toString(), texts.contains("View - Listing"))
        assertTrue(texts.toString(), texts.contains("Valid"))
        assertTrue(texts.toString(), texts.contains("Invalid"))
        val invalid = storedEvents().single { it.eventType == "Click" }
        assertEquals(EventStatus.INVALID, invalid.eventStatus)
        assertEquals("$.object.@type", invalid.eventValidation!!.errors.single().path)
    }

    @Test
    fun dispatchThatFailsKeepsTheValidatorsVerdict() {
        // The collector answering 500 and the collector being unreachable both count as a failed
        // dispatch. The stored status keeps the validator's verdict alongside the failure:
        // FAILED_VALID for the View event and FAILED_INVALID for the Click event.
        dispatch(event("View", "Listing", "2026-01-01"), collectorCode = 500)
        dispatch(event("Click", "", "2026-01-02"), collectorDown = true)

        assertEquals(
            mapOf("View" to EventStatus.FAILED_VALID, "Click" to EventStatus.FAILED_INVALID),
            storedEvents().associate { it.eventType to it.eventStatus }
        )
    }

    @Test
    fun requestsThatAreNoEventBatchPassUntouched() {
        val client = OkHttpClient.Builder()
            .addInterceptor(PulseUnicorn.getUnicornInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("ok").body("{}".toResponseBody()).build()
            }
            .build()
        // This is a plain, non-gzipped JSON post to /identity rather than the track path, and
        // nothing from it may be stored.
        client.newCall(Request.Builder().url("http://127.0.0.1:9/identity")
            .post("{\"id\":1}".toRequestBody("application/json".toMediaType())).build()).execute().close()
        idle()

        assertEquals(emptyList<PulseEvent>(), storedEvents())
    }

    @Test
    fun filterSortAndSearchNarrowTheList() {
        dispatch(event("View", "Listing", "2026-01-02"), event("Click", "Button", "2026-01-01"))
        dispatch(event("View", "Frontpage", "2026-01-03"))

        // The view models are created with no activity, yet they change what storage exposes.
        // Filtering to View leaves two events, listed newest first, so Frontpage comes before
        // Listing.
        ViewModelFilterEventTypeBottomSheet().selectFilter("View")
        idle()
        assertEquals(listOf("Frontpage", "Listing"), storedEvents().map { it.json.getJSONObject("object").getString("@type") })

        // The type filter stays in force across the sort change, so Click remains absent and
        // oldest first gives Listing then Frontpage.
        ViewModelSortBottomSheet().setSorting(EventSorting.OLDEST_FIRST)
        idle()
        assertEquals(listOf("Listing", "Frontpage"), storedEvents().map { it.json.getJSONObject("object").getString("@type") })

        // The search is applied on top of the filter and the sort, and it narrows the list to the
        // Frontpage event.
        ViewModelEventList().setSearchPhrase("Frontpage")
        idle()
        assertEquals(listOf("Frontpage"), storedEvents().map { it.json.getJSONObject("object").getString("@type") })
    }

    @Test
    fun detailsShowTheEventsJsonAndFindASearchedKey() {
        dispatch(event("View", "Listing", "2026-01-01"))
        val activity = openViewer().get()
        // Clicking the first row opens that event's details view.
        activity.eventList().getChildAt(0).performClick()
        idle()

        val preview = activity.findViewById<View>(R.id.fragment_unicorn_event_details_json_preview)
        assertTrue(preview.texts().toString(), preview.texts().contains("\"creationDate\":"))
        // The query is set without submitting. The search bar must become visible with a counter
        // of "1/1", meaning one match for "schema".
        activity.findViewById<SearchView>(R.id.fragment_unicorn_event_details_search_view).setQuery("schema", false)
        idle()
        val search = activity.findViewById<View>(R.id.fragment_unicorn_event_details_json_preview_search)
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals("1/1", activity.findViewById<TextView>(R.id.json_preview_search_text).text.toString())
    }

    @Test
    fun aSettingSurvivesARestartOfTheActivity() {
        val controller = openViewer()
        Navigation.findNavController(controller.get(), R.id.unicorn_navigation_host_fragment)
            .navigate(R.id.action_fragmentUnicornEventList_to_fragmentUnicornSettings)
        idle()
        // Clicking the wrapper row, rather than the switch itself, is what toggles sticky
        // notifications.
        controller.get().findViewById<View>(R.id.fragment_unicorn_settings_sticky_notifications_wrapper).performClick()
        idle()

        controller.recreate()
        idle()
        val sticky = controller.get().findViewById<SwitchCompat>(R.id.fragment_unicorn_settings_sticky_notifications_switch)
        assertTrue(sticky.isChecked)
        // The switch state after recreate must be backed by the "PulseUnicorn" preferences, not
        // only by restored view state.
        assertTrue(app.getSharedPreferences("PulseUnicorn", Context.MODE_PRIVATE).getBoolean("KeyInfoStickyNotification", false))
    }

    @Test
    fun theNotificationsClearActionEmptiesTheList() {
        // Re-initialises with notificationChannelIdConfig set to null. With this config, one
        // dispatch leaves exactly one notification.
        PulseUnicorn.init(app, PulseUnicornConfig(notificationChannelIdConfig = null))
        dispatch(event("View", "Listing", "2026-01-01"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        assertEquals(1, storedEvents().size)

        // The explicit intent targets NotificationActionBroadcastReceiver with
        // CLEAR_EVENTS_ACTION. idle() lets the broadcast be delivered before storage is checked.
        app.sendBroadcast(
            Intent(app, NotificationActionBroadcastReceiver::class.java)
                .setAction(NotificationActionBroadcastReceiver.CLEAR_EVENTS_ACTION)
        )
        idle()

        assertEquals(emptyList<PulseEvent>(), storedEvents())
    }

    @Test
    fun aPinnedKeyPathShowsItsValueInTheList() {
        dispatch(event("View", "Listing", "2026-01-01"))
        val activity = openViewer().get()
        activity.findViewById<View>(R.id.fragment_unicorn_event_list_action_button_key_path).performClick()
        idle()

        // Submitting the query, with submit set to true, pins the key path. Each row then shows
        // the path with its value, and the badge counts one pinned path.
        activity.shownSheet<EventKeyPathBottomSheet>().requireView()
            .findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view).setQuery("object.@type", true)
        idle()

        assertTrue(activity.eventList().texts().contains("object.@type: Listing"))
        assertEquals("1", activity.findViewById<TextView>(R.id.fragment_unicorn_event_list_action_button_key_path_badge).text)
    }

    @Test
    fun theStatusOfAnInvalidEventExplainsItsErrors() {
        dispatch(event("Click", "", "2026-01-01"))
        val activity = openViewer().get()
        activity.eventList().getChildAt(0).performClick()
        idle()
        // The status chip in the details view opens EventStatusInfoBottomSheet. For an invalid
        // event the sheet uses the invalid-event title and shows JSON containing "errors".
        activity.findViewById<View>(R.id.fragment_unicorn_event_details_chip_event_status).performClick()
        idle()

        val sheet = activity.shownSheet<EventStatusInfoBottomSheet>().requireView()
        assertEquals(
            app.getString(R.string.pulse_unicorn_event_status_info_invalid_event_title),
            sheet.findViewById<TextView>(R.id.bottom_sheet_event_status_info_title).text.toString()
        )
        assertTrue(sheet.texts().toString(), sheet.texts().contains("\"errors\":"))
    }

    @Test
    fun aPopUpTellsOfTheFirstInvalidEvent() {
        PulseUnicorn.init(app, PulseUnicornConfig(notificationChannelIdConfig = null))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The pop-up is looked up by INVALID_NOTIFICATION_ID, converted to Int because
        // NotificationManager ids are ints.
        val popUpId = NotificationUpdaterService.INVALID_NOTIFICATION_ID.toInt()

        dispatch(event("Click", "", "2026-01-01"))
        assertEquals(
            app.getString(R.string.pulse_unicorn_invalid_event_detected),
            shadowOf(manager.getNotification(popUpId)).contentTitle.toString()
        )
    }
}
