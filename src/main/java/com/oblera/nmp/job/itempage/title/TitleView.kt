/*
 * Shows the ad title in a selectable, focusable text view, taking it from the adViewResultSubject
 * of the Nam2DataContainer found through Koin. The subscription starts when inflation finishes and
 * is disposed when the view is detached from the window, so titles arrive only between those two
 * calls.
 */
package com.oblera.nmp.job.itempage.title

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import io.reactivex.disposables.Disposable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class TitleView : FinnTextView {
    private var disposable: Disposable? = null

    // Falls back to the root Koin scope when the context has no scope of its own
    private val dataContainer: Nam2DataContainer = context.getKoinScope()?.get()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        setTextIsSelectable(true)
        isFocusable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each emission with a non-null ad and title replaces the text and marks the view as an
        // accessibility heading; an emission without a title leaves the current text as it is.
        disposable = dataContainer.adViewResultSubject
            .subscribe({
                it.ad?.title?.let { title ->
                    this.text = title
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            }, {
                // errors are ignored
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
