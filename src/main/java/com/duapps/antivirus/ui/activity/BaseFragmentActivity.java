/*
 * Hosts a single fragment chosen by class name at run time. launch starts this activity in a fresh
 * task, carrying the fragment's class name in the "fragment_name" extra; onCreate reads that extra
 * and passes it to showFragment. showFragment builds the fragment by reflection and places it in
 * the R.id.fragment container.
 */
package com.duapps.antivirus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.duapps.antivirus.R;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and
     * FLAG_ACTIVITY_CLEAR_TASK clears that task first, so this activity becomes its root.
     */
    public static void launch(Context context, String fragmentClassName) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment_name", fragmentClassName);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable with color 0 is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.base_fragment_activity);

        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragment_name");
        showFragment(fragmentName);
    }

    /**
     * Returns false and changes nothing for a null or empty name. Fragment.instantiate throws if
     * the class cannot be loaded or built. commitAllowingStateLoss still commits after the state
     * is saved, at the risk of losing the change on restore.
     */
    public boolean showFragment(String fragmentName) {
        boolean ret = false;
        if (!TextUtils.isEmpty(fragmentName)) {
            Fragment fragment = Fragment.instantiate(this, fragmentName);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, fragment);
                ft.commitAllowingStateLoss();
                ret = true;
            }
        }
        return ret;
    }
}
