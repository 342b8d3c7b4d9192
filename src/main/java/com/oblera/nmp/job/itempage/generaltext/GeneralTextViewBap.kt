/*
 * Frame layout that inflates a general-info layout and subscribes to the shared ad result subject
 * while it is attached. The subscription is made in onFinishInflate and disposed of in
 * onDetachedFromWindow. HTML text is turned into styled text with legacy parsing before display.
 */
package com.oblera.nmp.job.itempage.generaltext

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.job.itempage.R
import io.reactivex.disposables.Disposable
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class GeneralTextViewBap(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    /**
     * The container comes from the context's Koin scope when there is one, and otherwise from the
     * root scope of the default Koin context.
     */
    private val dataContainer: Nam2DataContainer =
        context.getKoinScope()?.get<Nam2DataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Nam2DataContainer>()

    /**
     * Resolved lazily, so it may only be read after the layout has been inflated in init.
     */
    private val textView by ViewUtil.find<TextView>(this, R.id.object_page_view_general_info_text)

    init {
        inflate(context, R.layout.job_itempage_adview_general_info, this)
    }

    private var disposable: Disposable? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView.setTextIsSelectable(true)
        disposable = dataContainer.adViewResultSubject
            .subscribe({
                // here is data available
                it.ad
            }, {})
    }

    private fun setGeneralText(generalText: String?) {
        // Null or blank text hides the whole frame instead of showing an empty text view.
        if (generalText.isNullOrBlank()) {
            visibility = View.GONE
        } else {
            textView.text = parseHtml(generalText)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes of the subscription made in onFinishInflate; the reference may still be null if
        // that never ran.
        disposable?.dispose()
    }

    private fun parseHtml(html: String): Spanned =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
