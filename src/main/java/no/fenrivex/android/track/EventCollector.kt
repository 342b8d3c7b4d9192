package no.fenrivex.android.track

import com.oblera.nmp.android.log.NmpLog
import java.io.IOException
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.event.EventCollectorEvent
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Reports an event to the event-collection URL a server handed out, with one GET that nobody waits for. */
class EventCollector(private val client: OkHttpClient) {
    fun track(url: String) {
        val request = runCatching { Request.Builder().url(url).get().build() }.getOrElse {
            NmpLog.e(this, it)
            return
        }
        client.newCall(request).enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    NmpLog.e(this@EventCollector, e)
                }

                override fun onResponse(call: Call, response: Response) {
                    response.close()
                }
            },
        )
    }

    /** Reports an event of the app itself: its parameters go as the query of the collector's URL on the API server. */
    fun track(event: EventCollectorEvent) {
        val url = "${AppEnvironment.apiServer}event-collector".toHttpUrlOrNull()?.newBuilder() ?: return
        event.eventParameters(EventCollectorEvent.UserInfo(null), AppEnvironment.isTablet)
            .forEach { (key, value) -> url.addQueryParameter(key, value) }
        track(url.build().toString())
    }
}
