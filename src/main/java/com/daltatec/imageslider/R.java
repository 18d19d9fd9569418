package com.daltatec.imageslider;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int iss_auto_cycle = 2130903646;
        public static final int iss_corner_radius = 2130903647;
        public static final int iss_delay = 2130903648;
        public static final int iss_error_image = 2130903649;
        public static final int iss_indicator_align = 2130903650;
        public static final int iss_no_dots = 2130903651;
        public static final int iss_period = 2130903652;
        public static final int iss_placeholder = 2130903653;
        public static final int iss_selected_dot = 2130903654;
        public static final int iss_text_align = 2130903655;
        public static final int iss_text_color = 2130903656;
        public static final int iss_title_background = 2130903657;
        public static final int iss_unselected_dot = 2130903658;

        private attr() {
        }
    }

    public static final class color {
        public static final int grey_font = 2131034242;
        public static final int light_font = 2131034247;
        public static final int text_shadow = 2131034932;
        public static final int text_shadow_white = 2131034933;

        private color() {
        }
    }

    public static final class drawable {
        public static final int default_error = 2131165345;
        public static final int default_gradient = 2131165346;
        public static final int default_loading = 2131165347;
        public static final int default_placeholder = 2131165348;
        public static final int default_selected_dot = 2131165353;
        public static final int default_unselected_dot = 2131165354;

        private drawable() {
        }
    }

    public static final class id {
        public static final int image_view = 2131231039;
        public static final int linear_layout = 2131231060;
        public static final int pager_dots = 2131231185;
        public static final int text_view = 2131231318;
        public static final int view_pager = 2131231360;

        private id() {
        }
    }

    public static final class layout {
        public static final int image_slider = 2131427395;
        public static final int pager_row = 2131427473;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820581;
        public static final int left = 2131820655;

        private string() {
        }
    }

    public static final class styleable {
        public static final int ImageSlider_iss_auto_cycle = 0;
        public static final int ImageSlider_iss_corner_radius = 1;
        public static final int ImageSlider_iss_delay = 2;
        public static final int ImageSlider_iss_error_image = 3;
        public static final int ImageSlider_iss_indicator_align = 4;
        public static final int ImageSlider_iss_no_dots = 5;
        public static final int ImageSlider_iss_period = 6;
        public static final int ImageSlider_iss_placeholder = 7;
        public static final int ImageSlider_iss_selected_dot = 8;
        public static final int ImageSlider_iss_text_align = 9;
        public static final int ImageSlider_iss_text_color = 10;
        public static final int ImageSlider_iss_title_background = 11;
        public static final int ImageSlider_iss_unselected_dot = 12;
        public static final int[] ImageSlider = {2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658};

        private styleable() {
        }
    }
}
