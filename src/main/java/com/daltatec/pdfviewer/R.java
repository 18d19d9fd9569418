package com.daltatec.pdfviewer;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int sb_handlerColor = 2130904013;
        public static final int sb_horizontal = 2130904014;
        public static final int sb_indicatorColor = 2130904015;
        public static final int sb_indicatorTextColor = 2130904016;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int default_bottom_sheet_handle = 2131165344;
        public static final int default_scroll_handle_bottom = 2131165349;
        public static final int default_scroll_handle_left = 2131165350;
        public static final int default_scroll_handle_right = 2131165351;
        public static final int default_scroll_handle_top = 2131165352;

        private drawable() {
        }
    }

    public static final class id {
        public static final int author = 2131230856;
        public static final int creation_date = 2131230932;
        public static final int creator = 2131230933;
        public static final int handle = 2131231020;
        public static final int keywords = 2131231050;
        public static final int modification_date = 2131231098;
        public static final int page_no = 2131231184;
        public static final int producer = 2131231207;
        public static final int recyclerView = 2131231215;
        public static final int subject = 2131231289;
        public static final int title = 2131231326;

        private id() {
        }
    }

    public static final class layout {
        public static final int bookmark_layout = 2131427369;
        public static final int bookmark_row = 2131427370;
        public static final int meta_layout = 2131427420;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] ScrollBar = {2130904013, 2130904014, 2130904015, 2130904016};
        public static final int ScrollBar_sb_handlerColor = 0;
        public static final int ScrollBar_sb_horizontal = 1;
        public static final int ScrollBar_sb_indicatorColor = 2;
        public static final int ScrollBar_sb_indicatorTextColor = 3;

        private styleable() {
        }
    }
}
