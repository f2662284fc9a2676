/*
 * Holds Android resource names as plain string constants, with one nested interface for each
 * resource type, so other code can refer to drawables, dimensions, colors, styles, strings, view
 * ids and layouts by name instead of by generated integer ids. Nothing here looks anything up.
 * Every member is an implicitly public static final String compile-time constant, and it only
 * works if a resource of the matching type has exactly that name. Android keeps a separate name
 * space for each resource type, so a name only means something alongside its group. The nested
 * interfaces share no state and need no call order.
 */
package com.cyvilin.view;

/**
 * 布局,控件,颜色等资源名
 */
public interface ResName {

    /**
     * Holds no constants. An array name added here would follow the same rule as the other groups:
     * its text must equal the array resource's name character for character.
     */
    interface Array {

    }

    /**
     * Names of drawable resources. Many entries come in pairs, such as selected and unselected
     * payment icons, back and close buttons, or a dot and its selected form. Nothing here chooses
     * between the two members of a pair; the caller must pick the one it wants.
     */
    interface Drawable {

        /**
         * Its constant name ties it to the screen whose layout is Layout.ACTIVITY_H5WEB and whose
         * views include Id.ACTIVITY_H5WEB_PROGRESS. Each group is resolved separately, so keeping
         * these names consistent is up to whoever renames resources.
         */
        String ACTIVITY_H5WEB_LOADINGBAR = "fs_webview_loadingbar";

        /**
         * Goes with Layout.VIEW_PROGRESS and the Id.PROGRESS_VIEW_* names. The background and the
         * icon are two separate drawables, so one can be replaced without touching the other.
         */
        String VIEW_PROGRESS_BG = "fs_bg_progress";
        String VIEW_PROGRESS_ICON = "fs_icon_progress_dialog";
        String BG_TITLE_BAR = "fs_bg_main_title_bar";

        /**
         * These values begin with a dialog prefix even though the constants sit under the title
         * bar. Callers use only the constant name, so the value can be renamed freely as long as
         * the drawable file is renamed to match.
         */
        String ICON_TITLE_BAR_BACK = "fs_dialog_btn_back";
        String ICON_TITLE_BAR_CLOSE = "fs_dialog_btn_close";

        /**
         * One icon for each customer service channel. Adding a channel means adding both a
         * drawable file and a constant here; no name is built from a channel key.
         */
        String ICON_CUSTOMER_SERVICE_QQ = "fs_icon_qq_customer_enable";
        String ICON_CUSTOMER_SERVICE_ONLINE = "fs_icon_line_customer_enable";

        /**
         * The normal icon and the left and right small variants are three distinct drawable names.
         * A caller that picks a variant by side must choose the matching constant itself, because
         * nothing here maps a side to a name.
         */
        String FLOAT_VIEW_ICON_NORMAL = "fs_toolbar_normalbtn";

        String FLOAT_VIEW_SMALL_ICON_LEFT = "fs_toolbar_normalbtn_left";
        String FLOAT_VIEW_SMALL_ICON_RIGHT = "fs_toolbar_normalbtn_right";

        /**
         * Used as the guide image of the float view, next to Id.FLOAT_VIEW_GUIDE, which names the
         * view that shows it.
         */
        String FLOAT_VIEW_ICON_GUIDE = "fs_img_guiding";

        String ICON_PROGRESS_LARGE = "fs_progress_large";

        String ICON_DEFAULT_GIFT = "fs_icon_default_gift";
        String ICON_AVATAR = "fs_icon_avatar";

        /**
         * A pair of status icons for password checks. The caller picks ICON_PWD_TRUE or
         * ICON_PWD_ERROR from its own validation result; this interface holds no such logic.
         */
        String ICON_PWD_TRUE = "fs_icon_tip_true";
        String ICON_PWD_ERROR = "fs_icon_tip_error";

        /**
         * The indicator dot has a normal and a selected drawable. A pager indicator built from
         * these must switch each dot between the two names itself.
         */
        String VIEW_INDICATOR_DOT = "fs_view_indicator_dot";
        String VIEW_INDICATOR_DOT_SELECTED = "fs_view_indicator_dot_selected";

        /**
         * 支付宝
         */
        String ICON_ALIPAY = "fs_icon_pay_alipay";
        /**
         * 微信支付
         */
        String ICON_WXIPAY = "fs_icon_pay_wechat";

        /**
         * The Xiaomi pair uses a different value pattern from the vivo, Huawei and OPPO pairs
         * below, which follow fs_pay_select_true_ and fs_pay_select_false_ with a suffix. Because
         * of this, a vendor's icon name cannot be built by concatenation and must be referenced
         * through its constant.
         */
        String PAY_XIAOMI_DIALOG_IMAGE_SELECTED = "fs_xiaomi_pay_select_background";
        String PAY_XIAOMI_DIALOG_IMAGE = "fs_xiaomi_pay_unselected_background";

        /**
         * Selected and unselected images for the vivo payment dialog. They are shown through the
         * Id.PAY_VIVO_DIALOG_*_IMAGE views.
         */
        String PAY_VIVO_DIALOG_IMAGE_SELECTED = "fs_pay_select_true_vivo";
        String PAY_VIVO_DIALOG_IMAGE = "fs_pay_select_false_vivo";

        /**
         * 华为支付选中图标名
         */
        String PAY_HUAWEI_DIALOG_IMAGE_SELECTED = "fs_pay_select_true_huawei";
        /**
         * 华为支付未选中图标名
         */
        String PAY_HUAWEI_DIALOG_IMAGE = "fs_pay_select_false_huawei";

        /**
         * Selected and unselected images for the OPPO payment dialog. They are paired with the
         * Id.PAY_OPPO_DIALOG_*_IMAGE views.
         */
        String PAY_OPPO_DIALOG_IMAGE_SELECTED = "fs_pay_select_true_oppo";
        String PAY_OPPO_DIALOG_IMAGE = "fs_pay_select_false_oppo";
    }

    /**
     * Names of dimension resources. The values are only names; the sizes themselves live in the
     * resource files, so changing a size needs no change here.
     */
    interface Dimen {
        /**
         * Elevation size for dialog backgrounds.
         */
        String DIALOG_ELEVATION_SIZE = "fs_bg_dialog_elevation_size";

        /**
         * Width used for the float-view menu dialog.
         */
        String FLOATVIEW_MENU_DIALOG_WIDTH = "fs_floatview_menu_dialog_width_size";

        /**
         * Default title bar height. It belongs with Id.DIALOG_TITLE and the title text and button
         * ids.
         */
        String DEFAULT_TITLE_HEIGHT = "fs_default_title_height";
    }

    /**
     * Names of color resources. Some constants here share a name with a constant in another group
     * but hold a different value, so callers must qualify them with the group, as in
     * Color.LIST_ITEM_VIEW_MESSAGE_READ.
     */
    interface Color {

