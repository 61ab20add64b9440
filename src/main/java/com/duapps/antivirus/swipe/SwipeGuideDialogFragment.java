/*
 * Guide screen shown inside BaseFragmentActivity that asks the user to turn swipe on. The enable
 * button starts ActivityForStartSwipeSettingPage tagged as the dialog scene, and the close button
 * only finishes the host activity. A screen left untouched finishes itself after three minutes.
 * Each show, enable click and timeout is reported through SwipeStatistics.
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

public class SwipeGuideDialogFragment extends Fragment implements View.OnClickListener {
    private ImageView closeButton;

    private DXPageBottomButton enableButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.swipe_guide_dialog, container, false);
        closeButton = (ImageView) rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        enableButton = (DXPageBottomButton) rootView.findViewById(R.id.swipe_enable_bn);
        enableButton.setBackground(R.drawable.long_green_button_2);
        enableButton.setText(R.string.screen_card_btn_txt);
        enableButton.setOnClickListener(this);

        // 3分钟后关闭该界面
        enableButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached, or its activity gone, by the time the three-minute
                // timer fires; returning here avoids calling finish on a null activity.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                SwipeStatistics.reportEvent("s_h_dialog", "3_a_disappear");
                getActivity().finish();
            }
        }, 3 * 60 * 1000);
        SwipeStatistics.reportEvent("s_h_dialog", "show");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The settings trampoline is started before the host is finished, and the dialog scene
        // makes it flag the launch as coming from the guide dialog.
        if (v == enableButton) {
            Intent intent = new Intent(getActivity(), ActivityForStartSwipeSettingPage.class);
            intent.putExtra("scene_come_from", "scene_dialog");
            startActivity(intent);
            getActivity().finish();
            SwipeStatistics.reportEvent("s_h_dialog", "c_open");
        } else if (v == closeButton) {
            getActivity().finish();
        }
    }

}
