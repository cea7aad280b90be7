package com.vallerio.admin;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bg_dark = 2130968578;

    public static int danger = 2130968581;

    public static int gold_dark = 2130968582;

    public static int gold_primary = 2130968583;

    public static int success = 2130968586;

    public static int surface_dark = 2130968587;

    public static int white = 2130968590;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131099655;

    public static int ic_launcher_foreground = 2131099656;

    public static int ic_stat_order = 2131099657;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131361792;

    public static int ic_launcher_round = 2131361793;
  }

  public static final class string {
    private string() {}

    public static int accept_call = 2131427328;

    public static int app_name = 2131427330;

    public static int end_call = 2131427343;

    public static int incoming_video_call = 2131427345;

    public static int incoming_voice_call = 2131427346;

    public static int login_btn = 2131427348;

    public static int login_subtitle = 2131427349;

    public static int login_title = 2131427350;

    public static int password = 2131427409;

    public static int reject_call = 2131427412;

    public static int username = 2131427423;
  }

  public static final class style {
    private style() {}

    public static int Theme_VallerioAdmin = 2131492872;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131623936;

    public static int data_extraction_rules = 2131623937;
  }
}
