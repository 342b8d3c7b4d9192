package com.oblera.nmp.onboarding;

public final class R {
  private R() {}

  public static final class string {
    public static int onboarding_bottom_sheet_button_continue=0x7f140964;
    public static int onboarding_bottom_sheet_button_done=0x7f140965;
    public static int onboarding_bottom_sheet_button_skip=0x7f140966;
    public static int onboarding_tori_diili_p1_body=0x7f140975;
    public static int onboarding_tori_diili_p1_picture_description=0x7f140976;
    public static int onboarding_tori_diili_p1_title=0x7f140977;
    public static int onboarding_tori_diili_p2_body=0x7f140978;
    public static int onboarding_tori_diili_p2_picture_description=0x7f140979;
    public static int onboarding_tori_diili_p2_title=0x7f14097a;
    public static int onboarding_tori_diili_p3_body=0x7f14097b;
    public static int onboarding_tori_diili_p3_picture_description=0x7f14097c;
    public static int onboarding_tori_diili_p3_title=0x7f14097d;
    public static int onboarding_tori_diili_p4_body=0x7f14097e;
    public static int onboarding_tori_diili_p4_picture_description=0x7f14097f;
    public static int onboarding_tori_diili_p4_title=0x7f140980;


    private string() {}
  }

  public static final class drawable {
    public static int bottom_sheet_handle=0x7f0800cb;
    public static int onboarding_tori_diili_p1=0x7f080433;
    public static int onboarding_tori_diili_p2=0x7f080434;
    public static int onboarding_tori_diili_p3=0x7f080435;
    public static int onboarding_tori_diili_p4=0x7f080436;


    private drawable() {}
  }
}
