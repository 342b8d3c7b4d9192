package com.talvimex.communication.convopicker;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static int convo_pick_graph = 2131362422;
        public static int convo_picker_fragment = 2131362423;
    }

    public static final class navigation {

        private navigation() {}

        public static int convo_picker_graph = 2131820550;
    }

    public static final class string {

        private string() {}

        public static int pickbuyer_choose_buyer = 2132019625;
        public static int pickbuyer_continue_leaving_review = 2132019626;
        public static int pickbuyer_invite_buyer_contract = 2132019627;
        public static int pickbuyer_invite_later = 2132019628;
        public static int pickbuyer_invite_to_contract_title = 2132019629;
        public static int pickbuyer_leave_review = 2132019630;
        public static int pickbuyer_leave_review_title = 2132019631;
        public static int pickbuyer_none_of_these = 2132019632;
        public static int pickbuyer_none_of_these_explanation = 2132019633;
        public static int pickbuyer_none_of_these_title = 2132019634;
        public static int pickbuyer_pick_later = 2132019635;
    }
}
