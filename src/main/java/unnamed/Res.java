/*
 * Groups int identifiers into six nested holder classes by kind: styles, strings, raw files,
 * layouts, view ids and animations. None of it runs logic; callers read a field such as
 * Res.Layout.settings_view and pass the number on. Most fields get a literal in their declaration,
 * which makes them compile-time constants that javac copies into every class reading them, so
 * editing such a value here reaches callers only after they are recompiled. The remaining fields
 * are blank finals set in each holder's static block; those are read at run time, load their
 * holder on first access, and cannot serve as switch case labels.
 */
package unnamed;

/**
 * A pure namespace with no fields or methods of its own, so every lookup goes through a nested
 * holder, as in Res.Id.title. Being final, it cannot be subclassed to add or shadow holders.
 */
public final class Res {
    /**
     * An instance of Res carries nothing to read. The nested classes are static, so they never
     * need an enclosing instance, and calling this constructor has no effect on any of them.
     */
    public Res() {
    }

    /**
     * Style identifiers. With no declared constructor, javac supplies a public no-argument one
     * matching the class's own access, so instances can be made, though they hold no state.
     */
    public static final class Style {
        /**
         * The literal in the declaration makes this a constant variable: javac copies 2131361920
         * into any class that reads it, and a switch elsewhere may use it as a case label. A
         * changed value here reaches those classes only when they are rebuilt.
         */
        public final static int ActionButtonTextStyle = 2131361920;
        /**
         * A blank final, given its value only in the static block at the end of Style. It is
         * therefore not a constant variable: other classes read it from the field at run time, the
         * first such read triggers initialization of Style, and a switch cannot use it as a case
         * label, unlike ActionButtonTextStyle just above.
         */
        public static final int ActionDialog;
        public final static int AppBaseTheme = 2131361796;
        public final static int AppTheme = 2131361927;
        public final static int DialogAnimationBottomInOut = 2131361984;
        public final static int SY_ButtonTextStyle = 2131362027;
        public final static int SY_DeleteButtonTextStyle = 2131362028;
        public final static int SY_DeleteButtonTextStyle_CloseStyle = 2131362029;
        public final static int SY_Settings_child_label = 2131362030;
        public final static int SY_Settings_child_label_large = 2131362031;
        public final static int SY_Settings_child_value = 2131362032;
        public final static int SY_Settings_child_value_large = 2131362033;
        public final static int SY_Settings_label = 2131362034;
        public final static int SY_Settings_label_large = 2131362035;
        public final static int SY_Settings_label_tablet = 2131362036;
        public final static int SY_Settings_label_tablet_SY_Settings_label_tabletnormal = 2131362037;
        /**
         * A separate constant from TitleButtonStyle1_tablet below, with its own value. Nothing in
         * this class chooses between the two; whichever one a caller names is the one it gets.
         */
        public final static int TitleButtonStyle1 = 2131362110;
        public final static int TitleButtonStyle1_tablet = 2131362111;
        public final static int sc_admin_proxy_label = 2131362269;
        public final static int searchresult_detail_lable = 2131362270;
        public final static int searchresult_detail_lable_large = 2131362271;
        public final static int searchresult_weborder_label = 2131362272;
        public final static int searchresult_weborder_label_large = 2131362273;
        public final static int settings_list_header_tablet = 2131362274;
        public final static int settings_list_header_tablet_settings_list_header_tabletnormal = 2131362275;
        public final static int settings_list_label = 2131362276;
        public final static int title_label_normal = 2131362279;

        static {
            // The only statement in Style's initializer. By the time it runs, every
            // literal-initialized field in Style already holds its value, because constant
            // variables are set before any static initializer code executes. No reader from
            // another class sees ActionDialog before this line, since the read itself forces
            // initialization first.
            ActionDialog = 2131361921;
        }
    }

