/*
 * Shows the About screen: a title bar whose back action closes the activity, a checkbox that
 * mirrors a stored user-experience preference, three HTML-formatted link texts and the app's
 * version. initView builds everything once from onCreate and registers the activity as click
 * listener for the three link texts. onClick then routes each link to a screen. Two links open
 * HelperActivity, passing an asset file path in the "user_experience" extra and a plain-text title
 * in "extra_title"; the third opens the privacy policy activity.
 */
package com.duapps.antivirus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.set.PrivacyPolicyActivity;

public class AboutActivity extends SingleInstanceActivity implements View.OnClickListener {
    private TextView privacyText;
    private TextView privacyClauseText;
    private TextView versionText;

    private TextView experienceText;
    private CheckBox experienceCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.about);
        TitleBar tb = TitleBar.create(this, R.id.titlebar);
        tb.setTitleRes(R.string.drawer_menu_about).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                onBackPressed();
            }
        });

        privacyText = (TextView) findViewById(R.id.tv_privacy);
        privacyClauseText = (TextView) findViewById(R.id.tv_privacy_clause);
        versionText = (TextView) findViewById(R.id.about_us_version);

        experienceText = (TextView) findViewById(R.id.experience_text);
        experienceCheck = (CheckBox) findViewById(R.id.experience_check);

        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write the preference back.
        experienceCheck.setChecked(AppPreferences.isUserCheck(getApplicationContext()));
        experienceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setUserCheck(getApplicationContext(), isChecked);
            }
        });
        experienceText.setText(Html.fromHtml(getString(R.string.user_experience)));

        privacyText.setText(Html.fromHtml(getString(R.string.about_us_privacy_policy)));
        privacyClauseText.setText(Html.fromHtml(getString(R.string.about_text1)));
        // The layout's own text serves as a prefix, and the version name is appended directly
        // after it.
        CharSequence v = versionText.getText();
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            CharSequence vstr = v + versionName;
            versionText.setText(vstr);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setVisibility(View.GONE);
        }

        privacyText.setOnClickListener(this);
        privacyClauseText.setOnClickListener(this);
        experienceText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView; clicks from any other
        // view do nothing.
        if (v == privacyText) {
            Intent intent = new Intent();
            // The extra holds a path under the app's assets, which HelperActivity appends to its
            // asset URL.
            intent.putExtra("user_experience", getString(R.string.user_experience_program_html_en));
            intent.setClass(this, HelperActivity.class);
            // Html.fromHtml(...).toString() strips the markup so the title bar receives plain
            // text.
            intent.putExtra("extra_title", Html.fromHtml(getString(R.string.about_us_privacy_policy)).toString());
            this.startActivity(intent);
        } else if (v == experienceText) {
            Intent intent = new Intent();
            intent.putExtra("user_experience", getString(R.string.user_experience_program));
            intent.setClass(this, HelperActivity.class);
            intent.putExtra("extra_title", Html.fromHtml(getString(R.string.user_experience)).toString());
            this.startActivity(intent);
        } else if (v == privacyClauseText) {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            this.startActivity(intent);
        }

    }
}
