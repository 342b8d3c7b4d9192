package com.oblera.nmp.realestate.adinput;

public final class R {
  private R() {}

  public static final class id {
    public static int toPaymentWeb=0x7f0a0be3;
    public static int toVippsPayment=0x7f0a0be4;
    public static int ad_info_box=0x7f0a007d;
    public static int ad_management_action_upsale_compose=0x7f0a007f;
    public static int ad_management_actions_recycler=0x7f0a0080;
    public static int ad_management_content_container=0x7f0a0081;
    public static int ad_management_refresh=0x7f0a0082;
    public static int ad_management_result_layout=0x7f0a0083;
    public static int ad_management_sale_process_entry_container=0x7f0a0084;
    public static int ad_management_statistics=0x7f0a0085;
    public static int image_sorting_graph=0x7f0a042a;
    public static int market_segment_selector=0x7f0a04e0;
    public static int real_estate_ad_base_product=0x7f0a0699;
    public static int real_estate_ad_editor_graph=0x7f0a069a;
    public static int real_estate_ad_management=0x7f0a069b;
    public static int real_estate_ad_management_graph=0x7f0a069c;
    public static int real_estate_adinput_graph=0x7f0a069d;
    public static int real_estate_base_product_graph=0x7f0a069e;
    public static int real_estate_confirmation=0x7f0a069f;
    public static int real_estate_confirmation_graph=0x7f0a06a0;
    public static int real_estate_editor=0x7f0a06a1;
    public static int real_estate_payment_graph=0x7f0a06b0;
    public static int real_estate_payment_methods=0x7f0a06b1;
    public static int real_estate_payment_processing=0x7f0a06b2;
    public static int real_estate_payment_processing_graph=0x7f0a06b3;
    public static int real_estate_publish_choices=0x7f0a06b7;
    public static int real_estate_publish_graph=0x7f0a06b8;
    public static int real_estate_upsale=0x7f0a06ba;
    public static int real_estate_upsale_graph=0x7f0a06bb;
    public static int toBaseProduct=0x7f0a088c;
    public static int toConfirmation=0x7f0a0891;
    public static int toEditor=0x7f0a089b;
    public static int toImageSorting=0x7f0a08ac;
    public static int toPaymentMethods=0x7f0a08cf;
    public static int toPaymentProcessing=0x7f0a08d0;
    public static int toPublishChoices=0x7f0a08d7;
    public static int toRealEstateAdInput=0x7f0a08d8;
    public static int toRealEstateAdManagementGraph=0x7f0a08da;
    public static int toRealEstateEditor=0x7f0a08db;
    public static int toRealEstateGraph=0x7f0a08dc;
    public static int toUpsale=0x7f0a08f5;


    private id() {}
  }

  public static final class navigation {
    public static int real_estate_ad_editor_graph=0x7f110042;
    public static int real_estate_ad_management_graph=0x7f110043;
    public static int real_estate_adinput_graph=0x7f110044;
    public static int real_estate_base_product_graph=0x7f110045;
    public static int real_estate_confirmation_graph=0x7f110046;
    public static int real_estate_payment_graph=0x7f110048;
    public static int real_estate_payment_processing_graph=0x7f110049;
    public static int real_estate_publish_graph=0x7f11004a;
    public static int real_estate_upsale_graph=0x7f11004c;


    private navigation() {}
  }

  public static final class layout {
    public static int realestate_adinput_ad_management_screen=0x7f0d01e2;


    private layout() {}
  }
}
