package de.renberel.licensing;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int button_text=0x7f010005;
        public static final int image_button_background_drawable=0x7f010007;
        public static final int image_button_image_drawable=0x7f010006;
        public static final int image_button_text_color=0x7f010008;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int button_color_state_list=0x7f080012;
        public static final int complementary_color=0x7f080001;
        public static final int complementary_dark_color=0x7f080005;
        public static final int complementary_light_color=0x7f080004;
        public static final int dark_slate_grey_1=0x7f08000b;
        public static final int dark_slate_grey_2=0x7f08000a;
        public static final int dark_slate_grey_3=0x7f080009;
        public static final int dark_torquose=0x7f08000c;
        public static final int dark_torquose_trans=0x7f08000d;
        public static final int light_blue=0x7f080007;
        public static final int light_blue_trans=0x7f08000f;
        public static final int light_slate_grey=0x7f08000e;
        public static final int orange=0x7f080006;
        public static final int outer_glow_blue=0x7f080011;
        public static final int outer_glow_orange=0x7f080010;
        public static final int primary_color=0x7f080000;
        public static final int primary_dark_color=0x7f080003;
        public static final int primary_light_color=0x7f080002;
        public static final int torquose=0x7f080008;
    }
    public static final class drawable {
        public static final int blue_texture=0x7f020000;
        public static final int browse_by_mm_icon=0x7f020001;
        public static final int browse_by_remedy_icon=0x7f020002;
        public static final int button_image_bg=0x7f020003;
        public static final int custom_button=0x7f020004;
        public static final int custom_tab=0x7f020005;
        public static final int display_message_bg=0x7f020006;
        public static final int download=0x7f020007;
        public static final int download_normal=0x7f020008;
        public static final int download_pressed=0x7f020009;
        public static final int exit_focused=0x7f02000a;
        public static final int exit_icon=0x7f02000b;
        public static final int exit_normal=0x7f02000c;
        public static final int exit_pressed=0x7f02000d;
        public static final int facts_icon=0x7f02000e;
        public static final int facts_icon_focused=0x7f02000f;
        public static final int facts_icon_normal=0x7f020010;
        public static final int facts_icon_pressed=0x7f020011;
        public static final int glass_button=0x7f020012;
        public static final int glass_button_bg=0x7f020013;
        public static final int green_background=0x7f020014;
        public static final int grey_texture=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int icon_bg=0x7f020017;
        public static final int index_button=0x7f020018;
        public static final int list_background1=0x7f020019;
        public static final int list_background2=0x7f02001a;
        public static final int mm_icon_focused=0x7f02001b;
        public static final int mm_icon_normal=0x7f02001c;
        public static final int mm_icon_pressed=0x7f02001d;
        public static final int mm_row_bg=0x7f02001e;
        public static final int orange_gradient=0x7f02001f;
        public static final int organon_icon=0x7f020020;
        public static final int organon_icon_focused=0x7f020021;
        public static final int organon_icon_normal=0x7f020022;
        public static final int organon_icon_pressed=0x7f020023;
        public static final int play=0x7f020024;
        public static final int play_normal=0x7f020025;
        public static final int play_pressed=0x7f020026;
        public static final int portrait_bg=0x7f020027;
        public static final int progress_bar=0x7f020028;
        public static final int progressbar=0x7f020029;
        public static final int progressbar_bg=0x7f02002a;
        public static final int remedy_icon_focused=0x7f02002b;
        public static final int remedy_icon_normal=0x7f02002c;
        public static final int remedy_icon_pressed=0x7f02002d;
        public static final int remedy_row_bg=0x7f02002e;
        public static final int search_icon_focused=0x7f02002f;
        public static final int search_icon_normal=0x7f020030;
        public static final int search_icon_pressed=0x7f020031;
        public static final int search_remedies_icon=0x7f020032;
        public static final int text_bg_with_smooth_corner=0x7f020033;
        public static final int underwater_theme=0x7f020034;
        public static final int video_lectures_focused=0x7f020035;
        public static final int video_lectures_icon=0x7f020036;
        public static final int video_lectures_normal=0x7f020037;
        public static final int video_lectures_pressed=0x7f020038;
        public static final int video_row_bg=0x7f020039;
        public static final int window_bg=0x7f02003a;
        public static final int window_bg_img=0x7f02003b;
    }
    public static final class id {
        public static final int Button01=0x7f090011;
        public static final int Button02=0x7f090012;
        public static final int Button03=0x7f090017;
        public static final int Button04=0x7f090013;
        public static final int LinearLayout01=0x7f090004;
        public static final int TextView01=0x7f090021;
        public static final int TextView02=0x7f090023;
        public static final int activityTitle=0x7f09000c;
        public static final int ad1=0x7f090010;
        public static final int ad2=0x7f09002f;
        public static final int adView=0x7f090001;
        public static final int adwhirl_layout=0x7f090000;
        public static final int aphorism_chapter_name=0x7f090002;
        public static final int aphorism_content=0x7f090003;
        public static final int aphorism_id=0x7f090005;
        public static final int cache_button_id=0x7f090033;
        public static final int checkBoxRemember=0x7f090008;
        public static final int description=0x7f090020;
        public static final int editEmailAddress=0x7f090006;
        public static final int editPassword=0x7f090007;
        public static final int facts_button_id=0x7f090015;
        public static final int facts_view=0x7f09000a;
        public static final int glass_button_image=0x7f090019;
        public static final int glass_button_layout=0x7f090018;
        public static final int glass_button_text=0x7f09001a;
        public static final int index=0x7f09000d;
        public static final int list=0x7f09000e;
        public static final int materiaMedicaAuthor=0x7f090024;
        public static final int mm_author_portrait=0x7f09001b;
        public static final int mm_name=0x7f09001c;
        public static final int next=0x7f09000b;
        public static final int organon_button_id=0x7f090014;
        public static final int play_button_id=0x7f090032;
        public static final int remedyDetailsTitle=0x7f090022;
        public static final int remedyDetailsView=0x7f090025;
        public static final int remedyName=0x7f09002e;
        public static final int remedy_name=0x7f090026;
        public static final int scrollView=0x7f09000f;
        public static final int search_result_list=0x7f090028;
        public static final int search_result_materia_medica_name=0x7f09002a;
        public static final int search_result_remedy_name=0x7f090029;
        public static final int search_result_title=0x7f090027;
        public static final int tab_mm_name_id=0x7f09002c;
        public static final int tab_remedy_name_id=0x7f09002b;
        public static final int tab_webview=0x7f09002d;
        public static final int thumbnail=0x7f09001e;
        public static final int title=0x7f09001f;
        public static final int toggle_button_layout=0x7f090009;
        public static final int video_lectures_button_id=0x7f090016;
        public static final int video_list_layout_id=0x7f090030;
        public static final int video_metadata_pane_id=0x7f09001d;
        public static final int video_progress_bar_id=0x7f090031;
    }
    public static final class layout {
        public static final int admob_ad_layout=0x7f030000;
        public static final int adwhril_layout=0x7f030001;
        public static final int aphorism_layout=0x7f030002;
        public static final int aphorisms_list_row=0x7f030003;
        public static final int authenticate=0x7f030004;
        public static final int button_view=0x7f030005;
        public static final int custom_button=0x7f030006;
        public static final int facts_about_homeopathy=0x7f030007;
        public static final int index_buttons_layout=0x7f030008;
        public static final int list_layout=0x7f030009;
        public static final int list_with_index_layout=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int mm_image_button_layout=0x7f03000c;
        public static final int mm_list_row=0x7f03000d;
        public static final int number_index_button=0x7f03000e;
        public static final int playlist_list_row=0x7f03000f;
        public static final int remedy_details_layout=0x7f030010;
        public static final int remedy_list_row=0x7f030011;
        public static final int search_layout=0x7f030012;
        public static final int search_result_row=0x7f030013;
        public static final int tab_label=0x7f030014;
        public static final int tab_layout=0x7f030015;
        public static final int text_view=0x7f030016;
        public static final int video_list=0x7f030017;
        public static final int video_row=0x7f030018;
    }
    public static final class raw {
        public static final int feeds_script=0x7f050000;
        public static final int google_translate_script=0x7f050001;
        public static final int materia_medica=0x7f050002;
    }
    public static final class string {
        public static final int add_to_comparision=0x7f060015;
        public static final int admob_publisher_id=0x7f060010;
        public static final int app_name=0x7f060008;
        public static final int browse_by_mm=0x7f060009;
        public static final int browse_by_remedies=0x7f06001f;
        public static final int browse_by_remedy=0x7f06000a;
        public static final int clear_comparision_list=0x7f060017;
        public static final int compare_remedies=0x7f060018;
        public static final int compare_remedies_now=0x7f060016;
        public static final int exit=0x7f06000b;
        public static final int facts_about_homeopathy=0x7f06001b;
        public static final int hello=0x7f060007;
        public static final int initializing_app=0x7f060011;
        public static final int lectures_on_homeopathy=0x7f060022;
        public static final int list_of_materia_medica=0x7f06001c;
        public static final int list_of_materia_medica_for_=0x7f060019;
        public static final int list_of_remedies=0x7f06001d;
        public static final int login_button_cancel=0x7f060006;
        public static final int login_button_login=0x7f060005;
        public static final int login_dialog_emailAddress=0x7f060002;
        public static final int login_dialog_intro=0x7f060001;
        public static final int login_dialog_password=0x7f060003;
        public static final int login_dialog_remember=0x7f060004;
        public static final int login_dialog_title=0x7f060000;
        public static final int menu_exit=0x7f06000d;
        public static final int next=0x7f06001a;
        public static final int no_content=0x7f06000c;
        public static final int organon_of_medicine=0x7f060021;
        public static final int please_add_remedies_to_the_comparison_list_by_long_clicking_on_the_remedy=0x7f060013;
        public static final int please_wait_while_the_application_is_being_initialized=0x7f060012;
        public static final int remedy_details=0x7f06001e;
        public static final int search_hint=0x7f06000e;
        public static final int search_materia_medica=0x7f060020;
        public static final int search_remedies=0x7f06000f;
        public static final int we_are_sorry_but_you_are_not_authorised_to_use_this_application_please_buy_the_application_from_below_website_=0x7f060014;
    }
    public static final class style {
        public static final int CustomText=0x7f070000;
        public static final int Theme_lightBlue=0x7f070001;
        public static final int image_button_text=0x7f070008;
        public static final int index_button=0x7f070002;
        public static final int mm_list=0x7f07000c;
        public static final int mm_list_row=0x7f07000a;
        public static final int mm_list_text=0x7f07000e;
        public static final int number_index_button=0x7f070003;
        public static final int playlist_row_title_text=0x7f070007;
        public static final int remedy_list=0x7f070009;
        public static final int remedy_list_row=0x7f07000d;
        public static final int remedy_list_text=0x7f070004;
        public static final int video_list_row=0x7f07000b;
        public static final int video_row_description_text=0x7f070006;
        public static final int video_row_title_text=0x7f070005;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
        public static final int com_ixrilio_mmpro_ui_MMImageButton_button_text=0x00000000;
        public static final int com_ixrilio_mmpro_ui_MMImageButton_image_button_background_drawable=0x00000002;
        public static final int com_ixrilio_mmpro_ui_MMImageButton_image_button_image_drawable=0x00000001;
        public static final int com_ixrilio_mmpro_ui_MMImageButton_image_button_text_color=0x00000003;
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
        public static final int[] com_ixrilio_mmpro_ui_MMImageButton = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
    }
    public static final class xml {
        public static final int searchable=0x7f040000;
    }
}
