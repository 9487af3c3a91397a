package androidx.compose.material3;

public final class R {
  private R() {
  }
  public static final class integer {
    private integer() {
    }
    public static int m3c_window_layout_in_display_cutout_mode=0x7f070000;

  }
  public static final class string {
    private string() {
    }
    public static int m3c_bottom_sheet_collapse_description=0x7f0a002a;
    public static int m3c_bottom_sheet_dismiss_description=0x7f0a002b;
    public static int m3c_bottom_sheet_drag_handle_description=0x7f0a002c;
    public static int m3c_bottom_sheet_expand_description=0x7f0a002d;
    public static int m3c_bottom_sheet_pane_title=0x7f0a002e;
    public static int m3c_date_input_headline=0x7f0a002f;
    public static int m3c_date_input_headline_description=0x7f0a0030;
    public static int m3c_date_input_invalid_for_pattern=0x7f0a0031;
    public static int m3c_date_input_invalid_not_allowed=0x7f0a0032;
    public static int m3c_date_input_invalid_year_range=0x7f0a0033;
    public static int m3c_date_input_label=0x7f0a0034;
    public static int m3c_date_input_no_input_description=0x7f0a0035;
    public static int m3c_date_input_title=0x7f0a0036;
    public static int m3c_date_picker_headline=0x7f0a0037;
    public static int m3c_date_picker_headline_description=0x7f0a0038;
    public static int m3c_date_picker_navigate_to_year_description=0x7f0a0039;
    public static int m3c_date_picker_no_selection_description=0x7f0a003a;
    public static int m3c_date_picker_scroll_to_earlier_years=0x7f0a003b;
    public static int m3c_date_picker_scroll_to_later_years=0x7f0a003c;
    public static int m3c_date_picker_switch_to_calendar_mode=0x7f0a003d;
    public static int m3c_date_picker_switch_to_day_selection=0x7f0a003e;
    public static int m3c_date_picker_switch_to_input_mode=0x7f0a003f;
    public static int m3c_date_picker_switch_to_next_month=0x7f0a0040;
    public static int m3c_date_picker_switch_to_previous_month=0x7f0a0041;
    public static int m3c_date_picker_switch_to_year_selection=0x7f0a0042;
    public static int m3c_date_picker_title=0x7f0a0043;
    public static int m3c_date_picker_today_description=0x7f0a0044;
    public static int m3c_date_picker_year_picker_pane_title=0x7f0a0045;
    public static int m3c_date_range_input_invalid_range_input=0x7f0a0046;
    public static int m3c_date_range_input_title=0x7f0a0047;
    public static int m3c_date_range_picker_day_in_range=0x7f0a0048;
    public static int m3c_date_range_picker_end_headline=0x7f0a0049;
    public static int m3c_date_range_picker_scroll_to_next_month=0x7f0a004a;
    public static int m3c_date_range_picker_scroll_to_previous_month=0x7f0a004b;
    public static int m3c_date_range_picker_start_headline=0x7f0a004c;
    public static int m3c_date_range_picker_title=0x7f0a004d;
    public static int m3c_dialog=0x7f0a004e;
    public static int m3c_dropdown_menu_collapsed=0x7f0a004f;
    public static int m3c_dropdown_menu_expanded=0x7f0a0050;
    public static int m3c_dropdown_menu_toggle=0x7f0a0051;
    public static int m3c_search_bar_search=0x7f0a0052;
    public static int m3c_snackbar_dismiss=0x7f0a0053;
    public static int m3c_suggestions_available=0x7f0a0054;
    public static int m3c_time_picker_am=0x7f0a0055;
    public static int m3c_time_picker_hour=0x7f0a0056;
    public static int m3c_time_picker_hour_24h_suffix=0x7f0a0057;
    public static int m3c_time_picker_hour_selection=0x7f0a0058;
    public static int m3c_time_picker_hour_suffix=0x7f0a0059;
    public static int m3c_time_picker_hour_text_field=0x7f0a005a;
    public static int m3c_time_picker_minute=0x7f0a005b;
    public static int m3c_time_picker_minute_selection=0x7f0a005c;
    public static int m3c_time_picker_minute_suffix=0x7f0a005d;
    public static int m3c_time_picker_minute_text_field=0x7f0a005e;
    public static int m3c_time_picker_period_toggle_description=0x7f0a005f;
    public static int m3c_time_picker_pm=0x7f0a0060;
    public static int m3c_tooltip_long_press_label=0x7f0a0061;
    public static int m3c_tooltip_pane_description=0x7f0a0062;

  }
  public static final class style {
    private style() {
    }
    public static int EdgeToEdgeFloatingDialogTheme=0x7f0b0001;
    public static int EdgeToEdgeFloatingDialogWindowTheme=0x7f0b0002;

  }
}