    /**
     * String resource IDs.
     */
    public static final class Strings {
        /**
         * Holds an int, not domain text. Every literal in this holder is below Integer.MAX_VALUE
         * (2147483647), the limit for an int literal without a suffix or cast, so a larger value
         * added here would not compile.
         */
        public final static int CONNECTION_DOMAIN = 2131166269;
        public final static int CONNECTION_PATH = 2131166270;
        public final static int SC_Cloud_Login = 2131165378;
        public final static int SC_Cloud_Name = 2131165380;
        /**
         * Modifier order switches here from "final static" to "static final"; Java treats both
         * orders the same, so the mix in this holder has no effect on behavior.
         */
        public static final int SC_Common_Back = 2131165392;
        public static final int SC_Common_Close = 2131165396;
        public static final int SC_Common_Description = 2131165401;
        /**
         * First Strings field declared with no value. Each such field gets its value in the static
         * block at the bottom of Strings. Adding another field this way means adding its
         * assignment there too; writing the literal in the declaration instead turns it into a
         * compile-time constant that callers inline.
         */
        public static final int SC_Common_Desktop;
        public static final int SC_Common_Feedback;
        public static final int SC_Common_Issue;
        public static final int SC_Common_Mobile;
        public static final int SC_Common_No = 2131165421;
        public static final int SC_Common_Proxy;
        public static final int SC_Common_UnProxy;
        public static final int SC_Common_Warn_Cellular_Network = 2131165450;
        public static final int SC_Common_Yes = 2131165452;
        public static final int SC_Content_Error_Celluar_Data_Download = 2131165482;
        public static final int SC_Content_Version = 2131165535;
        public static final int SC_Login_Change_Passcode = 2131165794;
        public static final int SC_Login_Enter_New_Passcode;
        public static final int SC_Mail_Tell_Friend_Body;
        public static final int SC_Setting_About;
        public static final int SC_Setting_About_Model = 2131165995;
        public static final int SC_Setting_Account = 2131165996;
        public static final int SC_Setting_Admin_Privacy_Mode = 2131166295;
        public static final int SC_Setting_Application_Name = 2131165997;
        public static final int SC_Setting_Application_Version = 2131165998;
        public static final int SC_Setting_Build_Date = 2131165999;
        public static final int SC_Setting_Build_Name = 2131166296;
        public static final int SC_Setting_Copyright;
        public final static int SC_Setting_Customize = 2131166003;
        public static final int SC_Setting_Diagnostics = 2131166006;
        public final static int SC_Setting_Download_Settings = 2131166007;
        public static final int SC_Setting_EULA;
        public static final int SC_Setting_Enable_Admin_Privacy = 2131166297;
        public static final int SC_Setting_Enter_Correct_Passcode;
        public static final int SC_Setting_Enter_Old_Passcode;
        public static final int SC_Setting_Enter_Passcode = 2131166011;
        public static final int SC_Setting_Error_While_Loading_Mail;
        public static final int SC_Setting_Feedbak_Via;
        public static final int SC_Setting_From_Android;
        public static final int SC_Setting_In_App_Help = 2131166015;
        public static final int SC_Setting_Learn_More = 2131166016;
        public static final int SC_Setting_Legal_Privacy_Info = 2131166017;
        public static final int SC_Setting_LoggedIn_As;
        public static final int SC_Setting_Logout;
        public static final int SC_Setting_Manage_Search_Result;
        public static final int SC_Setting_My_Profile;
        public static final int SC_Setting_Offline_Mode = 2131166022;
        public static final int SC_Setting_Offline_Storage = 2131166298;
        public static final int SC_Setting_Passcode_Disable;
        public static final int SC_Setting_Passcode_setting = 2131166024;
        public static final int SC_Setting_Previous_Version_Info = 2131166299;
        public static final int SC_Setting_Profile_CCOID = 2131166027;
        public static final int SC_Setting_Profile_Company = 2131166029;
        public static final int SC_Setting_Profile_Email = 2131166030;
        public static final int SC_Setting_Profile_Full_Name = 2131166032;
        public static final int SC_Setting_ReEnter_Passcode;
        public static final int SC_Setting_Send;
        public static final int SC_Setting_Send_Issue;
        public static final int SC_Setting_Send_Log = 2131166037;
        public final static int SC_Setting_Tell_A_Friend = 2131166038;
        public static final int SC_Setting_Version_Info = 2131166039;
        /**
         * Inside the static block of Strings, using this field by its simple name before the line
         * that assigns it is a compile error under Java's definite-assignment rules, so any code
         * in that block that needs it must come after its assignment.
         */
        public static final int SC_Settings;
        public static final int SC_Settings_Admin;
        public static final int SC_Settings_Admin_Proxy = 2131166042;
        public static final int SC_Settings_Enter_UserId_To_Proxy;
        public static final int SC_Settings_Give_Feedback = 2131166049;
        public static final int SC_Settings_OS_Version = 2131166055;
        public static final int SC_Settings_Offline_Storage = 2131166056;
        public static final int SC_Settings_Passcode_Lock = 2131166057;
        public static final int SC_Settings_Privacy;
        public static final int SC_Settings_Profile_Phone = 2131166059;
        public final static int SC_Settings_Push_Notification = 2131166060;
        public static final int SC_Settings_Report_Issue = 2131166061;
        public static final int SC_Settings_Security = 2131166062;
        public static final int SC_Settings_Send_Feedback = 2131166064;
        public static final int SC_Settings_Total_Space = 2131166066;
        public static final int SC_Settings_Track_Usage = 2131166067;
        public static final int SC_Settings_Used_Space = 2131166070;
        public static final int SC_Settings_You_Are_Proxying_To;
        /**
         * Despite the name, the field holds an int, not URL text; the address itself does not
         * appear anywhere in this file.
         */
        public static final int URL_DEVICE_LOCATION = 2131166301;
        public static final int address = 2131166311;
        public static final int admin_adawda = 2131166312;
        public static final int admin_aspears = 2131166313;
        public static final int admin_cirvin = 2131166314;
        public static final int admin_fbarens = 2131166315;
        public static final int admin_glambdin = 2131166316;
        public static final int admin_hbald = 2131166317;
        public static final int admin_jhurley = 2131166318;
        public static final int admin_jospille = 2131166319;
        public static final int admin_maoakley = 2131166320;
        public static final int admin_pasorge = 2131166321;
        public static final int admin_proxy_dev_env = 2131166322;
        public static final int admin_proxy_prod_env = 2131166323;
        public static final int admin_sscattar = 2131166324;
        public static final int admin_tobecker = 2131166325;
        public static final int admin_vkanse = 2131166326;
        /**
         * Because this is a blank final read at run time, other classes pick up a changed value
         * here without being recompiled, unlike the literal-initialized constants such as
         * available_space just below.
         */
        public static final int app_name;
        public static final int available_space = 2131166337;
        public static final int btn_settings_alert_cancel = 2131166354;
        public static final int btn_settings_alert_ok = 2131166355;
        public static final int com_cisco_salesenablement_ui_LoginActivity = 2131166360;
        public static final int com_cisco_salesenablement_ui_MyOfflineContentActivity = 2131166361;
        /**
         * dev, stage and prod are three unrelated int constants. Nothing in this class ties them
         * to the admin_proxy_*_env or user_profile_*_env fields, so renaming or adding an
         * environment means editing each group separately.
         */
        public static final int dev = 2131166377;
        public static final int dnt_have_sales_connect = 2131166383;
        public static final int entitlement = 2131166422;
        public static final int external_storage = 2131166432;
        /**
         * An int handle, not the tracking id text; that text does not appear in this file.
         */
        public static final int ga_trackingId = 2131166614;
        public static final int image_url = 2131166618;
        public static final int job_title = 2131166620;
        public static final int jospille = 2131166621;
        public static final int lbl_html = 2131166636;
        public static final int lbl_html1 = 2131166637;
        public static final int lbl_off = 2131166640;
        public static final int lbl_on = 2131166641;
        public static final int lbl_or = 2131166642;
        public static final int lbl_proxy_confirm = 2131166643;
        public static final int lbl_proxy_revert = 2131166644;
        public static final int lbl_setting_about_time = 2131166651;
        public static final int lbl_setting_watch_demo = 2131166652;
        /**
         * Four consecutive blank finals start here. They are assigned in the same order near the
         * end of the static block. None of these assignments reads another field, so their order
         * inside the block does not affect the resulting values.
         */
        public static final int lbl_settings_android;
        public static final int lbl_settings_android_cius;
        public static final int lbl_settings_android_devices;
        public static final int lbl_settings_android_simulator;
        public static final int lbl_settings_android_v = 2131166657;
        public static final int lbl_settings_app_info = 2131166658;
        public static final int lbl_settings_application_build_date = 2131166659;
        public static final int lbl_settings_cius;
        public static final int lbl_settings_device_token = 2131166661;
        public static final int lbl_settings_enter = 2131166662;
        public static final int lbl_settings_enter_hint = 2131166663;
        public static final int lbl_settings_enter_id = 2131166664;
        public static final int lbl_settings_google_sdk;
        public static final int lbl_settings_hypen = 2131166666;
        public static final int lbl_settings_location = 2131166667;
        public static final int lbl_settings_model = 2131166668;
        public static final int lbl_settings_ormessage = 2131166669;
        public static final int lbl_settings_report_problem = 2131166670;
        public static final int lbl_settings_sdk;
        public static final int lbl_settings_super_admin_global = 2131166672;
        public static final int lbl_settings_super_admin_my_commissions = 2131166673;
        public static final int lbl_settings_super_admin_nsd = 2131166674;
        public static final int lbl_settings_super_admin_ots = 2131166675;
        public static final int lbl_settings_super_admin_partner = 2131166676;
        public static final int lbl_settings_sys_info = 2131166677;
        public static final int lbl_settings_udid = 2131166678;
        public static final int lbl_settings_user_profile_default_position = 2131166679;
        public static final int lbl_settings_user_profile_id = 2131166680;
        public static final int pasorge = 2131166710;
        public static final int password = 2131166711;
        /**
         * placeholder_app_name and app_name are distinct blank finals with distinct values, so
         * changing the assignment of one leaves the other as it was.
         */
        public static final int placeholder_app_name;
        public static final int placeholder_user_id;
        public static final int please_confirm = 2131166726;
        public static final int please_login_to_partner_mobile = 2131166727;
        public static final int prod = 2131166728;
        public static final int punch_out = 2131166732;
        /**
         * Like setting_privacy_url below, this holds an int, not a link; the link text is not
         * present in this class.
         */
        public static final int setting_copyright_url;
        public static final int setting_privacy_url;
        /**
         * The 20 MB figure exists only in the field name; this class compares no sizes and holds
         * no threshold.
         */
        public static final int show_warning_before_initiating_download_over_20mb = 2131166745;
        public static final int sscattar = 2131166748;
        public static final int stage = 2131166749;
        public static final int todo = 2131166755;
        public static final int user_name = 2131166756;
        public static final int user_profile_dev_env = 2131166757;
        public static final int user_profile_prod_env = 2131166758;
        public static final int user_profile_stage_env = 2131166759;