        String WHITE = "fs_white";
        String BLACK = "fs_black";
        String PAY_DIALOG_BG_ITEM_CHECKED = "fs_list_item_divider_color";
        /**
         * Not the same as Id.LIST_ITEM_VIEW_MESSAGE_READ. That one names a view, while this one
         * names a color whose value has nothing to do with the view id's value.
         */
        String LIST_ITEM_VIEW_MESSAGE_READ = "fs_list_item_name_text_color";
        String DEFAULT_TEXT_COLOR = "fs_default_text_color";

        /**
         * Theme colors: main, cool, disabled, background and default. All five use the fs_theme_
         * prefix, so a theme can be restyled by editing those color resources alone.
         */
        String THEME_MAIN = "fs_theme_main_color";
        String THEME_COOL = "fs_theme_cool_color";

        String THEME_DISABLE = "fs_theme_disable_color";
        String THEME_BACKGROUND = "fs_theme_bg_background_color";
        String THEME_DEFAULT = "fs_theme_default_color";

    }

    /**
     * Names of style resources. Unlike the other groups, most values here are in mixed case with
     * an FS prefix; TITLE_BAR_STYLE is in lower case. Either form is valid as long as it matches
     * the declared style name exactly.
     */
    interface Style {
        /**
         * This value ends in an underscore, so it is the front part of a style name that callers
         * complete: a suffix X gives FSFloatViewPopAnimHorizontal_X. No completing suffix is
         * defined here, and looked up alone it names no style unless a style carries exactly this
         * text.
         */
        String FLOAT_ANIM_H_PREFIX_STYLE = "FSFloatViewPopAnimHorizontal_";
        String FLOAT_ANIM_STYLE = "FSFloatViewPopAnimScale";
        String PAY_DIALOG_ANIM_STYLE = "FSPayDialogWindowAnim";

        /**
         * Base dialog styles. The transparent form has its own name, so switching a dialog to it
         * means passing a different constant, not setting a flag.
         */
        String DEFAULT_DIALOG_STYLE = "FSLoginDialog";
        String TIP_DIALOG_STYLE = "FSTipDialog";

        String DEFAULT_DIALOG_TRANSPARENT = "FSLoginDialogTransparent";

        /**
         * Separate dialog styles for the vivo and YSDK payment dialogs. PAY_DIALOG_ANIM_STYLE is a
         * separate window animation style.
         */
        String DIALOG_PAY = "FSPayDialogVivo";
        String DIALOG_YSDK_PAY = "FSPayDialogYsdk";

        /**
         * VIEW_ANNOUNCEMENT and TITLE_BAR_STYLE share nothing but this group. TITLE_BAR_STYLE's
         * lower-case value has to stay as it is unless the style resource is renamed too.
         */
        String VIEW_ANNOUNCEMENT = "FSBulletinDialog";
        String TITLE_BAR_STYLE = "fs_textview_title";

        /**
         * Style applied to the circular image view.
         */
        String CIRCLE_IMAGEVIEW_STYLE = "FSCircleImageView";

    }

    /**
     * Names of string resources. Values must match exactly, including irregular spellings such as
     * greaters in the new and confirm password limit names. Changing one spelling without renaming
     * the string resource breaks that lookup only.
     */
    interface Strings {

        /**
         * Title and click prompt for the customer service dialog, whose list and empty state use
         * the Id.KFDIALOG_* names.
         */
        String KFDIALOG_TITLE = "fs_title_customer_service_text";
        String KFDIALOG_CLICK_ENTER = "fs_click_enter_text";

        /**
         * Phone registration and verification code messages.
         */
        String PHONE_FORMAT_INCORRECT_TIP_TEXT = "fs_phone_format_incorrect_text";
        String REGISTER_SUCCESS = "fs_register_success_text";
        String RETRY_AFTER_TIME = "fs_retry_interval_text";
        String CODE_SENT_TEXT = "fs_code_sent_text";
        String GET_PHONE_CODE = "fs_get_verification_code_text";

        /**
         * Tips for user name validation: empty, too short, too long, and a general length rule.
         * Each message is a separate resource, so the caller chooses which one fits the failed
         * check.
         */
        String PHONE_EMPTY_TIP_TEXT = "fs_phone_cannot_be_empty_text";
        String UNAME_EMPTY_TIP_TEXT = "fs_uname_cannot_be_empty_text";
        String UNAME_LESS_THEN_TIP_TEXT = "fs_uname_not_be_less_than_text";
        String UNAME_GREATER_THEN_TIP_TEXT = "fs_uname_not_be_greater_than_text";
        String ACCOUNT_LENGTH_TIP = "fs_account_must_be_text";

        String PWD_AGAIN_TIP_TEXT = "fs_enter_password_again_text";

        /**
         * Password validation tips, split by field (old, new and confirm) and by failure (empty,
         * too short, too long). PWD_NOT_EQUAL_TIP_TEXT covers a mismatch between two entries.
         */
        String OLD_PWD_EMPTY_TIP_TEXT = "fs_old_pwd_cannot_be_empty_text";
        String NEW_PWD_EMPTY_TIP_TEXT = "fs_new_pwd_cannot_be_empty_text";
        String CONFIRM_PWD_EMPTY_TIP_TEXT = "fs_confirm_pwd_cannot_be_empty_text";
        String NEW_PWD_LESS_THEN_TIP_TEXT = "fs_new_pwd_not_be_less_than_text";
        String NEW_PWD_GREATER_THEN_TIP_TEXT = "fs_new_pwd_not_be_greaters_than_text";
        String CONFIRM_PWD_LESS_THEN_TIP_TEXT = "fs_confirm_pwd_not_be_less_than_text";
        String CONFIRM_PWD_GREATER_THEN_TIP_TEXT = "fs_confirm_pwd_not_be_greaters_than_text";
        String PWD_EMPTY_TIP_TEXT = "fs_empty_pwd_tip_text";
        String PWD_NOT_EQUAL_TIP_TEXT = "fs_password_not_identical";
        String PWD_LENGTH_TIP_TEXT = "fs_password_must_be_text";


        /**
         * Real-name verification messages. They go with the REALNAME_DIALOG_* view ids in the Id
         * group.
         */
        String IDCARD_EMPTY_TIP_TEXT = "fs_idcard_cannot_be_empty_text";
        String REALNAME_EMPTY_TIP_TEXT = "fs_real_name_input_text";
        String INPUT_18_IDCARD_TIP_TEXT = "fs_real_name_id_card_input_text";
        String CODE_EMPTY_TIP_TEXT = "fs_code_cannot_be_empty_text";
        String CODE_SUCCESSFUL_TEXT = "fs_code_successful_validation_text";

        /**
         * Update prompt texts. Titles, buttons and install messages are separate resources so a
         * dialog can mix them, for example the important-update title with the update-now button.
         */
        String UPDATE_GAME_NOW = "fs_update_now";
        String UPDATE_GAME_LATER = "fs_update_later_text";
        String UPDATE_GAME_IMPORTANT_TITLE = "fs_important_update";
        String UPDATE_GAME_TITLE = "fs_update_tip";

