/*
 * Declares Compose previews for the conversation toolbar, each annotated for both light and night
 * mode and wrapped in NMPTheme with a Surface in the default background colour. One builds a
 * ConversationUiState around a sample ad and a partner with a very long name, then renders
 * ConversationToolbar once per Boolean from the preview parameter provider. The other renders
 * ExpandConversationToolbar once per partner from PartnerPreviewParameterProvider. Both draw
 * nothing when the sample conversation item carries no ad. getPreviewConversationEvents supplies
 * the events object both previews pass in, with callbacks that do nothing.
 */
package no.fenrivex.nmpmessaging.conversation.header

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Locale
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.conversation.ConversationAdState
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationUiState
import no.fenrivex.nmpmessaging.conversation.createPartnerPreview
import no.fenrivex.nmpmessaging.conversation.createSingleConversationItemPreview
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.ui.components.compose.preview.BooleanPreviewParameterProvider

@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
private fun ConversationToolbarPreviewCollapsed(
    @PreviewParameter(BooleanPreviewParameterProvider::class)
    isExpanded: Boolean,
) {
    val preview = createSingleConversationItemPreview()
    // A missing ad ends the preview early, since ConversationAdState.Success below needs a
    // non-null Ad.
    val ad = preview.ad ?: return
    // The partner's name is swapped for a very long one, showing how the toolbar lays out a name
    // that may not fit its width.
    ConversationToolbarPreview(
        isExpanded,
        ad,
        createPartnerPreview().copy(name = "Bartholomew Quentin Oberschwarzwaldtalmuellerhofgrund"),
    )
}

@Composable
private fun ConversationToolbarPreview(
    isExpanded: Boolean,
    ad: Ad,
    partner: Partner,
) {
    NMPTheme {
        Surface(color = WarpTheme.colors.background.default) {
            // Uses a fixed conversation id and the device's default locale; a Success ad state
            // gives the toolbar ad data to show.
            val conversationUiState =
                ConversationUiState(
                    mode = ConversationMode.Conversation(),
                    conversationId = "cid",
                    partner = partner,
                    adState = ConversationAdState.Success(ad),
                    locale = Locale.getDefault(),
                )
            // The false and empty lambdas are bound by position to ConversationToolbar's
            // parameters, so reordering those parameters changes what each binds to; only
            // isExpanded differs between the generated previews.
            ConversationToolbar(
                conversationUiState,
                false,
                {},
                {},
                {},
                {},
                getPreviewConversationEvents(),
                isExpanded,
                {},
            )
        }
    }
}

@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
private fun ConversationToolbarPreviewPartner(
    @PreviewParameter(PartnerPreviewParameterProvider::class)
    partner: Partner,
) {
    val ad = createSingleConversationItemPreview().ad ?: return
    NMPTheme {
        Surface(color = WarpTheme.colors.background.default) {
            ExpandConversationToolbar(
                trackScreenView = remember { {} },
                conversationEvents = getPreviewConversationEvents(),
                onBackClicked = remember { {} },
                partner = partner,
                adState = ConversationAdState.Success(ad),
                showNewMessageIndicator = true,
            )
        }
    }
}

/**
 * Builds a new ConversationEvents on each call; its methods ignore their arguments, so no
 * navigation or buyer picking happens while previewing.
 */
fun getPreviewConversationEvents(): ConversationEvents =
    object : ConversationEvents {
        override fun onNavigate(
            context: Context,
            event: ConversationEventNavigate,
        ) {
        }

        // onError is never invoked, so error handling cannot be seen in these previews.
        override fun onPickBuyer(
            context: Context,
            mode: ConversationMode,
            onError: () -> Unit,
        ) {
        }
    }