        static {
            // Statements run top to bottom when Strings is initialized, after the
            // literal-initialized fields already hold their values. The JVM runs this block once
            // per class loader, before any other class can observe the blank finals it sets.
            SC_Common_Desktop = 2131165403;
            SC_Common_Feedback = 2131166284;
            SC_Common_Issue = 2131165412;
            SC_Common_Mobile = 2131165416;
            SC_Common_Proxy = 2131165428;
            SC_Common_UnProxy = 2131165445;
            SC_Login_Enter_New_Passcode = 2131165798;
            SC_Mail_Tell_Friend_Body = 2131165863;
            SC_Setting_About = 2131165994;
            SC_Setting_Copyright = 2131166002;
            SC_Setting_EULA = 2131166008;
            SC_Setting_Enter_Correct_Passcode = 2131166009;
            SC_Setting_Enter_Old_Passcode = 2131166010;
            SC_Setting_Error_While_Loading_Mail = 2131166012;
            SC_Setting_Feedbak_Via = 2131166013;
            SC_Setting_From_Android = 2131166014;
            SC_Setting_LoggedIn_As = 2131166018;
            SC_Setting_Logout = 2131166019;
            SC_Setting_Manage_Search_Result = 2131166020;
            SC_Setting_My_Profile = 2131166021;
            SC_Setting_Passcode_Disable = 2131166023;
            SC_Setting_ReEnter_Passcode = 2131166034;
            SC_Setting_Send = 2131166035;
            SC_Setting_Send_Issue = 2131166036;
            SC_Settings = 2131166040;
            SC_Settings_Admin = 2131166041;
            SC_Settings_Enter_UserId_To_Proxy = 2131166048;
            SC_Settings_Privacy = 2131166058;
            SC_Settings_You_Are_Proxying_To = 2131166071;
            app_name = 2131166332;
            lbl_settings_android = 2131166653;
            lbl_settings_android_cius = 2131166654;
            lbl_settings_android_devices = 2131166655;
            lbl_settings_android_simulator = 2131166656;
            lbl_settings_cius = 2131166660;
            lbl_settings_google_sdk = 2131166665;
            lbl_settings_sdk = 2131166671;
            placeholder_app_name = 2131166713;
            placeholder_user_id = 2131166724;
            setting_copyright_url = 2131166738;
            // Last assignment in the block. Once it runs, every blank final in Strings holds its
            // value and the holder counts as initialized, so later reads from other classes go
            // straight to the fields without running anything.
            setting_privacy_url = 2131166740;
        }
    }