        String UPDATE_GAME_DOWNLOAD_COMPLETED = "fs_download_complete_text";
        String UPDATE_GAME_INSTALL_NOW = "fs_install_now_text";
        String UPDATE_GAME_INSTALL_MSG = "fs_install_msg_text";

        /**
         * Texts for the version update view, whose widgets use the Id.VIEW_VERSION_UPDATE_* names.
         */
        String VIEW_VERSION_UPDATE_TEXT = "fs_download_update_text";
        String VIEW_VERSION_UPDATE_REDOWNLOAD_TEXT = "fs_redownload_msg_text";

        /**
         * Network error text and the anti-addiction payment and login limit messages.
         */
        String NETWORK_ERROR = "fs_network_error";
        String ANTI_PAY_LIMIT_TITLE = "fs_pay_limit_title_text";
        String ANTI_PAY_LIMIT = "fs_pay_limit_content_text";
        String ANTI_ADDICTION_TIMEOUT = "fs_login_limit_timeout_text";
        String ANTI_ADDICTION_TIME_LIMIT = "fs_login_time_limit_text";

        /**
         * Login checks and welcome texts, plus the labels for the user agreement and privacy
         * policy.
         */
        String LOGIN_FORMAT_ACCOUNT_CHECK = "fs_acount_check";
        String LOGIN_FORMAT_PASSWORD_CHECK = "fs_password_null";
        String WELCOME_TOAST_USER_TEXT = "fs_login_welcome_account_text";
        String WELCOME_TITLE_TEXT = "fs_welcome_comeback_text";
        String USER_AGREEMENT_TEXT = "fs_platform_provision_text";
        String PRIVACY_POLICY_TEXT = "fs_privacy_policy_text";


        /**
         * Generic button and dialog labels shared across dialogs. Changing one of these resources
         * changes every dialog that uses it.
         */
        String OK = "fs_btn_ok_text";
        String NO = "fs_no_text";
        String YES = "fs_yes_text";
        String BACK_TEXT = "fs_btn_back_text";
        String TIP_TITLE_TEXT = "fs_tip_title_text";
        String CANCEL = "fs_cancel";
        String CONFIRM = "fs_show_ensure";
        /**
         * Titles for the single-purpose dialogs. Each is its own string resource, so a dialog's
         * title is chosen by constant and not built from a key.
         */
        String MODIFY_PWD_TITLE_TEXT = "fs_title_modify_pwd_text";
        String FIND_PWD_TITLE_TEXT = "fs_title_find_pwd_text";
        String REG_ACCOUNT_TITLE_TEXT = "fs_title_register_text";
        String REG_PHONE_TITLE_TEXT = "fs_title_register_phone_text";
        String LOGIN_BY_PHONE_DIALOG_TITLE = "fs_phone_login";
        String LOGIN_TITLE_TEXT = "fs_title_login_text";
        String REALNAME_VERIFY_TITLE_TEXT = "fs_title_realname_verify_text";
        String ACCOUNT_TITLE_TEXT = "fs_title_home_text";
        String BIND_PHONE_TITLE_TEXT = "fs_title_bind_phone_text";
        String GZH_TITLE_TEXT = "fs_title_gzh_text";
        String GIFT_TITLE_TEXT = "fs_title_gift_text";
        String MESSAGE_TITLE_TEXT = "fs_title_message_text";

        /**
         * Pay center title, followed by the four personal center tab titles. The tab titles line
         * up with the INNER_PERSONAL_RADIO_* view ids.
         */
        String PAY_TITLE_TEXT = "fs_pay_center";

        String PERSONAL_CENTER_HOME_TITLE_TEXT = "fs_personal_center_homepage";
        String PERSONAL_CENTER_GIFT_TITLE_TEXT = "fs_personal_center_gift";
        String PERSONAL_CENTER_MESSAGE_TITLE_TEXT = "fs_personal_center_msg";
        String PERSONAL_CENTER_CUSTOMER_SERVICE_TITLE_TEXT = "fs_personal_center_link";

        /**
         * Bind-phone labels and tip text.
         */
        String PERSONAL_CENTER_LABEL_BIND_PHONE_AWARD = "fs_bingding_award";
        String PERSONAL_CENTER_LABEL_BIND_PHONE = "fs_personal_center_bindphone";
        String BIND_PHONE_TIP_TEXT = "fs_bind_phone_tips_text";

        /**
         * Title of the bound account list.
         */
        String BIND_ACCOUNT_LIST_TITLE_TEXT = "fs_bound_account_title_text";

    }

    /**
     * Names of view id resources. Unlike most other groups, the values carry no fs_ prefix.
     * Several values appear under two constants; each value maps to one id, and which view a
     * lookup finds depends only on the view tree it searches.
     */
    interface Id {


        /**
         * Shared title bar views for dialogs. DEFAULT_TITLE_TEXT holds the same value as
         * BULLETIN_DIALOG_TITLE, so both give the same id.
         */
        String DIALOG_TITLE = "rl_dialog_title_layout";
        String DEFAULT_TITLE_TEXT = "tv_dialog_title";

        String DEFAULT_TITLE_LEFT_BUTTON = "btn_dialog_title_bar_left";
        String DEFAULT_TITLE_RIGHT_BUTTON = "btn_dialog_title_bar_right";

        /**
         * Containers for the personal center fragments and their loading progress.
         */
        String FRAGMENT_CONTAINER = "rl_personcenter_fragment";
        String FRAGMENT_CONTAINER_PROGRESS = "ll_login_progress";

        String INNER_FRAME_SCROLL = "sv_frame_scroll";

        /**
         * One radio id for each personal center tab.
         */
        String INNER_PERSONAL_RADIO_HOME = "rb_personcenter_homepage";
        String INNER_PERSONAL_RADIO_GIFT = "rb_personcenter_gift";
        String INNER_PERSONAL_RADIO_MAIL = "rb_personcenter_msg";

        String INNER_PERSONAL_RADIO_CUSTOMER_SERVICE = "rb_personcenter_kefu";

        /**
         * Parts of the personal center frame: drawer, content container, title bar and account
         * name.
         */
        String VIEW_PERSONAL_CENTER_FRAME_DRAWLAYOUT = "main_drawer_layout";
        String VIEW_PERSONAL_CENTER_FRAME_CONTAINER = "rl_content";
        String VIEW_PERSONAL_CENTER_FRAME_TITLEBAR = "tb_titlepanel";
        String VIEW_PERSONAL_CENTER_FRAME_ACCOUNT = "tv_center_account_name";

        /**
         * Views of the customer service dialog list, its item rows and its empty layout.
         */
        String KFDIALOG_LIST_VIEW = "lv_kefu";

