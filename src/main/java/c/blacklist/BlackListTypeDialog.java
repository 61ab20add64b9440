/*
 * Small dialog card with two options, entering an exact number or entering a number prefix. Each
 * option requests a page from GlobalActions and then closes this card.
 */
package c.blacklist;

import android.view.View;
import android.widget.TextView;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseAdCard;
import com.renrelix.fsdk.global.GlobalActions;

public final class BlackListTypeDialog extends BaseAdCard implements View.OnClickListener {
    private View rootView;
    private TextView enterNumberView;
    private TextView numberStartWithView;

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final void setBackground(int i) {
    }

    @Override
    public final void bindData() {
    }

    @Override
    public final void createView() {
        if (this.contextRef != null) {
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.dc_black_add_dialog, null);
            this.enterNumberView = (TextView) this.rootView.findViewById(ViewIdentifiers.enter_number);
            this.numberStartWithView = (TextView) this.rootView.findViewById(ViewIdentifiers.number_start_with);
            setupKeyListener(this.rootView);
            // Touch dismissal is set up on the root view, and key handling is set up as well.
            setupTouchDismiss(this.rootView);
            this.enterNumberView.setOnClickListener(this);
            this.numberStartWithView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ViewIdentifiers.enter_number) {
            // Page codes 20 and 21 are the same values that BlackNumberInputDialog accepts as its
            // input type for exact and prefix entries.
            GlobalActions.showPage(20);
            // The next page is requested before this card releases itself.
            release();
        } else if (view.getId() == ViewIdentifiers.number_start_with) {
            GlobalActions.showPage(21);
            release();
        }
    }
}
