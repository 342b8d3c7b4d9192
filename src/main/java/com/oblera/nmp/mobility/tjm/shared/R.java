package com.oblera.nmp.mobility.tjm.shared;

public final class R {
  private R() {}

  public static final class string {
    public static int accessibility_refresh=0x7f14003a;
    public static int accessibility_timeline=0x7f14003d;
    public static int accessibility_vehicle_illustration=0x7f140042;
    public static int accessibility_warning_icon=0x7f140044;
    public static int content_desc_nav_back_button=0x7f143260;
    public static int content_desc_nav_refresh_button=0x7f143261;
    public static int mobility_shared_download_default_file_name=0x7f140872;
    public static int mobility_shared_generic_error_message=0x7f140873;
    public static int mobility_shared_generic_error_retry_button_text=0x7f140874;
    public static int mobility_shared_generic_error_title=0x7f140875;
    public static int tjm_content_description_show_less=0x7f140df3;
    public static int tjm_content_description_show_more=0x7f140df4;


    private string() {}
  }

  public static final class drawable {
    public static int handle_new=0x7f0801c7;
    public static int ic_check=0x7f08020e;
    public static int ic_back=0x7f080760;
    public static int ic_handshake_simple=0x7f080274;
    public static int ic_reload=0x7f080761;
    public static int ic_warning=0x7f0803a9;
    public static int image_bankid_logo=0x7f0803ad;
    public static int image_marketplace_nettbil_small=0x7f0803ae;
    public static int image_marketplace_solgt_com_small=0x7f0803af;
    public static int image_marketplace_wheelaway_small=0x7f0803b0;
    public static int image_smidig_bankid_page_two=0x7f0803b2;


    private drawable() {}
  }

  public static final class dimen {
    public static int car_contract_bullet_font_size=0x7f070084;


    private dimen() {}
  }

  public static final class attr {
    public static int showChevron=0x7f0404ed;
    public static int showImage=0x7f0404f3;


    private attr() {}
  }

  public static final class layout {
    public static int motor_promotion_process=0x7f0d0177;


    private layout() {}
  }

  public static final class id {
    public static int chevron_right=0x7f0a019e;
    public static int ellipse_line=0x7f0a02ea;
    public static int error_icon=0x7f0a0301;
    public static int image_car=0x7f0a0426;
    public static int process_description=0x7f0a0658;
    public static int process_title=0x7f0a0659;


    private id() {}
  }

  public static final class styleable {
    public static int MotorPromoProcessView_showChevron=0;
    public static int MotorPromoProcessView_showImage=1;
    public static int[] MotorPromoProcessView= new int[] {
      0x7f0404ed, 0x7f0404f3
    };


    private styleable() {}
  }
}
