/*
 * Gives each named string a fixed int identifier as a public static final field, so other code can
 * pass a name instead of a raw number. The fields are set in two ways. Some get their value
 * inline, which makes them compile-time constants. The rest are blank finals that the static
 * initializer at the end of the class assigns once, when the class is initialized. Across the
 * whole class the values rise strictly in declaration order and no two are equal. Inside the hs__
 * run they rise by exactly one per field, whichever of the two styles sets them.
 */
package app.strings;

/**
 * String resource identifiers.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class StringIds {
    // Inline values like this one are constant expressions. Code compiled against this class
    // copies the number into its own class file. Changing a value here therefore has no effect on
    // callers until they are recompiled, and reading such a field does not cause StringIds to be
    // initialized.
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    // The numbers keep rising but are not contiguous in this part of the class, so a value cannot
    // be worked out from its neighbor. For example, abc_toolbar_collapse_description is 2131820571
    // and this field is 2131820630, a gap of 59.
    public static final int appbar_scrolling_view_behavior = 2131820630;
    public static final int bottom_sheet_behavior = 2131820664;
    public static final int character_counter_content_description = 2131820667;
    public static final int character_counter_pattern = 2131820669;
    public static final int fab_transformation_scrim_behavior = 2131820722;
    public static final int fab_transformation_sheet_behavior = 2131820723;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820747;
    // This is the first blank final: it has no initializer here, and its value of 2131820748 is
    // set in the static block below. Because it is not a constant expression, callers read the
    // field at run time, the first such read initializes StringIds, and it cannot be used as a
    // switch case label.
    public static final int hs__agent_message_voice_over;
    public static final int hs__agent_message_with_name_voice_over;
    // Inline and blank-final fields are interleaved but share one consecutive sequence.
    // hs__agent_message_with_name_voice_over is 2131820749 and this field is 2131820750.
    // hs__attach_screenshot_btn is 2131820751, and hs__attachment_downloaded__voice_over gets
    // 2131820752 in the static block. Inserting or renumbering an entry means checking both the
    // declarations and the static block, or two fields could end up with the same value.
    public static final int hs__app_review_button = 2131820750;
    public static final int hs__attach_screenshot_btn = 2131820751;
    public static final int hs__attachment_downloaded__voice_over;
    public static final int hs__attachment_downloading_voice_over;
    public static final int hs__attachment_not_downloaded_voice_over;
    public static final int hs__authentication_failed = 2131820755;
    public static final int hs__ca_msg = 2131820756;
    public static final int hs__change_btn = 2131820757;
    // To find the value of a blank final such as this one, look for its assignment in the static
    // block (2131820758 for this field), not at the declaration.
    public static final int hs__chat_hint;
    public static final int hs__confirmation_footer_msg;
    public static final int hs__confirmation_msg = 2131820760;
    public static final int hs__connecting;
    public static final int hs__contact_us_btn;
    public static final int hs__conversation_detail_error;
    public static final int hs__conversation_end_msg;
    public static final int hs__conversation_header;
    public static final int hs__conversation_issue_id_header;
    public static final int hs__conversation_publish_id_voice_over;
    public static final int hs__conversation_redacted_status;
    public static final int hs__conversation_redacted_status_multiple;
    public static final int hs__conversation_rejected_status;
    public static final int hs__conversation_started_message;
    public static final int hs__conversations_divider_voice_over;
    public static final int hs__copied_to_clipboard;
    public static final int hs__copy;
    public static final int hs__copy_to_clipboard_tooltip = 2131820775;
    public static final int hs__could_not_open_attachment_msg;
    public static final int hs__could_not_reach_support_msg;
    public static final int hs__cr_msg;
    // This inline value, 2131820779, falls between hs__cr_msg (2131820778) and
    // hs__csat_dislike_message (2131820780), both assigned in the static block. It shows the
    // numbering following declaration order, not the initialization style.
    public static final int hs__csat_additonal_feedback_message = 2131820779;
    public static final int hs__csat_dislike_message;
    public static final int hs__csat_disliked_rating_message;
    public static final int hs__csat_like_message;
    public static final int hs__csat_liked_rating_message;
    public static final int hs__csat_message = 2131820784;
    public static final int hs__csat_ok_rating_message;
    public static final int hs__csat_option_message = 2131820786;
    public static final int hs__csat_ratingbar = 2131820787;
    public static final int hs__csat_submit_toast;
    public static final int hs__data_not_found_msg;
    public static final int hs__date_input_validation_error;
    public static final int hs__default_notification_channel_desc;
    public static final int hs__default_notification_channel_name;
    public static final int hs__default_notification_content_title = 2131820793;
    public static final int hs__description_invalid_length_error;
    public static final int hs__done_btn = 2131820795;
    public static final int hs__email_hint = 2131820796;
    public static final int hs__email_input_validation_error;
    public static final int hs__email_required_hint;
    public static final int hs__faq_fetching_fail_message = 2131820799;
    public static final int hs__faqs_search_footer = 2131820800;
    public static final int hs__feedback_button;
    public static final int hs__fetching_faqs_message = 2131820802;
    public static final int hs__file_not_found_msg;
    public static final int hs__help_header;
    public static final int hs__image_downloaded_voice_over;
    public static final int hs__image_downloading_voice_over;
    public static final int hs__image_not_downloaded_voice_over;
    public static final int hs__invalid_description_error;
    public static final int hs__invalid_email_error;
    public static final int hs__invalid_faq_publish_id_error;
    public static final int hs__invalid_section_publish_id_error;
    public static final int hs__issue_archival_message;
    public static final int hs__jump_button_voice_over;
    public static final int hs__jump_button_with_new_message_voice_over;
    public static final int hs__landscape_date_input_validation_error;
    public static final int hs__landscape_email_input_validation_error;
    public static final int hs__landscape_input_validation_dialog_title;
    public static final int hs__landscape_number_input_validation_error;
    public static final int hs__mark_no;
    public static final int hs__mark_yes;
    public static final int hs__mark_yes_no_question;
    // Three inline constants in a row hold 2131820822, 2131820823 and 2131820824. The next field,
    // hs__network_error_msg, continues at 2131820825 from the static block.
    public static final int hs__message_not_sent = 2131820822;
    public static final int hs__messages_loading_error_text = 2131820823;
    public static final int hs__messages_loading_text = 2131820824;
    public static final int hs__network_error_msg;
    public static final int hs__network_error_pre_issue_creation;
    public static final int hs__network_reconnecting_error;
    public static final int hs__network_unavailable_msg;
    public static final int hs__new_conversation_btn = 2131820829;
    public static final int hs__new_conversation_footer_generic_reason;
    public static final int hs__new_conversation_header;
    public static final int hs__new_conversation_hint = 2131820832;
    public static final int hs__no_internet_error;
    // This field (2131820834) and hs__no_internet_error (2131820833) are separate identifiers with
    // different names and values, so code that picks one does not get the other.
    public static final int hs__no_internet_error_mgs = 2131820834;
    public static final int hs__no_search_results_message;
    public static final int hs__number_input_validation_error;
    public static final int hs__permission_denied_message;
    public static final int hs__permission_denied_snackbar_action;
    public static final int hs__permission_not_granted;
    public static final int hs__permission_rationale_snackbar_action_label;
    public static final int hs__picker_clear_query_voice_over = 2131820841;
    public static final int hs__picker_no_results = 2131820842;
    public static final int hs__picker_option_list_item_voice_over;
    public static final int hs__picker_options_expand_header_voice_over;
    public static final int hs__picker_options_list_collapse_btn_voice_over = 2131820845;
    public static final int hs__picker_search_edit_back_btn_voice_over = 2131820846;
    public static final int hs__picker_search_hint = 2131820847;
    public static final int hs__picker_search_icon_voice_over = 2131820848;
    public static final int hs__question_header;
    public static final int hs__question_helpful_message;
    public static final int hs__question_unhelpful_message;
    public static final int hs__rate_button;
    public static final int hs__remove_screenshot_btn = 2131820853;
    public static final int hs__retry_button_voice_over = 2131820854;
    public static final int hs__retry_faq_fetching_button = 2131820855;
    public static final int hs__review_close_button;
    public static final int hs__review_message;
    public static final int hs__review_request_message;
    public static final int hs__review_title;
    public static final int hs__screenshot_add;
    public static final int hs__screenshot_cloud_attach_error;
    public static final int hs__screenshot_limit_error;
    public static final int hs__screenshot_remove;
    public static final int hs__screenshot_upload_error_msg;
    public static final int hs__search_footer;
    // hs__search_footer (static block, 2131820865) and this inline 2131820866 are adjacent. The
    // names stay sorted alphabetically here, and the values rise with them.
    public static final int hs__search_hint = 2131820866;
    public static final int hs__search_result_message = 2131820867;
    public static final int hs__search_result_title;
    public static final int hs__search_title = 2131820869;
    public static final int hs__select_a_question_message = 2131820870;
    public static final int hs__send_anyway;
    public static final int hs__send_msg_btn;
    public static final int hs__sending_fail_msg;
    public static final int hs__sending_msg;
    public static final int hs__ssl_handshake_error;
    public static final int hs__ssl_peer_unverified_error;
    public static final int hs__starting_download;
    // This inline value, 2131820878, is followed by hs__tap_to_retry at 2131820879 from the static
    // block and then hs__try_again_msg inline at 2131820880, alternating styles one step apart.
    public static final int hs__submit_conversation_btn = 2131820878;
    public static final int hs__tap_to_retry;
    public static final int hs__try_again_msg = 2131820880;
    public static final int hs__user_failed_message_voice_over;
    public static final int hs__user_sending_message_voice_over;
    public static final int hs__user_sent_message_voice_over;
    public static final int hs__user_setup_retry_description = 2131820884;
    public static final int hs__username_blank_error;
    // This is the last hs__ field, at 2131820886. From hs__agent_message_voice_over at 2131820748
    // to here, the run holds 139 consecutive values with no gap.
    public static final int hs__username_hint = 2131820886;
    // After the hs__ run the values rise with gaps again, from 2131820886 to 2131820930 here, a
    // jump of 44.
    public static final int mtrl_chip_close_icon_content_description = 2131820930;
    public static final int password_toggle_content_description = 2131820981;
    // These four path_password_ fields and password_toggle_content_description hold the
    // consecutive values 2131820981 through 2131820985, a short contiguous run inside the gapped
    // part of the class.
    public static final int path_password_eye = 2131820982;
    public static final int path_password_eye_mask_strike_through = 2131820983;
    public static final int path_password_eye_mask_visible = 2131820984;
    public static final int path_password_strike_through = 2131820985;
    public static final int search_menu_title = 2131821004;
    // This field holds the largest value in the class, 2131821010. It is still below
    // Integer.MAX_VALUE (2147483647), so every identifier here is a positive int.
    public static final int status_bar_notification_info_overflow = 2131821010;

    static {
        // The static initializer runs once, in textual order, when StringIds is first initialized.
        // Until this block finishes, the blank finals it assigns read as 0. That could only be
        // seen by code reached during a circular class initialization that reads them early.
        hs__agent_message_voice_over = 2131820748;
        hs__agent_message_with_name_voice_over = 2131820749;
        hs__attachment_downloaded__voice_over = 2131820752;
        hs__attachment_downloading_voice_over = 2131820753;
        hs__attachment_not_downloaded_voice_over = 2131820754;
        hs__chat_hint = 2131820758;
        hs__confirmation_footer_msg = 2131820759;
        hs__connecting = 2131820761;
        hs__contact_us_btn = 2131820762;
        hs__conversation_detail_error = 2131820763;
        hs__conversation_end_msg = 2131820764;
        hs__conversation_header = 2131820765;
        hs__conversation_issue_id_header = 2131820766;
        hs__conversation_publish_id_voice_over = 2131820767;
        hs__conversation_redacted_status = 2131820768;
        hs__conversation_redacted_status_multiple = 2131820769;
        hs__conversation_rejected_status = 2131820770;
        hs__conversation_started_message = 2131820771;
        hs__conversations_divider_voice_over = 2131820772;
        hs__copied_to_clipboard = 2131820773;
        hs__copy = 2131820774;
        hs__could_not_open_attachment_msg = 2131820776;
        hs__could_not_reach_support_msg = 2131820777;
        hs__cr_msg = 2131820778;
        hs__csat_dislike_message = 2131820780;
        hs__csat_disliked_rating_message = 2131820781;
        hs__csat_like_message = 2131820782;
        hs__csat_liked_rating_message = 2131820783;
        hs__csat_ok_rating_message = 2131820785;
        hs__csat_submit_toast = 2131820788;
        hs__data_not_found_msg = 2131820789;
        hs__date_input_validation_error = 2131820790;
        hs__default_notification_channel_desc = 2131820791;
        hs__default_notification_channel_name = 2131820792;
        hs__description_invalid_length_error = 2131820794;
        hs__email_input_validation_error = 2131820797;
        hs__email_required_hint = 2131820798;
        hs__feedback_button = 2131820801;
        hs__file_not_found_msg = 2131820803;
        hs__help_header = 2131820804;
        hs__image_downloaded_voice_over = 2131820805;
        hs__image_downloading_voice_over = 2131820806;
        hs__image_not_downloaded_voice_over = 2131820807;
        hs__invalid_description_error = 2131820808;
        hs__invalid_email_error = 2131820809;
        hs__invalid_faq_publish_id_error = 2131820810;
        hs__invalid_section_publish_id_error = 2131820811;
        hs__issue_archival_message = 2131820812;
        hs__jump_button_voice_over = 2131820813;
        hs__jump_button_with_new_message_voice_over = 2131820814;
        hs__landscape_date_input_validation_error = 2131820815;
        hs__landscape_email_input_validation_error = 2131820816;
        hs__landscape_input_validation_dialog_title = 2131820817;
        hs__landscape_number_input_validation_error = 2131820818;
        hs__mark_no = 2131820819;
        hs__mark_yes = 2131820820;
        hs__mark_yes_no_question = 2131820821;
        hs__network_error_msg = 2131820825;
        hs__network_error_pre_issue_creation = 2131820826;
        hs__network_reconnecting_error = 2131820827;
        hs__network_unavailable_msg = 2131820828;
        hs__new_conversation_footer_generic_reason = 2131820830;
        hs__new_conversation_header = 2131820831;
        hs__no_internet_error = 2131820833;
        hs__no_search_results_message = 2131820835;
        hs__number_input_validation_error = 2131820836;
        hs__permission_denied_message = 2131820837;
        hs__permission_denied_snackbar_action = 2131820838;
        hs__permission_not_granted = 2131820839;
        hs__permission_rationale_snackbar_action_label = 2131820840;
        hs__picker_option_list_item_voice_over = 2131820843;
        hs__picker_options_expand_header_voice_over = 2131820844;
        hs__question_header = 2131820849;
        hs__question_helpful_message = 2131820850;
        hs__question_unhelpful_message = 2131820851;
        hs__rate_button = 2131820852;
        hs__review_close_button = 2131820856;
        hs__review_message = 2131820857;
        hs__review_request_message = 2131820858;
        hs__review_title = 2131820859;
        hs__screenshot_add = 2131820860;
        hs__screenshot_cloud_attach_error = 2131820861;
        hs__screenshot_limit_error = 2131820862;
        hs__screenshot_remove = 2131820863;
        hs__screenshot_upload_error_msg = 2131820864;
        hs__search_footer = 2131820865;
        hs__search_result_title = 2131820868;
        hs__send_anyway = 2131820871;
        hs__send_msg_btn = 2131820872;
        hs__sending_fail_msg = 2131820873;
        hs__sending_msg = 2131820874;
        hs__ssl_handshake_error = 2131820875;
        hs__ssl_peer_unverified_error = 2131820876;
        hs__starting_download = 2131820877;
        hs__tap_to_retry = 2131820879;
        hs__user_failed_message_voice_over = 2131820881;
        hs__user_sending_message_voice_over = 2131820882;
        hs__user_sent_message_voice_over = 2131820883;
        // Java requires each blank final field to be assigned exactly once in this block. Dropping
        // an assignment, or declaring a new blank final without adding one here, stops the class
        // from compiling, and so does assigning the same field twice.
        hs__username_blank_error = 2131820885;
    }
}
