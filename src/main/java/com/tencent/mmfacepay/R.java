package com.tencent.mmfacepay;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int loading_bg = 2131230893;
        public static final int loading_round_dot = 2131230896;
        public static final int wechatpay = 2131230959;
    }

    public static final class id {
        private id() {
        }

        public static final int loading_brand = 2131296618;
        public static final int loading_dot1 = 2131296619;
        public static final int loading_dot2 = 2131296620;
        public static final int loading_dot3 = 2131296621;
        public static final int loading_icon = 2131296622;
        public static final int loading_wrap = 2131296623;
    }

    public static final class layout {
        private layout() {
        }

        public static final int vs_main_loading = 2131493037;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755047;
    }

    public static final class style {
        private style() {
        }

        public static final int Loading = 2131820819;
    }
}
