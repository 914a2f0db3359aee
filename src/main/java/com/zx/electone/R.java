package com.zx.electone;

public final class R {
    public static final class array {
        public static final int yinse=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int menu_cancel=0x7f020001;
        public static final int menu_help=0x7f020002;
        public static final int menu_more=0x7f020003;
        public static final int menu_preferences=0x7f020004;
    }
    public static final class id {
        public static final int list=0x7f060003;
        public static final int mad=0x7f060001;
        public static final int my_title=0x7f060002;
        public static final int root=0x7f060000;
    }
    public static final class layout {
        public static final int select=0x7f030000;
    }
    public static final class string {
        public static final int about_msg=0x7f050008;
        public static final int about_title=0x7f050007;
        public static final int app_name=0x7f050000;
        public static final int homepage_label=0x7f05000a;
        public static final int homepage_url=0x7f05000b;
        public static final int mad_url=0x7f050002;
        public static final int menu_change=0x7f050003;
        public static final int menu_exit=0x7f050006;
        public static final int menu_help=0x7f050005;
        public static final int menu_mode=0x7f050004;
        public static final int ok_label=0x7f050009;
        public static final int select_title=0x7f050001;
    }
}
