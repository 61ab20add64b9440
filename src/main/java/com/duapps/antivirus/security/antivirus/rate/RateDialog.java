/*
 * Rate-us dialog with two actions. Rating sends the user to the app market, or shows a toast when
 * offline or when no store can handle it; complaining opens FeedbackActivity. The description text
 * depends on the RateSource passed in. Every click, show and dismissal is logged as a JSON event
 * keyed by that source through logEvent. If the layout fails to inflate, that is remembered and
 * show becomes a no-op.
 */
package com.duapps.antivirus.security.antivirus.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.InflateException;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.MarketIntents;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.evsavel.duprivacylock.set.FeedbackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RateDialog extends Dialog implements View.OnClickListener {

    private TextView description;
    private TextView complainAction;
    private TextView rateAction;
    private RateSource source;
    private boolean inflateFailed;

    public RateDialog(Context context, RateSource source) {
        super(context, R.style.MyTheme_CustomDialog);
        // A transparent window background (colour 0) means only the layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.source = source;
        try {
            setContentView(R.layout.rate_dialog);
        } catch (InflateException e) {
            // Returning here leaves every view field null; show checks this flag so no broken
            // dialog appears.
            inflateFailed = true;
            return;
        }
        // RateDialogManager.show later sets this to true, overriding the value set here.
        setCanceledOnTouchOutside(false);
        description = (TextView) findViewById(R.id.description);
        complainAction = (TextView) findViewById(R.id.rating_dialog_2_complain_action);
        complainAction.setOnClickListener(this);


        String descriptionText = "";
        // Comparing ordinals is equivalent to comparing the enum constants. BACK_FROM_CLEAN_RESULT
        // builds its text from the stored clean counts.
        if (source.ordinal() == RateSource.BACK_FROM_CLEAN_RESULT.ordinal()) {
            descriptionText = RateDialogManager.getRateTipText();
        } else if (source.ordinal() == RateSource.LEFT_SLIDE.ordinal()) {
            descriptionText = AntivirusApp.getInstance().getString(R.string.rate_dialog_logo_prey);
        } else if (source.ordinal() == RateSource.UNLOCK_APP.ordinal()) {
            descriptionText = AntivirusApp.getInstance().getString(R.string.privacy_protect_in_rate_dialog);
        }
        // Html.fromHtml makes any tags inside the chosen string render as formatting.
        description.setText(Html.fromHtml(descriptionText));

        rateAction = (TextView) findViewById(R.id.rating_dialog_2_rate_action);
        rateAction.setText(Html.fromHtml(context.getString(R.string.rate_5_star)));
        rateAction.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (inflateFailed) {
            return;
        }
        super.show();
        // Clears the manager's shown flag whenever the dialog actually appears.
        RateDialogManager.getInstance().reset();
    }

    @Override
    public void onClick(View v) {
        if (v == rateAction) {
            StatsReporter.getInstance(v.getContext()).reportMetric("rate_us", "click", 1);
            logEvent("r_d_five_c");
            // Only the unlock-app source records a preference that its rate button was pressed.
            if (source.ordinal() == RateSource.UNLOCK_APP.ordinal()) {
                AppPreferences.setHasUnlockAppRateDialogClicked(true);
            }
            // When offline, the market is not opened. Either way the dialog is dismissed, which
            // also fires the manager's dismiss logging.
            if (!NetworkUtils.isNetworkAvailable(AntivirusApp.getInstance())) {
                Toast.makeText(AntivirusApp.getInstance(), R.string.recommend_network_message, Toast.LENGTH_SHORT).show();
                this.dismiss();
            } else {
                try {
                    AntivirusApp.getInstance().startActivity(MarketIntents.buildMarketIntent(AntivirusApp.getInstance()));
                } catch (Exception e) {
                    Toast.makeText(AntivirusApp.getInstance(), R.string.mark_dialog_market_not_found, Toast.LENGTH_SHORT).show();
                }
                this.dismiss();
            }
        } else if (v == complainAction) {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            intent.putExtra("source", "from_rate_dialog");
            getContext().startActivity(intent);
            logEvent("r_d_one_c");
            this.dismiss();
        }
    }

    /**
     * Package-private so RateDialogManager can log show and dismiss events. A JSONException is
     * only printed, and the partly filled object is still reported.
     */
    final void logEvent(String action) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", getSourceType());
            object.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("rate_d", object);
    }

    /**
     * Maps each of the three RateSource values to a report label; BACK_FROM_CLEAN_RESULT is
     * reported as exit.
     */
    private String getSourceType() {
        String from = null;
        if (source.ordinal() == RateSource.LEFT_SLIDE.ordinal()) {
            from = "left_slide";
        } else if (source.ordinal() == RateSource.UNLOCK_APP.ordinal()) {
            from = "unlock_app";
        } else if (source.ordinal() == RateSource.BACK_FROM_CLEAN_RESULT.ordinal()) {
            from = "exit";
        }
        return from;
    }
}
