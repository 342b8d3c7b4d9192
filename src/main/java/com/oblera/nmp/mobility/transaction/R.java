package com.oblera.nmp.mobility.transaction;

public final class R {
  private R() {}

  public static final class string {
    public static int tjm_kyc_button_navigate_back=0x7f140df5;
    public static int tjm_kyc_summary_complete_failed_toast=0x7f140df6;
    public static int tjm_kyc_transaction_account=0x7f140df7;


    private string() {}
  }

  public static final class navigation {
    public static int mobility_transaction_process_graph=0x7f110033;
    public static int mobility_transaction_process_interop_graph=0x7f110034;


    private navigation() {}
  }

  public static final class id {
    public static int mobilityTransactionProcessFragment=0x7f0a051a;
    public static int mobilityTransactionProcessGraph=0x7f0a051b;
    public static int mobilityTransactionProcessInteropGraph=0x7f0a051c;
    public static int mobilityTransactionProcessWebViewFragment=0x7f0a051d;
    public static int toMobilityTransactionProcess=0x7f0a08c6;


    private id() {}
  }
}
