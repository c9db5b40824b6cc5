package com.veltatia.app_upgrade_lib;

public final class R {
    public static final class anim {
    }
    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
        public static final int maintenance_bg=0x7f060023;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
    }
    public static final class id {
        public static final int home=0x7f080063;
        public static final int image=0x7f080026;
        public static final int message=0x7f08001d;
        public static final int none=0x7f080019;
        public static final int normal=0x7f08001a;
        public static final int progressBar=0x7f08001f;
        public static final int reload=0x7f08001e;
        public static final int title=0x7f080053;
    }
    public static final class integer {
    }
    public static final class layout {
        public static final int activity_maintenance=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0003;
        public static final int app_name=0x7f0a0007;
        public static final int hello_world=0x7f0a0072;
        public static final int maintenance_mode=0x7f0a0087;
        public static final int reload=0x7f0a00b0;
        public static final int title_activity_maintenance=0x7f0a00c2;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int Maintanence_Transparent=0x7f0b0020;
    }
    public static final class styleable {
    }
}
