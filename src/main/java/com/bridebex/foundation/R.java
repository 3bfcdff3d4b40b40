package com.bridebex.foundation;

public final class R {

    private R() {}

    public static final class anim {

        private anim() {}

        public static final int transition_in_slide_down = 2130772022;

        public static final int transition_in_slide_left = 2130772023;

        public static final int transition_in_slide_right = 2130772024;

        public static final int transition_in_slide_up = 2130772025;

        public static final int transition_out_slide_down = 2130772026;

        public static final int transition_out_slide_left = 2130772027;

        public static final int transition_out_slide_right = 2130772028;

        public static final int transition_out_slide_up = 2130772029;
    }

    public static final class color {

        private color() {}

        public static final int background_disabled = 2131099696;

        public static final int background_gray = 2131099699;

        public static final int background_light_gray = 2131099700;

        public static final int background_primary = 2131099703;

        public static final int background_secondary = 2131099704;

        public static final int background_toolbar = 2131099705;

        public static final int disabled_button_color = 2131099786;

        public static final int info_button_tint = 2131099798;

        public static final int input_indicator = 2131099799;

        public static final int list_image_border = 2131099801;

        public static final int loading_indicator = 2131099802;

        public static final int switch_unchecked = 2131100658;

        public static final int switch_unchecked_track = 2131100659;

        public static final int text_1 = 2131100661;

        public static final int text_2 = 2131100662;

        public static final int text_3 = 2131100663;

        public static final int text_4 = 2131100664;

        public static final int text_5 = 2131100665;

        public static final int text_disabled = 2131100666;

        public static final int text_primary = 2131100667;

        public static final int text_secondary = 2131100668;
    }

    public static final class drawable {

        private drawable() {}

        public static final int baseline_info_outline_24 = 2131230840;

        public static final int ic_action_info = 2131231011;

        public static final int ic_empty_list = 2131231040;

        public static final int ic_info_settings = 2131231056;

        public static final int image_border_gray = 2131231073;
    }

    public static final class id {

        private id() {}

        public static final int location_map = 2131296703;
    }

    public static final class layout {

        private layout() {}

        public static final int location_map = 2131492947;
    }

    public static final class raw {

        private raw() {}

        public static final int dark_theme = 2131886080;
    }

    public static final class string {

        private string() {}

        public static final int action_clear = 2131951643;

        public static final int action_search = 2131951646;

        public static final int chrome_not_found_to_open_url = 2131951674;

        public static final int content_description_add = 2131951704;

        public static final int content_description_image = 2131951705;

        public static final int content_description_info = 2131951706;

        public static final int content_description_more = 2131951707;

        public static final int content_description_nav_action_icon = 2131951708;

        public static final int generic_off = 2131951771;

        public static final int generic_on = 2131951772;

        public static final int input_info_icon_description = 2131951808;

        public static final int upload_image = 2131952052;

        public static final int upload_images = 2131952053;
    }
}
