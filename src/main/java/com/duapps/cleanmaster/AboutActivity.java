/*
 * Builds the About screen: a title bar with a menu button, a user-experience checkbox tied to a
 * preference, the app version added to a label, and two links that open HelperActivity. setupViews
 * runs from onCreate and inflates the layout itself. Each link passes a string resource under
 * "user_experience", and HelperActivity loads that string as an asset file name.
 */
package com.duapps.cleanmaster;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.util.PrefUtils;
import com.duapps.antivirus.util.TitleBarHelper;
import com.duapps.cleanmaster.update.BaseUpdateActivity;

public class AboutActivity extends BaseUpdateActivity implements View.OnClickListener {
    private TextView privacyLink;
    private TextView versionText;
    private TextView experienceText;
    private CheckBox experienceCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.about);
        TitleBarHelper.setup(this, R.id.titlebar, R.string.opda_global_about,
                this).showRightArea().setRightButton(R.drawable.menu_more, new MenuClickListener(this));
        privacyLink = (TextView) findViewById(R.id.tv_privacy);
        versionText = (TextView) findViewById(R.id.about_us_version);
        experienceText = (TextView) findViewById(R.id.experience_text);
        experienceCheckBox = (CheckBox) findViewById(R.id.experience_check);
        // The initial state is applied before the listener is attached, so setting it does not
        // fire ExperienceCheckedListener.
        experienceCheckBox.setChecked(PrefUtils.isUserExperienceEnabled(getApplicationContext()));
        experienceCheckBox.setOnCheckedChangeListener(new ExperienceCheckedListener(this));
        experienceText.setText(Html.fromHtml(getString(R.string.user_experience)));
        privacyLink.setText(Html.fromHtml(getString(R.string.about_us_privacy_policy)));
        // 显示版本号
        CharSequence rawText = versionText.getText();
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pkgInfo.versionName;
            versionText.setText(rawText + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the whole version line is hidden instead
            // of showing only the prefix.
            versionText.setVisibility(View.GONE);
        }
        privacyLink.setOnClickListener(this);
        experienceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == privacyLink) {
        	Intent intent = new Intent();
            intent.putExtra("user_experience", getString(R.string.user_experience_program_html_en));
            intent.setClass(this, HelperActivity.class);
            startActivity(intent);
        } else if (v == experienceText) {
        	Intent intent = new Intent();
            intent.putExtra("user_experience", getString(R.string.user_experience_program));
            intent.setClass(this, HelperActivity.class);
            startActivity(intent);
        }
    }
}
