/*
 * Shows a new-construction ad's viewings as a Compose block inside a classic Android view. The
 * view inflates its layout, asks the presenter to load, then subscribes to the presenter's
 * viewings stream; each emission rebuilds the Compose content and makes the view visible. The
 * subscription is added to the presenter's disposable, and detaching from the window calls the
 * presenter's save hook.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.viewings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.koinext.magic
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.ViewingsViewModel
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.realestate.viewings.legacy.ViewingsData
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext

class NewConstructionViewingsView
/**
 * The generated overloads provide the (Context, AttributeSet) constructor that XML layout
 * inflation needs.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    // Lazy so the lookup runs only after the layout has been inflated into this view.
    private val viewingsView: SingleItemRecyclerComposeView by lazy { findViewById(R.id.viewings) }
    private val presenter: NewConstructionViewingsPresenter by magic()

    // Resolved lazily from the Koin root scope captured at construction time
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<PulseTrackerHelper>() }
    }

    init {
        // Inflates with this view as the root, so the layout's children become direct children of
        // this FrameLayout.
        inflate(context, R.layout.realestate_itempage_new_construction_viewings, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Kept hidden until the first viewings emission arrives, so an ad without viewings data
        // never shows an empty block.
        visibility = GONE
        // Load is requested before subscribing; the stream's behaviour determines whether a value
        // emitted in between is still received.
        presenter.onLoad()

        // Each emission is a pair that is destructured, and its finnkode is converted to a Long
        // before rendering.
        presenter.viewingsViewModel
            .map { (viewings, finnkode) -> viewings to finnkode.toLong() }
            .subscribe { (viewings, finnkode) ->
                renderViewings(viewings, finnkode)
            }.addTo(presenter.disposable)
    }

    // Replaces the whole Compose content on every call, so a later emission fully overrides the
    // earlier render.
    private fun renderViewings(
        viewingsData: ViewingsData,
        finnkode: Long,
    ) {
        viewingsView.setContent {
            NMPTheme {
                Viewings(
                    Modifier
                        .border(
                            width = WarpDimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = WarpTheme.shapes.roundedMedium,
                        ).padding(WarpDimensions.space2),
                    ViewingsViewModel(
                        viewings = viewingsData.viewings,
                        title = null,
                        registerMoreInfo =
                            viewingsData.viewingRegistrationUrl?.let {
                                // Built only when a registration URL exists; with a null URL,
                                // registerMoreInfo is null.
                                AdMoreInfoLink(
                                    text = stringResource(R.string.realestate_itempage_viewing_registration),
                                    link = it,
                                )
                            },
                        onItemClick = {
                            ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                        },
                        addToCalendar = { context, label, registration, location, time ->
                            createCalendarEvent(
                                context = context,
                                viewing = label,
                                location = viewingsData.address,
                                startTime = registration,
                                endTime = location,
                                bookingDate = time,
                                adId = finnkode.toString(),
                            )
                            presenter.trackAddToCalendar(finnkode)
                        },
                        finnkode = finnkode,
                        finnkodeClickable = false,
                        marketSection =
                            PulseVerticalHelper.verticalFromAdType(
                                adType = viewingsData.adType,
                            ),
                        pulseTrackerHelper = pulseTrackerHelper,
                    ),
                )
            }
        }
        // Set after setContent so the view appears together with its first content.
        visibility = VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called on every detach, so it can run again if the view is detached, reattached and
        // detached once more.
        presenter.onSave()
    }
}
