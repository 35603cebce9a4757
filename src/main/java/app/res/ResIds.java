package app.res;

/**
 * 资源ID
 */
public final class ResIds {

    /**
     * These are fixed literal ids. They hold only while the resources they name keep these exact
     * values. As public static final ints they are compile-time constants, so callers must be
     * recompiled after a change.
     */
    public static final int home = 2131296466;
    public static final int info = 2131296476;
    public static final int up = 2131296710;
    public static final int image = 2131296472;
    public static final int wrap_content = 2131296725;
    public static final int src_atop = 2131296641;
    public static final int src_over = 2131296643;
    public static final int right_icon = 2131296584;
    public static final int src_in = 2131296642;
    public static final int left = 2131296484;
    public static final int right = 2131296582;


    public static final int left_image = 2131296485;
    public static final int right_image = 2131296585;
    public static final int right_side = 2131296586;
    public static final int title = 2131296683;

    public static final int multiply = 2131296535;


    /**
     * The ids rise in string order of the names, not numeric order. For example, _1 is 2131296270
     * and _10 follows at 2131296271, before _2 at 2131296281.
     */
    public static final int accessibility_action_clickable_span = 2131296268;
    public static final int accessibility_custom_action_0 = 2131296269;
    public static final int accessibility_custom_action_1 = 2131296270;
    public static final int accessibility_custom_action_10 = 2131296271;
    public static final int accessibility_custom_action_11 = 2131296272;
    public static final int accessibility_custom_action_12 = 2131296273;
    public static final int accessibility_custom_action_13 = 2131296274;
    public static final int accessibility_custom_action_14 = 2131296275;
    public static final int accessibility_custom_action_15 = 2131296276;
    public static final int accessibility_custom_action_16 = 2131296277;
    public static final int accessibility_custom_action_17 = 2131296278;
    public static final int accessibility_custom_action_18 = 2131296279;
    public static final int accessibility_custom_action_19 = 2131296280;
    public static final int accessibility_custom_action_2 = 2131296281;
    public static final int accessibility_custom_action_20 = 2131296282;
    public static final int accessibility_custom_action_21 = 2131296283;
    public static final int accessibility_custom_action_22 = 2131296284;
    public static final int accessibility_custom_action_23 = 2131296285;
    public static final int accessibility_custom_action_24 = 2131296286;
    public static final int accessibility_custom_action_25 = 2131296287;
    public static final int accessibility_custom_action_26 = 2131296288;
    public static final int accessibility_custom_action_27 = 2131296289;
    public static final int accessibility_custom_action_28 = 2131296290;
    public static final int accessibility_custom_action_29 = 2131296291;
    public static final int accessibility_custom_action_3 = 2131296292;
    public static final int accessibility_custom_action_30 = 2131296293;
    public static final int accessibility_custom_action_31 = 2131296294;
    public static final int accessibility_custom_action_4 = 2131296295;
    public static final int accessibility_custom_action_5 = 2131296296;
    public static final int accessibility_custom_action_6 = 2131296297;
    public static final int accessibility_custom_action_7 = 2131296298;
    public static final int accessibility_custom_action_8 = 2131296299;
    public static final int accessibility_custom_action_9 = 2131296300;
    public static final int action0 = 2131296301;
    public static final int action_bar = 2131296303;
    public static final int action_bar_activity_content = 2131296304;
    public static final int action_bar_container = 2131296305;
    public static final int action_bar_root = 2131296306;
    public static final int action_bar_spinner = 2131296307;
    public static final int action_bar_subtitle = 2131296308;
    public static final int action_bar_title = 2131296309;
    public static final int action_container = 2131296314;
    public static final int action_context_bar = 2131296315;
    public static final int action_divider = 2131296316;
    public static final int action_image = 2131296318;
    public static final int action_menu_divider = 2131296319;
    public static final int action_menu_presenter = 2131296320;
    public static final int action_mode_bar = 2131296321;
    public static final int action_mode_bar_stub = 2131296322;
    public static final int action_mode_close_button = 2131296323;
    public static final int action_text = 2131296325;
    public static final int actions = 2131296328;
    public static final int activity_chooser_view_content = 2131296329;
    public static final int add = 2131296331;
    public static final int alertTitle = 2131296333;
    public static final int all = 2131296335;
    public static final int always = 2131296336;
    public static final int async = 2131296343;
    public static final int beginning = 2131296350;
    public static final int blocking = 2131296351;
    public static final int bottom = 2131296353;
    public static final int buttonPanel = 2131296363;
    public static final int cancel_action = 2131296367;
    public static final int checkbox = 2131296375;
    public static final int checked = 2131296376;
    public static final int chronometer = 2131296380;
    public static final int clamp = 2131296381;
    public static final int collapseActionView = 2131296386;
    public static final int content = 2131296391;
    public static final int contentPanel = 2131296392;
    public static final int custom = 2131296396;
    public static final int customPanel = 2131296397;
    public static final int decor_content_parent = 2131296405;
    public static final int default_activity_button = 2131296406;
    public static final int dialog_button = 2131296415;
    public static final int disableHome = 2131296418;
    public static final int edit_query = 2131296429;
    public static final int end = 2131296430;
    public static final int end_padder = 2131296431;
    public static final int expand_activities_button = 2131296435;
    public static final int expanded_menu = 2131296436;
    public static final int forever = 2131296453;
    public static final int group_divider = 2131296463;
    public static final int homeAsUp = 2131296467;
    public static final int icon = 2131296468;
    public static final int icon_group = 2131296469;
    public static final int ifRoom = 2131296470;
    public static final int italic = 2131296478;
    public static final int line1 = 2131296487;
    public static final int line3 = 2131296488;
    public static final int listMode = 2131296493;
    public static final int list_item = 2131296495;
    public static final int media_actions = 2131296521;
    public static final int message = 2131296522;
    public static final int middle = 2131296523;
    public static final int mirror = 2131296525;
    public static final int never = 2131296538;
    public static final int none = 2131296540;
    public static final int normal = 2131296541;
    public static final int notification_background = 2131296542;
    public static final int notification_main_column = 2131296543;
    public static final int notification_main_column_container = 2131296544;
    public static final int off = 2131296546;
    public static final int on = 2131296547;
    public static final int parentPanel = 2131296554;
    public static final int progressBar = 2131296570;
    public static final int progress_circular = 2131296572;
    public static final int progress_horizontal = 2131296573;
    public static final int radio = 2131296575;
    public static final int repeat = 2131296579;
    public static final int screen = 2131296596;
    public static final int scrollIndicatorDown = 2131296598;
    public static final int scrollIndicatorUp = 2131296599;
    public static final int scrollView = 2131296600;
    public static final int search_badge = 2131296602;
    public static final int search_bar = 2131296603;
    public static final int search_button = 2131296604;
    public static final int search_close_btn = 2131296605;
    public static final int search_edit_frame = 2131296606;
    public static final int search_go_btn = 2131296607;
    public static final int search_mag_icon = 2131296608;
    public static final int search_plate = 2131296609;
    public static final int search_src_text = 2131296610;
    public static final int search_voice_btn = 2131296611;
    public static final int select_dialog_listview = 2131296614;
    public static final int shortcut = 2131296617;
    public static final int showCustom = 2131296618;
    public static final int showHome = 2131296619;
    public static final int showTitle = 2131296620;
    public static final int spacer = 2131296634;
    public static final int split_action_bar = 2131296637;
    public static final int start = 2131296645;
    public static final int status_bar_latest_event_content = 2131296650;
    public static final int submenuarrow = 2131296654;
    public static final int submit_area = 2131296655;
    public static final int swipe = 2131296656;
    public static final int tabMode = 2131296658;
    public static final int tag_accessibility_actions = 2131296660;
    public static final int tag_accessibility_clickable_spans = 2131296661;
    public static final int tag_accessibility_heading = 2131296662;
    public static final int tag_accessibility_pane_title = 2131296663;
    public static final int tag_screen_reader_focusable = 2131296664;
    public static final int tag_transition_group = 2131296665;
    public static final int tag_unhandled_key_event_manager = 2131296666;
    public static final int tag_unhandled_key_listeners = 2131296667;
    public static final int text = 2131296668;
    public static final int text2 = 2131296669;
    public static final int textSpacerNoButtons = 2131296671;
    public static final int textSpacerNoTitle = 2131296672;
    public static final int time = 2131296680;
    public static final int titleDividerNoCustom = 2131296684;
    public static final int title_template = 2131296687;
    public static final int top = 2131296690;
    public static final int topPanel = 2131296692;
    public static final int unchecked = 2131296705;
    public static final int uniform = 2131296708;
    public static final int useLogo = 2131296714;
    public static final int withText = 2131296723;

}
