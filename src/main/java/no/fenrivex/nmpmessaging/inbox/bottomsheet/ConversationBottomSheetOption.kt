package no.fenrivex.nmpmessaging.inbox.bottomsheet

/** The actions a conversation's sheet may offer. */
enum class ConversationBottomSheetOption {
    NavigateToConversation,
    NavigateToAd,
    NavigateToProfile,
    ActionBlock,
    ActionReport,
    ActionDelete;

    companion object {
        /** In the inbox: open the conversation, the ad or the partner's profile, or delete. */
        fun inboxBottomSheetOptions(): List<ConversationBottomSheetOption> =
            listOf(NavigateToConversation, NavigateToAd, NavigateToProfile, ActionDelete)

        /** In one ad's conversations (the ad is the group's): open the conversation, the profile, or delete. */
        fun groupedConversationBottomSheetOptions(): List<ConversationBottomSheetOption> =
            listOf(NavigateToConversation, NavigateToProfile, ActionDelete)

        /** In a conversation: the ad, the profile, block, report, delete. */
        fun chatBottomSheetOptions(): List<ConversationBottomSheetOption> =
            listOf(NavigateToAd, NavigateToProfile, ActionBlock, ActionReport, ActionDelete)
    }
}
