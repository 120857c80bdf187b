/*
 * Layout resource ids from the generated R class, exposed as constants for screens and message
 * rows to inflate. Each value is only the id; for example, BaseConversationFragment.onCreateView
 * inflates hs__conversation_fragment through this class.
 */
package app.strings;

import com.privera.android.horque.R;

/**
 * Layout resource identifiers.
 */
public final class LayoutIds {
    public static final int hs__conversation_fragment = R.layout.hs__conversation_fragment;
    public static final int hs__conversational_labelledreplyboxview = R.layout.hs__conversational_labelledreplyboxview;
    /**
     * The constant repeats the resource name exactly, because R's field comes from the layout
     * file's name; renaming one without the other breaks the build.
     */
    public static final int hs__msg_admin_suggesstion_item = R.layout.hs__msg_admin_suggesstion_item;
    public static final int hs__msg_admin_suggesstions_container = R.layout.hs__msg_admin_suggesstions_container;
    public static final int hs__msg_agent_typing = R.layout.hs__msg_agent_typing;
    public static final int hs__msg_attachment_generic = R.layout.hs__msg_attachment_generic;
    public static final int hs__msg_attachment_image = R.layout.hs__msg_attachment_image;
    public static final int hs__msg_publish_id_layout = R.layout.hs__msg_publish_id_layout;
    public static final int hs__msg_screenshot_status = R.layout.hs__msg_screenshot_status;
    public static final int hs__msg_system_conversation_redacted_layout = R.layout.hs__msg_system_conversation_redacted_layout;
    public static final int hs__msg_system_divider_layout = R.layout.hs__msg_system_divider_layout;
    public static final int hs__msg_system_layout = R.layout.hs__msg_system_layout;
    public static final int hs__msg_txt_admin = R.layout.hs__msg_txt_admin;
    public static final int hs__msg_txt_user = R.layout.hs__msg_txt_user;
    public static final int hs__msg_user_selectable_option = R.layout.hs__msg_user_selectable_option;
    public static final int hs__msg_user_selectable_options_container = R.layout.hs__msg_user_selectable_options_container;
    public static final int hs__picker_layout = R.layout.hs__picker_layout;
    public static final int hs__section_divider = R.layout.hs__section_divider;
}