    /**
     * Raw file identifiers. It mixes a field set at run time with a compile-time constant.
     */
    public static final class Raw {
        /**
         * Blank final set by the static block below. Reading it from another class loads Raw at
         * run time and returns whatever that block assigned.
         */
        public final static int eula;
        /**
         * A constant variable, so its literal is inlined into readers. eula above is not, so the
         * two fields of Raw differ in how a changed value reaches other classes: this one needs
         * those classes rebuilt, eula does not.
         */
        public final static int k312 = 2131099651;

        static {
            // Runs when Raw is first initialized. A read of k312 alone never causes that, because
            // the value is already in the reading class.
            eula = 2131099650;
        }
    }

    /**
     * Layout identifiers, again split between literal-initialized constants and blank finals
     * filled in by the static block at the end of this holder.
     */
    public static final class Layout {
        public final static int action_dialog_view = 2130903067;
        public final static int activity_partner_mobile = 2130903072;
        public final static int location_map_view = 2130903237;
        /**
         * From here the blank finals use "public static final" while the literal-initialized ones
         * above use "final static"; the difference is only spelling and changes nothing.
         */
        public static final int manage_result_items;
        public final static int proxy_list_item;
        public final static int sc_admin_proxy_view;
        public final static int setting_about;
        public final static int setting_alert_message_dialog;
        public final static int setting_copyright_layout = 2130903322;
        public static final int setting_diagnostics = 2130903323;
        public static final int setting_eula_layout = 2130903324;
        public static final int setting_manage_result;
        public static final int setting_managepasscode;
        public static final int setting_private_copyright_eula_layout;
        public static final int setting_super_admin = 2130903329;
        public static final int setting_version;
        public static final int settings_profile_view;
        public static final int settings_view;
        public static final int settings_view_bak = 2130903333;

