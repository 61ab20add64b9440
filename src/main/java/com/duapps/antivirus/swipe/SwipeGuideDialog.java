/*
 * Fragment that re-prompts the user to turn on swipe: it inflates the guide layout and routes
 * clicks on the close and enable buttons through its own onClick. It also schedules the host
 * activity to close itself after three minutes. Each outcome (shown, timed out, opened) is logged
 * via SwipeSceneStats.logScene under scene "s_h_dialog".
 */
package com.duapps.antivirus.swipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.DXPageBottomButton;

/**
 * dialog用于展示重新引导swipe的场景
 */
public class SwipeGuideDialog extends Fragment implements View.OnClickListener{
    private ImageView closeButton;
    private DXPageBottomButton swipeEnableButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.swipe_guide_dialog, container, false);
        closeButton = (ImageView) root.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        swipeEnableButton = (DXPageBottomButton) root.findViewById(R.id.swipe_enable_bn);
        swipeEnableButton.setBackground(R.drawable.long_green_button_2);
        swipeEnableButton.setText(R.string.screen_card_btn_txt);
        swipeEnableButton.setOnClickListener(this);
        //3分钟后消失
        swipeEnableButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires 180000 ms (3 minutes) later, when the fragment may already be
                // detached, so this check keeps getActivity() from returning null here.
                if(getActivity() != null && isAdded()) {
                    SwipeSceneStats.logScene("s_h_dialog", "3_a_disappear");
                    getActivity().finish();
                }
            }
        }, 180000);
        SwipeSceneStats.logScene("s_h_dialog", "show");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing against the stored view references, so both fields
        // must be set in onCreateView before any click arrives.
        if (v == swipeEnableButton) {
            //跳转至swipe开启页面
            Intent intent = null;
            intent = new Intent(getActivity(), ActivityForStartSwipeSettingPage.class);
            intent.putExtra("scene_come_from", "scene_dialog");
            this.startActivity(intent);
            // Finishing the host activity removes the dialog screen once the settings page has
            // been launched.
            getActivity().finish();
            SwipeSceneStats.logScene("s_h_dialog", "c_open");
        } else if (v == closeButton) {
            // Closing finishes the activity without logging an event.
            getActivity().finish();
        }
    }

}
