package com.oblera.nmp.kyc;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int bankVerificationFragment = 2131362015;
        public static int eIdVerifyFragment = 2131362513;
        public static int know_your_customer_graph = 2131362948;
        public static int kycCancel = 2131362949;
        public static int kycReportFragment = 2131362950;
        public static int kycStepOneFragment = 2131362951;
        public static int kycStepTwoFragment = 2131362952;
        public static int manualBankAccountInputFragment = 2131363018;
        public static int toBankVerify = 2131363975;
        public static int toEidVerify = 2131363997;
        public static int toKycReport = 2131364024;
        public static int toKycStepTwo = 2131364025;
        public static int toManualBankAccountInput = 2131364026;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int know_your_customer_graph = 2131820575;
    }

    public static final class string {
        private string() {
        }
        public static int eid_intro_step_two_description = 0x7f143100;
        public static int error_text_check_connection = 0x7f143101;
        public static int error_text_contact_support = 0x7f143102;
        public static int error_title = 0x7f143103;
        public static int kyc_positive_button_two_steps = 0x7f143104;

        public static int account_name = 2132017222;
        public static int account_owner = 2132017223;
        public static int add_Your_Bank_Account = 2132017396;
        public static int bank_account_info = 2132017516;
        public static int bank_account_number = 2132017517;
        public static int bank_code_number = 2132017518;
        public static int bank_example_account_name = 2132017519;
        public static int bank_example_description = 2132017520;
        public static int bank_example_header = 2132017521;
        public static int bank_example_title = 2132017522;
        public static int bank_example_warning = 2132017523;
        public static int bank_intro_infobox_text_tink = 2132017524;
        public static int bank_intro_infobox_text_trustly = 2132017525;
        public static int bank_intro_infobox_title = 2132017526;
        public static int bank_intro_infobox_view_example = 2132017527;
        public static int cancel_kyc_dialog_action_cancel = 2132017763;
        public static int cancel_kyc_dialog_action_stay = 2132017764;
        public static int cancel_kyc_dialog_description = 2132017765;
        public static int cancel_kyc_dialog_title = 2132017766;
        public static int change = 2132017794;
        public static int city = 2132017827;
        public static int confirm = 2132017895;
        public static int confirm_account_description = 2132017896;
        public static int confirm_account_info = 2132017897;
        public static int confirm_account_title = 2132017898;
        public static int confirm_personal_data_terms_description = 2132017901;
        public static int eid_intro_step_one = 2132018098;
        public static int eid_intro_step_one_completed = 2132018099;
        public static int eid_intro_step_one_description = 2132018100;
        public static int eid_intro_step_one_title = 2132018101;
        public static int eid_intro_step_two = 2132018102;
        public static int eid_intro_step_two_description_simplified_kyc = 2132018103;
        public static int eid_intro_step_two_description_tink = 2132018104;
        public static int eid_intro_step_two_description_trustly = 2132018105;
        public static int eid_intro_step_two_title = 2132018106;
        public static int eid_intro_step_two_title_simplified_kyc = 2132018107;
        public static int email = 2132018109;
        public static int email_placeholder = 2132018112;
        public static int empty_field_error = 2132018132;
        public static int enter_bank_account_number = 2132018152;
        public static int error_account_number_invalid_chars = 2132018157;
        public static int error_account_number_length = 2132018158;
        public static int error_bank_code_invalid_chars = 2132018159;
        public static int error_bank_code_length = 2132018160;
        public static int error_bank_description = 2132018161;
        public static int error_bank_needed_toast = 2132018162;
        public static int error_bank_title = 2132018163;
        public static int error_description_additional = 2132018164;
        public static int error_description_report_additional = 2132018165;
        public static int error_eid_needed_toast = 2132018166;
        public static int error_generic_description = 2132018167;
        public static int error_help_center = 2132018168;
        public static int error_iban_format = 2132018169;
        public static int error_iban_invalid_chars = 2132018170;
        public static int error_iban_length = 2132018171;
        public static int error_iban_prefix = 2132018172;
        public static int error_report_title = 2132018176;
        public static int error_try_again = 2132018179;
        public static int error_verification_title = 2132018180;
        public static int iban = 2132018538;
        public static int iban_account_help = 2132018539;
        public static int iban_account_number = 2132018540;
        public static int iban_example = 2132018541;
        public static int intro_steps_description = 2132018563;
        public static int intro_steps_title = 2132018564;
        public static int intro_steps_title_simplified_kyc = 2132018565;
        public static int invalid_account_error = 2132018566;
        public static int invalid_address_error = 2132018567;
        public static int invalid_email_error = 2132018568;
        public static int invalid_phone_error = 2132018569;
        public static int invalid_postal_code_error = 2132018572;
        public static int kyc_account_number_place_holder = 2132018879;
        public static int kyc_cancel_button = 2132018880;
        public static int kyc_intro_title = 2132018882;
        public static int kyc_manual_bank_account_input_next_button = 2132018883;
        public static int phone_number = 2132019616;
        public static int postal_code = 2132019659;
        public static int postal_code_placeholder = 2132019660;
        public static int read_more = 2132019800;
        public static int read_more_compliance = 2132019802;
        public static int read_more_compliance_description = 2132019803;
        public static int read_more_fraud = 2132019805;
        public static int read_more_fraud_description = 2132019806;
        public static int read_more_privacy = 2132019807;
        public static int read_more_privacy_description = 2132019808;
        public static int read_more_title = 2132019809;
        public static int street_address = 2132020632;
        public static int street_address_placeholder = 2132020633;
        public static int verify_bank_button = 2132020940;
        public static int verify_id_button = 2132020942;
        public static int verify_your_identity = 2132020945;
        public static int your_clear_number = 2132020971;
    }
}
