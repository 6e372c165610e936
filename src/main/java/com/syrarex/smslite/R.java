package com.syrarex.smslite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int abouticon=0x7f020000;
        public static final int actionbarlogo=0x7f020001;
        public static final int appicon=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int login_buttons=0x7f020004;
        public static final int login_fields=0x7f020005;
        public static final int mainscreen=0x7f020006;
        public static final int mainscreenlite=0x7f020007;
        public static final int qikimg=0x7f020008;
        public static final int settingsicon=0x7f020009;
        public static final int supporticon=0x7f02000a;
    }
    public static final class id {
        public static final int action_aboutus=0x7f070016;
        public static final int action_setting=0x7f070015;
        public static final int action_support=0x7f070017;
        public static final int cancel=0x7f070011;
        public static final int checkBox_answercall=0x7f07000e;
        public static final int checkBox_enableall=0x7f07000c;
        public static final int checkBox_misscall=0x7f07000d;
        public static final int checkBoxdialled_answercall=0x7f07000f;
        public static final int editText_companyname=0x7f07000a;
        public static final int editText_contactno=0x7f07000b;
        public static final int editText_password=0x7f070008;
        public static final int editText_senderid=0x7f070009;
        public static final int editText_userid=0x7f070007;
        public static final int imageView1=0x7f070001;
        public static final int linearLayout1=0x7f070004;
        public static final int relativeLayout1=0x7f070012;
        public static final int save=0x7f070010;
        public static final int textView1=0x7f070000;
        public static final int textView2=0x7f070002;
        public static final int textView3=0x7f070003;
        public static final int textView4=0x7f070005;
        public static final int textView5=0x7f070006;
        public static final int textView6=0x7f070013;
        public static final int textView7=0x7f070014;
    }
    public static final class layout {
        public static final int about_us=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int login_activity=0x7f030002;
        public static final int support=0x7f030003;
    }
    public static final class menu {
        public static final int activity_main_actions=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
