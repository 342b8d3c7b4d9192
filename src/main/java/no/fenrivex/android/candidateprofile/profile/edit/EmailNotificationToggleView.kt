/*
 * Wraps a switch and a description text for email notifications and passes switch changes to its
 * own presenter. The presenter is created together with the view, and pending requests are
 * cancelled when the view detaches from its window. Callers must call initEmailToggleListener
 * before switch changes are sent.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.androidutils.ui.ViewUtil

class EmailNotificationToggleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val presenter = EmailNotificationTogglePresenter(context, this)
    val emailToggle: SwitchCompat by ViewUtil.find(this, R.id.email_notification_toggle)
    private val descText: TextView by ViewUtil.find(this, R.id.description_text)

    init {
        View.inflate(context, R.layout.email_toggle_view, this)
    }

    fun initEmailToggleListener() {
        emailToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView?.isPressed == true && isChecked) {
                presenter.updateEmailToggle(true)
            } else {
                presenter.updateEmailToggle(false)
            }
        }
    }

    fun setDescText(email: String?, text: Int = R.string.email_toggle_description_profile) {
        // The email fills the format argument of the string resource, and the result is parsed as
        // HTML.
        descText.text = this.getSpannedText(resources.getString(text, email))
    }

    private fun getSpannedText(text: String): Spanned {
        val spanned: Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)

        return spanned
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.cancelRequests()
    }
}
