/*
 * Maps the lost-package JSON into nested data classes (action, then info modal, then its buttons)
 * and shows it as a tappable link that opens a dialog. Every class skips unknown JSON fields. Of
 * the three buttons only contactProvider is required; readMore and cancel may be absent. Whether
 * the dialog shows is plain remembered Compose state, so it resets when the composable leaves
 * composition.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalUriHandler
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.warp.theme.WarpIconResource
import no.fenrivex.transactiontorget.common.LostPackageDialog
import no.fenrivex.transactiontorget.compose.IconWithText

/** The entry to report a lost package: its link, and the dialog that tells what to do and where. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LostPackageReport(@JsonProperty("action") val action: LostPackageAction) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class LostPackageAction(
        @JsonProperty("text") val text: String,
        @JsonProperty("infoModal") val infoModal: InfoModal,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class InfoModal(
        @JsonProperty("title") val title: String,
        @JsonProperty("text") val text: String,
        @JsonProperty("actions") val actions: InfoModalActions,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class InfoModalActions(
        @JsonProperty("contactProvider") val contactProvider: Action,
        @JsonProperty("readMore") val readMore: Action? = null,
        @JsonProperty("cancel") val cancel: Action? = null,
    )
}

/** The lost-package link; a tap opens its dialog, whose primary button calls [onReportLostPackage]. */
@Composable
fun ReportLostPackage(reportLostPackage: LostPackageReport, icon: WarpIconResource, onReportLostPackage: () -> Unit) {
    // Starts hidden. The link sets it to true, and both a dismiss and the primary button set it
    // back to false.
    var showDialog by remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    IconWithText(reportLostPackage.action.text, icon) { showDialog = true }
    if (showDialog) {
        val modal = reportLostPackage.action.infoModal
        // Absent readMore or cancel actions, and a null button text, are passed as empty strings.
        // The primary button hides the dialog before calling onReportLostPackage. Read more opens
        // its link only when both the action and its link exist, and leaves the dialog open.
        LostPackageDialog(
            title = modal.title,
            body = modal.text,
            readMore = modal.actions.readMore?.text.orEmpty(),
            cancel = modal.actions.cancel?.text.orEmpty(),
            primaryButtonText = modal.actions.contactProvider.text.orEmpty(),
            primaryButtonTrailingIcon = icon,
            onDismissRequest = { showDialog = false },
            onPrimaryButtonClicked = {
                showDialog = false
                onReportLostPackage()
            },
            onReadMoreClicked = { modal.actions.readMore?.link?.let(uriHandler::openUri) },
        )
    }
}
