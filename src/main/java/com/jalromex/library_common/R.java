package com.jalromex.library_common;

public final class R {
    private R() {}

    public static final class attr {
        public static final int allow_random_color = 2130968620;
        public static final int big_shine_color = 2130968688;
        public static final int btn_color = 2130968728;
        public static final int btn_fill_color = 2130968729;
        public static final int click_animation_duration = 2130968822;
        public static final int enable_flashing = 2130968972;
        public static final int shine_animation_duration = 2130969484;
        public static final int shine_count = 2130969485;
        public static final int shine_distance_multiple = 2130969486;
        public static final int shine_size = 2130969487;
        public static final int shine_turn_angle = 2130969488;
        public static final int siShape = 2130969499;
        public static final int small_shine_color = 2130969505;
        public static final int small_shine_offset_angle = 2130969506;
        private attr() {}
    }

    public static final class color {
        public static final int shine_fill_color = 2131099923;
        private color() {}
    }

    public static final class drawable {
        public static final int ripple_bg = 2131230990;
        private drawable() {}
    }

    public static final class id {
        public static final int image = 2131296506;
        public static final int item = 2131296517;
        public static final int ivCollect = 2131296522;
        public static final int top = 2131296983;
        public static final int tvAuthor = 2131296999;
        public static final int tvChapter = 2131297000;
        public static final int tvContent = 2131297001;
        public static final int tvRefresh = 2131297005;
        public static final int tvTime = 2131297006;
        public static final int tvTitle = 2131297007;
        private id() {}
    }

    public static final class layout {
        public static final int rv_item_article_text = 2131493183;
        public static final int rv_item_article_text_pic = 2131493184;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_collect = 2131624018;
        public static final int ic_uncollect = 2131624031;
        private mipmap() {}
    }

    public static final class raw {
        public static final int heart = 2131755008;
        public static final int like = 2131755009;
        public static final int smile = 2131755010;
        public static final int star = 2131755011;
        private raw() {}
    }

    public static final class styleable {
        public static final int PorterImageView_siShape = 0;
        public static final int ShineButton_allow_random_color = 0;
        public static final int ShineButton_big_shine_color = 1;
        public static final int ShineButton_btn_color = 2;
        public static final int ShineButton_btn_fill_color = 3;
        public static final int ShineButton_click_animation_duration = 4;
        public static final int ShineButton_enable_flashing = 5;
        public static final int ShineButton_shine_animation_duration = 6;
        public static final int ShineButton_shine_count = 7;
        public static final int ShineButton_shine_distance_multiple = 8;
        public static final int ShineButton_shine_size = 9;
        public static final int ShineButton_shine_turn_angle = 10;
        public static final int ShineButton_small_shine_color = 11;
        public static final int ShineButton_small_shine_offset_angle = 12;
        public static final int[] PorterImageView = {
                2130969499
        };
        public static final int[] ShineButton = {
                2130968620, 2130968688, 2130968728, 2130968729,
                2130968822, 2130968972, 2130969484, 2130969485,
                2130969486, 2130969487, 2130969488, 2130969505,
                2130969506
        };
        private styleable() {}
    }
}
