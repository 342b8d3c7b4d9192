package no.fenrivex.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.legacytext.text.TextViewFormatter
import no.fenrivex.toolbar.FinnToolbar
import theme.FinnTheme

class AboutView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    private val toolbar: FinnToolbar by find(R.id.toolbar)

    /**
     * One factory per view: create runs at the end of onCreate, and show runs from
     * handleItemClicked for the geocoding entry.
     */
    private val licenseBottomSheetFactory = LicenseBottomSheetFactory()

    /**
     * Called only from onCreate, after the toolbar is configured.
     */
    private fun init() {
        val versionNameView: TextView by find(R.id.about_version_name)
        val copyrightView: TextView by find(R.id.about_copyright)
        val aboutTermsView: TextView by find(R.id.about_terms)

        // Built once; the long-press and terms-click lambdas below capture it, so they use these
        // exact values.
        val aboutHeader = AboutHeader(
            appVersion = AppVersion.getVersionName(),
            currentYear = CURRENT_YEAR,
            termsUrl = context.getString(no.fenrivex.dna.R.string.brand_terms),
        )

        // Long press copies the app version to the clipboard
        versionNameView.setOnLongClickListener { v ->
            val clipboard: ClipboardManager? = ContextCompat.getSystemService(v.context, ClipboardManager::class.java)
            // The clip label is the about_version string read without format arguments, while the
            // clip text is the bare version name.
            val copyHint = v.resources.getString(R.string.about_version)
            // With ?. a missing ClipboardManager means nothing is copied, yet true is still
            // returned, so the long press counts as handled either way.
            clipboard?.setPrimaryClip(ClipData.newPlainText(copyHint, aboutHeader.appVersion))
            true
        }

        with(resources) {
            // about_version and about_copyright are format strings, filled with the version name
            // and the year text.
            versionNameView.text = getString(R.string.about_version, aboutHeader.appVersion)
            copyrightView.text = getString(R.string.about_copyright, aboutHeader.currentYear)
            val aboutTerms = getString(R.string.about_terms)
            // The whole about_terms text becomes clickable and opens termsUrl through an
            // ACTION_VIEW intent.
            TextViewFormatter.setClickableText(aboutTermsView, aboutTerms) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(aboutHeader.termsUrl))
                ActivityUtils.safeStartActivity(context, intent)
            }
        }

        val composeViewAcknowledgements: ComposeView by find(R.id.acknowledgements)
        composeViewAcknowledgements.setContent {
            FinnTheme {
                Column(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // One item per Acknowledgements entry in declaration order, and each click is
                    // routed back to handleItemClicked.
                    for (acknowledgements in Acknowledgements.entries) {
                        AcknowledgementItem(
                            title = stringResource(acknowledgements.title),
                            onClick = { handleItemClicked(acknowledgements) }
                        )
                    }
                }
            }
        }
    }

    /**
     * The order is toolbar, then content in init, then factory creation.
     */
    override fun onCreate() {
        toolbar.title = context.getString(R.string.about_title)
        ViewCompat.setElevation(toolbar, resources.getDimension(no.fenrivex.dna.R.dimen.toolbar_elevation))
        init()

        licenseBottomSheetFactory.create(context)
    }

    internal fun handleItemClicked(acknowledgements: Acknowledgements) {
        // Kotlin requires this when over the enum to cover every entry, so a new Acknowledgements
        // value needs a branch here.
        when (acknowledgements) {
            Acknowledgements.GEOCODING -> {
                licenseBottomSheetFactory.show(resources, License.GEOCODING)
            }
            Acknowledgements.THIRD_PARTY_LIBRARIES -> {
                getNavigator(context).set(context, GlobalScreens.ThirdPartyLibraries)
            }
        }
    }

    private companion object {
        private const val CURRENT_YEAR = "2025"
    }
}