        String KFDIALOG_LIST_ITEM_TITLE = "tv_kf_item_title";
        String KFDIALOG_LIST_ITEM_TEXT = "tv_kf_item_text";

        String KFDIALOG_LIST_ITEM_CONTENT = "tv_kf_item_content";
        String KFDIALOG_EMPTY_LAYOUT = "rl_layout_kefu_empty";

        /**
         * The user id layout and text values match FLOAT_MENU_UID_LAYOUT and FLOAT_MENU_UID_TEXT.
         * The home dialog and the float menu therefore look up the same two ids, each in its own
         * view tree.
         */
        String HOME_DIALOG_USER_ID_LAYOUT = "ll_user_id";
        String HOME_DIALOG_USER_ID_TEXT = "tv_user_id";
        String HOME_DIALOG_USER_HEADER = "rl_layout_header";
        String HOME_DIALOG_REALNAME_VERIFY_LAYOUT = "ll_personal_center_fcm_layout";
        String HOME_DIALOG_REALNAME_VERIFY_STATUS_TEXT = "tv_personal_center_fcm_status";
        String HOME_DIALOG_USER_NAME_TEXT = "tv_account_name";

        /**
         * Rows of the home dialog for changing the password and binding a phone, with the status
         * and label text views.
         */
        String HOME_DIALOG_CHANGE_PWD_LAYOUT = "ll_personal_center_changepwd_layout";

        String HOME_DIALOG_BIND_PHONE_LAYOUT = "ll_personal_center_changebindphone_layout";
        String HOME_DIALOG_BIND_PHONE_STATUS_TEXT = "tv_personal_center_changebindphone_status";
        String HOME_DIALOG_BIND_PHONE_LABEL_TEXT = "tv_home_bind_phone_label";

        /**
         * Current account, SDK version text and logout button of the home dialog.
         */
        String HOME_DIALOG_ACCOUNT_NAME = "tv_current_account";
        String HOME_DIALOG_SDK_VERSION_TEXT = "rbtn_version_name";
        String HOME_DIALOG_BUTTON_LOGOUT = "btn_logout_account";

        /**
         * View ids inside list rows: bound account, gift items and message items. These are looked
         * up inside each row's own view, not in the dialog that holds the list.
         */
        String LIST_ITEM_BIND_ACCOUNT_NAME = "tv_item_bound_account";
        String LIST_ITEM_VIEW_GIFT_ICON = "iv_gift_gameicon";
        String LIST_ITEM_VIEW_GIFT_BUTTON = "btn_getgift";
        String LIST_ITEM_VIEW_GIFT_NAME = "tv_gift_name";
        String LIST_ITEM_VIEW_GIFT_ENDTIME = "tv_gift_deadline";
        String LIST_ITEM_VIEW_GIFT_SURPLUS = "tv_gift_surplus";

        String LIST_ITEM_VIEW_MESSAGE_LEFT_DIVIDER = "tv_msg_left_line";
        String LIST_ITEM_VIEW_MESSAGE_POINT = "iv_msg_item_point";
        String LIST_ITEM_VIEW_MESSAGE_TITLE = "tv_msg_title";
        String LIST_ITEM_VIEW_MESSAGE_CONTENT = "tv_msg_content";
        String LIST_ITEM_VIEW_MESSAGE_DATE = "tv_msg_date";
        String LIST_ITEM_VIEW_MESSAGE_READ = "tv_msg_gotomsg";

        /**
         * Registration views for both the phone and the account flows, with their inputs, delete
         * buttons, agreement and footer.
         */
        String REGISTER_TO_PHONE_LAYOUT = "ll_layout_phone_register";
        String REGISTER_TO_ACCOUNT_LAYOUT = "ll_layout_account_register";
        String REGISTER_GUEST_LAYOUT = "tv_register_guest_tip";
        String REGISTER_PHONE_BUTTON = "btn_register_phone";
        String REGISTER_PHONE_BUTTON_CODE = "btn_get_verify_code";
        String REGISTER_PRIVACY_POLICY_TEXT = "tv_privacy_policy";
        String REGISTER_ACCOUNT_BUTTON = "btn_account_register_log_dialog";
        String REGISTER_PHONE_TEXT = "et_register_phone";
        String REGISTER_PHONE_PWD_TEXT = "et_register_password";
        String REGISTER_PHONE_CODE_TEXT = "et_register_code";
        String REGISTER_ACCOUNT_NAME_TEXT = "et_account_register_account_dialog";
        String REGISTER_ACCOUNT_PWD_TEXT = "et_account_register_password_dialog";
        String REGISTER_ACCOUNT_PWD_CONFIRM_TEXT = "et_account_register_confirm_password";
        String REGISTER_ACCOUNT_DEL_NAME_TEXT = "iv_register_del_account_dialog";
        String REGISTER_ACCOUNT_DEL_PWD_TEXT = "iv_register_del_password_dialog";
        String REGISTER_ACCOUNT_DEL_PWD_CONFIRM_TEXT = "iv_register_del_confirm_password";
        String REGISTER_AGREEMENT_TEXT = "tv_register_agreement";
        String REGISTER_FOOTER_LAYOUT = "ll_reg_footer";
        String REGISTER_AGREEMENT_WEBVIEW = "wv_register_agreement";
        /**
         * Same value as CUSTOMER_SERVICE_DIALOG_PROGRESS, so the registration agreement page and
         * the customer service dialog share one progress id.
         */
        String REGISTER_AGREEMENT_PROGRESS = "pb_web_load_progress";
        String REGISTER_CHECKBOX_AGREEMENT = "cb_register_agreement";

        /**
         * Same value as LOGIN_CUSTOMER_SERVICE, so the register and login screens share one
         * customer service id.
         */
        String REGISTER_CUSTOMER_SERVICE_LAYOUT = "tv_login_customer";

        /**
         * Confirm button of the bound account dialog.
         */
        String BIND_ACCOUNT_DIALOG_BUTTON = "btn_bound_account_confirm";

        /**
         * Bind-phone dialog views: code button, confirm button, code input and phone input.
         */
        String BIND_PHONE_DIALOG_BUTTON_CODE = "btn_bindingphone_code";
        String BIND_PHONE_DIALOG_BUTTON_CONFIRM = "btn_bindingphone_phone";
        String BIND_PHONE_DIALOG_CODE_TEXT = "et_bindingphone_code";
        String BIND_PHONE_DIALOG_PHONE_TEXT = "et_bindingphone_phone";

        /**
         * Entry points of the welcome dialog and its welcome tip text.
         */
        String WELCOME_DIALOG_REGISTER_LAYOUT = "btn_register";
        String WELCOME_DIALOG_LOGIN_LAYOUT = "btn_login";
        String WELCOME_DIALOG_GUEST_LAYOUT = "ll_layout_guest";
        String WELCOME_DIALOG_MORE_LAYOUT = "ll_layout_more";
        String WELCOME_TOAST_USER_TIP = "tv_login_welcome_tips";