        static {
            // Runs when Layout is first initialized, for example on the first read of
            // settings_view from another class. Reading only literal-initialized fields such as
            // setting_diagnostics never triggers it, since those reads are inlined.
            manage_result_items = 2130903239;
            proxy_list_item = 2130903274;
            sc_admin_proxy_view = 2130903313;
            setting_about = 2130903320;
            setting_alert_message_dialog = 2130903321;
            setting_manage_result = 2130903325;
            setting_managepasscode = 2130903326;
            setting_private_copyright_eula_layout = 2130903328;
            setting_version = 2130903330;
            settings_profile_view = 2130903331;
            settings_view = 2130903332;
        }
    }

    /**
     * View identifiers. Reading a literal-initialized member such as title from another class does
     * not load Id at all, because its value is inlined; only a read of a blank final such as
     * logout_button runs the static block.
     */
    public static final class Id {
        public static final int Button_ChangePasscode;
        public static final int EditText_Passcode;
        /**
         * The digits in these names do not follow the order of their values: LinearLayout01 holds
         * 2131625363 while LinearLayout02 holds 2131625360, so code must not assume name order
         * matches numeric order.
         */
        public final static int LinearLayout01 = 2131625363;
        public final static int LinearLayout010 = 2131625416;
        public final static int LinearLayout02 = 2131625360;
        public final static int LinearLayout05 = 2131625366;
        public final static int LinearLayout06 = 2131625369;
        public final static int LinearLayout14 = 2131625357;
        public static final int RadioButton_Off;
        public static final int RadioButton_On;
        public static final int RadioGroup_Passcode;
        public final static int ScrollView01;
        public final static int TextView01 = 2131625364;
        public final static int TextView03 = 2131625361;
        public final static int TextView04 = 2131625356;
        public final static int TextView05 = 2131625370;
        public final static int TextView06 = 2131625372;
        public final static int TextView07 = 2131625367;
        public final static int TextView08 = 2131625358;
        public final static int TextView_AppBuild = 2131625374;
        public final static int TextView_AppVersion = 2131625373;
        public static final int TextView_BuildDate;
        public static final int TextView_BuildDescription;
        public static final int TextView_BuildName;
        public static final int TextView_DeviceModel = 2131625365;
        public static final int TextView_DeviceToken = 2131625371;
        public final static int TextView_PName = 2131625394;
        public static final int TextView_PasscodeError;
        public final static int TextView_SystemName = 2131625359;
        public final static int TextView_SystemVersion = 2131625362;
        public static final int TextView_UDID = 2131625368;
        public static final int TextView_VersionNo;
        public static final int address_RelativeLayout = 2131625076;
        public static final int address_header_TextView = 2131625077;
        public static final int address_value_TextView;
        public static final int adminProxyLabel = 2131625429;
        public static final int adminProxy_layout_sep;
        public static final int admin_proxy_layout;
        public final static int cco_id_RelativeLayout = 2131625056;
        public static final int cco_id_fullname_val;
        public static final int cco_id_header_TextView = 2131625057;
        public static final int cco_id_value_TextView;
        public static final int cellnetwork_id;
        public static final int checkBox_admindprivacymode;
        public static final int closeTextView;
        public static final int company_name_TextView;
        public static final int company_value_TextView;
        public static final int create_cancel = 2131624103;
        public static final int create_done = 2131624102;
        public static final int create_textview1 = 2131624101;
        public static final int default_id_value = 2131625397;
        public static final int designatin_TextView;
        public static final int dialog_cancel_double_Button = 2131625353;
        public static final int dialog_double_message_TextView = 2131625351;
        public static final int dialog_message_TextView;
        public static final int dialog_ok_Button;
        public static final int dialog_ok_double_Button = 2131625352;
        public static final int dialog_title_TextView;
        public static final int divider111 = 2131625396;
        public static final int divider13 = 2131625466;
        public static final int divider3 = 2131625171;
        public static final int divider4 = 2131625406;
        public static final int divider_external_stg1 = 2131625444;
        public static final int divider_external_stg2 = 2131625447;
        public static final int divider_internal_stg1 = 2131625437;
        public static final int divider_internal_stg2 = 2131625440;
        public static final int divider_offline_layout = 2131625456;
        public static final int double_button_RelativeLayout;
        public static final int email_RelativeLayout = 2131625070;
        public static final int email_header_TextView = 2131625071;
        public static final int email_value_TextView;
        public static final int enterUserId;
        public static final int enterUserIdLabel;
        public static final int entitlement_RelativeLayout = 2131625061;
        public static final int entitlement_header_TextView = 2131625062;
        public static final int entitlement_value_TextView;
        /**
         * env and the env_dev, env_stage and env_prod fields are independent ints; the shared
         * prefix forms no grouping that code could iterate over or look up by name.
         */
        public static final int env = 2131624141;
        public static final int env_dev = 2131624142;
        public static final int env_prod = 2131624144;
        public static final int env_stage = 2131624143;
        public static final int global_user_jospille = 2131625404;
        public static final int global_user_pasorge = 2131625405;
        public static final int global_user_sscattar = 2131625407;
        public static final int imgSeparator = 2131624970;
        public static final int inAplHelpTV;
        public static final int inAppHelpRL;
        public static final int job_title_value_TextView;
        public static final int layer_main_body = 2131625605;
        public static final int layout = 2131624100;
        public static final int learnMoreLL;
        public static final int learnMoreTV;
        public static final int linUserIDContainer = 2131625330;
        public static final int linear_enter_select_proxy = 2131625399;
        public static final int linearmain;
        public static final int location = 2131625376;
        public static final int location_LinearLayout = 2131625375;
        public static final int location_text = 2131625377;
        public static final int login = 2131624148;
        /**
         * One of the blank finals in Id. Its value comes from the static block below, and changing
         * that assignment alone is enough for readers in other classes to see the new number.
         */
        public static final int logout_button;
        public static final int logout_layout = 2131625501;
        public static final int mainView = 2131625390;
        public static final int main_map = 2131625018;
        public static final int map_view_container = 2131625019;
        public static final int message = 2131624145;
        public static final int name_TextView;
        public static final int offline_layout = 2131625451;
        public static final int offline_on_off_toggle;
        public static final int offline_passcode_layout = 2131625450;
        public static final int parentView;
        public static final int pass = 2131624147;
        public static final int passcode_layout = 2131625432;
        public static final int passcode_on_off_layout;
        public static final int passcode_on_off_layout_sep;
        public static final int passcode_on_off_toggle;
        public static final int passcode_status = 2131625382;
        public static final int phone_RelativeLayout = 2131625073;
        public static final int phone_header_TextView = 2131625074;
        public static final int phone_value_TextView;
        public static final int previousVersion = 2131625415;
        public static final int previousVersionLayout;
        public static final int profile_detail_name = 2131625392;
        public static final int profile_id_value = 2131625395;
        public static final int profile_layout;
        public static final int profile_layout_sep;
        public static final int profile_pic = 2131625393;
        public static final int progress = 2131624150;
        public static final int proxyLayout = 2131625398;
        public static final int proxyUID;
        public static final int proxyUserIdList;
        public static final int proxy_button = 2131625389;
        public static final int proxy_close = 2131625500;
        public static final int proxy_progress_bar = 2131625408;
        public static final int punchOut = 2131624140;
        public static final int push_notification_layout;
        public static final int push_notification_on_off_toggle;
        public static final int relTrackUsageContainer = 2131625326;
        public static final int report_layout = 2131625478;
        public static final int response = 2131624149;
        public static final int resulevalid;
        public static final int resulevalid_check;
        public static final int rootLayout = 2131624139;
        public static final int root_layout = 2131624710;
        public static final int scroll_layout = 2131625401;
        public static final int setting_add_child = 2131625423;
        public static final int setting_admin = 2131625488;
        public static final int setting_admin_layout;
        public static final int setting_copyrtigt_id;
        public static final int setting_diagnostic = 2131625481;
        public static final int setting_email_id = 2131625476;
        public static final int setting_email_layout;
        public static final int setting_eula_id;
        public static final int setting_external_avlbl = 2131625448;
        public static final int setting_external_total = 2131625445;
        public static final int setting_frame_admin;
        public static final int setting_frame_diagnostic;
        public static final int setting_frame_manage_result_id;
        public static final int setting_frame_manage_result_sep;
        public static final int setting_frame_mode_id = 2131625489;
        public static final int setting_frame_send_log;
        public static final int setting_frame_version;
        public static final int setting_global_id = 2131625403;
        public static final int setting_internal_avlbl = 2131625441;
        public static final int setting_internal_total = 2131625438;
        public static final int setting_lbl_global_id = 2131625402;
        public static final int setting_legal_header;
        public static final int setting_legal_header_sep;
        public static final int setting_legal_sec;
        public static final int setting_mail_feedback_id;
        public static final int setting_main_layout;
        public static final int setting_manage_result_id = 2131625493;
        public static final int setting_manage_result_list;
        public static final int setting_privacy_id;
        public static final int setting_privacy_mode_id = 2131625490;
        public static final int setting_proxyuserid = 2131625400;
        public static final int setting_send_log = 2131625470;
        public static final int setting_sendfeedback = 2131625426;
        public static final int setting_sendfrnd_feedback_id;
        public static final int setting_sendfrnd_id = 2131625474;
        public static final int setting_share_header;
        public static final int setting_share_header_sep;
        public static final int setting_title;
        public static final int setting_total_externalstorage = 2131625443;
        public static final int setting_total_internaltorage = 2131625436;
        public static final int setting_total_memory;
        public static final int setting_total_memory_used;
        public static final int setting_version = 2131625480;
        public static final int setting_web_view;
        public static final int setting_write_review_id;
        public static final int settings_about_device_val;
        public static final int settings_about_osver_val;
        public static final int settings_about_time_val;
        public static final int settings_account_settings_id = 2131625424;
        public static final int settings_account_value;
        public static final int settings_accountver_value;
        public static final int settings_back_but;
        public static final int settings_download_settings_id = 2131625431;
        public static final int settings_scroll = 2131625422;
        public static final int settings_total_avlblexternal_storage;
        public static final int settings_total_avlblinternal_storage;
        public static final int settings_total_external_storage;
        public static final int settings_total_internal_storage;
        public static final int settings_warn_on_cell = 2131625477;
        public static final int share_feedback_email_parent_layout;
        public static final int share_feedback_parent_layout = 2131625499;
        public static final int single_button_RelativeLayout;
        public static final int tick;
        public static final int title = 2131624016;
        public static final int title_textview = 2131624797;
        public static final int trackUsage;
        public static final int trackUsageLayout;
        public static final int txtClose;
        public static final int uid = 2131624146;
        public static final int versionChild;
        public static final int viewPushNotificationSeparator;
        public static final int watchDemoRL;
        public static final int watchDemoTV;

