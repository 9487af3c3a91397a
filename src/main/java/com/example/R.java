package com.example;

public final class R {
  private R() {
  }
  public static final class color {
    private color() {
    }
    public static int black=0x7f020002;
    public static int purple_200=0x7f020007;
    public static int purple_500=0x7f020008;
    public static int purple_700=0x7f020009;
    public static int teal_200=0x7f02000a;
    public static int teal_700=0x7f02000b;
    public static int white=0x7f02000e;

  }
  public static final class drawable {
    private drawable() {
    }
    public static int ic_arrow_down=0x7f040000;
    public static int ic_arrow_left=0x7f040001;
    public static int ic_arrow_right=0x7f040002;
    public static int ic_arrow_up=0x7f040003;
    public static int ic_dark_mode=0x7f04000a;
    public static int ic_fire=0x7f04000b;
    public static int ic_launcher_background=0x7f04000c;
    public static int ic_launcher_foreground=0x7f04000d;
    public static int ic_light_mode=0x7f04000e;
    public static int ic_pause=0x7f04000f;
    public static int ic_play=0x7f040010;
    public static int ic_restart=0x7f040011;
    public static int ic_sparkle=0x7f040012;
    public static int ic_trophy=0x7f040013;
    public static int ic_volume_off=0x7f040014;
    public static int ic_volume_up=0x7f040015;
    public static int ic_wall_mode=0x7f040016;
    public static int img_snake_icon_fg_1796569577714=0x7f040017;

  }
  public static final class font {
    private font() {
    }
    public static int fredoka=0x7f050000;
    public static int plus_jakarta_sans=0x7f050001;

  }
  public static final class mipmap {
    private mipmap() {
    }
    public static int ic_launcher=0x7f090000;
    public static int ic_launcher_round=0x7f090001;

  }
  public static final class string {
    private string() {
    }
    public static int action_play_again=0x7f0a0000;
    public static int action_resume=0x7f0a0001;
    public static int action_start_game=0x7f0a0002;
    public static int app_name=0x7f0a0004;
    public static int app_tagline=0x7f0a0005;
    public static int cd_move_down=0x7f0a000d;
    public static int cd_move_left=0x7f0a000e;
    public static int cd_move_right=0x7f0a000f;
    public static int cd_move_up=0x7f0a0010;
    public static int cd_pause_game=0x7f0a0011;
    public static int cd_restart_game=0x7f0a0012;
    public static int cd_resume_game=0x7f0a0013;
    public static int cd_sound_off=0x7f0a0014;
    public static int cd_sound_on=0x7f0a0015;
    public static int cd_switch_dark_theme=0x7f0a0016;
    public static int cd_switch_light_theme=0x7f0a0017;
    public static int footer_brand_friendsbuddy=0x7f0a001d;
    public static int footer_brand_wbms=0x7f0a001e;
    public static int footer_middle=0x7f0a001f;
    public static int footer_prefix=0x7f0a0020;
    public static int footer_url_friendsbuddy=0x7f0a0021;
    public static int footer_url_wbms=0x7f0a0022;
    public static int hint_controls=0x7f0a0023;
    public static int label_best=0x7f0a0026;
    public static int label_bonus_ready=0x7f0a0027;
    public static int label_length=0x7f0a0028;
    public static int label_score=0x7f0a0029;
    public static int overlay_gameover_score=0x7f0a0065;
    public static int overlay_gameover_title=0x7f0a0066;
    public static int overlay_new_best=0x7f0a0067;
    public static int overlay_paused_subtitle=0x7f0a0068;
    public static int overlay_paused_title=0x7f0a0069;
    public static int overlay_ready_subtitle=0x7f0a006a;
    public static int overlay_ready_title=0x7f0a006b;
    public static int overlay_victory_title=0x7f0a006c;
    public static int size_large=0x7f0a0070;
    public static int size_medium=0x7f0a0071;
    public static int size_prefix=0x7f0a0072;
    public static int size_small=0x7f0a0073;
    public static int speed_faster=0x7f0a0074;
    public static int speed_label=0x7f0a0075;
    public static int speed_slower=0x7f0a0076;
    public static int walls_solid=0x7f0a0080;
    public static int walls_wrap=0x7f0a0081;

  }
  public static final class style {
    private style() {
    }
    public static int Theme_MyApplication=0x7f0b000a;

  }
  public static final class xml {
    private xml() {
    }
    public static int backup_rules=0x7f0d0000;
    public static int data_extraction_rules=0x7f0d0001;

  }
}