        /**
         * Login screen views. Each input has a matching delete button id, and there is a
         * show-password checkbox.
         */
        String LOGIN_ACCOUNT_LAYOUT = "rl_account_layout";

        String LOGIN_BUTTON_VIEW = "btn_account_login_log";

        String LOGIN_CUSTOMER_SERVICE = "tv_login_customer";


        String LOGIN_GUEST_LOGIN = "tv_login_guest_tip";
        String LOGIN_REG_BUTTON_VIEW = "rl_account_login_reg";

        String LOGIN_INPUT_ACCOUNT = "et_login_account";
        String LOGIN_BTN_DEL_ACCOUNT = "iv_login_del_account";

        String LOGIN_INPUT_PWD = "et_login_password";
        String LOGIN_BTN_DEL_PED = "iv_login_del_password";
        String LOGIN_CB_SHOW_PWD = "cb_cbox_showpwd";

        /**
         * More, forget-password and footer areas of the login screen, with the auto-login
         * checkbox.
         */
        String LOGIN_MORE_VIEW = "rl_account_login_more";
        String LOGIN_FORGET_PWD_LAYOUT = "rl_forget_password_layout";
        String LOGIN_FRAGMENT_CONTAINER = "fl_login_fragment_container";
        String LOGIN_FORGET_PWD = "tv_login_forget_password";
        String LOGIN_FOOTER_VIEW = "ll_login_footer";
        String LOGIN_AUTO_LOGIN = "cb_autologin";
        /**
         * Tab ids and the view pager that switches between phone and account login.
         */
        String LOGIN_SWITCH_TAB_PHONE = "ll_login_tab_phone";
        String LOGIN_SWITCH_TAB_ACCOUNT = "ll_login_tab_account";
        String LOGIN_SWITCH_VIEWPAGER = "vp_login_viewpager";

        /**
         * Tip dialog views. The separator has its own id, apart from the cancel and confirm
         * buttons.
         */
        String TIP_DIALOG_TITLE_TEXT = "tv_tip_title";
        String TIP_DIALOG_MSG_TEXT = "tv_tip_dialogfragment_msg";
        String TIP_DIALOG_FOOTER_TEXT = "tv_tip_footer";
        String TIP_DIALOG_BUTTON_CANCEL = "btn_tip_dialogfragment_cancel";
        String TIP_DIALOG_BUTTON_SEPARATOR = "view_tip_dialogfragment_separator";
        String TIP_DIALOG_BUTTON_CONFIRM = "btn_tip_dialogfragment_confirm";


        /**
         * Agreement view and the account dialog's save button and inputs. These values are short,
         * generic names.
         */
        String AGREEMENT_VIEW = "av_agreement";
        String ACCOUNT_DIALOG_SAVE_BUTTON = "btn_save";
        String ACCOUNT_DIALOG_ACCOUNT_TEXT = "et_account";
        String ACCOUNT_DIALOG_PWD_TEXT = "et_password";

        /**
         * Real-name dialog views. They go with the real-name messages in the Strings group.
         */
        String REALNAME_DIALOG_BUTTON_CONFIRM = "btn_fcm_confirm";
        String REALNAME_DIALOG_NAME_TEXT = "et_realname";
        String REALNAME_DIALOG_IDCARD_TEXT = "et_idcard";

        /**
         * Float menu pager, navigation container, radio group and one radio id for each menu
         * entry.
         */
        String FLOAT_MENU_VIEWPAGER = "sv_float_menu_viewpager";
        String FLOAT_MENU_NAV_CONTAINER = "ll_float_menu_page_container";
        String FLOAT_MENU_GROUP = "rg_float_radiogroup";
        String FLOAT_MENU_EXT = "rbtn_float_ext_menu";
        String FLOAT_MENU_HOME = "rbtn_float_homepage";
        String FLOAT_MENU_MAIL = "rbtn_float_msg";
        String FLOAT_MENU_WECHAT = "rbtn_float_gzh";
        String FLOAT_MENU_GIFT = "rbtn_float_gift";
        String FLOAT_MENU_CUSTOMER_SERVICE = "rbtn_float_suggest";

        /**
         * Notice area and notice text inside the float menu.
         */
        String FLOAT_MENU_NOTICE_LAYOUT = "ll_gzh_gg_layout";
        String FLOAT_MENU_NOTICE_TEXT = "ll_gzh_tv_foucsed_red";

        /**
         * User name, user id and close button of the float menu.
         */
        String FLOAT_MENU_UNAME_TEXT = "tv_new_float_dialog_account_name";
        String FLOAT_MENU_UID_LAYOUT = "ll_user_id";
        String FLOAT_MENU_UID_TEXT = "tv_user_id";
        String FLOAT_MENU_BUTTON_CLOSE = "btn_new_float_dialog_close";


        /**
         * Row views of the login history popup, whose layout is Layout.LOGIN_HISTORY_LIST.
         */
        String LOGIN_HISTORY_ACCOUNT = "tv_history_account";
        String LOGIN_HISTORY_SELECT_ICON = "iv_account_is_select";

        /**
         * Same value as BULLETIN_DIALOG_CANCEL. Default dialogs and bulletin dialogs therefore
         * share one cancel id.
         */
        String DEFAULT_DIALOG_CANCEL_BUTTON = "btn_dialog_cancel";
        /**
         * Default payment dialog views, including its list and the empty list view.
         */
        String PAY_DIALOG_BUTTON = "btn_pay";
        String PAY_DIALOG_MONEY = "tv_pay_paymoney";
        String PAY_DIALOG_LISTVIEW = "lv_def_pay";

        /**
         * Views inside each payment list row.
         */
        String PAY_DIALOG_ITEM_CONTENT = "rl_def_pay_item_content";
        String PAY_DIALOG_ITEM_NAME = "tv_def_pay_item_name";
        String PAY_DIALOG_ITEM_RADIOBUTTON = "rb_def_pay_item";
        String PAY_DIALOG_ITEM_ICON = "tv_def_pay_item_icon";
        String PAY_EMPTY_LISTVIEW = "ll_def_pay_empty_list";

        /**
         * Button and message of the payment intercept view, whose layout is
         * Layout.PAY_DIALOG_INTERCEPT.
         */
        String PAY_DIALOG_INTERCEPT_BUTTON = "btn_pay_intercept_ok";
        String PAY_DIALOG_INTERCEPT_TEXT = "tv_pay_intercept_msg";