        static {
            // One assignment for each blank final in Id. A missing or duplicate assignment fails
            // compilation.
            Button_ChangePasscode = 2131625383;
            // Assignments in this block follow the same order in which the blank finals are
            // declared above. Java does not require that order, but keeping it lets a reader match
            // each declaration to its assignment line by line.
            EditText_Passcode = 2131624799;
            RadioButton_Off = 2131625381;
            RadioButton_On = 2131625380;
            RadioGroup_Passcode = 2131625379;
            ScrollView01 = 2131625354;
            TextView_BuildDate = 2131625411;
            TextView_BuildDescription = 2131625413;
            TextView_BuildName = 2131625412;
            TextView_PasscodeError = 2131625384;
            TextView_VersionNo = 2131625410;
            address_value_TextView = 2131625078;
            adminProxy_layout_sep = 2131625430;
            admin_proxy_layout = 2131625428;
            cco_id_fullname_val = 2131625060;
            cco_id_value_TextView = 2131625058;
            cellnetwork_id = 2131625433;
            checkBox_admindprivacymode = 2131625491;
            closeTextView = 2131625498;
            company_name_TextView = 2131625055;
            company_value_TextView = 2131625066;
            designatin_TextView = 2131625054;
            dialog_message_TextView = 2131625334;
            dialog_ok_Button = 2131625349;
            dialog_title_TextView = 2131625347;
            double_button_RelativeLayout = 2131625350;
            email_value_TextView = 2131625072;
            enterUserId = 2131625332;
            enterUserIdLabel = 2131625331;
            entitlement_value_TextView = 2131625063;
            inAplHelpTV = 2131625468;
            inAppHelpRL = 2131625467;
            job_title_value_TextView = 2131625069;
            learnMoreLL = 2131625463;
            learnMoreTV = 2131625460;
            linearmain = 2131625355;
            logout_button = 2131625419;
            name_TextView = 2131625053;
            offline_on_off_toggle = 2131625452;
            parentView = 2131625420;
            passcode_on_off_layout = 2131625457;
            passcode_on_off_layout_sep = 2131625459;
            passcode_on_off_toggle = 2131625458;
            phone_value_TextView = 2131625075;
            previousVersionLayout = 2131625414;
            profile_layout = 2131625391;
            profile_layout_sep = 2131625427;
            proxyUID = 2131625183;
            proxyUserIdList = 2131625333;
            push_notification_layout = 2131625454;
            push_notification_on_off_toggle = 2131625455;
            resulevalid = 2131625034;
            resulevalid_check = 2131625035;
            setting_admin_layout = 2131625486;
            setting_copyrtigt_id = 2131625495;
            setting_email_layout = 2131625485;
            setting_eula_id = 2131625497;
            setting_frame_admin = 2131625487;
            setting_frame_diagnostic = 2131625425;
            setting_frame_manage_result_id = 2131625492;
            setting_frame_manage_result_sep = 2131625482;
            setting_frame_send_log = 2131625469;
            setting_frame_version = 2131625479;
            setting_legal_header = 2131625483;
            setting_legal_header_sep = 2131625484;
            setting_legal_sec = 2131625494;
            setting_mail_feedback_id = 2131625462;
            setting_main_layout = 2131625421;
            setting_manage_result_list = 2131625378;
            setting_privacy_id = 2131625496;
            setting_sendfrnd_feedback_id = 2131625473;
            setting_share_header = 2131625471;
            setting_share_header_sep = 2131625461;
            setting_title = 2131625418;
            setting_total_memory = 2131625434;
            setting_total_memory_used = 2131625435;
            setting_web_view = 2131625388;
            setting_write_review_id = 2131625475;
            settings_about_device_val = 2131625344;
            settings_about_osver_val = 2131625345;
            settings_about_time_val = 2131625346;
            settings_account_value = 2131625342;
            settings_accountver_value = 2131625343;
            settings_back_but = 2131625417;
            settings_total_avlblexternal_storage = 2131625449;
            settings_total_avlblinternal_storage = 2131625442;
            settings_total_external_storage = 2131625446;
            settings_total_internal_storage = 2131625439;
            share_feedback_email_parent_layout = 2131625472;
            single_button_RelativeLayout = 2131625348;
            tick = 2131624235;
            trackUsage = 2131625328;
            trackUsageLayout = 2131625327;
            txtClose = 2131625329;
            versionChild = 2131625409;
            viewPushNotificationSeparator = 2131625453;
            watchDemoRL = 2131625464;
            // Final assignment in Id. After it runs, the holder is initialized and every later
            // read of its blank finals returns these values without running the block again.
            watchDemoTV = 2131625465;
        }
    }

    /**
     * Animation identifiers. slide_in_bottom is set at run time and slide_out_bottom is a
     * compile-time constant, so of the pair only slide_out_bottom can be a case label or be
     * inlined into callers.
     */
    public static final class Anim {
        public static final int slide_in_bottom;
        /**
         * A changed literal here reaches other classes only after they are recompiled, while a
         * changed assignment for slide_in_bottom is seen by them at once.
         */
        public static final int slide_out_bottom = 2130968602;

        static {
            // Runs on the first read of slide_in_bottom from outside Anim; a read of
            // slide_out_bottom alone never triggers it.
            slide_in_bottom = 2130968601;
        }
    }

}
