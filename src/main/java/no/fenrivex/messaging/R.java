package no.fenrivex.messaging;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_chat_reply = 2131231245;

        private drawable() {
        }
    }

    public static final class id {
        public static int conversation = 2131362418;
        public static int conversationGroup = 2131362419;
        public static int conversation_graph = 2131362420;
        public static int conversation_image_viewer = 2131362421;
        public static int divider = 2131362495;
        public static int inbox = 2131362868;
        public static int messaging = 2131363087;
        public static int messaging_graph = 2131363088;
        public static int overlay_view = 2131363331;
        public static int toConversation = 2131363987;
        public static int toConversationGroup = 2131363988;
        public static int toConversationImageViewer = 2131363989;

        private id() {
        }
    }

    public static final class layout {
        public static int messaging_container = 2131558712;
        public static int messaging_container_master_detail = 2131558713;

        private layout() {
        }
    }

    public static final class navigation {
        public static int conversation_graph = 2131820549;
        public static int messaging_graph = 2131820579;

        private navigation() {
        }
    }

    public static final class string {
        public static int direct_reply_caption = 2132018046;
        public static int finnbox_anonymous = 2132018395;
        public static int finnbox_send_failed = 2132018396;
        public static int finnbox_send_failed_eid = 2132018397;

        private string() {
        }
    }
}