        /**
         * Change-password dialog views: three inputs, each with its own delete button, plus a tip
         * text.
         */
        String CHANGE_PWD_DIALOG_BUTTON_CONFIRM = "btn_changepwd_confirm";
        String CHANGE_PWD_DIALOG_PWD_OLD_TEXT = "et_changepwd_old_pwd";
        String CHANGE_PWD_DIALOG_PWD_NEW_TEXT = "et_changepwd_new_pwd";
        String CHANGE_PWD_DIALOG_PWD_CONFIRM_TEXT = "et_changepwd_confirm_pwd";
        String CHANGE_PWD_DIALOG_DEL_OLD_TEXT = "iv_delete_old_pwd";
        String CHANGE_PWD_DIALOG_DEL_NEW_TEXT = "iv_delete_new_pwd";
        String CHANGE_PWD_DIALOG_DEL_CONFIRM_TEXT = "iv_delete_confirm_pwd";
        String CHANGE_PWD_DIALOG_TIP_TEXT = "tv_change_pwd_tips";

        /**
         * Set-password dialog views. The id values here do not follow the constant names word for
         * word, so a caller must use the constants as declared and not build these names from
         * field names.
         */
        String MODIFY_PWD_DIALOG_BUTTON_CONFIRM = "btn_setpwd_log_dialog";
        String MODIFY_PWD_DIALOG_PASSWORD_TEXT = "et_setpwd_account_dialog";
        String MODIFY_PWD_DIALOG_DEL_PASSWORD_CONFIRM_TEXT = "iv_setpwd_del_password_dialog";
        String MODIFY_PWD_DIALOG_DEL_PASSWORD_TEXT = "iv_setpwd_del_account_dialog";
        String MODIFY_PWD_DIALOG_PASSWORD_CONFIRM_TEXT = "et_setpwd_password_dialog";
        String MODIFY_PWD_DIALOG_TIP_TEXT = "tv_set_pwd_tips";

        /**
         * Find-password dialog views, including the code button and the online service link.
         */
        String FIND_PWD_DIALOG_BUTTON_CONFIRM = "btn_account_forgetpwd_log_dialog";
        String FIND_PWD_DIALOG_PHONE_TEXT = "et_forgetpwd_phone_dialog";
        String FIND_PWD_DIALOG_CODE_TEXT = "et_code_forgetpwd_dialog";

        String FIND_PWD_DIALOG_BUTTON_CODE = "tv_getcode_forgetpwd_dialog";
        String FIND_PWD_DIALOG_CUSTOMER_SERVICE = "ll_online_service_forgetpwd";


        /**
         * 支付dialog
         */
        String PAY_XIAOMI_DIALOG_ALIPAY_IMAGE = "iv_xiaomi_pay_select_alipay";
        /**
         * Xiaomi payment dialog views. One image and one layout are declared for each payment
         * method.
         */
        String PAY_XIAOMI_DIALOG_ALIPAY_LAYOUT = "ll_xiaomi_pay_part_layout_alipay";
        String PAY_XIAOMI_DIALOG_BUTTON = "ll_xiaomi_pay_comfirm";
        String PAY_XIAOMI_DIALOG_COIN_TEXT = "tv_xiaomi_pay_game_coin";
        String PAY_XIAOMI_DIALOG_MONEY_TEXT = "tv_xiaomi_pay_comfirm_text";
        String PAY_XIAOMI_DIALOG_PRODUCT_TEXT = "tv_xiaomi_pay_game_price";
        String PAY_XIAOMI_DIALOG_WEHCAT_IMAGE = "iv_xiaomi_pay_select_weichat";
        String PAY_XIAOMI_DIALOG_WEHCAT_LAYOUT = "ll_xiaomi_pay_part_layout_weichat";

        /**
         * vivo payment dialog views. It has a close button where the Huawei and OPPO dialogs have
         * a back button.
         */
        String PAY_VIVO_DIALOG_ALIPAY_IMAGE = "iv_vivo_select_alipay";
        String PAY_VIVO_DIALOG_ALIPAY_LAYOUT = "ll_vivo_pay_part_layout_weichat";
        String PAY_VIVO_DIALOG_BUTTON = "btn_vivo_pay_confirm";
        String PAY_VIVO_DIALOG_CLOSE_BUTTON = "iv_vivo_dialog_title_bar_button_close";
        String PAY_VIVO_DIALOG_COIN_TEXT = "tv_vivo_pay_game_coin";
        String PAY_VIVO_DIALOG_TITLE_TEXT = "tv_vivo_dialog_title_bar_titletext";
        String PAY_VIVO_DIALOG_WEHCAT_IMAGE = "iv_vivo_select_wechat";
        String PAY_VIVO_DIALOG_WEHCAT_LAYOUT = "ll_vivo_pay_part_layout_alipay";

        /**
         * 华为支付 交付金额
         */
        String PAY_HUAWEI_DIALOG_MONEY_TEXT = "tv_huawei_dialog_pay_money";
        /**
         * Huawei payment dialog views. The amount to be paid has its own id, separate from the
         * money text.
         */
        String PAY_HUAWEI_DIALOG_PAID_AMOUNT_TEXT = "tv_huawei_dialog_will_pay_money";
        String PAY_HUAWEI_DIALOG_ALIPAY_IMAGE = "iv_huawei_select_alipay";
        String PAY_HUAWEI_DIALOG_ALIPAY_LAYOUT = "ll_huawei_pay_part_layout_alipay";
        String PAY_HUAWEI_DIALOG_WEHCAT_IMAGE = "iv_huawei_select_wechat";
        String PAY_HUAWEI_DIALOG_WEHCAT_LAYOUT = "ll_huawei_pay_part_layout_wechat";
        String PAY_HUAWEI_DIALOG_BUTTON = "btn_huawei_pay_comfirm";
        String PAY_HUAWEI_DIALOG_BACK_BUTTON = "iv_huawei_dialog_title_bar_button_back";

        /**
         * OPPO payment dialog views.
         */
        String PAY_OPPO_DIALOG_ALIPAY_IMAGE = "iv_oppo_select_alipay";
        String PAY_OPPO_DIALOG_ALIPAY_LAYOUT = "rl_oppo_pay_part_layout_alipay";
        String PAY_OPPO_DIALOG_WEHCAT_IMAGE = "iv_oppo_select_weichat";
        String PAY_OPPO_DIALOG_WEHCAT_LAYOUT = "ll_oppo_pay_part_layout_weichat";
        String PAY_OPPO_DIALOG_BUTTON = "btn_oppo_pay_confirm";
        String PAY_OPPO_DIALOG_BACK_BUTTON = "iv_oppo_dialog_title_bar_button_back";
        String PAY_OPPO_DIALOG_MONEY_TEXT = "tv_oppo_dialog_pay_money";

