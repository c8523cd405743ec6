/*
 * Holds named int id constants whose values rise in declaration order, so no two names share an
 * id. Most fields are given their values where they are declared and are compile-time constants,
 * which javac copies into the code that reads them. The eleven zxing fields after
 * zxing_back_button are blank finals assigned in the static initializer, so they are not
 * compile-time constants. They are read from this class at run time after it initialises, and they
 * cannot serve as case labels in a switch.
 */
package app.ids;

/**
 * Declared final, so it cannot be subclassed; it has no instance fields, so any instance would
 * hold nothing.
 */
public final class ViewIds {
    /**
     * Because these inline values are compile-time constants, changing one here does not reach
     * class files compiled against the old value until those are compiled again.
     */
    public static final int action_bar = 2131361837;
    public static final int action_bar_activity_content = 2131361838;
    public static final int action_bar_container = 2131361839;
    public static final int action_bar_root = 2131361840;
    public static final int action_bar_spinner = 2131361841;
    public static final int action_bar_subtitle = 2131361842;
    public static final int action_bar_title = 2131361843;
    public static final int action_container = 2131361844;
    public static final int action_context_bar = 2131361845;
    public static final int action_divider = 2131361846;
    public static final int action_image = 2131361847;
    public static final int action_menu_divider = 2131361848;
    public static final int action_menu_presenter = 2131361849;
    public static final int action_mode_bar = 2131361850;
    public static final int action_mode_bar_stub = 2131361851;
    public static final int action_mode_close_button = 2131361852;
    public static final int action_text = 2131361853;
    public static final int actions = 2131361854;
    public static final int activity_chooser_view_content = 2131361855;
    /**
     * Values are not contiguous: add is 2131361859 while activity_chooser_view_content just above
     * is 2131361855, so no id can be derived from another by adding an offset.
     */
    public static final int add = 2131361859;
    public static final int alertTitle = 2131361874;
    public static final int async = 2131361884;
    public static final int blocking = 2131361911;
    public static final int bottom = 2131361924;
    public static final int buttonPanel = 2131361989;
    public static final int centerCrop = 2131361999;
    public static final int checkbox = 2131362010;
    public static final int chronometer = 2131362014;
    public static final int content = 2131362183;
    public static final int contentPanel = 2131362184;
    public static final int custom = 2131362194;
    public static final int customPanel = 2131362195;
    public static final int decor_content_parent = 2131362225;
    public static final int default_activity_button = 2131362227;
    public static final int edit_query = 2131362282;
    public static final int end = 2131362286;
    public static final int expand_activities_button = 2131362300;
    public static final int expanded_menu = 2131362301;
    public static final int fitCenter = 2131362325;
    public static final int fitXY = 2131362329;
    public static final int forever = 2131362336;
    public static final int group_divider = 2131362389;
    public static final int home = 2131362440;
    public static final int icon = 2131362449;
    public static final int icon_group = 2131362450;
    public static final int image = 2131362454;
    public static final int info = 2131362543;
    public static final int italic = 2131362552;
    public static final int left = 2131362640;
    /**
     * line1 and line3 hold adjacent values, 2131362664 and 2131362665, with no field between them,
     * so a numbered name does not imply that neighbouring names exist.
     */
    public static final int line1 = 2131362664;
    public static final int line3 = 2131362665;
    public static final int listMode = 2131362669;
    public static final int list_item = 2131362670;
    public static final int message = 2131362787;
    public static final int multiply = 2131362824;
    public static final int none = 2131362846;
    public static final int normal = 2131362847;
    public static final int notification_background = 2131362858;
    public static final int notification_main_column = 2131362859;
    public static final int notification_main_column_container = 2131362860;
    public static final int parentPanel = 2131362883;
    public static final int progress_circular = 2131362913;
    public static final int progress_horizontal = 2131362914;
    public static final int radio = 2131362922;
    public static final int right = 2131362964;
    public static final int right_icon = 2131362968;
    public static final int right_side = 2131362969;
    public static final int screen = 2131363102;
    public static final int scrollIndicatorDown = 2131363104;
    public static final int scrollIndicatorUp = 2131363105;
    public static final int scrollView = 2131363106;
    public static final int search_badge = 2131363108;
    public static final int search_bar = 2131363109;
    public static final int search_button = 2131363110;
    public static final int search_close_btn = 2131363111;
    public static final int search_edit_frame = 2131363114;
    public static final int search_go_btn = 2131363118;
    public static final int search_mag_icon = 2131363119;
    public static final int search_plate = 2131363120;
    public static final int search_src_text = 2131363123;
    public static final int search_voice_btn = 2131363125;
    public static final int select_dialog_listview = 2131363133;
    public static final int shortcut = 2131363158;
    public static final int spacer = 2131363228;
    public static final int split_action_bar = 2131363234;
    public static final int src_atop = 2131363241;
    public static final int src_in = 2131363242;
    public static final int src_over = 2131363243;
    public static final int start = 2131363247;
    public static final int submenuarrow = 2131363258;
    public static final int submit_area = 2131363259;
    public static final int tabMode = 2131363274;
    public static final int tag_transition_group = 2131363286;
    public static final int tag_unhandled_key_event_manager = 2131363287;
    public static final int tag_unhandled_key_listeners = 2131363288;
    public static final int text = 2131363294;
    public static final int text2 = 2131363296;
    public static final int textSpacerNoButtons = 2131363299;
    public static final int textSpacerNoTitle = 2131363300;
    public static final int time = 2131363359;
    public static final int title = 2131363362;
    public static final int titleDividerNoCustom = 2131363363;
    public static final int title_template = 2131363366;
    public static final int top = 2131363392;
    public static final int topPanel = 2131363393;
    public static final int uniform = 2131363727;
    public static final int up = 2131363730;
    public static final int wrap_content = 2131363853;
    /**
     * This is the last inline constant; the fields after it get their values only in the static
     * block.
     */
    public static final int zxing_back_button = 2131363861;
    /**
     * Declared without a value, so each of these must be assigned exactly once in the static
     * initializer. The compiler rejects the class if any is left unassigned or assigned twice.
     */
    public static final int zxing_barcode_surface;
    public static final int zxing_camera_closed;
    public static final int zxing_camera_error;
    public static final int zxing_decode;
    public static final int zxing_decode_failed;
    public static final int zxing_decode_succeeded;
    public static final int zxing_possible_result_points;
    public static final int zxing_preview_failed;
    public static final int zxing_prewiew_size_ready;
    public static final int zxing_status_view;
    public static final int zxing_viewfinder_view;

    static {
        // The assignments run in order when the class initialises and give consecutive values from
        // 2131363862 through 2131363872, starting one above zxing_back_button.
        zxing_barcode_surface = 2131363862;
        zxing_camera_closed = 2131363863;
        zxing_camera_error = 2131363864;
        zxing_decode = 2131363865;
        zxing_decode_failed = 2131363866;
        zxing_decode_succeeded = 2131363867;
        zxing_possible_result_points = 2131363868;
        zxing_preview_failed = 2131363869;
        zxing_prewiew_size_ready = 2131363870;
        zxing_status_view = 2131363871;
        zxing_viewfinder_view = 2131363872;
    }
}
