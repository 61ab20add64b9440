/*
 * Card that shows the stored blacklist in a list, with a back button and an add button. createView
 * inflates the layout and attaches an empty BlackListAdapter. bindData then starts
 * BlackListLoadTask, which fills that adapter when the query finishes. This order matters: the
 * task's completion reads the adapter field, so createView must run before the load finishes.
 * Closing the card notifies other pages with code 1.
 */
package c.blacklist;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseAdCard;
import com.renrelix.fsdk.global.GlobalActions;

public final class BlackListDialog extends BaseAdCard implements View.OnClickListener {
    BlackListAdapter adapter;
    private View rootView;
    private ListView listView;
    private ImageView addView;
    private TextView emptyView;

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final void setBackground(int i) {
    }

    @Override
    public final void bindData() {
        // The query runs on the shared thread pool so the provider read stays off the main thread.
        new BlackListLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onSizeChanged(int i) {
        super.onSizeChanged(i);
        // A size change of 0 reloads the list from the provider.
        if (i == 0) {
            bindData();
        }
    }

    @Override
    public final void release() {
        // Notifies other pages with code 1 before the base release runs.
        GlobalActions.notifyPages(1);
        super.release();
    }

    @Override
    public final void createView() {
        // Without a context reference nothing is inflated, so rootView stays null and getView
        // returns null.
        if (this.contextRef != null) {
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_black_list, null);
            applyTopMargin(this.rootView.findViewById(ViewIdentifiers.title));
            this.rootView.findViewById(ViewIdentifiers.title_back).setOnClickListener(this);
            this.listView = (ListView) this.rootView.findViewById(ViewIdentifiers.list);
            this.emptyView = (TextView) this.rootView.findViewById(ViewIdentifiers.empty_content);
            setupKeyListener(this.rootView);
            try {
                // Replace the "+" in the empty hint with the add icon
                ImageSpan imageSpan = new ImageSpan(this.contextRef.get(), ResourceIds.dc_black_add_icon_small);
                String emptyHint = this.contextRef.get().getString(StringResources.du_caller_black_list_empty_hint_1) + "\n" + this.contextRef.get().getString(StringResources.du_caller_black_list_empty_hint_2);
                SpannableString spannableString = new SpannableString(emptyHint);
                // For example, with a hint of "Tap + to add", plusIndex is 4 and the span covers
                // characters 4 to 5.
                int plusIndex = emptyHint.indexOf("+");
                // If no "+" is present, plusIndex gives -1 and setSpan throws; the catch leaves the
                // empty view without its hint text.
                spannableString.setSpan(imageSpan, plusIndex, plusIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                this.emptyView.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list shows the empty view whenever the adapter's count is zero, including before
            // the load task finishes.
            this.listView.setEmptyView(this.emptyView);
            this.addView = (ImageView) this.rootView.findViewById(ViewIdentifiers.black_add);
            this.addView.setOnClickListener(this);
            // The adapter starts with an empty list; bindData's task fills it later.
            this.adapter = new BlackListAdapter(this.contextRef.get());
            this.listView.setAdapter(this.adapter);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ViewIdentifiers.title_back) {
            release();
        } else if (view.getId() == ViewIdentifiers.black_add) {
            // The add button asks GlobalActions to show page 19 and leaves this card open.
            GlobalActions.showPage(19);
        }
    }
}