        /**
         * YSDK payment dialog views. This dialog lists more payment methods than the other vendor
         * dialogs, one layout for each.
         */
        String PAY_YSDK_DIALOG_QQ_COIN_LAYOUT = "rl_ysdk_pay_part_layout_qqcoin";
        String PAY_YSDK_DIALOG_QQ_WALLET_LAYOUT = "rl_ysdk_pay_part_layout_qqwallet";
        String PAY_YSDK_DIALOG_QQ_CARD_LAYOUT = "rl_ysdk_pay_part_layout_qqcard";
        String PAY_YSDK_DIALOG_PHONE_CARD_LAYOUT = "rl_ysdk_pay_part_layout_phonecard";
        String PAY_YSDK_DIALOG_WEHCAT_LAYOUT = "rl_ysdk_pay_part_layout_weichat";
        String PAY_YSDK_DIALOG_ALIPAY_LAYOUT = "tv_ysdk_pay_part_layout_alipay";
        String PAY_YSDK_DIALOG_CLOSE_BUTTON = "tv_ysdk_dialog_title_bar_button_close";
        String PAY_YSDK_DIALOG_COIN_TEXT = "tv_ysdk_pay_game_coin";
        String PAY_YSDK_DIALOG_MONEY_TEXT = "tv_ysdk_pay_rmb_coin";
        String PAY_YSDK_DIALOG_TITLE_TEXT = "tv_ysdk_dialog_title_bar_titletext";


        /**
         * Scheme web activity views: progress, close button, network error view and web view.
         */
        String ACTIVITY_SCHEME_PROGRESS = "pb_webview_progress";
        String ACTIVITY_SCHEME_BUTTON_CLOSE = "iv_web_close";
        String ACTIVITY_SCHEME_ERROR_VIEW = "view_error_network";
        String ACTIVITY_SCHEME_WEBVIEW = "wv_h5";

        /**
         * H5 web activity progress and background views.
         */
        String ACTIVITY_H5WEB_PROGRESS = "pb_h5_web";
        String ACTIVITY_H5WEB_BACKGROUND = "view_background_h5_web";

        /**
         * The float view icon and its guide image. The guide image uses
         * Drawable.FLOAT_VIEW_ICON_GUIDE.
         */
        String FLOAT_VIEW_ICON = "rb_img_floatwindows";
        String FLOAT_VIEW_GUIDE = "iv_animation_guide";


        /**
         * Views of the official account dialog: copy button, image and name.
         */
        String GZH_DIALOG_BUTTON_COPY = "btn_gzh_copy";
        String GZH_DIALOG_IMG = "iv_gzh_img";
        String GZH_DIALOG_NAME_TEXT = "tv_gzh_name";

        /**
         * Error layout and error description shown in place of a web view.
         */
        String DEFAULT_WEBVIEW_ERROR_LAYOUT = "view_game_error_layout";
        String DEFAULT_WEBVIEW_ERROR_TEXT = "tv_error_desc";

        /**
         * Gift detail page views.
         */
        String GIFT_DETAIL_BUTTON_BACK = "tv_back_detail";
        String GIFT_DETAIL_BUTTON_LOOK = "btn_lookforgamecode";

        String GIFT_DETAIL_ICON = "iv_gift_gameicon_detail";
        String GIFT_DETAIL_CONTENT_TEXT = "tv_gift_content_detail";
        String GIFT_DETAIL_NAME_TEXT = "tv_gift_name_detail";
        String GIFT_DETAIL_SURPLUS_TEXT = "tv_gift_surplus_detail";
        String GIFT_DETAIL_DATE_TEXT = "tv_gift_deadline_detail";
        String GIFT_DETAIL_METHOD_TEXT = "tv_gift_getgift_detail";

        /**
         * Radio ids that switch the gift list between all gifts and gifts already drawn, plus the
         * list itself.
         */
        String GIFT_DIALOG_RADIO_ALL_LIST = "rbtn_gift_allgift";
        String GIFT_DIALOG_RADIO_DRAW_LIST = "rbtn_gift_alreadygift";
        String GIFT_DIALOG_LISTVIEW = "lv_fragment_gift";

        /**
         * Message detail back button, content view and message list.
         */
        String MAIL_DETAIL_BUTTON_BACK = "tv_msg_back_detail";
        String MAIL_DETAIL_CONTENT_TEXT = "wv_msg_content_detail";
        String MAIL_DIALOG_LISTVIEW = "lv_fragment_msg";

        /**
         * Gift code popup views. The title, code and progress layouts each have their own id, so a
         * caller can switch between them.
         */
        String GIFT_CODE_POP_LAYOUT_CLOSE = "iv_gift_pop_close";
        String GIFT_CODE_POP_TITLE_LAYOUT = "rl_relat_gifttitle";
        String GIFT_CODE_POP_CODE_LAYOUT = "rl_relat_giftcode";
        String GIFT_CODE_POP_PROGRESS_LAYOUT = "rl_relat_progress";
        String GIFT_CODE_POP_NAME_TEXT = "tv_giftname_detail";
        String GIFT_CODE_POP_ICON = "iv_img_icon_giftdetail";
        String GIFT_CODE_POP_CODE_TEXT = "tv_giftcode";
        String GIFT_CODE_POP_BUTTON_COPY = "btn_getgiftcode_copy";

        /**
         * Bound account dialog list, customer service link, progress and empty views.
         */
        String BIND_ACCOUNT_DIALOG_LISTVIEW = "lv_bound_account";
        String BIND_ACCOUNT_DIALOG_CUSTOMER_SERVICE = "tv_bound_account_customer";
        String BIND_ACCOUNT_DIALOG_PROGRESS = "pv_bound_progress";
        String BIND_ACCOUNT_DIALOG_EMPTY = "ll_view_bound_account_empty";

        /**
         * Announcement and notice dialog views.
         */
        String VIEW_ANNOUNCEMENT_WEBVIEW = "wv_content";
        String NOTICE_DIALOG_VIEWPAGER = "vp_notice_viewpager";
        String NOTICE_DIALOG_INDICATOR = "ll_notice_indicator";
        String NOTICE_DIALOG_EMPTY = "ll_notice_empty";

        /**
         * Bulletin dialog views. Its title and cancel values match DEFAULT_TITLE_TEXT and
         * DEFAULT_DIALOG_CANCEL_BUTTON.
         */
        String BULLETIN_DIALOG_LINE_TITLE = "view_divider_line_title";
        String BULLETIN_DIALOG_LINE_BUTTON = "view_divider_line_button";
        String BULLETIN_DIALOG_TITLE = "tv_dialog_title";
        String BULLETIN_DIALOG_VIEW = "rl_dialog_view";
        String BULLETIN_DIALOG_VIEW_BUTTON = "ll_dialog_button_view";
        String BULLETIN_DIALOG_SURE = "btn_dialog_sure";
        String BULLETIN_DIALOG_CANCEL = "btn_dialog_cancel";
        String BULLETIN_DIALOG_CONTENT_VIEW = "tv_dialog_content_text";
        String BULLETIN_DIALOG_LOADING = "view_dialog_loading_icon";

        /**
         * Shares its value with REGISTER_AGREEMENT_PROGRESS.
         */
        String CUSTOMER_SERVICE_DIALOG_PROGRESS = "pb_web_load_progress";

