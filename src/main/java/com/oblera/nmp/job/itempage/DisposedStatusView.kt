/*
 * Shows the disposed text of the current job ad in an inflated text view, or hides itself when no
 * text is found. Both data sources come from Koin and are looked up only on first use.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class DisposedStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Tries the Koin scope tied to the context first and falls back to the global Koin context.
     */
    private val adViewDataContainer: Nam2DataContainer by lazy {
        context.getKoinScope()?.get<Nam2DataContainer>()
            ?: KoinPlatformTools.defaultContext().get().get<Nam2DataContainer>()
    }

    private val presenter: JobItemPagePresenter by lazy {
        context.getKoinScope()?.get<JobItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().get<JobItemPagePresenter>()
    }

    private val textView: TextView by ViewUtil.find(this, R.id.text_view_disposed_text)

    init {
        View.inflate(context, R.layout.job_itempage_view_disposed_status, this)
    }

    /**
     * The text is read once per attach. If it is null the view goes GONE, and nothing shown here
     * makes it visible again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getStatusText()?.let {
            textView.text = it
        } ?: run {
            visibility = GONE
        }
    }

    /**
     * Ad view data wins, and the presenter result is used only when the subject has no value or no
     * disposed text.
     */
    private fun getStatusText(): String? {
        return adViewDataContainer.adViewResultSubject.value?.ad?.disposedText
            ?: presenter.result?.disposedText
    }
}
