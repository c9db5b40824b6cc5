package com.veltatia.avios.za;

public final class R {
    public static final class anim {
        public static final int sleep=0x7f040000;
        public static final int slide_to_bottom=0x7f040001;
        public static final int slide_to_top=0x7f040002;
    }
    public static final class attr {
        /**  Sets the view's ad size. This must be one of the supported ad sizes (see
         * {@link com.google.android.gms.ads.AdSize}) or "smart_banner". For example:
		 *
         * <pre>
         *   <code>ads:adSize="SMART_BANNER"</code>
         * </pre>
         *  
         * <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
	                        or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
	         */
        public static final int adSize=0x7f010000;
        /**  Sets the view's ad unit ID. For example:
		 *
         * <pre>
         *   <code>ads:adUnitId="my-admob-ID"</code>
         * </pre>
         *  
         * <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
	                        or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
	         */
        public static final int adUnitId=0x7f010001;
        /**  Camera bearing. This specifies the camera rotation around the vertical axis in degrees. 
         */
        public static final int cameraBearing=0x7f010003;
        /**  Camera target latitude. This specifies the point on the map, which will be positioned at center of the screen.
         */
        public static final int cameraTargetLat=0x7f010004;
        /**  Camera target longitude. This specifies the point on the map, which will be positioned at center of the screen.
         */
        public static final int cameraTargetLng=0x7f010005;
        /**  Camera target tilt. This specifies the camera tilting around horizontal axis in degrees (0..90).
         */
        public static final int cameraTilt=0x7f010006;
        /**  Camera zoom. 
         */
        public static final int cameraZoom=0x7f010007;
        /**  Sets map type. This specifies map type (normal, satellite, terrain, hybrid).
         */
        public static final int mapType=0x7f010002;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        /**  Enables use of view lifecycles for this map. Default is false.
         */
        public static final int useViewLifecycle=0x7f01000e;
        /**  Enables putting the map on top of the window. This will be drawn below all siblings
                of the MapFragment/MapView. Only a single map can be on top at a time. The default
                is false.
         */
        public static final int zOrderOnTop=0x7f01000f;
        /**  dp value for the X radius of the corners (aka half the width)
         */
        public static final int xyRadius=0x7f010010;
        /**  dp value for the width of the border, or 0 to disable.
         */
        public static final int borderWidth=0x7f010011;
        /**  color for the border if one is used, otherwise not used.
         */
        public static final int borderColor=0x7f010012;
    }
    public static final class bool {
        /**  Parameter for Log initialization. 
         */
        public static final int log_enable=0x7f050000;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int blue=0x7f060001;
        public static final int blue_end=0x7f060002;
        public static final int blue_start=0x7f060003;
        public static final int body_text=0x7f060004;
        public static final int btn_azure_end=0x7f060005;
        public static final int btn_azure_start=0x7f060006;
        public static final int btn_selected_border=0x7f060007;
        public static final int btn_selected_end=0x7f060008;
        public static final int btn_selected_start=0x7f060009;
        public static final int btn_silver_end=0x7f06000a;
        public static final int btn_silver_start=0x7f06000b;
        /**  bg of selected earn rate layout in collect subcategory screen 
         */
        public static final int collect_earn_rate_background=0x7f06000c;
        /**  bg of the frame of the image in collect subcategory screen 
         */
        public static final int collect_subcategory_image_background=0x7f06000d;
        /**  Splitter color for text selection in ICS 
         */
        public static final int common_action_bar_splitter=0x7f06000e;
        /**  Text color dark, default 
         */
        public static final int common_signin_btn_dark_text_default=0x7f06000f;
        /**  Text color dark, disabled 
         */
        public static final int common_signin_btn_dark_text_disabled=0x7f060010;
        /**  Text color dark, focused 
         */
        public static final int common_signin_btn_dark_text_focused=0x7f060011;
        /**  Text color dark, pressed 
         */
        public static final int common_signin_btn_dark_text_pressed=0x7f060012;
        /**  Background color for SignInButton 
         */
        public static final int common_signin_btn_default_background=0x7f060013;
        /**  Text color light, default 
         */
        public static final int common_signin_btn_light_text_default=0x7f060014;
        /**  Text color light, disabled 
         */
        public static final int common_signin_btn_light_text_disabled=0x7f060015;
        /**  Text color light, focused 
         */
        public static final int common_signin_btn_light_text_focused=0x7f060016;
        /**  Text color light, pressed 
         */
        public static final int common_signin_btn_light_text_pressed=0x7f060017;
        public static final int dark_blue=0x7f060018;
        public static final int dark_blue_footer=0x7f060019;
        public static final int dark_grey=0x7f06001a;
        public static final int dark_orange=0x7f06001b;
        public static final int extra_light_blue=0x7f06001c;
        public static final int green=0x7f06001d;
        public static final int light_grey=0x7f06001e;
        public static final int lime=0x7f06001f;
        public static final int login_hint=0x7f060020;
        /**  bg of header title texts, tabs buttons and tab bodies  
         */
        public static final int main_rect_end=0x7f060021;
        public static final int main_rect_start=0x7f060022;
        public static final int maintenance_bg=0x7f060023;
        /**  for gray devider on preambles list 
         */
        public static final int medium_light_grey=0x7f060024;
        public static final int orange=0x7f060025;
        public static final int orange_calc_end=0x7f060026;
        public static final int orange_calc_start=0x7f060027;
        public static final int white=0x7f060028;
        public static final int white_transparent=0x7f060029;
        public static final int common_signin_btn_text_dark=0x7f06002a;
        public static final int common_signin_btn_text_light=0x7f06002b;
        /**  color for url links (manage preferences) 
         */
        public static final int links_selector=0x7f06002c;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines. 
         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        /**  Font variations 
         */
        public static final int banner_content_text_size=0x7f070002;
        public static final int banner_title_text_size=0x7f070003;
        public static final int body_content_marging_left=0x7f070004;
        public static final int body_content_marging_right=0x7f070005;
        public static final int body_content_marging_top=0x7f070006;
        public static final int body_marging_top=0x7f070007;
        /**  height of the image in collect main screen, dp 
         */
        public static final int collect_image_height=0x7f070008;
        public static final int collect_image_radius=0x7f070009;
        /**  width of the image in collect main screen, dp 
         */
        public static final int collect_image_width=0x7f07000a;
        /**  corners radius in collect subcategory screen, dp 
         */
        public static final int collect_subcategory_image_radius=0x7f07000b;
        /**  gallery left boarder in collect subcategory screen 
         */
        public static final int collect_subscreen_gallery_marging_horizontal=0x7f07000c;
        /**  gallery top boarder in collect subcategory screen 
         */
        public static final int collect_subscreen_gallery_marging_vertical=0x7f07000d;
        /**  custom seek bar labels top margin 
         */
        public static final int custom_seekbar_labels_marging_top=0x7f07000e;
        /**  custom seek bar - right correction of labels - needed for correct labels rendering 
         */
        public static final int custom_seekbar_labels_right_correction=0x7f07000f;
        /**  custom seek bar marging - horizontal (right and left same) 
         */
        public static final int custom_seekbar_marging_horizontal=0x7f070010;
        /**  custom seek bar marging - horizontal (right and left same) 
         */
        public static final int custom_seekbar_marging_horizontal_bg=0x7f070011;
    }
    public static final class drawable {
        public static final int ams_banner=0x7f020000;
        public static final int avios_credit_card_za=0x7f020001;
        public static final int avis_car_rental_za=0x7f020002;
        public static final int bg_body_container=0x7f020003;
        public static final int bg_calculator=0x7f020004;
        public static final int bg_collect=0x7f020005;
        public static final int bg_home=0x7f020006;
        public static final int bg_list_item_bottom=0x7f020007;
        public static final int bg_list_item_bottom_pressed=0x7f020008;
        public static final int bg_list_item_middle=0x7f020009;
        public static final int bg_list_item_middle_pressed=0x7f02000a;
        public static final int bg_list_item_top=0x7f02000b;
        public static final int bg_list_item_top_pressed=0x7f02000c;
        public static final int bg_login=0x7f02000d;
        public static final int bg_menu=0x7f02000e;
        public static final int bg_sore_locator=0x7f02000f;
        public static final int bg_splash=0x7f020010;
        public static final int blue_dot=0x7f020011;
        public static final int bp_za=0x7f020012;
        public static final int british_airways_za=0x7f020013;
        public static final int btn_azure=0x7f020014;
        public static final int btn_home=0x7f020015;
        public static final int btn_home_normal=0x7f020016;
        public static final int btn_home_pressed=0x7f020017;
        public static final int btn_orange=0x7f020018;
        public static final int btn_orange_calc=0x7f020019;
        public static final int btn_orange_calc_normal=0x7f02001a;
        public static final int btn_orange_normal=0x7f02001b;
        public static final int btn_orange_pressed=0x7f02001c;
        public static final int btn_silver=0x7f02001d;
        public static final int calc_car_icon=0x7f02001e;
        public static final int calc_creditcard_icon=0x7f02001f;
        public static final int calc_flight_icon=0x7f020020;
        public static final int calc_fuel_icon=0x7f020021;
        public static final int calc_groceries_icon=0x7f020022;
        public static final int calc_holidays_icon=0x7f020023;
        public static final int calc_onlineshopping_icon=0x7f020024;
        public static final int carhire_with_shadow_icon=0x7f020025;
        public static final int channelislands_icon=0x7f020026;
        public static final int close_button_focused=0x7f020027;
        public static final int close_button_normal=0x7f020028;
        public static final int close_button_pressed=0x7f020029;
        public static final int close_button_selector=0x7f02002a;
        public static final int collect_accor_icon=0x7f02002b;
        public static final int collect_avis_icon=0x7f02002c;
        public static final int collect_british_airways_icon=0x7f02002d;
        public static final int collect_chic_icon=0x7f02002e;
        public static final int collect_estore_01=0x7f02002f;
        public static final int collect_estore_02=0x7f020030;
        public static final int collect_estore_03=0x7f020031;
        public static final int collect_estore_icon=0x7f020032;
        public static final int collect_iberia_icon=0x7f020033;
        public static final int collect_laithwaite_icon=0x7f020034;
        public static final int collect_lloyds=0x7f020035;
        public static final int collect_marriott_icon=0x7f020036;
        public static final int collect_recycling_icon=0x7f020037;
        public static final int collect_rubis_icon=0x7f020038;
        public static final int collect_shell_icon=0x7f020039;
        public static final int collect_subcategory_image_bg=0x7f02003a;
        public static final int collect_tesco_icon=0x7f02003b;
        public static final int common_signin_btn_icon_dark=0x7f02003c;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02003d;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02003e;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02003f;
        public static final int common_signin_btn_icon_disabled_light=0x7f020040;
        public static final int common_signin_btn_icon_focus_dark=0x7f020041;
        public static final int common_signin_btn_icon_focus_light=0x7f020042;
        public static final int common_signin_btn_icon_light=0x7f020043;
        public static final int common_signin_btn_icon_normal_dark=0x7f020044;
        public static final int common_signin_btn_icon_normal_light=0x7f020045;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020046;
        public static final int common_signin_btn_icon_pressed_light=0x7f020047;
        public static final int common_signin_btn_text_dark=0x7f020048;
        public static final int common_signin_btn_text_disabled_dark=0x7f020049;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02004a;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02004b;
        public static final int common_signin_btn_text_disabled_light=0x7f02004c;
        public static final int common_signin_btn_text_focus_dark=0x7f02004d;
        public static final int common_signin_btn_text_focus_light=0x7f02004e;
        public static final int common_signin_btn_text_light=0x7f02004f;
        public static final int common_signin_btn_text_normal_dark=0x7f020050;
        public static final int common_signin_btn_text_normal_light=0x7f020051;
        public static final int common_signin_btn_text_pressed_dark=0x7f020052;
        public static final int common_signin_btn_text_pressed_light=0x7f020053;
        public static final int credit_icon=0x7f020054;
        public static final int creditcard_with_shadow_icon=0x7f020055;
        public static final int divider=0x7f020056;
        public static final int divider_icon=0x7f020057;
        public static final int divider_selected_icon=0x7f020058;
        public static final int flights_with_shadow_icon=0x7f020059;
        public static final int fuel_icon=0x7f02005a;
        public static final int fuel_with_shadow=0x7f02005b;
        public static final int geneva_banner=0x7f02005c;
        public static final int gift_icon=0x7f02005d;
        public static final int green_circle=0x7f02005e;
        public static final int groceries_icon=0x7f02005f;
        public static final int groceries_with_shadow_icon=0x7f020060;
        public static final int grocery_icon=0x7f020061;
        public static final int header_acc_icon=0x7f020062;
        public static final int header_acc_icon_normal=0x7f020063;
        public static final int header_acc_icon_pressed=0x7f020064;
        public static final int header_basket_icon=0x7f020065;
        public static final int header_basket_icon_normal=0x7f020066;
        public static final int header_basket_icon_pressed=0x7f020067;
        public static final int header_bg=0x7f020068;
        public static final int header_menu_icon=0x7f020069;
        public static final int header_menu_icon_normal=0x7f02006a;
        public static final int header_menu_icon_pressed=0x7f02006b;
        public static final int healthcare_icon=0x7f02006c;
        public static final int holidays_with_shadow_icon=0x7f02006d;
        public static final int home_acc_icon=0x7f02006e;
        public static final int home_book_icon=0x7f02006f;
        public static final int home_calculator_icon=0x7f020070;
        public static final int home_collect_icon=0x7f020071;
        public static final int home_credit_icon=0x7f020072;
        public static final int home_hotels_icon=0x7f020073;
        public static final int home_logo_icon=0x7f020074;
        public static final int iberia_za=0x7f020075;
        public static final int ic_arrow_down=0x7f020076;
        public static final int ic_arrow_up=0x7f020077;
        public static final int ic_launcher=0x7f020078;
        public static final int ic_loading=0x7f020079;
        public static final int ic_loading_collect=0x7f02007a;
        public static final int ic_menu_home=0x7f02007b;
        public static final int ic_menu_logout=0x7f02007c;
        public static final int ic_plusone_medium_off_client=0x7f02007d;
        public static final int ic_plusone_small_off_client=0x7f02007e;
        public static final int ic_plusone_standard_off_client=0x7f02007f;
        public static final int ic_plusone_tall_off_client=0x7f020080;
        public static final int left_arrow=0x7f020081;
        public static final int lock_icon=0x7f020082;
        public static final int map_marker=0x7f020083;
        public static final int menu_book_icon=0x7f020084;
        public static final int menu_calculator_icon=0x7f020085;
        public static final int menu_collect_icon=0x7f020086;
        public static final int menu_facebook_icon=0x7f020087;
        public static final int menu_faq_icon=0x7f020088;
        public static final int menu_home_icon=0x7f020089;
        public static final int menu_hotels_icon=0x7f02008a;
        public static final int menu_locator_icon=0x7f02008b;
        public static final int menu_phone_icon=0x7f02008c;
        public static final int menu_twitter_icon=0x7f02008d;
        public static final int mobile_sms_bannerdraft_v2=0x7f02008e;
        public static final int nice_banner=0x7f02008f;
        public static final int onlineshop_icon=0x7f020090;
        public static final int onlineshop_with_shadow_icon=0x7f020091;
        public static final int opinion_icon=0x7f020092;
        public static final int outlet_icon=0x7f020093;
        public static final int pick_n_pay=0x7f020094;
        public static final int picknpay_banner=0x7f020095;
        public static final int question_icon=0x7f020096;
        public static final int recyclicng_icon=0x7f020097;
        public static final int right_arrow=0x7f020098;
        public static final int seekbar_bg=0x7f020099;
        public static final int segmented_control_checked_left=0x7f02009a;
        public static final int segmented_control_checked_right=0x7f02009b;
        public static final int segmented_control_left=0x7f02009c;
        public static final int segmented_control_normal_left=0x7f02009d;
        public static final int segmented_control_normal_right=0x7f02009e;
        public static final int segmented_control_pressed_left=0x7f02009f;
        public static final int segmented_control_pressed_right=0x7f0200a0;
        public static final int segmented_control_right=0x7f0200a1;
        public static final int shadow_icon=0x7f0200a2;
        public static final int slider_bg=0x7f0200a3;
        public static final int slider_with_logo_bg=0x7f0200a4;
        public static final int sotheby_za=0x7f0200a5;
        public static final int splash_logo=0x7f0200a6;
        public static final int thumb_icon=0x7f0200a7;
        public static final int top_arrow=0x7f0200a8;
        public static final int top_bg=0x7f0200a9;
        public static final int transparent=0x7f0200aa;
        public static final int utilities_icon=0x7f0200ab;
        public static final int white_dot=0x7f0200ac;
        public static final int wine_icon=0x7f0200ad;
    }
    public static final class id {
        public static final int about_us=0x7f080072;
        public static final int account_number=0x7f080078;
        public static final int activate_my_card=0x7f080059;
        public static final int address=0x7f080087;
        /**  Dialog boxes IDs 
         */
        public static final int apply_current_location_dialog=0x7f080000;
        public static final int arrow_up=0x7f080050;
        public static final int auth_progress_dialog=0x7f080001;
        public static final int avios_calculator=0x7f080065;
        public static final int balance=0x7f080077;
        public static final int basket=0x7f080069;
        public static final int bg=0x7f08007c;
        public static final int body_bottom=0x7f08002c;
        public static final int body_middle=0x7f08002f;
        public static final int body_top=0x7f080029;
        public static final int book_flights=0x7f080058;
        public static final int book_hotels=0x7f080064;
        public static final int btn_account=0x7f080023;
        public static final int btn_basket=0x7f080022;
        public static final int btn_calculate=0x7f080049;
        public static final int btn_close=0x7f080074;
        public static final int btn_log_in=0x7f080060;
        public static final int btn_map=0x7f080089;
        public static final int btn_menu=0x7f080024;
        public static final int calculate_switcher=0x7f080048;
        public static final int calculator_get_results_dialog=0x7f080002;
        public static final int calculator_init_dialog=0x7f080003;
        public static final int cant_load_config_dialog=0x7f080004;
        public static final int car_hire_count=0x7f080045;
        public static final int car_hire_row=0x7f080044;
        public static final int child=0x7f08004c;
        public static final int collect=0x7f080057;
        public static final int collect_avios=0x7f080067;
        public static final int collect_init_dialog=0x7f080005;
        public static final int confirmation_log_out=0x7f080006;
        public static final int connection_failure_dialog=0x7f080007;
        public static final int contact_us=0x7f08006a;
        public static final int content=0x7f080054;
        public static final int couldnt_contact_server_dialog=0x7f080008;
        public static final int cover_flow=0x7f080037;
        public static final int credit_cards_count=0x7f08003b;
        public static final int credit_cards_row=0x7f08003a;
        public static final int description=0x7f080027;
        public static final int details_link=0x7f080032;
        public static final int detecting_location_dialog=0x7f080009;
        public static final int distance=0x7f080086;
        public static final int divider=0x7f080051;
        public static final int divider_opened=0x7f080052;
        public static final int empty_username_password_dialog=0x7f08000a;
        public static final int exListView=0x7f08004b;
        public static final int ex_earn_rate=0x7f08004d;
        public static final int ex_partner_name=0x7f08004e;
        public static final int expired_msg=0x7f080081;
        public static final int expired_overlay=0x7f080080;
        public static final int facebook=0x7f08006d;
        public static final int faq=0x7f08006b;
        public static final int flights_count=0x7f080041;
        public static final int flights_row=0x7f080040;
        public static final int footer=0x7f080035;
        public static final int footer_stub=0x7f080028;
        public static final int forgot_password=0x7f08005e;
        public static final int forgot_username=0x7f08005c;
        public static final int fuel_count=0x7f08003d;
        public static final int fuel_row=0x7f08003c;
        public static final int google_service_disabled_dialog=0x7f08000b;
        public static final int google_service_missing_dialog=0x7f08000c;
        public static final int grocery_count=0x7f080039;
        public static final int grocery_row=0x7f080038;
        public static final int header=0x7f08002a;
        /**  Header widget IDs 
         */
        public static final int header_balance=0x7f080021;
        public static final int header_balance_layout=0x7f080020;
        public static final int header_title=0x7f08004a;
        public static final int holidays_count=0x7f080043;
        public static final int holidays_row=0x7f080042;
        public static final int home=0x7f080063;
        /**  Menu items IDs 
         */
        public static final int home_item=0x7f08008f;
        public static final int hybrid=0x7f080018;
        public static final int image=0x7f080026;
        public static final int internal_server_error_dialog=0x7f08000d;
        public static final int join=0x7f080061;
        public static final int join_avios=0x7f080034;
        public static final int left_arrow=0x7f08002d;
        public static final int left_info=0x7f080085;
        public static final int list=0x7f08005a;
        public static final int loading_progress=0x7f08007f;
        public static final int logout=0x7f08006f;
        public static final int logout_container=0x7f08006e;
        public static final int logout_item=0x7f080090;
        public static final int manage_preferences=0x7f08007b;
        public static final int map=0x7f08008c;
        public static final int marker=0x7f08007d;
        public static final int message=0x7f08001d;
        public static final int my_acc_sublabel=0x7f080056;
        public static final int my_account=0x7f080055;
        public static final int name=0x7f080025;
        public static final int no_locations_dialog=0x7f08000e;
        public static final int no_session_dialog=0x7f08000f;
        public static final int none=0x7f080019;
        public static final int normal=0x7f08001a;
        public static final int online_shopping_count=0x7f08003f;
        public static final int online_shopping_row=0x7f08003e;
        public static final int pager=0x7f080031;
        public static final int partner_image=0x7f08004f;
        public static final int password=0x7f08005d;
        public static final int phone=0x7f080088;
        public static final int plans_dialog=0x7f080010;
        public static final int privacy=0x7f080071;
        public static final int progressBar=0x7f08001f;
        public static final int reload=0x7f08001e;
        public static final int progress_dialog=0x7f080011;
        public static final int radio_group=0x7f08008b;
        public static final int rate_this_app=0x7f080073;
        public static final int register=0x7f080062;
        public static final int remember_me=0x7f08005f;
        public static final int right_arrow=0x7f08002e;
        public static final int satellite=0x7f08001b;
        public static final int see_all_ways_2_collect=0x7f080033;
        public static final int seekbar=0x7f080036;
        public static final int server_error_dialog=0x7f080012;
        public static final int session_expired_dialog=0x7f080013;
        public static final int slider_bg=0x7f08002b;
        public static final int slider_gallery=0x7f080030;
        public static final int store_address=0x7f080083;
        public static final int store_locator=0x7f080068;
        public static final int store_name=0x7f080082;
        public static final int store_phone=0x7f080084;
        public static final int switch_list=0x7f08008d;
        public static final int switch_map=0x7f08008e;
        public static final int switcher=0x7f08007e;
        public static final int terms=0x7f080070;
        public static final int terms_and_conditions=0x7f080046;
        public static final int terrain=0x7f08001c;
        public static final int title=0x7f080053;
        public static final int total_avios=0x7f080047;
        public static final int twitter=0x7f08006c;
        public static final int unable_to_load_page_dialog=0x7f080014;
        public static final int update_details=0x7f08007a;
        public static final int username=0x7f08005b;
        public static final int view_recent_activity=0x7f080079;
        public static final int view_switcher=0x7f08008a;
        public static final int warning_dialog=0x7f080015;
        public static final int warning_log_out=0x7f080016;
        public static final int web_page_failed_dialog=0x7f080017;
        public static final int web_view=0x7f080075;
        public static final int webview=0x7f080076;
        public static final int where_we_fly=0x7f080066;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static final int activity_maintenance=0x7f030000;
        public static final int basket_account_menu_header=0x7f030001;
        public static final int calculator_result_item=0x7f030002;
        public static final int calculator_results_screen=0x7f030003;
        public static final int calculator_screen=0x7f030004;
        public static final int chain_store_item=0x7f030005;
        public static final int collect_screen=0x7f030006;
        public static final int cover_flow_item=0x7f030007;
        public static final int expandable_list_partner_link_item_view=0x7f030008;
        public static final int expendable_list_partner_main_view=0x7f030009;
        public static final int home_gallery_item=0x7f03000a;
        public static final int home_screen=0x7f03000b;
        public static final int locator_chooser_screen=0x7f03000c;
        public static final int login_screen=0x7f03000d;
        public static final int menu_header=0x7f03000e;
        public static final int menu_screen=0x7f03000f;
        public static final int menu_screen_header=0x7f030010;
        public static final int modal_view=0x7f030011;
        public static final int mw_screen=0x7f030012;
        public static final int my_account_screen=0x7f030013;
        public static final int seekbar_base=0x7f030014;
        public static final int seekbar_text_item=0x7f030015;
        public static final int slider_item=0x7f030016;
        public static final int splash_screen=0x7f030017;
        public static final int store_details_screen=0x7f030018;
        public static final int store_item=0x7f030019;
        public static final int store_locator_screen=0x7f03001a;
        public static final int stub_view=0x7f03001b;
    }
    public static final class menu {
        public static final int base_menu=0x7f0c0000;
        public static final int session_based_menu=0x7f0c0001;
    }
    public static final class string {
        public static final int about_avios_label=0x7f0a0000;
        public static final int about_us_label=0x7f0a0001;
        public static final int account_number_label=0x7f0a0002;
        public static final int action_settings=0x7f0a0003;
        public static final int activate_card_description=0x7f0a0004;
        public static final int activate_card_title=0x7f0a0005;
        public static final int already_member_label=0x7f0a0006;
        public static final int app_name=0x7f0a0007;
        public static final int auth_client_needs_enabling_title=0x7f0a0008;
        public static final int auth_client_needs_installation_title=0x7f0a0009;
        public static final int auth_client_needs_update_title=0x7f0a000a;
        public static final int auth_client_play_services_err_notification_msg=0x7f0a000b;
        public static final int auth_client_requested_by_msg=0x7f0a000c;
        public static final int auth_client_using_bad_version_title=0x7f0a000d;
        public static final int avios_calculator_label=0x7f0a000e;
        public static final int avios_calculator_sublabel=0x7f0a000f;
        public static final int avios_purchased_label=0x7f0a0010;
        public static final int avios_results_template=0x7f0a0011;
        public static final int avios_template=0x7f0a0012;
        public static final int balance_label=0x7f0a0013;
        public static final int banner_url=0x7f0a0014;
        public static final int book_flights_label=0x7f0a0015;
        public static final int book_flights_sublabel=0x7f0a0016;
        public static final int book_hotels=0x7f0a0017;
        public static final int book_hotels_sublabel=0x7f0a0018;
        public static final int bp_label=0x7f0a0019;
        public static final int btn_calculate=0x7f0a001a;
        public static final int btn_cancel=0x7f0a001b;
        public static final int btn_close=0x7f0a001c;
        public static final int btn_no=0x7f0a001d;
        public static final int btn_ok=0x7f0a001e;
        public static final int btn_sign_out=0x7f0a001f;
        public static final int btn_yes=0x7f0a0020;
        public static final int calculator_header=0x7f0a0021;
        public static final int calculator_prompt=0x7f0a0022;
        public static final int call_error=0x7f0a0023;
        public static final int cannot_determine_location=0x7f0a0024;
        public static final int cannot_display_details_label=0x7f0a0025;
        public static final int cannot_locate_stores=0x7f0a0026;
        public static final int car_hire_label=0x7f0a0027;
        public static final int car_hire_template=0x7f0a0028;
        /**  pattern 
         */
        public static final int chain_store_template=0x7f0a0029;
        public static final int chic_mainsection_bottomcontent_text=0x7f0a002a;
        public static final int chic_mainsection_content1_subcontent_text=0x7f0a002b;
        public static final int chic_mainsection_content2_subcontent_text=0x7f0a002c;
        public static final int chic_mainsection_content3_subcontent_text=0x7f0a002d;
        public static final int chic_mainsection_title=0x7f0a002e;
        public static final int chic_title=0x7f0a002f;
        public static final int chic_topsection_content=0x7f0a0030;
        public static final int chic_topsection_title=0x7f0a0031;
        public static final int choose_the_app_to_send_e_mail_msg=0x7f0a0032;
        public static final int collect_header=0x7f0a0033;
        public static final int collect_label=0x7f0a0034;
        public static final int collect_subcategory_pattern=0x7f0a0035;
        public static final int collect_sublabel=0x7f0a0036;
        public static final int common_google_play_services_enable_button=0x7f0a0037;
        public static final int common_google_play_services_enable_text=0x7f0a0038;
        public static final int common_google_play_services_enable_title=0x7f0a0039;
        public static final int common_google_play_services_install_button=0x7f0a003a;
        public static final int common_google_play_services_install_text_phone=0x7f0a003b;
        public static final int common_google_play_services_install_text_tablet=0x7f0a003c;
        public static final int common_google_play_services_install_title=0x7f0a003d;
        public static final int common_google_play_services_invalid_account_text=0x7f0a003e;
        public static final int common_google_play_services_invalid_account_title=0x7f0a003f;
        public static final int common_google_play_services_network_error_text=0x7f0a0040;
        public static final int common_google_play_services_network_error_title=0x7f0a0041;
        public static final int common_google_play_services_unknown_issue=0x7f0a0042;
        public static final int common_google_play_services_unsupported_date_text=0x7f0a0043;
        public static final int common_google_play_services_unsupported_text=0x7f0a0044;
        public static final int common_google_play_services_unsupported_title=0x7f0a0045;
        public static final int common_google_play_services_update_button=0x7f0a0046;
        public static final int common_google_play_services_update_text=0x7f0a0047;
        public static final int common_google_play_services_update_title=0x7f0a0048;
        public static final int common_signin_button_text=0x7f0a0049;
        public static final int common_signin_button_text_long=0x7f0a004a;
        public static final int credit_cards_label=0x7f0a004b;
        /**  Credit cards 
         */
        public static final int credit_cards_template=0x7f0a004c;
        public static final int current_server=0x7f0a004d;
        public static final int current_urls_path=0x7f0a004e;
        /**  Details 
         */
        public static final int details_template=0x7f0a004f;
        public static final int detecting_your_location=0x7f0a0050;
        public static final int dev_server=0x7f0a0051;
        public static final int dev_urls_path=0x7f0a0052;
        /**  template 
         */
        public static final int distance_template=0x7f0a0053;
        public static final int empty_credentials_dialog=0x7f0a0054;
        public static final int error_occured_cause_network_disconnected_dialog_body=0x7f0a0055;
        public static final int error_occured_cause_network_disconnected_dialog_title=0x7f0a0056;
        public static final int facebook_label=0x7f0a0057;
        public static final int faq_label=0x7f0a0058;
        public static final int feedback_label=0x7f0a0059;
        public static final int find_nearest_label=0x7f0a005a;
        /**  Flights 
         */
        public static final int flights_label=0x7f0a005b;
        public static final int flights_template=0x7f0a005c;
        public static final int flurry_api_key=0x7f0a005d;
        public static final int flurry_api_key_dev=0x7f0a005e;
        public static final int flurry_api_key_prod=0x7f0a005f;
        public static final int forgot_password_label=0x7f0a0060;
        public static final int forgot_username_label=0x7f0a0061;
        public static final int fs_joey_bold=0x7f0a0062;
        public static final int fs_joey_medium=0x7f0a0063;
        public static final int fs_joey_regular=0x7f0a0064;
        public static final int fuel_label=0x7f0a0065;
        public static final int fuel_template=0x7f0a0066;
        public static final int google_map_api_key=0x7f0a0067;
        public static final int google_map_api_key_avios=0x7f0a0068;
        public static final int google_map_api_key_epam=0x7f0a0069;
        public static final int google_map_api_key_epam_dev=0x7f0a006a;
        public static final int google_map_api_key_veltatia=0x7f0a006b;
        public static final int google_project_number=0x7f0a006c;
        public static final int google_project_number_AVIOS_prod=0x7f0a006d;
        public static final int google_project_number_EPAM_dev=0x7f0a006e;
        public static final int google_project_number_UN_dev=0x7f0a006f;
        public static final int grocery_shopping_label=0x7f0a0070;
        public static final int grocery_template=0x7f0a0071;
        public static final int hello_world=0x7f0a0072;
        public static final int holidays_label=0x7f0a0073;
        public static final int holidays_template=0x7f0a0074;
        public static final int join_avios_label=0x7f0a0075;
        public static final int laithwaites_wine_mainsection_bottomcontent_text=0x7f0a0076;
        public static final int laithwaites_wine_mainsection_content1_subcontent_text=0x7f0a0077;
        public static final int laithwaites_wine_mainsection_content2_subcontent_text=0x7f0a0078;
        public static final int laithwaites_wine_mainsection_content3_subcontent_text=0x7f0a0079;
        public static final int laithwaites_wine_mainsection_content4_subcontent_text=0x7f0a007a;
        public static final int laithwaites_wine_mainsection_title=0x7f0a007b;
        public static final int laithwaites_wine_title=0x7f0a007c;
        public static final int laithwaites_wine_topsection_content=0x7f0a007d;
        public static final int laithwaites_wine_topsection_title=0x7f0a007e;
        public static final int list_label=0x7f0a007f;
        public static final int loading_dialog_body=0x7f0a0080;
        public static final int loading_label=0x7f0a0081;
        public static final int loading_web_page_dialog_body=0x7f0a0082;
        public static final int logged_out=0x7f0a0083;
        public static final int login_join_label=0x7f0a0084;
        public static final int login_label=0x7f0a0085;
        public static final int login_register_label=0x7f0a0086;
        public static final int maintenance_mode=0x7f0a0087;
        public static final int manage_preferences_label=0x7f0a0088;
        public static final int map_label=0x7f0a0089;
        public static final int menu_avios_calculator_label=0x7f0a008a;
        public static final int menu_book_flights_label=0x7f0a008b;
        public static final int menu_book_hotels_label=0x7f0a008c;
        public static final int menu_collect_avios_label=0x7f0a008d;
        public static final int menu_contact_us_label=0x7f0a008e;
        public static final int menu_home=0x7f0a008f;
        public static final int menu_home_label=0x7f0a0090;
        public static final int menu_log_out_label=0x7f0a0091;
        public static final int menu_logout=0x7f0a0092;
        public static final int menu_my_account_label=0x7f0a0093;
        public static final int menu_my_basket_label=0x7f0a0094;
        public static final int menu_privacy=0x7f0a0095;
        public static final int menu_store_locator_label=0x7f0a0096;
        public static final int menu_terms=0x7f0a0097;
        public static final int my_account_header=0x7f0a0098;
        public static final int my_account_label=0x7f0a0099;
        public static final int my_account_login=0x7f0a009a;
        public static final int my_account_login_or_join=0x7f0a009b;
        public static final int my_account_logout=0x7f0a009c;
        public static final int name_label=0x7f0a009d;
        public static final int name_template=0x7f0a009e;
        public static final int needed_avios=0x7f0a009f;
        public static final int network_message_connect_to_wifi=0x7f0a00a0;
        public static final int network_message_no_connections=0x7f0a00a1;
        public static final int network_message_wifi_unavailable=0x7f0a00a2;
        public static final int online_shopping_label=0x7f0a00a3;
        public static final int online_shopping_template=0x7f0a00a4;
        public static final int open_default_error=0x7f0a00a5;
        public static final int open_default_not_url_error=0x7f0a00a6;
        public static final int password_hint=0x7f0a00a7;
        public static final int pick_n_pay_label=0x7f0a00a8;
        public static final int pre_live_server=0x7f0a00a9;
        public static final int price_label=0x7f0a00aa;
        public static final int privacy_policy_label=0x7f0a00ab;
        /**  URLs 
         */
        public static final int prod_server=0x7f0a00ac;
        public static final int prod_urls_path=0x7f0a00ad;
        public static final int rand_template=0x7f0a00ae;
        public static final int rate_this_app_label=0x7f0a00af;
        public static final int reload=0x7f0a00b0;
        public static final int remember_me_label=0x7f0a00b1;
        public static final int see_all_ways_2_collect_label=0x7f0a00b2;
        public static final int sending_email_error=0x7f0a00b3;
        public static final int server_error_occured_dialog_body=0x7f0a00b4;
        public static final int server_error_occured_dialog_title=0x7f0a00b5;
        public static final int session_expired_dialog=0x7f0a00b6;
        public static final int shell_label=0x7f0a00b7;
        public static final int stop_mobi_param=0x7f0a00b8;
        public static final int store_details_header=0x7f0a00b9;
        public static final int store_locator_label=0x7f0a00ba;
        public static final int target_external=0x7f0a00bb;
        public static final int temp_calc_results_dir=0x7f0a00bc;
        public static final int temp_collect_dir=0x7f0a00bd;
        public static final int temp_home_gallery_dir=0x7f0a00be;
        public static final int terms_and_conditions=0x7f0a00bf;
        public static final int terms_and_conditions_label=0x7f0a00c0;
        public static final int tesco_label=0x7f0a00c1;
        public static final int title_activity_maintenance=0x7f0a00c2;
        public static final int total_avios_template=0x7f0a00c3;
        public static final int totally_new_label=0x7f0a00c4;
        public static final int twitter_label=0x7f0a00c5;
        public static final int unable_to_load_web_page_dialog_body=0x7f0a00c6;
        public static final int unable_to_load_web_page_dialog_header=0x7f0a00c7;
        public static final int update_details_label=0x7f0a00c8;
        public static final int upgrade=0x7f0a00c9;
        public static final int username_hint=0x7f0a00ca;
        public static final int view_recent_activity_label=0x7f0a00cb;
        public static final int warning_label=0x7f0a00cc;
        public static final int what_you_spend_label=0x7f0a00cd;
        public static final int where_we_fly_label=0x7f0a00ce;
        public static final int wrn_msg_log_out=0x7f0a00cf;
        public static final int wrong_username_or_password_dialog_dialog=0x7f0a00d0;
        public static final int xtify_app_key=0x7f0a00d1;
        public static final int xtify_app_key_AVIOS_prod=0x7f0a00d2;
        public static final int xtify_app_key_UN_dev=0x7f0a00d3;
        public static final int xtify_app_key_epam_dev=0x7f0a00d4;
        public static final int you_and_your_avios_label=0x7f0a00d5;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
	           <p>Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #AdsAttrs_adSize com.veltatia.avios.za:adSize}</code></td><td> Sets the view's ad size. </td></tr>
	           <tr><td><code>{@link #AdsAttrs_adUnitId com.veltatia.avios.za:adUnitId}</code></td><td> Sets the view's ad unit ID. </td></tr>
	           </table>
	           @see #AdsAttrs_adSize
	           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#adSize}
	          attribute's value can be found in the {@link #AdsAttrs} array.


	          <p>Must be a reference to another
	          resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
	                        or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
	          @attr name com.veltatia.avios.za:adSize
         */
        public static final int AdsAttrs_adSize = 0;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#adUnitId}
	          attribute's value can be found in the {@link #AdsAttrs} array.


	          <p>Must be a reference to another
	          resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
	                        or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
	          @attr name com.veltatia.avios.za:adUnitId
         */
        public static final int AdsAttrs_adUnitId = 1;
        /**  Attributes that can be used with a MapAttrs.
	           <p>Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #MapAttrs_cameraBearing com.veltatia.avios.za:cameraBearing}</code></td><td> Camera bearing.</td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.veltatia.avios.za:cameraTargetLat}</code></td><td> Camera target latitude.</td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.veltatia.avios.za:cameraTargetLng}</code></td><td> Camera target longitude.</td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraTilt com.veltatia.avios.za:cameraTilt}</code></td><td> Camera target tilt.</td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraZoom com.veltatia.avios.za:cameraZoom}</code></td><td> Camera zoom.</td></tr>
	           <tr><td><code>{@link #MapAttrs_mapType com.veltatia.avios.za:mapType}</code></td><td> Sets map type.</td></tr>
	           <tr><td><code>{@link #MapAttrs_uiCompass com.veltatia.avios.za:uiCompass}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.veltatia.avios.za:uiRotateGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.veltatia.avios.za:uiScrollGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.veltatia.avios.za:uiTiltGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiZoomControls com.veltatia.avios.za:uiZoomControls}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.veltatia.avios.za:uiZoomGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.veltatia.avios.za:useViewLifecycle}</code></td><td> Enables use of view lifecycles for this map.</td></tr>
	           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.veltatia.avios.za:zOrderOnTop}</code></td><td> Enables putting the map on top of the window.</td></tr>
	           </table>
	           @see #MapAttrs_cameraBearing
	           @see #MapAttrs_cameraTargetLat
	           @see #MapAttrs_cameraTargetLng
	           @see #MapAttrs_cameraTilt
	           @see #MapAttrs_cameraZoom
	           @see #MapAttrs_mapType
	           @see #MapAttrs_uiCompass
	           @see #MapAttrs_uiRotateGestures
	           @see #MapAttrs_uiScrollGestures
	           @see #MapAttrs_uiTiltGestures
	           @see #MapAttrs_uiZoomControls
	           @see #MapAttrs_uiZoomGestures
	           @see #MapAttrs_useViewLifecycle
	           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#cameraBearing}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a floating point value, such as "<code>1.2</code>".
	                        @attr name com.veltatia.avios.za:cameraBearing
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#cameraTargetLat}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a floating point value, such as "<code>1.2</code>".
	                        @attr name com.veltatia.avios.za:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#cameraTargetLng}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a floating point value, such as "<code>1.2</code>".
	                        @attr name com.veltatia.avios.za:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#cameraTilt}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a floating point value, such as "<code>1.2</code>".
	                        @attr name com.veltatia.avios.za:cameraTilt
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#cameraZoom}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a floating point value, such as "<code>1.2</code>".
	                        @attr name com.veltatia.avios.za:cameraZoom
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#mapType}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be one of the following constant values.</p>
	                        <table>
	                        <colgroup align="left" />
	                        <colgroup align="left" />
	                        <colgroup align="left" />
	                        <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
	                        <tr><td><code>none</code></td><td>0</td><td></td></tr>
	                        <tr><td><code>normal</code></td><td>1</td><td></td></tr>
	                        <tr><td><code>satellite</code></td><td>2</td><td></td></tr>
	                        <tr><td><code>terrain</code></td><td>3</td><td></td></tr>
	                        <tr><td><code>hybrid</code></td><td>4</td><td></td></tr>
	                        </table>
	          @attr name com.veltatia.avios.za:mapType
         */
        public static final int MapAttrs_mapType = 0;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#uiCompass}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:uiCompass
         */
        public static final int MapAttrs_uiCompass = 6;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#uiRotateGestures}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#uiScrollGestures}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#uiTiltGestures}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#uiZoomControls}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#uiZoomGestures}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#useViewLifecycle}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#zOrderOnTop}
	          attribute's value can be found in the {@link #MapAttrs} array.


	          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
	                        @attr name com.veltatia.avios.za:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop = 13;
        /**  Attributes that can be used with a RoundedImageView.
	           <p>Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #RoundedImageView_borderColor com.veltatia.avios.za:borderColor}</code></td><td> color for the border if one is used, otherwise not used.</td></tr>
	           <tr><td><code>{@link #RoundedImageView_borderWidth com.veltatia.avios.za:borderWidth}</code></td><td> dp value for the width of the border, or 0 to disable.</td></tr>
	           <tr><td><code>{@link #RoundedImageView_xyRadius com.veltatia.avios.za:xyRadius}</code></td><td> dp value for the X radius of the corners (aka half the width)</td></tr>
	           </table>
	           @see #RoundedImageView_borderColor
	           @see #RoundedImageView_borderWidth
	           @see #RoundedImageView_xyRadius
         */
        public static final int[] RoundedImageView = {
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#borderColor}
	          attribute's value can be found in the {@link #RoundedImageView} array.


	          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
	                "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
	                "<code>#<i>aarrggbb</i></code>".
	          @attr name com.veltatia.avios.za:borderColor
         */
        public static final int RoundedImageView_borderColor = 2;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#borderWidth}
	          attribute's value can be found in the {@link #RoundedImageView} array.

          <ul>
          <li><p><u>Dimension</u> is a floating point number
	          										appended with a dimension unit.
	          										<u>Float</u> is a primitive type for floating
	          										point numbers.
          <li>Dimension Unit is one of the following:
	                <ul>
	                <li><u>px</u> (Pixels)</li>
	         				<li><u>dp (Density-independent pixels)</u></li>
	         				<li><u>sp (Scaled Pixels)</u></li>
	         				<li><u>in (Inches)</u></li>
	         				<li><u>mm (Millimeters)</u></li>
	          </ul>
          </li>
          </ul>
          	
	          <p>Example values:
	          <ul>
	          <li>12px</li>
	          <li>1.2dp</li>
	          <li>3sp</li>
	          <li>2.2in</li>
	          <li>1.5mm</li>
	          </ul>
	          @attr name com.veltatia.avios.za:borderWidth
         */
        public static final int RoundedImageView_borderWidth = 1;
        /**
	          <p>This symbol is the offset where the {@link com.veltatia.avios.za.R.attr#xyRadius}
	          attribute's value can be found in the {@link #RoundedImageView} array.

          <ul>
          <li><p><u>Dimension</u> is a floating point number
	          										appended with a dimension unit.
	          										<u>Float</u> is a primitive type for floating
	          										point numbers.
          <li>Dimension Unit is one of the following:
	                <ul>
	                <li><u>px</u> (Pixels)</li>
	         				<li><u>dp (Density-independent pixels)</u></li>
	         				<li><u>sp (Scaled Pixels)</u></li>
	         				<li><u>in (Inches)</u></li>
	         				<li><u>mm (Millimeters)</u></li>
	          </ul>
          </li>
          </ul>
          	
	          <p>Example values:
	          <ul>
	          <li>12px</li>
	          <li>1.2dp</li>
	          <li>3sp</li>
	          <li>2.2in</li>
	          <li>1.5mm</li>
	          </ul>
	          @attr name com.veltatia.avios.za:xyRadius
         */
        public static final int RoundedImageView_xyRadius = 0;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        /**  big orange text 
         */
        public static final int BigOrangeText=0x7f0b0002;
        public static final int BigText=0x7f0b0003;
        public static final int BlackBoldText=0x7f0b0004;
        public static final int BlackText=0x7f0b0005;
        public static final int BlueBigText=0x7f0b0006;
        public static final int BlueBold16Text=0x7f0b0007;
        public static final int BlueBoldText=0x7f0b0008;
        public static final int BlueCommonText=0x7f0b0009;
        public static final int BlueSmallText=0x7f0b000a;
        /**  Body main container  
         */
        public static final int BodyContainer=0x7f0b000b;
        public static final int BodyContainerNoPadding=0x7f0b000c;
        public static final int Bold16Text=0x7f0b000d;
        public static final int CloseButton=0x7f0b000e;
        public static final int CollectTextView=0x7f0b000f;
        public static final int Common16Text=0x7f0b0010;
        public static final int CommonBoldText=0x7f0b0011;
        public static final int CommonText=0x7f0b0012;
        /**  Menu items text views styles 
         */
        public static final int ContainerTextViewBottom=0x7f0b0013;
        public static final int ContainerTextViewMiddle=0x7f0b0014;
        public static final int ContainerTextViewTop=0x7f0b0015;
        public static final int EditText=0x7f0b0016;
        public static final int HeaderText=0x7f0b0017;
        /**  Home screen buttons styles 
         */
        public static final int HomeButtonBigText=0x7f0b0018;
        public static final int HomeButtonSmallText=0x7f0b0019;
        public static final int LeftArrow=0x7f0b001a;
        public static final int Lime16BoldText=0x7f0b001b;
        public static final int LimeText=0x7f0b001c;
        public static final int LimeXLargeText=0x7f0b001d;
        public static final int LoginMainContainer=0x7f0b001e;
        public static final int MainContainer=0x7f0b001f;
        public static final int Maintanence_Transparent=0x7f0b0020;
        public static final int ModalAnimation=0x7f0b0021;
        public static final int RightArrow=0x7f0b0022;
        public static final int SegmentedControl=0x7f0b0023;
        public static final int SmallBoldOrangeText=0x7f0b0024;
        public static final int SmallBoldText=0x7f0b0025;
        public static final int SmallText=0x7f0b0026;
        /**  Theme for modal dialogs 
         */
        public static final int Theme_ModalTheme=0x7f0b0027;
        public static final int WhiteBoldText=0x7f0b0028;
        public static final int WhiteText=0x7f0b0029;
        public static final int contentBanner=0x7f0b002a;
    }
}
