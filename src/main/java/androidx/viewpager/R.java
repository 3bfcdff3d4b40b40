package androidx.viewpager;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static final int notification_action_color_filter = 2131100634;

        public static final int notification_icon_bg_color = 2131100635;

        public static final int ripple_material_light = 2131100646;

        public static final int secondary_text_default_material_light = 2131100648;
    }

    public static final class dimen {

        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165274;

        public static final int compat_button_inset_vertical_material = 2131165275;

        public static final int compat_button_padding_horizontal_material = 2131165276;

        public static final int compat_button_padding_vertical_material = 2131165277;

        public static final int compat_control_corner_material = 2131165278;

        public static final int compat_notification_large_icon_max_height = 2131165279;

        public static final int compat_notification_large_icon_max_width = 2131165280;

        public static final int notification_action_icon_size = 2131166201;

        public static final int notification_action_text_size = 2131166202;

        public static final int notification_big_circle_margin = 2131166203;

        public static final int notification_content_margin_start = 2131166204;

        public static final int notification_large_icon_height = 2131166205;

        public static final int notification_large_icon_width = 2131166206;

        public static final int notification_main_column_padding_top = 2131166207;

        public static final int notification_media_narrow_margin = 2131166208;

        public static final int notification_right_icon_size = 2131166209;

        public static final int notification_right_side_padding_top = 2131166210;

        public static final int notification_small_icon_background_padding = 2131166211;

        public static final int notification_small_icon_size_as_large = 2131166212;

        public static final int notification_subtext_size = 2131166213;

        public static final int notification_top_pad = 2131166214;

        public static final int notification_top_pad_large_text = 2131166215;
    }

    public static final class drawable {

        private drawable() {}

        public static final int notification_action_background = 2131231144;

        public static final int notification_bg = 2131231145;

        public static final int notification_bg_low = 2131231146;

        public static final int notification_bg_low_normal = 2131231147;

        public static final int notification_bg_low_pressed = 2131231148;

        public static final int notification_bg_normal = 2131231149;

        public static final int notification_bg_normal_pressed = 2131231150;

        public static final int notification_icon_background = 2131231151;

        public static final int notification_template_icon_bg = 2131231153;

        public static final int notification_template_icon_low_bg = 2131231154;

        public static final int notification_tile_bg = 2131231155;

        public static final int notify_panel_notification_icon_bg = 2131231156;
    }

    public static final class id {

        private id() {}

        public static final int action_container = 2131296329;

        public static final int action_divider = 2131296332;

        public static final int action_image = 2131296345;

        public static final int action_text = 2131296370;

        public static final int actions = 2131296371;

        public static final int async = 2131296397;

        public static final int blocking = 2131296412;

        public static final int chronometer = 2131296451;

        public static final int forever = 2131296601;

        public static final int icon = 2131296634;

        public static final int icon_group = 2131296639;

        public static final int info = 2131296652;

        public static final int italic = 2131296659;

        public static final int line1 = 2131296691;

        public static final int line3 = 2131296692;

        public static final int normal = 2131296819;

        public static final int notification_background = 2131296822;

        public static final int notification_main_column = 2131296823;

        public static final int notification_main_column_container = 2131296824;

        public static final int right_icon = 2131296912;

        public static final int right_side = 2131296913;

        public static final int tag_transition_group = 2131297028;

        public static final int tag_unhandled_key_event_manager = 2131297029;

        public static final int tag_unhandled_key_listeners = 2131297030;

        public static final int text = 2131297034;

        public static final int text2 = 2131297035;

        public static final int time = 2131297056;

        public static final int title = 2131297057;
    }

    public static final class integer {

        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131361866;
    }

    public static final class layout {

        private layout() {}

        public static final int notification_action = 2131493007;

        public static final int notification_action_tombstone = 2131493008;

        public static final int notification_template_custom_big = 2131493011;

        public static final int notification_template_icon_group = 2131493012;

        public static final int notification_template_part_chronometer = 2131493013;

        public static final int notification_template_part_time = 2131493014;
    }

    public static final class string {

        private string() {}

        public static final int status_bar_notification_info_overflow = 2131952039;
    }

    public static final class style {

        private style() {}

        public static final int TextAppearance_Compat_Notification = 2132017667;

        public static final int TextAppearance_Compat_Notification_Info = 2132017668;

        public static final int TextAppearance_Compat_Notification_Line2 = 2132017669;

        public static final int TextAppearance_Compat_Notification_Time = 2132017670;

        public static final int TextAppearance_Compat_Notification_Title = 2132017671;

        public static final int Widget_Compat_NotificationActionContainer = 2132018071;

        public static final int Widget_Compat_NotificationActionText = 2132018072;
    }

    public static final class attr {

        private attr() {}

        public static final int alpha = 2130968625;

        public static final int font = 2130969160;

        public static final int fontProviderAuthority = 2130969162;

        public static final int fontProviderCerts = 2130969163;

        public static final int fontProviderFetchStrategy = 2130969165;

        public static final int fontProviderFetchTimeout = 2130969166;

        public static final int fontProviderPackage = 2130969167;

        public static final int fontProviderQuery = 2130969168;

        public static final int fontStyle = 2130969170;

        public static final int fontVariationSettings = 2130969171;

        public static final int fontWeight = 2130969172;

        public static final int ttcIndex = 2130969992;
    }

    public static final class styleable {

        private styleable() {}

        public static final int ColorStateListItem_alpha = 3;

        public static final int ColorStateListItem_android_alpha = 1;

        public static final int ColorStateListItem_android_color = 0;

        public static final int ColorStateListItem_android_lStar = 2;

        public static final int ColorStateListItem_lStar = 4;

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

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFallbackQuery = 2;

        public static final int FontFamily_fontProviderFetchStrategy = 3;

        public static final int FontFamily_fontProviderFetchTimeout = 4;

        public static final int FontFamily_fontProviderPackage = 5;

        public static final int FontFamily_fontProviderQuery = 6;

        public static final int FontFamily_fontProviderSystemFontFamily = 7;

        public static final int GradientColorItem_android_color = 0;

        public static final int GradientColorItem_android_offset = 1;

        public static final int GradientColor_android_centerColor = 7;

        public static final int GradientColor_android_centerX = 3;

        public static final int GradientColor_android_centerY = 4;

        public static final int GradientColor_android_endColor = 1;

        public static final int GradientColor_android_endX = 10;

        public static final int GradientColor_android_endY = 11;

        public static final int GradientColor_android_gradientRadius = 5;

        public static final int GradientColor_android_startColor = 0;

        public static final int GradientColor_android_startX = 8;

        public static final int GradientColor_android_startY = 9;

        public static final int GradientColor_android_tileMode = 6;

        public static final int GradientColor_android_type = 2;

        public static final int[] ColorStateListItem;

        public static final int[] FontFamily;

        public static final int[] FontFamilyFont;

        public static final int[] GradientColor;

        public static final int[] GradientColorItem;

        static {
            ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968625, 2130969292 };
            FontFamily = new int[] { 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169 };
            FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969160, 2130969170, 2130969171, 2130969172, 2130969992 };
            GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
            GradientColorItem = new int[] { 16843173, 16844052 };
        }
    }
}
