package com.oblera.nmp.warp;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int activeStep = 2130968616;
    public static int alignmentStyle = 2130968636;
    public static int body = 2130968734;
    public static int boxButtonText = 2130968748;
    public static int boxHeading = 2130968754;
    public static int boxIcon = 2130968755;
    public static int boxIconColor = 2130968756;
    public static int boxIconContentDescr = 2130968757;
    public static int boxLink = 2130968758;
    public static int boxStyle = 2130968763;
    public static int boxText = 2130968764;
    public static int buttonLeadingIcon = 2130968784;
    public static int buttonLeadingIconContentDescr = 2130968785;
    public static int buttonSmall = 2130968788;
    public static int buttonText = 2130968791;
    public static int buttonTrailingIcon = 2130968794;
    public static int buttonTrailingIconContentDescr = 2130968795;
    public static int calloutEdge = 2130968796;
    public static int calloutHorizontalOffset = 2130968797;
    public static int calloutIsClosable = 2130968798;
    public static int calloutIsVisible = 2130968799;
    public static int calloutSize = 2130968800;
    public static int calloutText = 2130968801;
    public static int calloutType = 2130968802;
    public static int calloutVerticalOffset = 2130968803;
    public static int checkboxEnabled = 2130968835;
    public static int checkboxExtraText = 2130968836;
    public static int checkboxIsError = 2130968837;
    public static int checkboxLabel = 2130968838;
    public static int checked = 2130968840;
    public static int closable = 2130968887;
    public static int color = 2130968908;
    public static int enabled = 2130969108;
    public static int helpText = 2130969253;
    public static int iconColor = 2130969277;
    public static int iconCustomSize = 2130969279;
    public static int iconDrawable = 2130969280;
    public static int iconId = 2130969283;
    public static int isError = 2130969320;
    public static int label = 2130969364;
    public static int leadingIcon = 2130969459;
    public static int leadingIconContentDescr = 2130969460;
    public static int linkText = 2130969468;
    public static int loading = 2130969489;
    public static int maxLines = 2130969577;
    public static int minLines = 2130969592;
    public static int optionalLabel = 2130969673;
    public static int pillIcon = 2130969701;
    public static int pillText = 2130969702;
    public static int placeholderText = 2130969705;
    public static int prefixText = 2130969723;
    public static int quietButtonText = 2130969738;
    public static int radioEnabled = 2130969740;
    public static int radioExtraText = 2130969741;
    public static int radioIsError = 2130969742;
    public static int radioLabel = 2130969743;
    public static int radioSelected = 2130969744;
    public static int readOnly = 2130969753;
    public static int secondaryButtonText = 2130969806;
    public static int selected = 2130969811;
    public static int singleLine = 2130969870;
    public static int size = 2130969872;
    public static int spinnerSize = 2130969881;
    public static int stepIndicatorOrientation = 2130969920;
    public static int steps = 2130969921;
    public static int suffixText = 2130969936;
    public static int switchChecked = 2130969942;
    public static int switchEnabled = 2130969943;
    public static int text = 2130969982;
    public static int textFieldEnabled = 2130970029;
    public static int textStyle = 2130970045;
    public static int title = 2130970080;
    public static int trailingIcon = 2130970127;
    public static int trailingIconContentDescr = 2130970128;
    public static int warpAlertType = 2130970173;
    public static int warpBadgeStyle = 2130970174;
    public static int warpButtonStyle = 2130970175;
    public static int warpCheckboxStyle = 2130970176;
    public static int warpPillStyle = 2130970177;
    public static int warpTextStyle = 2130970178;
  }

  public static final class color {
    private color() {}

    public static int warp_dataviz_background_category1 = 2131100920;
    public static int warp_dataviz_background_category1_highlight = 2131100921;
    public static int warp_dataviz_background_category1_subtle = 2131100922;
    public static int warp_dataviz_background_category1_subtle_highlight = 2131100923;
    public static int warp_dataviz_background_category2 = 2131100924;
    public static int warp_dataviz_background_category2_highlight = 2131100925;
    public static int warp_dataviz_background_category2_subtle = 2131100926;
    public static int warp_dataviz_background_category2_subtle_highlight = 2131100927;
    public static int warp_dataviz_background_category3 = 2131100928;
    public static int warp_dataviz_background_category3_highlight = 2131100929;
    public static int warp_dataviz_background_category3_subtle = 2131100930;
    public static int warp_dataviz_background_category3_subtle_highlight = 2131100931;
    public static int warp_dataviz_background_category4 = 2131100932;
    public static int warp_dataviz_background_category4_highlight = 2131100933;
    public static int warp_dataviz_background_category4_subtle = 2131100934;
    public static int warp_dataviz_background_category4_subtle_highlight = 2131100935;
    public static int warp_dataviz_background_category5 = 2131100936;
    public static int warp_dataviz_background_category5_highlight = 2131100937;
    public static int warp_dataviz_background_category5_subtle = 2131100938;
    public static int warp_dataviz_background_category5_subtle_highlight = 2131100939;
    public static int warp_dataviz_background_category6 = 2131100940;
    public static int warp_dataviz_background_category6_highlight = 2131100941;
    public static int warp_dataviz_background_category6_subtle = 2131100942;
    public static int warp_dataviz_background_category6_subtle_highlight = 2131100943;
    public static int warp_dataviz_background_category7 = 2131100944;
    public static int warp_dataviz_background_category7_highlight = 2131100945;
    public static int warp_dataviz_background_category7_subtle = 2131100946;
    public static int warp_dataviz_background_category7_subtle_highlight = 2131100947;
    public static int warp_dataviz_background_category8 = 2131100948;
    public static int warp_dataviz_background_category8_highlight = 2131100949;
    public static int warp_dataviz_background_category8_subtle = 2131100950;
    public static int warp_dataviz_background_category8_subtle_highlight = 2131100951;
    public static int warp_dataviz_background_negative = 2131100952;
    public static int warp_dataviz_background_negative_highlight = 2131100953;
    public static int warp_dataviz_background_negative_subtle = 2131100954;
    public static int warp_dataviz_background_negative_subtle_highlight = 2131100955;
    public static int warp_dataviz_background_neutral = 2131100956;
    public static int warp_dataviz_background_neutral_highlight = 2131100957;
    public static int warp_dataviz_background_neutral_subtle = 2131100958;
    public static int warp_dataviz_background_neutral_subtle_highlight = 2131100959;
    public static int warp_dataviz_background_positive = 2131100960;
    public static int warp_dataviz_background_positive_highlight = 2131100961;
    public static int warp_dataviz_background_positive_subtle = 2131100962;
    public static int warp_dataviz_background_positive_subtle_highlight = 2131100963;
    public static int warp_dataviz_background_primary = 2131100964;
    public static int warp_dataviz_background_primary_highlight = 2131100965;
    public static int warp_dataviz_background_primary_subtle = 2131100966;
    public static int warp_dataviz_background_primary_subtle_highlight = 2131100967;
    public static int warp_dataviz_background_secondary = 2131100968;
    public static int warp_dataviz_background_secondary_highlight = 2131100969;
    public static int warp_dataviz_background_secondary_subtle = 2131100970;
    public static int warp_dataviz_background_secondary_subtle_highlight = 2131100971;
    public static int warp_dataviz_background_warning = 2131100972;
    public static int warp_dataviz_background_warning_highlight = 2131100973;
    public static int warp_dataviz_background_warning_subtle = 2131100974;
    public static int warp_dataviz_background_warning_subtle_highlight = 2131100975;
    public static int warp_dataviz_border_category1 = 2131100976;
    public static int warp_dataviz_border_category1_highlight = 2131100977;
    public static int warp_dataviz_border_category2 = 2131100978;
    public static int warp_dataviz_border_category2_highlight = 2131100979;
    public static int warp_dataviz_border_category3 = 2131100980;
    public static int warp_dataviz_border_category3_highlight = 2131100981;
    public static int warp_dataviz_border_category4 = 2131100982;
    public static int warp_dataviz_border_category4_highlight = 2131100983;
    public static int warp_dataviz_border_category5 = 2131100984;
    public static int warp_dataviz_border_category5_highlight = 2131100985;
    public static int warp_dataviz_border_category6 = 2131100986;
    public static int warp_dataviz_border_category6_highlight = 2131100987;
    public static int warp_dataviz_border_category7 = 2131100988;
    public static int warp_dataviz_border_category7_highlight = 2131100989;
    public static int warp_dataviz_border_category8 = 2131100990;
    public static int warp_dataviz_border_category8_highlight = 2131100991;
    public static int warp_dataviz_border_negative = 2131100992;
    public static int warp_dataviz_border_negative_highlight = 2131100993;
    public static int warp_dataviz_border_neutral = 2131100994;
    public static int warp_dataviz_border_neutral_highlight = 2131100995;
    public static int warp_dataviz_border_positive = 2131100996;
    public static int warp_dataviz_border_positive_highlight = 2131100997;
    public static int warp_dataviz_border_primary = 2131100998;
    public static int warp_dataviz_border_primary_highlight = 2131100999;
    public static int warp_dataviz_border_secondary = 2131101000;
    public static int warp_dataviz_border_secondary_highlight = 2131101001;
    public static int warp_dataviz_border_warning = 2131101002;
    public static int warp_dataviz_border_warning_highlight = 2131101003;
    public static int warp_dataviz_chartbackground_default = 2131101004;
    public static int warp_dataviz_chartline_default = 2131101005;
    public static int warp_dataviz_chartline_subtle = 2131101006;
    public static int warp_dataviz_charttext_default = 2131101007;
    public static int warp_dataviz_charttext_subtle = 2131101008;
    public static int warp_dataviz_icon_category1 = 2131101009;
    public static int warp_dataviz_icon_category1_highlight = 2131101010;
    public static int warp_dataviz_icon_category2 = 2131101011;
    public static int warp_dataviz_icon_category2_highlight = 2131101012;
    public static int warp_dataviz_icon_category3 = 2131101013;
    public static int warp_dataviz_icon_category3_highlight = 2131101014;
    public static int warp_dataviz_icon_category4 = 2131101015;
    public static int warp_dataviz_icon_category4_highlight = 2131101016;
    public static int warp_dataviz_icon_category5 = 2131101017;
    public static int warp_dataviz_icon_category5_highlight = 2131101018;
    public static int warp_dataviz_icon_category6 = 2131101019;
    public static int warp_dataviz_icon_category6_highlight = 2131101020;
    public static int warp_dataviz_icon_category7 = 2131101021;
    public static int warp_dataviz_icon_category7_highlight = 2131101022;
    public static int warp_dataviz_icon_category8 = 2131101023;
    public static int warp_dataviz_icon_category8_highlight = 2131101024;
    public static int warp_dataviz_icon_negative = 2131101025;
    public static int warp_dataviz_icon_negative_highlight = 2131101026;
    public static int warp_dataviz_icon_neutral = 2131101027;
    public static int warp_dataviz_icon_neutral_highlight = 2131101028;
    public static int warp_dataviz_icon_positive = 2131101029;
    public static int warp_dataviz_icon_positive_highlight = 2131101030;
    public static int warp_dataviz_icon_primary = 2131101031;
    public static int warp_dataviz_icon_primary_highlight = 2131101032;
    public static int warp_dataviz_icon_secondary = 2131101033;
    public static int warp_dataviz_icon_secondary_highlight = 2131101034;
    public static int warp_dataviz_icon_warning = 2131101035;
    public static int warp_dataviz_icon_warning_highlight = 2131101036;
    public static int warp_dataviz_line_category1 = 2131101037;
    public static int warp_dataviz_line_category1_highlight = 2131101038;
    public static int warp_dataviz_line_category2 = 2131101039;
    public static int warp_dataviz_line_category2_highlight = 2131101040;
    public static int warp_dataviz_line_category3 = 2131101041;
    public static int warp_dataviz_line_category3_highlight = 2131101042;
    public static int warp_dataviz_line_category4 = 2131101043;
    public static int warp_dataviz_line_category4_highlight = 2131101044;
    public static int warp_dataviz_line_category5 = 2131101045;
    public static int warp_dataviz_line_category5_highlight = 2131101046;
    public static int warp_dataviz_line_category6 = 2131101047;
    public static int warp_dataviz_line_category6_highlight = 2131101048;
    public static int warp_dataviz_line_category7 = 2131101049;
    public static int warp_dataviz_line_category7_highlight = 2131101050;
    public static int warp_dataviz_line_category8 = 2131101051;
    public static int warp_dataviz_line_category8_highlight = 2131101052;
    public static int warp_dataviz_line_negative = 2131101053;
    public static int warp_dataviz_line_negative_highlight = 2131101054;
    public static int warp_dataviz_line_neutral = 2131101055;
    public static int warp_dataviz_line_neutral_highlight = 2131101056;
    public static int warp_dataviz_line_positive = 2131101057;
    public static int warp_dataviz_line_positive_highlight = 2131101058;
    public static int warp_dataviz_line_primary = 2131101059;
    public static int warp_dataviz_line_primary_highlight = 2131101060;
    public static int warp_dataviz_line_secondary = 2131101061;
    public static int warp_dataviz_line_secondary_highlight = 2131101062;
    public static int warp_dataviz_line_warning = 2131101063;
    public static int warp_dataviz_line_warning_highlight = 2131101064;
    public static int warp_dataviz_text_category1 = 2131101065;
    public static int warp_dataviz_text_category1_highlight = 2131101066;
    public static int warp_dataviz_text_category2 = 2131101067;
    public static int warp_dataviz_text_category2_highlight = 2131101068;
    public static int warp_dataviz_text_category3 = 2131101069;
    public static int warp_dataviz_text_category3_highlight = 2131101070;
    public static int warp_dataviz_text_category4 = 2131101071;
    public static int warp_dataviz_text_category4_highlight = 2131101072;
    public static int warp_dataviz_text_category5 = 2131101073;
    public static int warp_dataviz_text_category5_highlight = 2131101074;
    public static int warp_dataviz_text_category6 = 2131101075;
    public static int warp_dataviz_text_category6_highlight = 2131101076;
    public static int warp_dataviz_text_category7 = 2131101077;
    public static int warp_dataviz_text_category7_highlight = 2131101078;
    public static int warp_dataviz_text_category8 = 2131101079;
    public static int warp_dataviz_text_category8_highlight = 2131101080;
    public static int warp_dataviz_text_negative = 2131101081;
    public static int warp_dataviz_text_negative_highlight = 2131101082;
    public static int warp_dataviz_text_neutral = 2131101083;
    public static int warp_dataviz_text_neutral_highlight = 2131101084;
    public static int warp_dataviz_text_positive = 2131101085;
    public static int warp_dataviz_text_positive_highlight = 2131101086;
    public static int warp_dataviz_text_primary = 2131101087;
    public static int warp_dataviz_text_primary_highlight = 2131101088;
    public static int warp_dataviz_text_secondary = 2131101089;
    public static int warp_dataviz_text_secondary_highlight = 2131101090;
    public static int warp_dataviz_text_warning = 2131101091;
    public static int warp_dataviz_text_warning_highlight = 2131101092;
  }

  public static final class dimen {
    private dimen() {}

    public static int borderRadius1 = 2131165287;
    public static int borderRadius2 = 2131165288;
    public static int borderRadius3 = 2131165289;
    public static int borderRadius4 = 2131165290;
    public static int borderWidth1 = 2131165291;
    public static int borderWidth2 = 2131165292;
    public static int borderWidth3 = 2131165293;
    public static int minimum_touch_size = 2131165981;
    public static int shadowLarge = 2131166259;
    public static int shadowMedium = 2131166260;
    public static int shadowSmall = 2131166261;
    public static int shadowXLarge = 2131166262;
    public static int space025 = 2131166268;
    public static int space05 = 2131166269;
    public static int space1 = 2131166270;
    public static int space10 = 2131166271;
    public static int space12 = 2131166272;
    public static int space14 = 2131166273;
    public static int space16 = 2131166274;
    public static int space2 = 2131166275;
    public static int space25 = 2131166276;
    public static int space3 = 2131166277;
    public static int space4 = 2131166278;
    public static int space5 = 2131166279;
    public static int space6 = 2131166280;
    public static int space7 = 2131166281;
    public static int space8 = 2131166282;
    public static int top_app_bar_height = 2131166339;
  }

  public static final class drawable {
    private drawable() {}

    public static int warp_activeads = 2131232006;
    public static int warp_ads = 2131232007;
    public static int warp_aircon = 2131232008;
    public static int warp_airplanebed = 2131232009;
    public static int warp_allwheeldrive = 2131232010;
    public static int warp_animalpaw = 2131232011;
    public static int warp_archivebox = 2131232012;
    public static int warp_archway = 2131232013;
    public static int warp_arrowdown = 2131232014;
    public static int warp_arrowleft = 2131232015;
    public static int warp_arrowright = 2131232016;
    public static int warp_arrowup = 2131232017;
    public static int warp_autovex = 2131232018;
    public static int warp_autovex_large = 2131232019;
    public static int warp_awardmedal = 2131232020;
    public static int warp_backwheeldrive = 2131232021;
    public static int warp_bag = 2131232022;
    public static int warp_bank = 2131232023;
    public static int warp_bankidno = 2131232024;
    public static int warp_batteryempty = 2131232025;
    public static int warp_batteryfull = 2131232026;
    public static int warp_batteryhalffull = 2131232027;
    public static int warp_beach = 2131232028;
    public static int warp_bell = 2131232029;
    public static int warp_bellfilled = 2131232030;
    public static int warp_bilbasen = 2131232031;
    public static int warp_bilbasen_large = 2131232032;
    public static int warp_bin = 2131232033;
    public static int warp_block = 2131232034;
    public static int warp_blocket = 2131232035;
    public static int warp_blocket_large = 2131232036;
    public static int warp_boat = 2131232037;
    public static int warp_bolt = 2131232038;
    public static int warp_bookmark = 2131232039;
    public static int warp_briefcase = 2131232040;
    public static int warp_briefcaseuser = 2131232041;
    public static int warp_browser = 2131232042;
    public static int warp_browserverified = 2131232043;
    public static int warp_building = 2131232044;
    public static int warp_buildingplot = 2131232045;
    public static int warp_bulb = 2131232046;
    public static int warp_burger = 2131232047;
    public static int warp_bus = 2131232048;
    public static int warp_cabinhut = 2131232049;
    public static int warp_calculator = 2131232050;
    public static int warp_calendar = 2131232051;
    public static int warp_calendarblank = 2131232052;
    public static int warp_calendarplus = 2131232053;
    public static int warp_camera = 2131232054;
    public static int warp_cancel = 2131232055;
    public static int warp_car = 2131232056;
    public static int warp_carleft = 2131232057;
    public static int warp_carpart = 2131232058;
    public static int warp_carrent = 2131232059;
    public static int warp_carright = 2131232060;
    public static int warp_chair = 2131232061;
    public static int warp_charger = 2131232062;
    public static int warp_charter = 2131232063;
    public static int warp_chatsupport = 2131232064;
    public static int warp_check = 2131232065;
    public static int warp_checklist = 2131232066;
    public static int warp_checkshield = 2131232067;
    public static int warp_chevrondoubleleft = 2131232068;
    public static int warp_chevrondoubleright = 2131232069;
    public static int warp_chevrondown = 2131232070;
    public static int warp_chevronleft = 2131232071;
    public static int warp_chevronright = 2131232072;
    public static int warp_chevronup = 2131232073;
    public static int warp_circleplus = 2131232074;
    public static int warp_circleplusfilled = 2131232075;
    public static int warp_circleuser = 2131232076;
    public static int warp_circleuserfilled = 2131232077;
    public static int warp_clock = 2131232078;
    public static int warp_clockcountdown = 2131232079;
    public static int warp_close = 2131232080;
    public static int warp_code = 2131232081;
    public static int warp_cog = 2131232082;
    public static int warp_colorpalette = 2131232083;
    public static int warp_confetti = 2131232084;
    public static int warp_cookie = 2131232085;
    public static int warp_copy = 2131232086;
    public static int warp_creditcard = 2131232087;
    public static int warp_cursor = 2131232088;
    public static int warp_dba = 2131232089;
    public static int warp_dba_large = 2131232090;
    public static int warp_delivery = 2131232091;
    public static int warp_deliverykey = 2131232092;
    public static int warp_diner = 2131232093;
    public static int warp_discount = 2131232094;
    public static int warp_dislike = 2131232095;
    public static int warp_door = 2131232096;
    public static int warp_dots = 2131232097;
    public static int warp_dotsvertical = 2131232098;
    public static int warp_doublebed = 2131232099;
    public static int warp_download = 2131232100;
    public static int warp_dragdots = 2131232101;
    public static int warp_draw = 2131232102;
    public static int warp_drawer = 2131232103;
    public static int warp_drill = 2131232104;
    public static int warp_drink = 2131232105;
    public static int warp_dumbbell = 2131232106;
    public static int warp_edit = 2131232107;
    public static int warp_energy = 2131232108;
    public static int warp_engine = 2131232109;
    public static int warp_enginebelt = 2131232110;
    public static int warp_error = 2131232111;
    public static int warp_exchange = 2131232112;
    public static int warp_expand = 2131232113;
    public static int warp_eyeoff = 2131232114;
    public static int warp_eyeon = 2131232115;
    public static int warp_facebook = 2131232116;
    public static int warp_farm = 2131232117;
    public static int warp_fileadd = 2131232118;
    public static int warp_filearrowdown = 2131232119;
    public static int warp_filter = 2131232120;
    public static int warp_finn = 2131232121;
    public static int warp_finn_large = 2131232122;
    public static int warp_finn_tagline = 2131232123;
    public static int warp_fireplace = 2131232124;
    public static int warp_fishing = 2131232125;
    public static int warp_frontwheeldrive = 2131232126;
    public static int warp_gamingcontroller = 2131232127;
    public static int warp_gasdiesel = 2131232128;
    public static int warp_gasfuel = 2131232129;
    public static int warp_gashybrid = 2131232130;
    public static int warp_gearautomatic = 2131232131;
    public static int warp_gearmanual = 2131232132;
    public static int warp_geometricshapes = 2131232133;
    public static int warp_globe = 2131232134;
    public static int warp_graphline = 2131232135;
    public static int warp_graphpie = 2131232136;
    public static int warp_grid = 2131232137;
    public static int warp_grill = 2131232138;
    public static int warp_guitar = 2131232139;
    public static int warp_headset = 2131232140;
    public static int warp_heart = 2131232141;
    public static int warp_heartrate = 2131232142;
    public static int warp_hiking = 2131232143;
    public static int warp_history = 2131232144;
    public static int warp_house = 2131232145;
    public static int warp_housebed = 2131232146;
    public static int warp_housefilled = 2131232147;
    public static int warp_housemodern = 2131232148;
    public static int warp_houseperson = 2131232149;
    public static int warp_iceskater = 2131232150;
    public static int warp_image = 2131232151;
    public static int warp_info = 2131232152;
    public static int warp_instagram = 2131232153;
    public static int warp_jacket = 2131232154;
    public static int warp_jetski = 2131232155;
    public static int warp_key = 2131232156;
    public static int warp_lamp = 2131232157;
    public static int warp_landscape = 2131232158;
    public static int warp_layers = 2131232159;
    public static int warp_leaf = 2131232160;
    public static int warp_lift = 2131232161;
    public static int warp_like = 2131232162;
    public static int warp_link = 2131232163;
    public static int warp_linkexternal = 2131232164;
    public static int warp_listnumbers = 2131232165;
    public static int warp_listsort = 2131232166;
    public static int warp_lockshield = 2131232167;
    public static int warp_logout = 2131232168;
    public static int warp_lotusflower = 2131232169;
    public static int warp_luggage = 2131232170;
    public static int warp_mail = 2131232171;
    public static int warp_mailbox = 2131232172;
    public static int warp_map = 2131232173;
    public static int warp_megaphone = 2131232174;
    public static int warp_messages = 2131232175;
    public static int warp_messagesfilled = 2131232176;
    public static int warp_microphone = 2131232177;
    public static int warp_microphoneslash = 2131232178;
    public static int warp_minus = 2131232179;
    public static int warp_mixer = 2131232180;
    public static int warp_money = 2131232181;
    public static int warp_moon = 2131232182;
    public static int warp_motorcycle = 2131232183;
    public static int warp_mountain = 2131232184;
    public static int warp_nettbil = 2131232185;
    public static int warp_nettbil_large = 2131232186;
    public static int warp_nosmoking = 2131232187;
    public static int warp_officedesk = 2131232188;
    public static int warp_oikotie = 2131232189;
    public static int warp_oikotie_large = 2131232190;
    public static int warp_organize = 2131232191;
    public static int warp_paperclip = 2131232192;
    public static int warp_parking = 2131232193;
    public static int warp_partofvend = 2131232194;
    public static int warp_phone = 2131232195;
    public static int warp_phonecheck = 2131232196;
    public static int warp_phonehandset = 2131232197;
    public static int warp_phonescratched = 2131232198;
    public static int warp_phoneused = 2131232199;
    public static int warp_picturestack = 2131232200;
    public static int warp_pinmarker = 2131232201;
    public static int warp_pinround = 2131232202;
    public static int warp_planeland = 2131232203;
    public static int warp_planetakeoff = 2131232204;
    public static int warp_play = 2131232205;
    public static int warp_playhouse = 2131232206;
    public static int warp_plus = 2131232207;
    public static int warp_productbump = 2131232208;
    public static int warp_productcarousel = 2131232209;
    public static int warp_producthighlightlisting = 2131232210;
    public static int warp_productnabolagsprofil = 2131232211;
    public static int warp_productstarred = 2131232212;
    public static int warp_producttop = 2131232213;
    public static int warp_propeller = 2131232214;
    public static int warp_qasa = 2131232215;
    public static int warp_qasa_large = 2131232216;
    public static int warp_question = 2131232217;
    public static int warp_refresh = 2131232218;
    public static int warp_road = 2131232219;
    public static int warp_rocket = 2131232220;
    public static int warp_roomservice = 2131232221;
    public static int warp_rotateleft = 2131232222;
    public static int warp_rotateright = 2131232223;
    public static int warp_rowingboat = 2131232224;
    public static int warp_ruler = 2131232225;
    public static int warp_sauna = 2131232226;
    public static int warp_scale = 2131232227;
    public static int warp_scrollup = 2131232228;
    public static int warp_search = 2131232229;
    public static int warp_seat = 2131232230;
    public static int warp_send = 2131232231;
    public static int warp_share = 2131232232;
    public static int warp_shipping = 2131232233;
    public static int warp_shirt = 2131232234;
    public static int warp_shoes = 2131232235;
    public static int warp_shoppingcart = 2131232236;
    public static int warp_shovel = 2131232237;
    public static int warp_shower = 2131232238;
    public static int warp_shrink = 2131232239;
    public static int warp_sidebarchevronleft = 2131232240;
    public static int warp_sidebarchevronright = 2131232241;
    public static int warp_singlecylinder = 2131232242;
    public static int warp_skyscraper = 2131232243;
    public static int warp_smileygood = 2131232244;
    public static int warp_smileyhappy = 2131232245;
    public static int warp_smileyneutral = 2131232246;
    public static int warp_smileysad = 2131232247;
    public static int warp_sofa = 2131232248;
    public static int warp_sorting = 2131232249;
    public static int warp_sparkles = 2131232250;
    public static int warp_speedometer = 2131232251;
    public static int warp_stairs = 2131232252;
    public static int warp_starcheck = 2131232253;
    public static int warp_starempty = 2131232254;
    public static int warp_starfull = 2131232255;
    public static int warp_starhalf = 2131232256;
    public static int warp_store = 2131232257;
    public static int warp_storefront = 2131232258;
    public static int warp_stove = 2131232259;
    public static int warp_stroller = 2131232260;
    public static int warp_success = 2131232261;
    public static int warp_suitcase = 2131232262;
    public static int warp_suitcasetrolley = 2131232263;
    public static int warp_sun = 2131232264;
    public static int warp_support = 2131232265;
    public static int warp_swimming = 2131232266;
    public static int warp_tag = 2131232267;
    public static int warp_tasklist = 2131232268;
    public static int warp_textbold = 2131232269;
    public static int warp_texthone = 2131232270;
    public static int warp_textitalic = 2131232271;
    public static int warp_textstrikethrough = 2131232272;
    public static int warp_textunderline = 2131232273;
    public static int warp_theater = 2131232274;
    public static int warp_threesixty = 2131232275;
    public static int warp_ticket = 2131232276;
    public static int warp_tori = 2131232277;
    public static int warp_tori_large = 2131232278;
    public static int warp_townhouse = 2131232279;
    public static int warp_tractor = 2131232280;
    public static int warp_translate = 2131232281;
    public static int warp_tray = 2131232282;
    public static int warp_tree = 2131232283;
    public static int warp_trenddown = 2131232284;
    public static int warp_trendflat = 2131232285;
    public static int warp_trendup = 2131232286;
    public static int warp_tshirt = 2131232287;
    public static int warp_tv = 2131232288;
    public static int warp_up = 2131232289;
    public static int warp_upload = 2131232290;
    public static int warp_user = 2131232291;
    public static int warp_usergroup = 2131232292;
    public static int warp_users = 2131232293;
    public static int warp_vacuum = 2131232294;
    public static int warp_vase = 2131232295;
    public static int warp_vend = 2131232296;
    public static int warp_vend_large = 2131232297;
    public static int warp_vendpro = 2131232298;
    public static int warp_verification = 2131232299;
    public static int warp_wallet = 2131232300;
    public static int warp_warning = 2131232301;
    public static int warp_warranty = 2131232302;
    public static int warp_washingmachine = 2131232303;
    public static int warp_waterpitcher = 2131232304;
    public static int warp_weight = 2131232305;
    public static int warp_wheelchair = 2131232306;
    public static int warp_wifi = 2131232307;
    public static int warp_wrench = 2131232308;
    public static int warp_x = 2131232309;
    public static int warp_youtube = 2131232310;
  }

  public static final class id {
    private id() {}

    public static int body = 2131362052;
    public static int bodyStrong = 2131362053;
    public static int bordered = 2131362056;
    public static int bottom = 2131362057;
    public static int bottomEnd = 2131362059;
    public static int bottomStart = 2131362060;
    public static int caption = 2131362160;
    public static int captionStrong = 2131362161;
    public static int critical = 2131362439;
    public static int defaultSize = 2131362459;
    public static int detail = 2131362477;
    public static int detailStrong = 2131362478;
    public static int disabled = 2131362491;
    public static int display = 2131362493;
    public static int error = 2131362560;
    public static int filter = 2131362675;
    public static int horizontal = 2131362836;
    public static int info = 2131362872;
    public static int inline = 2131362874;
    public static int large = 2131362956;
    public static int leading = 2131362959;
    public static int negative = 2131363225;
    public static int negativeQuiet = 2131363226;
    public static int neutral = 2131363231;
    public static int none = 2131363243;
    public static int popover = 2131363383;
    public static int positive = 2131363385;
    public static int preamble = 2131363390;
    public static int price = 2131363395;
    public static int primary = 2131363406;
    public static int quiet = 2131363461;
    public static int secondary = 2131363697;
    public static int small = 2131363802;
    public static int sponsored = 2131363841;
    public static int standard = 2131363849;
    public static int success = 2131363878;
    public static int suggestion = 2131363879;
    public static int title1 = 2131363956;
    public static int title2 = 2131363957;
    public static int title3 = 2131363958;
    public static int title4 = 2131363959;
    public static int title5 = 2131363960;
    public static int title6 = 2131363961;
    public static int top = 2131364093;
    public static int topEnd = 2131364094;
    public static int topStart = 2131364096;
    public static int trailing = 2131364105;
    public static int utility = 2131364142;
    public static int utilityOverlay = 2131364143;
    public static int utilityQuiet = 2131364144;
    public static int vertical = 2131364156;
    public static int warning = 2131364202;
    public static int warp_background_active = 2131364203;
    public static int warp_background_default = 2131364204;
    public static int warp_background_disabled = 2131364205;
    public static int warp_background_disabled_subtle = 2131364206;
    public static int warp_background_hover = 2131364207;
    public static int warp_background_info = 2131364208;
    public static int warp_background_info_active = 2131364209;
    public static int warp_background_info_hover = 2131364210;
    public static int warp_background_info_subtle = 2131364211;
    public static int warp_background_info_subtle_active = 2131364212;
    public static int warp_background_info_subtle_hover = 2131364213;
    public static int warp_background_inverted = 2131364214;
    public static int warp_background_negative = 2131364215;
    public static int warp_background_negative_active = 2131364216;
    public static int warp_background_negative_hover = 2131364217;
    public static int warp_background_negative_subtle = 2131364218;
    public static int warp_background_negative_subtle_active = 2131364219;
    public static int warp_background_negative_subtle_hover = 2131364220;
    public static int warp_background_notification = 2131364221;
    public static int warp_background_positive = 2131364222;
    public static int warp_background_positive_active = 2131364223;
    public static int warp_background_positive_hover = 2131364224;
    public static int warp_background_positive_subtle = 2131364225;
    public static int warp_background_positive_subtle_active = 2131364226;
    public static int warp_background_positive_subtle_hover = 2131364227;
    public static int warp_background_primary = 2131364228;
    public static int warp_background_primary_active = 2131364229;
    public static int warp_background_primary_hover = 2131364230;
    public static int warp_background_primary_subtle = 2131364231;
    public static int warp_background_primary_subtle_active = 2131364232;
    public static int warp_background_primary_subtle_hover = 2131364233;
    public static int warp_background_secondary = 2131364234;
    public static int warp_background_secondary_active = 2131364235;
    public static int warp_background_secondary_hover = 2131364236;
    public static int warp_background_selected = 2131364237;
    public static int warp_background_selected_active = 2131364238;
    public static int warp_background_selected_hover = 2131364239;
    public static int warp_background_subtle = 2131364240;
    public static int warp_background_subtle_active = 2131364241;
    public static int warp_background_subtle_hover = 2131364242;
    public static int warp_background_transparent_0 = 2131364243;
    public static int warp_background_warning = 2131364244;
    public static int warp_background_warning_active = 2131364245;
    public static int warp_background_warning_hover = 2131364246;
    public static int warp_background_warning_subtle = 2131364247;
    public static int warp_background_warning_subtle_active = 2131364248;
    public static int warp_background_warning_subtle_hover = 2131364249;
    public static int warp_badge_info_background = 2131364250;
    public static int warp_badge_negative_background = 2131364251;
    public static int warp_badge_neutral_background = 2131364252;
    public static int warp_badge_positive_background = 2131364253;
    public static int warp_badge_price_background = 2131364254;
    public static int warp_badge_sponsored_background = 2131364255;
    public static int warp_badge_warning_background = 2131364256;
    public static int warp_border_active = 2131364257;
    public static int warp_border_default = 2131364258;
    public static int warp_border_disabled = 2131364259;
    public static int warp_border_focus = 2131364260;
    public static int warp_border_hover = 2131364261;
    public static int warp_border_info = 2131364262;
    public static int warp_border_info_active = 2131364263;
    public static int warp_border_info_hover = 2131364264;
    public static int warp_border_info_subtle = 2131364265;
    public static int warp_border_info_subtle_active = 2131364266;
    public static int warp_border_info_subtle_hover = 2131364267;
    public static int warp_border_inverted = 2131364268;
    public static int warp_border_negative = 2131364269;
    public static int warp_border_negative_active = 2131364270;
    public static int warp_border_negative_hover = 2131364271;
    public static int warp_border_negative_subtle = 2131364272;
    public static int warp_border_negative_subtle_active = 2131364273;
    public static int warp_border_negative_subtle_hover = 2131364274;
    public static int warp_border_positive = 2131364275;
    public static int warp_border_positive_active = 2131364276;
    public static int warp_border_positive_hover = 2131364277;
    public static int warp_border_positive_subtle = 2131364278;
    public static int warp_border_positive_subtle_active = 2131364279;
    public static int warp_border_positive_subtle_hover = 2131364280;
    public static int warp_border_primary = 2131364281;
    public static int warp_border_primary_active = 2131364282;
    public static int warp_border_primary_hover = 2131364283;
    public static int warp_border_primary_subtle = 2131364284;
    public static int warp_border_primary_subtle_active = 2131364285;
    public static int warp_border_primary_subtle_hover = 2131364286;
    public static int warp_border_secondary = 2131364287;
    public static int warp_border_secondary_active = 2131364288;
    public static int warp_border_secondary_hover = 2131364289;
    public static int warp_border_selected = 2131364290;
    public static int warp_border_selected_active = 2131364291;
    public static int warp_border_selected_hover = 2131364292;
    public static int warp_border_strong = 2131364293;
    public static int warp_border_strong_hover = 2131364294;
    public static int warp_border_warning = 2131364295;
    public static int warp_border_warning_active = 2131364296;
    public static int warp_border_warning_hover = 2131364297;
    public static int warp_border_warning_subtle = 2131364298;
    public static int warp_border_warning_subtle_active = 2131364299;
    public static int warp_border_warning_subtle_hover = 2131364300;
    public static int warp_button_pill_background_active = 2131364301;
    public static int warp_button_pill_background_hover = 2131364302;
    public static int warp_button_primary_background = 2131364303;
    public static int warp_button_primary_background_active = 2131364304;
    public static int warp_button_primary_background_hover = 2131364305;
    public static int warp_callout_background = 2131364306;
    public static int warp_callout_border = 2131364307;
    public static int warp_card_default_background = 2131364308;
    public static int warp_icon_active = 2131364309;
    public static int warp_icon_default = 2131364310;
    public static int warp_icon_disabled = 2131364311;
    public static int warp_icon_hover = 2131364312;
    public static int warp_icon_info = 2131364313;
    public static int warp_icon_inverted = 2131364314;
    public static int warp_icon_inverted_active = 2131364315;
    public static int warp_icon_inverted_hover = 2131364316;
    public static int warp_icon_inverted_static = 2131364317;
    public static int warp_icon_negative = 2131364318;
    public static int warp_icon_notification = 2131364319;
    public static int warp_icon_positive = 2131364320;
    public static int warp_icon_primary = 2131364321;
    public static int warp_icon_secondary = 2131364322;
    public static int warp_icon_secondary_active = 2131364323;
    public static int warp_icon_secondary_hover = 2131364324;
    public static int warp_icon_selected = 2131364325;
    public static int warp_icon_selected_active = 2131364326;
    public static int warp_icon_selected_hover = 2131364327;
    public static int warp_icon_static = 2131364328;
    public static int warp_icon_subtle = 2131364329;
    public static int warp_icon_subtle_active = 2131364330;
    public static int warp_icon_subtle_hover = 2131364331;
    public static int warp_icon_warning = 2131364332;
    public static int warp_navbar_border_selected = 2131364333;
    public static int warp_navbar_icon_selected = 2131364334;
    public static int warp_page_indicator_background = 2131364335;
    public static int warp_page_indicator_background_hover = 2131364336;
    public static int warp_pill_suggestion_background = 2131364337;
    public static int warp_pill_suggestion_background_active = 2131364338;
    public static int warp_pill_suggestion_background_hover = 2131364339;
    public static int warp_surface_elevated_100 = 2131364340;
    public static int warp_surface_elevated_100_active = 2131364341;
    public static int warp_surface_elevated_100_hover = 2131364342;
    public static int warp_surface_elevated_200 = 2131364343;
    public static int warp_surface_elevated_200_active = 2131364344;
    public static int warp_surface_elevated_200_hover = 2131364345;
    public static int warp_surface_elevated_300 = 2131364346;
    public static int warp_surface_elevated_300_active = 2131364347;
    public static int warp_surface_elevated_300_hover = 2131364348;
    public static int warp_surface_sunken = 2131364349;
    public static int warp_switch_handle_background = 2131364350;
    public static int warp_switch_handle_background_hover = 2131364351;
    public static int warp_switch_track_border = 2131364352;
    public static int warp_switch_track_border_hover = 2131364353;
    public static int warp_text_default = 2131364354;
    public static int warp_text_disabled = 2131364355;
    public static int warp_text_inverted = 2131364356;
    public static int warp_text_inverted_static = 2131364357;
    public static int warp_text_inverted_subtle = 2131364358;
    public static int warp_text_link = 2131364359;
    public static int warp_text_negative = 2131364360;
    public static int warp_text_placeholder = 2131364361;
    public static int warp_text_positive = 2131364362;
    public static int warp_text_static = 2131364363;
    public static int warp_text_subtle = 2131364364;
    public static int warp_tooltip_background_static = 2131364365;
  }

  public static final class string {
    private string() {}

    public static int activeads = 2132017225;
    public static int ads = 2132017421;
    public static int aircon = 2132017462;
    public static int airplanebed = 2132017463;
    public static int allwheeldrive = 2132017464;
    public static int animalpaw = 2132017466;
    public static int archivebox = 2132017485;
    public static int archway = 2132017486;
    public static int arrowdown = 2132017489;
    public static int arrowleft = 2132017490;
    public static int arrowright = 2132017491;
    public static int arrowup = 2132017492;
    public static int autovex = 2132017509;
    public static int awardmedal = 2132017511;
    public static int backwheeldrive = 2132017513;
    public static int bag = 2132017514;
    public static int bank = 2132017515;
    public static int bankidno = 2132017529;
    public static int batteryempty = 2132017553;
    public static int batteryfull = 2132017554;
    public static int batteryhalffull = 2132017555;
    public static int beach = 2132017556;
    public static int bell = 2132017558;
    public static int bellfilled = 2132017559;
    public static int bilbasen = 2132017561;
    public static int bin = 2132017562;
    public static int block = 2132017567;
    public static int blocket = 2132017571;
    public static int boat = 2132017572;
    public static int bolt = 2132017573;
    public static int bookmark = 2132017574;
    public static int briefcase = 2132017717;
    public static int briefcaseuser = 2132017718;
    public static int browser = 2132017719;
    public static int browserverified = 2132017720;
    public static int building = 2132017722;
    public static int buildingplot = 2132017723;
    public static int bulb = 2132017724;
    public static int burger = 2132017726;
    public static int bus = 2132017727;
    public static int cabinhut = 2132017741;
    public static int calculator = 2132017743;
    public static int calendar = 2132017744;
    public static int calendarblank = 2132017745;
    public static int calendarplus = 2132017746;
    public static int camera = 2132017754;
    public static int cancel = 2132017758;
    public static int car = 2132017769;
    public static int carleft = 2132017770;
    public static int carpart = 2132017771;
    public static int carrent = 2132017772;
    public static int carright = 2132017773;
    public static int chair = 2132017793;
    public static int charger = 2132017805;
    public static int charter = 2132017806;
    public static int chatsupport = 2132017809;
    public static int check = 2132017810;
    public static int checklist = 2132017811;
    public static int checkshield = 2132017812;
    public static int chevrondoubleleft = 2132017817;
    public static int chevrondoubleright = 2132017818;
    public static int chevrondown = 2132017819;
    public static int chevronleft = 2132017820;
    public static int chevronright = 2132017821;
    public static int chevronup = 2132017822;
    public static int circleplus = 2132017823;
    public static int circleplusfilled = 2132017824;
    public static int circleuser = 2132017825;
    public static int circleuserfilled = 2132017826;
    public static int clock = 2132017831;
    public static int clockcountdown = 2132017832;
    public static int close = 2132017833;
    public static int code = 2132017847;
    public static int cog = 2132017848;
    public static int colorpalette = 2132017852;
    public static int confetti = 2132017894;
    public static int cookie = 2132017948;
    public static int copy = 2132017949;
    public static int creditcard = 2132017969;
    public static int cursor = 2132017973;
    public static int dba = 2132018011;
    public static int delivery = 2132018030;
    public static int deliverykey = 2132018032;
    public static int diner = 2132018045;
    public static int discount = 2132018060;
    public static int dislike = 2132018061;
    public static int door = 2132018067;
    public static int dots = 2132018069;
    public static int dotsvertical = 2132018070;
    public static int doublebed = 2132018071;
    public static int download = 2132018073;
    public static int dragdots = 2132018075;
    public static int draw = 2132018076;
    public static int drawer = 2132018077;
    public static int drill = 2132018079;
    public static int drink = 2132018080;
    public static int dumbbell = 2132018085;
    public static int edit = 2132018086;
    public static int energy = 2132018148;
    public static int engine = 2132018150;
    public static int enginebelt = 2132018151;
    public static int error = 2132018155;
    public static int exchange = 2132018186;
    public static int expand = 2132018238;
    public static int eyeoff = 2132018241;
    public static int eyeon = 2132018242;
    public static int facebook = 2132018245;
    public static int failed_to_load_description = 2132018249;
    public static int failed_to_load_primary_button_text = 2132018250;
    public static int failed_to_load_title = 2132018251;
    public static int farm = 2132018256;
    public static int fileadd = 2132018376;
    public static int filearrowdown = 2132018377;
    public static int filter = 2132018378;
    public static int finn = 2132018393;
    public static int fireplace = 2132018398;
    public static int fishing = 2132018399;
    public static int frontwheeldrive = 2132018470;
    public static int gamingcontroller = 2132018477;
    public static int gasdiesel = 2132018478;
    public static int gasfuel = 2132018479;
    public static int gashybrid = 2132018480;
    public static int gearautomatic = 2132018482;
    public static int gearmanual = 2132018483;
    public static int geometricshapes = 2132018492;
    public static int globe = 2132018497;
    public static int graphline = 2132018508;
    public static int graphpie = 2132018509;
    public static int grid = 2132018510;
    public static int grill = 2132018511;
    public static int guitar = 2132018513;
    public static int headset = 2132018516;
    public static int heart = 2132018517;
    public static int heartrate = 2132018518;
    public static int hiking = 2132018524;
    public static int history = 2132018525;
    public static int house = 2132018528;
    public static int housebed = 2132018530;
    public static int housefilled = 2132018531;
    public static int housemodern = 2132018532;
    public static int houseperson = 2132018533;
    public static int iceskater = 2132018542;
    public static int image = 2132018545;
    public static int info = 2132018559;
    public static int instagram = 2132018562;
    public static int jacket = 2132018577;
    public static int jetski = 2132018578;
    public static int key = 2132018874;
    public static int lamp = 2132018884;
    public static int landscape = 2132018886;
    public static int layers = 2132018891;
    public static int leaf = 2132018892;
    public static int lift = 2132018896;
    public static int like = 2132018897;
    public static int link = 2132018899;
    public static int linkexternal = 2132018907;
    public static int listnumbers = 2132018911;
    public static int listsort = 2132018912;
    public static int loading_description = 2132018913;
    public static int lockshield = 2132018931;
    public static int login_description = 2132018935;
    public static int login_primary_button_text = 2132018938;
    public static int login_quiet_button_text = 2132018945;
    public static int login_title = 2132018946;
    public static int logout = 2132018948;
    public static int lotusflower = 2132018955;
    public static int luggage = 2132018956;
    public static int mail = 2132019030;
    public static int mailbox = 2132019032;
    public static int map = 2132019037;
    public static int megaphone = 2132019078;
    public static int messages = 2132019093;
    public static int messagesfilled = 2132019094;
    public static int microphone = 2132019103;
    public static int microphoneslash = 2132019104;
    public static int minus = 2132019107;
    public static int mixer = 2132019111;
    public static int money = 2132019318;
    public static int moon = 2132019323;
    public static int motorcycle = 2132019324;
    public static int mountain = 2132019325;
    public static int nettbil = 2132019436;
    public static int no_search_results_description = 2132019469;
    public static int no_search_results_primary_button_text = 2132019470;
    public static int no_search_results_quiet_button_text = 2132019471;
    public static int no_search_results_title = 2132019472;
    public static int nosmoking = 2132019478;
    public static int officedesk = 2132019541;
    public static int offline_description = 2132019542;
    public static int offline_primary_button_text = 2132019551;
    public static int offline_title = 2132019552;
    public static int oikotie = 2132019553;
    public static int organize = 2132019593;
    public static int paperclip = 2132019601;
    public static int parking = 2132019602;
    public static int phone = 2132019612;
    public static int phonecheck = 2132019617;
    public static int phonehandset = 2132019618;
    public static int phonescratched = 2132019620;
    public static int phoneused = 2132019621;
    public static int picturestack = 2132019636;
    public static int pinmarker = 2132019643;
    public static int pinround = 2132019644;
    public static int planeland = 2132019646;
    public static int planetakeoff = 2132019647;
    public static int play = 2132019648;
    public static int playhouse = 2132019649;
    public static int plus = 2132019658;
    public static int productbump = 2132019682;
    public static int productcarousel = 2132019683;
    public static int producthighlightlisting = 2132019684;
    public static int productnabolagsprofil = 2132019685;
    public static int productstarred = 2132019686;
    public static int producttop = 2132019687;
    public static int propeller = 2132019725;
    public static int qasa = 2132019793;
    public static int question = 2132019795;
    public static int refresh = 2132020231;
    public static int road = 2132020265;
    public static int rocket = 2132020266;
    public static int roomservice = 2132020270;
    public static int rotateleft = 2132020271;
    public static int rotateright = 2132020272;
    public static int rowingboat = 2132020273;
    public static int ruler = 2132020274;
    public static int sauna = 2132020366;
    public static int scale = 2132020396;
    public static int scrollup = 2132020405;
    public static int search = 2132020406;
    public static int seat = 2132020417;
    public static int send = 2132020435;
    public static int share = 2132020482;
    public static int shipping = 2132020486;
    public static int shirt = 2132020491;
    public static int shoes = 2132020493;
    public static int shoppingcart = 2132020527;
    public static int shovel = 2132020528;
    public static int shower = 2132020541;
    public static int shrink = 2132020542;
    public static int sidebarchevronleft = 2132020545;
    public static int sidebarchevronright = 2132020546;
    public static int singlecylinder = 2132020548;
    public static int skyscraper = 2132020554;
    public static int smileygood = 2132020585;
    public static int smileyhappy = 2132020586;
    public static int smileyneutral = 2132020587;
    public static int smileysad = 2132020588;
    public static int sofa = 2132020590;
    public static int sorting = 2132020598;
    public static int sparkles = 2132020599;
    public static int speedometer = 2132020604;
    public static int stairs = 2132020605;
    public static int starcheck = 2132020606;
    public static int starempty = 2132020607;
    public static int starfull = 2132020608;
    public static int starhalf = 2132020609;
    public static int store = 2132020620;
    public static int storefront = 2132020621;
    public static int stove = 2132020631;
    public static int stroller = 2132020638;
    public static int success = 2132020639;
    public static int suitcase = 2132020646;
    public static int suitcasetrolley = 2132020647;
    public static int sun = 2132020652;
    public static int support = 2132020653;
    public static int swimming = 2132020654;
    public static int tag = 2132020663;
    public static int tasklist = 2132020669;
    public static int textbold = 2132020679;
    public static int texthone = 2132020680;
    public static int textitalic = 2132020681;
    public static int textstrikethrough = 2132020682;
    public static int textunderline = 2132020683;
    public static int theater = 2132020684;
    public static int threesixty = 2132020685;
    public static int ticket = 2132020686;
    public static int tori = 2132020745;
    public static int townhouse = 2132020748;
    public static int tractor = 2132020749;
    public static int translate = 2132020754;
    public static int tray = 2132020755;
    public static int tree = 2132020756;
    public static int trenddown = 2132020757;
    public static int trendflat = 2132020758;
    public static int trendup = 2132020759;
    public static int tshirt = 2132020895;
    public static int tv = 2132020897;
    public static int up = 2132020902;
    public static int upload = 2132020904;
    public static int user = 2132020927;
    public static int usergroup = 2132020930;
    public static int users = 2132020931;
    public static int vacuum = 2132020932;
    public static int vase = 2132020934;
    public static int vend = 2132020935;
    public static int verification = 2132020936;
    public static int verify_description = 2132020941;
    public static int verify_primary_button_text = 2132020943;
    public static int verify_title = 2132020944;
    public static int wallet = 2132020952;
    public static int warning = 2132020953;
    public static int warranty = 2132020954;
    public static int washingmachine = 2132020955;
    public static int waterpitcher = 2132020958;
    public static int weight = 2132020962;
    public static int wheelchair = 2132020963;
    public static int wifi = 2132020964;
    public static int wrench = 2132020966;
    public static int x = 2132020967;
    public static int youtube = 2132020980;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] WarpAlert = new int[] {
      2130968734,
      2130969468,
      2130969738,
      2130969806,
      2130970080,
      2130970173
    };

    public static int WarpAlert_body = 0;
    public static int WarpAlert_linkText = 1;
    public static int WarpAlert_quietButtonText = 2;
    public static int WarpAlert_secondaryButtonText = 3;
    public static int WarpAlert_title = 4;
    public static int WarpAlert_warpAlertType = 5;
    public static int[] WarpBadge = new int[] {
      2130968636,
      2130970174
    };

    public static int WarpBadge_alignmentStyle = 0;
    public static int WarpBadge_warpBadgeStyle = 1;
    public static int[] WarpBox = new int[] {
      2130968748,
      2130968754,
      2130968755,
      2130968756,
      2130968757,
      2130968758,
      2130968763,
      2130968764
    };

    public static int WarpBox_boxButtonText = 0;
    public static int WarpBox_boxHeading = 1;
    public static int WarpBox_boxIcon = 2;
    public static int WarpBox_boxIconColor = 3;
    public static int WarpBox_boxIconContentDescr = 4;
    public static int WarpBox_boxLink = 5;
    public static int WarpBox_boxStyle = 6;
    public static int WarpBox_boxText = 7;
    public static int[] WarpButton = new int[] {
      2130968784,
      2130968785,
      2130968788,
      2130968791,
      2130968794,
      2130968795,
      2130969108,
      2130969489,
      2130970175
    };

    public static int WarpButton_buttonLeadingIcon = 0;
    public static int WarpButton_buttonLeadingIconContentDescr = 1;
    public static int WarpButton_buttonSmall = 2;
    public static int WarpButton_buttonText = 3;
    public static int WarpButton_buttonTrailingIcon = 4;
    public static int WarpButton_buttonTrailingIconContentDescr = 5;
    public static int WarpButton_enabled = 6;
    public static int WarpButton_loading = 7;
    public static int WarpButton_warpButtonStyle = 8;
    public static int[] WarpCallout = new int[] {
      2130968796,
      2130968797,
      2130968798,
      2130968799,
      2130968800,
      2130968801,
      2130968802,
      2130968803
    };

    public static int WarpCallout_calloutEdge = 0;
    public static int WarpCallout_calloutHorizontalOffset = 1;
    public static int WarpCallout_calloutIsClosable = 2;
    public static int WarpCallout_calloutIsVisible = 3;
    public static int WarpCallout_calloutSize = 4;
    public static int WarpCallout_calloutText = 5;
    public static int WarpCallout_calloutType = 6;
    public static int WarpCallout_calloutVerticalOffset = 7;
    public static int[] WarpCheckbox = new int[] {
      2130968835,
      2130968836,
      2130968837,
      2130968838,
      2130968840,
      2130970176
    };

    public static int WarpCheckbox_checkboxEnabled = 0;
    public static int WarpCheckbox_checkboxExtraText = 1;
    public static int WarpCheckbox_checkboxIsError = 2;
    public static int WarpCheckbox_checkboxLabel = 3;
    public static int WarpCheckbox_checked = 4;
    public static int WarpCheckbox_warpCheckboxStyle = 5;
    public static int[] WarpIcon = new int[] {
      2130969277,
      2130969279,
      2130969280,
      2130969283,
      2130969872
    };

    public static int WarpIcon_iconColor = 0;
    public static int WarpIcon_iconCustomSize = 1;
    public static int WarpIcon_iconDrawable = 2;
    public static int WarpIcon_iconId = 3;
    public static int WarpIcon_size = 4;
    public static int[] WarpPill = new int[] {
      2130968887,
      2130969701,
      2130969702,
      2130969811,
      2130970177
    };

    public static int WarpPill_closable = 0;
    public static int WarpPill_pillIcon = 1;
    public static int WarpPill_pillText = 2;
    public static int WarpPill_selected = 3;
    public static int WarpPill_warpPillStyle = 4;
    public static int[] WarpRadio = new int[] {
      2130969740,
      2130969741,
      2130969742,
      2130969743,
      2130969744
    };

    public static int WarpRadio_radioEnabled = 0;
    public static int WarpRadio_radioExtraText = 1;
    public static int WarpRadio_radioIsError = 2;
    public static int WarpRadio_radioLabel = 3;
    public static int WarpRadio_radioSelected = 4;
    public static int[] WarpSpinner = new int[] {
      2130969881
    };

    public static int WarpSpinner_spinnerSize = 0;
    public static int[] WarpStepIndicator = new int[] {
      2130968616,
      2130969920,
      2130969921
    };

    public static int WarpStepIndicator_activeStep = 0;
    public static int WarpStepIndicator_stepIndicatorOrientation = 1;
    public static int WarpStepIndicator_steps = 2;
    public static int[] WarpSwitch = new int[] {
      2130969942,
      2130969943
    };

    public static int WarpSwitch_switchChecked = 0;
    public static int WarpSwitch_switchEnabled = 1;
    public static int[] WarpText = new int[] {
      2130968908,
      2130969982,
      2130970178
    };

    public static int WarpText_color = 0;
    public static int WarpText_text = 1;
    public static int WarpText_warpTextStyle = 2;
    public static int[] WarpTextField = new int[] {
      2130969253,
      2130969320,
      2130969364,
      2130969459,
      2130969460,
      2130969577,
      2130969592,
      2130969673,
      2130969705,
      2130969723,
      2130969753,
      2130969870,
      2130969936,
      2130970029,
      2130970045,
      2130970127,
      2130970128
    };

    public static int WarpTextField_helpText = 0;
    public static int WarpTextField_isError = 1;
    public static int WarpTextField_label = 2;
    public static int WarpTextField_leadingIcon = 3;
    public static int WarpTextField_leadingIconContentDescr = 4;
    public static int WarpTextField_maxLines = 5;
    public static int WarpTextField_minLines = 6;
    public static int WarpTextField_optionalLabel = 7;
    public static int WarpTextField_placeholderText = 8;
    public static int WarpTextField_prefixText = 9;
    public static int WarpTextField_readOnly = 10;
    public static int WarpTextField_singleLine = 11;
    public static int WarpTextField_suffixText = 12;
    public static int WarpTextField_textFieldEnabled = 13;
    public static int WarpTextField_textStyle = 14;
    public static int WarpTextField_trailingIcon = 15;
    public static int WarpTextField_trailingIconContentDescr = 16;
  }
}