        /**
         * Customer service activity close button and web view.
         */
        String ACTIVITY_CUSTOMER_SERVICE_BUTTON_CLOSE = "btn_close";
        String ACTIVITY_CUSTOMER_SERVICE_WEBVIEW = "wv_online_customer_service";

        /**
         * Recharge activity views. Their layout is Layout.ACTIVITY_RECHARGE.
         */
        String ACTIVITY_RECHARGE_CLOSE = "tv_web_recharge_close";
        String ACTIVITY_RECHARGE_WEBVIEW = "wv_recharge";
        String ACTIVITY_RECHARGE_WEB_LAYOUT = "rl_web_recharge_layout";
        /**
         * Progress view layout, icon and message text. They go with Drawable.VIEW_PROGRESS_ICON.
         */
        String PROGRESS_VIEW_LAYOUT = "ll_layout_progress";
        String PROGRESS_VIEW_ICON = "iv_progress_icon";
        String PROGRESS_VIEW_MEG_TEXT = "tv_progress_msg";

        /**
         * Web dialog views. Its layout is Layout.VIEW_DIALOG_WEB.
         */
        String WEB_DIALOG_WEBVIEW = "wv_agreement";
        String WEB_DIALOG_BTN_POSITIVE = "btn_dialog_positive";
        String WEB_DIALOG_BTN_NEGATIVE = "btn_dialog_negative";

        /**
         * Version update view: title, progress bar, progress text and percent text. The title
         * value is the generic tv_title.
         */
        String VIEW_VERSION_UPDATE_TITLEBAR = "tv_title";
        String VIEW_VERSION_UPDATE_PROGRESSBAR = "pb_version_update";
        String VIEW_VERSION_UPDATE_PROGRESS_TEXT = "tv_progress_tip";
        String VIEW_VERSION_UPDATE_PROGRESS_PERCENT = "tv_progress_percent";

        /**
         * Main title bar views: title, left and right buttons, list icon and content layout.
         */
        String TITLE_BAR_TEXT = "tv_title_bar_title";
        String TITLE_BAR_LEFT_BUTTON = "tv_title_bar_button_left";
        String TITLE_BAR_RIGHT_BUTTON = "iv_title_bar_button_right";
        String TITLE_BAR_ICON = "iv_title_bar_button_list";
        String TITLE_BAR_CONTENT_LAYOUT = "rl_main_title_layout";

        /**
         * Exit dialog views. The variant with an image has its own buttons, so each variant needs
         * its own lookups.
         */
        String EXIT_DIALOG_BUTTON_CONFIRM = "btn_exit_sure";
        String EXIT_DIALOG_BUTTON_CANCEL = "btn_exit_cancel";
        String EXIT_DIALOG_WITH_IMG_BUTTON_CONFIRM = "btn_exit_img_sure";
        String EXIT_DIALOG_WITH_IMG_BUTTON_CANCEL = "btn_exit_img_cancel";
        String EXIT_DIALOG_WITH_IMG_CONTENT_LAYOUT = "ll_exit_content";
        String EXIT_DIALOG_WITH_IMG_IMAGEVIEW = "iv_exit_content_img";
        String EXIT_DIALOG_WITH_IMG_IMAGEVIEW_LAYOUT = "ll_exit_image";

        /**
         * Message tip dialog views, including a cancel layout and a never-remind checkbox.
         */
        String MSGTIP_DIALOG_BUTTON_CONFIRM = "btn_msg_tip_confirm";
        String MSGTIP_DIALOG_BUTTON_CANCEL = "btn_msg_tip_cancel";
        String MSGTIP_DIALOG_MESSAGE_TEXT = "tv_msg_tip_content";
        String MSGTIP_DIALOG_CANCEL_LAYOUT = "ll_msg_tip_cancel";
        String MSGTIP_DIALOG_CHECKBOX = "cb_never_reminder";
    }

    /**
     * Holds no constants. Animation names used for windows are declared as styles in the Style
     * group.
     */
    interface Anim {

    }

    /**
     * Names of layout resources. Each value must match a layout file name, and the ids looked up
     * after inflating a layout come from the Id group.
     */
    interface Layout {
        String VIEW_PERSONAL_CENTER_FRAME = "fs_view_personal_center_frame";

        /**
         * Inner personal center views and fragments.
         */
        String VIEW_INNER_PERSONAL_CENTER = "fs_personal_center";
        String VIEW_PERSONAL_CENTER_HOME = "fs_personcenter_homepage_fragment";
        String VIEW_PERSONAL_CENTER_CUSTOMER_SERVICE = "fs_personcenter_customerservice_fragment";

        /**
         * Inner views for real-name verification, changing the password and binding a phone, plus
         * the frame container that holds them.
         */
        String VIEW_INNER_REALNAME_VERIFY = "fs_fcm_layout";
        String VIEW_INNER_CHANGE_PWD = "fs_changepwd_layout";
        String VIEW_INNER_BIND_PHONE = "fs_bindingphone_layout";
        String VIEW_INNER_FRAME_CONTAINER = "fs_pay_frame";

        /**
         * Shared progress and agreement views and the empty view for lists.
         */
        String VIEW_PROGRESS = "fs_view_progress";
        String VIEW_AGREEMENT = "fs_view_user_agreement";

        String DEFAULT_LIST_VIEW_EMPTY = "fs_layout_empty_view";

        /**
         * Layouts for the web activities.
         */
        String ACTIVITY_SCHEME = "fs_activity_web";
        String ACTIVITY_H5WEB = "fs_activity_h5web";

        /**
         * Layout of the float window.
         */
        String LAYOUT_FLOAT_VIEW = "fs_service_floatwindow";

        /**
         * Row layouts for the gift and message lists. Their inner views use the LIST_ITEM_VIEW_*
         * ids.
         */
        String LIST_ITEM_VIEW_GIFT = "fs_listview_fragment_personcenter_gift";
        String LIST_ITEM_VIEW_MESSAGE = "fs_listview_fragment_personcenter_msg";

        /**
         * Login history popup and web dialog layouts.
         */
        String LOGIN_HISTORY_LIST = "fs_login_history_popup";
        String VIEW_DIALOG_WEB = "fs_view_web_dialog";

        /**
         * Payment intercept layout and the bound account row layout.
         */
        String PAY_DIALOG_INTERCEPT = "fs_pay_intercept";
        String LIST_ITEM_BIND_ACCOUNT = "fs_view_item_bound_account";

        /**
         * Announcement content and notice dialog layouts.
         */
        String VIEW_ANNOUNCEMENT_CONTENT = "fs_annouce_content_view";
        String VIEW_NOTICE_DIALOG = "fs_layout_notice_dialog";

        /**
         * Recharge activity layout.
         */
        String ACTIVITY_RECHARGE = "fs_web_recharge";

        /**
         * Layout of the version update view.
         */
        String VIEW_VERSION_UPDATE = "fs_version_update";
    }

}
