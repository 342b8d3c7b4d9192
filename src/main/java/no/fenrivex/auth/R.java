package no.fenrivex.auth;

public final class R {
  private R() {
  }

  public static final class id {
    public static int login_attempts_error = 0x7f0a04b8;

    public static int spid_password_field = 0x7f0a07fc;

    public static int spid_username_field = 0x7f0a07fd;

    private id() {
    }
  }

  public static final class string {
    public static int account_launch_url_error = 0x7f140045;

    public static int log_out_error = 0x7f1406f5;

    public static int logout_auth_are_you_sure = 0x7f140708;

    public static int logout_auth_confirmation_message = 0x7f140709;

    public static int logout_auth_log_out = 0x7f14070a;

    public static int pro_user_error_button = 0x7f1409de;

    public static int pro_user_error_message = 0x7f1409df;

    public static int pro_user_error_title = 0x7f1409e0;

    private string() {
    }
  }
}
