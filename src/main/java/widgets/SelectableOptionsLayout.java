/*
 * Builds one pill per option and places the pills into new horizontal rows inside the container.
 * Each row fills until the next pill would pass the width limit. Pills are measured at their
 * natural size, aligned to the end of their row, tinted with the given colour attribute and wired
 * to the shared click listener.
 */
package widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.util.t_2;

import java.util.List;

/**
 * Lays option pills out in rows, each row no wider than the given share of the screen. Each pill
 * shows its option's title and carries the option as its tag.
 */
public class SelectableOptionsLayout {
    private final Context context;
    private final double widthFactor;
    private final int margin;
    private final LinearLayout container;
    private final int itemLayout;
    private final int textViewId;
    private final int pillDrawable;
    private final int colorAttr;
    private final List<OptionInput.a_2> options;
    private final View.OnClickListener clickListener;

    public SelectableOptionsLayout(Context context, double widthFactor, int margin, LinearLayout container, int itemLayout,
                                   int textViewId, int pillDrawable, int colorAttr, List<OptionInput.a_2> options,
                                   View.OnClickListener clickListener) {
        this.context = context;
        this.widthFactor = widthFactor;
        this.margin = margin;
        this.container = container;
        this.itemLayout = itemLayout;
        this.textViewId = textViewId;
        this.pillDrawable = pillDrawable;
        this.colorAttr = colorAttr;
        this.options = options;
        this.clickListener = clickListener;
    }

    public void render() {
        // The limit is the display width scaled by widthFactor, less a margin on each side; for
        // example, 1080 px with a factor of 0.8 and a margin of 16 gives 864 - 32 = 832 px per
        // row.
        int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * widthFactor) - 2 * margin;
        LinearLayout row = null;
        int rowWidth = 0;
        for (OptionInput.a_2 option : options) {
            // The pill is inflated against the container so it gets that container's layout
            // params, but it is not attached there; it is added to a row below.
            View pill = LayoutInflater.from(context).inflate(itemLayout, container, false);
            TextView text = pill.findViewById(textViewId);
            text.setText(option.title);
            // The tag sits on the text view, which is the view the click listener receives, so the
            // listener can read the chosen option from its tag.
            text.setTag(option);
            text.setBackgroundResource(pillDrawable);
            t_2.f(context, text.getBackground(), colorAttr);
            text.setOnClickListener(clickListener);
            // Passing UNSPECIFIED as the whole spec means size 0 in unspecified mode, so each pill
            // reports its natural width.
            pill.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = pill.getMeasuredWidth() + margin;
            // A pill wider than the limit is still placed, alone in a new row; because rowWidth
            // then exceeds the limit, the next pill starts another row.
            if (row == null || rowWidth + width > maxWidth) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.END);
                container.addView(row);
                rowWidth = 0;
            }
            row.addView(pill);
            rowWidth += width;
        }
    }
}
