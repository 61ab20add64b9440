package com.rensaza.service.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.rensaza.service.AppState;
import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.util.SpamTypes;

/**
 * Lets the user tag a number with a category. The tag is saved with the number's info and
 * handed back as extra_number_tag (its text) and extra_number_type (its code).
 */
public class AddTagDetailActivity extends Activity {
    private String number;
    private String formatNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whosdk_add_tag);
        AppState.getInstance().setAddTagActivity(this);
        number = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        formatNumber = getIntent().getStringExtra("format_number");
        ((TextView) findViewById(R.id.whosdk_tag_number)).setText(number);
        String[] texts = new String[SpamTypes.CATEGORIES.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = getString(SpamTypes.categoryTexts.get(SpamTypes.CATEGORIES[i]));
        }
        ListView list = (ListView) findViewById(R.id.whosdk_tag_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(SpamTypes.CATEGORIES[position], (String) parent.getItemAtPosition(position));
            }
        });
    }

    void choose(int category, String text) {
        if (number != null) {
            CallInfoStore store = CallInfoStore.of(this);
            CallInfo info = store.find(number);
            if (info == null) {
                info = new CallInfo();
                info.number = number;
                info.formatNumber = formatNumber;
            }
            info.category = category;
            info.categoryName = text;
            store.save(info);
        }
        setResult(RESULT_OK, new Intent().putExtra("extra_number_tag", text).putExtra("extra_number_type", category));
        finish();
    }

    @Override
    protected void onDestroy() {
        AppState.getInstance().setAddTagActivity(null);
        super.onDestroy();
    }
}
