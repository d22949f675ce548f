package com.lanterel.api.connect.android;

/**
 * Resource ID constants used by this library.
 */
public final class R {

    public static final class array {
        public static final int emoji_img=0x7f0a0002;
        public static final int emoji_unicode=0x7f0a0000;
        public static final int emoji_word=0x7f0a0001;
        public static final int face_img=0x7f0a0004;
        public static final int face_word=0x7f0a0003;
        public static final int paster_img_b=0x7f0a0007;
        public static final int paster_img_s=0x7f0a0006;
        public static final int paster_word=0x7f0a0005;
    }
    
    public static final class id {
        public static final int kaixin_sdk_login_confirm_button=0x7f060197;
        public static final int kaixin_sdk_login_entry_password=0x7f060196;
        public static final int kaixin_sdk_login_entry_username=0x7f060195;
    }
    
    public static final class layout {
        public static final int kaixinloginwithoutwebview=0x7f03007c;
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f020292;
        public static final int icon=0x7f020297;
        public static final int kaixin_dialog_title_bg=0x7f0202f4;
        public static final int kaixin_dialog_title_logo=0x7f0202f5;
    }
    
    public static final class style {
        public final static int AppBaseTheme         = 0x7f090002;
        public final static int AppTheme             = 0x7f090003;
    }
    
    public static final class string {
        public static final int app_name=0x7f070034;
        public static final int service_shared_preferencesname=0x7f070033;
        public static final int util_app_name=0x7f070032;
    }

}
