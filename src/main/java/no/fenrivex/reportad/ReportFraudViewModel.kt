package no.fenrivex.reportad

import androidx.lifecycle.ViewModel
import com.example.hybrid.HybridReceiver
import com.example.hybrid.helpers.JsonRpcResponse
import com.google.gson.JsonElement
import com.oblera.nmp.android.hybrid.NMPHybridWebView

/**
 * What the report screen keeps beyond its view: the web view of the form, and the form's state as
 * the page last told it ("modified" once the user has edited it).
 */
class ReportFraudViewModel : ViewModel() {
    var webView: NMPHybridWebView? = null

    private var formState: String? = null

    fun getCurrentFormState(): String? = formState

    fun setCurrentFormState(state: String?) {
        formState = state
    }

    override fun onCleared() {
        webView?.destroy()
        webView = null
    }
}

/** The report form's messages about its state ({"state": "modified"}, ...), which it sends as it changes. */
class ReportFraudFormStateMethod(private val viewModel: ReportFraudViewModel) : HybridReceiver("report/formState") {
    override fun onReceivedMessage(message: JsonElement?, id: String?): JsonRpcResponse? {
        val state = message?.takeIf { it.isJsonObject }?.asJsonObject?.get("state")
        viewModel.setCurrentFormState(state?.takeIf { it.isJsonPrimitive }?.asString)
        return null
    }
}
