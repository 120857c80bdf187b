/*
 * Shows the picker's options as plain TextView rows in a RecyclerView and passes the tapped option
 * to the PickerListener as a choice, not a skip. updateList swaps the whole list, as the search
 * filter does, and every row is redrawn.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.conversation.timeline.Option;
import app.strings.StringIds;
import chat.picker.PickerListener;

/**
 * The picker's list of options; a tap chooses one.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
    /**
     * Not final because updateList replaces it; it is read on every bind and count, so it must not
     * change without a notify.
     */
    private List<Option> options;
    private final PickerListener listener;

    public OptionsAdapter(List<Option> options, PickerListener listener) {
        this.options = options;
        this.listener = listener;
    }

    public void updateList(List<Option> options) {
        this.options = options;
        // The new list may differ in length and order, so every row is rebound instead of tracking
        // moves.
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // View.setPadding takes raw pixels, so this padding is not scaled for screen density.
        view.setPadding(48, 32, 48, 32);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        final Option option = options.get(position);
        holder.text.setText(option.option.title);
        // The accessibility content description is built from a string resource with the option
        // title as its format argument.
        holder.text.setContentDescription(holder.text.getContext().getString(StringIds.hs__picker_option_list_item_voice_over, option.option.title));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a real choice rather than a skip; the option is captured at each
                // bind, so a recycled row reports the option it shows now.
                listener.onOptionSelected(option, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
