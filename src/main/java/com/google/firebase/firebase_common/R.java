package com.google.firebase.firebase_common;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int font = 2130968844;
      public static final int fontProviderAuthority = 2130968846;
      public static final int fontProviderCerts = 2130968847;
      public static final int fontProviderFetchStrategy = 2130968848;
      public static final int fontProviderFetchTimeout = 2130968849;
      public static final int fontProviderPackage = 2130968850;
      public static final int fontProviderQuery = 2130968851;
      public static final int fontStyle = 2130968852;
      public static final int fontWeight = 2130968854;

      private attr() {
      }
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2131034112;

      private bool() {
      }
   }

   public static final class color {
      public static final int notification_action_color_filter = 2131099992;
      public static final int notification_icon_bg_color = 2131099993;
      public static final int notification_material_background_media_default_color = 2131099994;
      public static final int primary_text_default_material_dark = 2131100046;
      public static final int ripple_material_light = 2131100079;
      public static final int secondary_text_default_material_dark = 2131100080;
      public static final int secondary_text_default_material_light = 2131100081;

      private color() {
      }
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131165266;
      public static final int compat_button_inset_vertical_material = 2131165267;
      public static final int compat_button_padding_horizontal_material = 2131165268;
      public static final int compat_button_padding_vertical_material = 2131165269;
      public static final int compat_control_corner_material = 2131165270;
      public static final int notification_action_icon_size = 2131165439;
      public static final int notification_action_text_size = 2131165440;
      public static final int notification_big_circle_margin = 2131165441;
      public static final int notification_content_margin_start = 2131165442;
      public static final int notification_large_icon_height = 2131165443;
      public static final int notification_large_icon_width = 2131165444;
      public static final int notification_main_column_padding_top = 2131165445;
      public static final int notification_media_narrow_margin = 2131165446;
      public static final int notification_right_icon_size = 2131165447;
      public static final int notification_right_side_padding_top = 2131165448;
      public static final int notification_small_icon_background_padding = 2131165449;
      public static final int notification_small_icon_size_as_large = 2131165450;
      public static final int notification_subtext_size = 2131165451;
      public static final int notification_top_pad = 2131165452;
      public static final int notification_top_pad_large_text = 2131165453;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int notification_action_background = 2131231136;
      public static final int notification_bg = 2131231137;
      public static final int notification_bg_low = 2131231138;
      public static final int notification_bg_low_normal = 2131231139;
      public static final int notification_bg_low_pressed = 2131231140;
      public static final int notification_bg_normal = 2131231141;
      public static final int notification_bg_normal_pressed = 2131231142;
      public static final int notification_icon_background = 2131231143;
      public static final int notification_template_icon_bg = 2131231144;
      public static final int notification_template_icon_low_bg = 2131231145;
      public static final int notification_tile_bg = 2131231146;
      public static final int notify_panel_notification_icon_bg = 2131231147;

      private drawable() {
      }
   }

   public static final class id {
      public static final int action0 = 2131296320;
      public static final int action_container = 2131296329;
      public static final int action_divider = 2131296331;
      public static final int action_image = 2131296333;
      public static final int action_text = 2131296341;
      public static final int actions = 2131296342;
      public static final int async = 2131296351;
      public static final int blocking = 2131296356;
      public static final int cancel_action = 2131296376;
      public static final int chronometer = 2131296383;
      public static final int end_padder = 2131296411;
      public static final int forever = 2131296424;
      public static final int icon = 2131296431;
      public static final int icon_group = 2131296432;
      public static final int info = 2131296441;
      public static final int italic = 2131296464;
      public static final int line1 = 2131296471;
      public static final int line3 = 2131296472;
      public static final int media_actions = 2131296517;
      public static final int normal = 2131296529;
      public static final int notification_background = 2131296530;
      public static final int notification_main_column = 2131296531;
      public static final int notification_main_column_container = 2131296532;
      public static final int right_icon = 2131296563;
      public static final int right_side = 2131296564;
      public static final int status_bar_latest_event_content = 2131296611;
      public static final int text = 2131296619;
      public static final int text2 = 2131296620;
      public static final int time = 2131296634;
      public static final int title = 2131296635;

      private id() {
      }
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131361796;
      public static final int google_play_services_version = 2131361800;
      public static final int status_bar_notification_info_maxnum = 2131361807;

      private integer() {
      }
   }

   public static final class layout {
      public static final int notification_action = 2131492961;
      public static final int notification_action_tombstone = 2131492962;
      public static final int notification_media_action = 2131492963;
      public static final int notification_media_cancel_action = 2131492964;
      public static final int notification_template_big_media = 2131492965;
      public static final int notification_template_big_media_custom = 2131492966;
      public static final int notification_template_big_media_narrow = 2131492967;
      public static final int notification_template_big_media_narrow_custom = 2131492968;
      public static final int notification_template_custom_big = 2131492969;
      public static final int notification_template_icon_group = 2131492970;
      public static final int notification_template_lines_media = 2131492971;
      public static final int notification_template_media = 2131492972;
      public static final int notification_template_media_custom = 2131492973;
      public static final int notification_template_part_chronometer = 2131492974;
      public static final int notification_template_part_time = 2131492975;

      private layout() {
      }
   }

   public static final class string {
      public static final int common_google_play_services_unknown_issue = 2131755060;
      public static final int status_bar_notification_info_overflow = 2131755128;

      private string() {
      }
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131820854;
      public static final int TextAppearance_Compat_Notification_Info = 2131820855;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131820856;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131820857;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820858;
      public static final int TextAppearance_Compat_Notification_Media = 2131820859;
      public static final int TextAppearance_Compat_Notification_Time = 2131820860;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131820861;
      public static final int TextAppearance_Compat_Notification_Title = 2131820862;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131820863;
      public static final int Widget_Compat_NotificationActionContainer = 2131821033;
      public static final int Widget_Compat_NotificationActionText = 2131821034;

      private style() {
      }
   }

   public static final class styleable {
      public static final int[] FontFamily = new int[]{2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851};
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968844, 2130968852, 2130968853, 2130968854, 2130969165};
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;

      private styleable() {
      }
   }
}
