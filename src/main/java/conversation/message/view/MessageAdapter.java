package conversation.message.view;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.util.HSLinkify;
import com.helpshift.util.t_2;

import app.strings.StringIds;

/**
 * Creates and binds the rows of one kind of message, with the helpers that the kinds share.
 */
public abstract class MessageAdapter<VH extends RecyclerView.ViewHolder, M extends j_2> {
    protected final Context context;
    protected MessageItemListener listener;

    protected MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessageItemListener(MessageItemListener listener) {
        this.listener = listener;
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bind(VH holder, M message);

    /** The text as shown: without the blank space around it. */
    protected String getMessageText(String text) {
        return text.trim();
    }

    /** Line breaks made plain and runs of blank lines cut to one. */
    protected String formatText(String text) {
        return text.replace("\r\n", "\n").replaceAll("\n{3,}", "\n\n").trim();
    }

    /** Web addresses written without a scheme get one, so that they open as links. */
    protected String linkify(String text) {
        return text.replaceAll("(^|\\s)(www\\.)", "$1http://$2");
    }

    /** Links in the text open through the listener. */
    protected void applyLinks(j_2 message, TextView view) {
        view.setAutoLinkMask(0);
        Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    /** Links in the user's own bubble keep the bubble's text colour. */
    protected void applyLinkStyle(j_2 message, TextView view) {
        view.setLinkTextColor(view.getCurrentTextColor());
        applyLinks(message, view);
    }

    protected void setLinkListener(TextView view, HSLinkify.c_2 linkListener) {
        HSLinkify.a(view, linkListener);
    }

    protected void setClickListener(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickListener != null);
    }

    protected void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBubbleBackground(View view, int drawable, int colorAttr) {
        view.setBackgroundResource(drawable);
        t_2.f(context, view.getBackground(), colorAttr);
    }

    /** What a screen reader says for an agent's message. */
    protected String getDescription(j_2 message) {
        return context.getString(StringIds.hs__agent_message_voice_over, message.e == null ? "" : message.e);
    }
}
