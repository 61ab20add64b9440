/*
 * Hosts a result page that shows several cards in a MultiCardResultPageLayout. It passes the
 * layout the scene code and forwards resume and destroy to it. bindContent loads the cards and
 * reports the show, and onStop reports the time spent on the page when a card is shown. A scene id
 * survives recreation through the saved instance state.
 */
package com.duapps.resultcard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.utils.ReportManager;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result page with multiple cards.
 */
public class MultiCardResultFragment extends BaseResultFragment {
    private MultiCardResultPageLayout resultPageLayout;
    private int sceneId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps sceneId 0 unless setSceneId
        // is called.
        if (savedInstanceState != null) {
            setSceneId(savedInstanceState.getInt("sid"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.ds_fragment_multi_result_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultPageLayout = (MultiCardResultPageLayout) view.findViewById(ViewIds.result_page);
        resultPageLayout.setSceneType(metaDataProvider.scene);
    }

    @Override
    void bindContent() {
        resultPageLayout.loadCards(getActivity());
        reportShow();
    }

    void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same sid key that onCreate reads back.
        outState.putInt("sid", sceneId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resultPageLayout.onPageDestroy();
    }

    /**
     * Set in onResume; onStop subtracts it to get the time since the last resume.
     */
    private long resumeTime;

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        resultPageLayout.onPageResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        long duration = System.currentTimeMillis() - resumeTime;
        // Nothing is reported when no card is showing.
        if (resultPageLayout.isCardShown()) {
            try {
                JSONObject object = new JSONObject();
                object.put("time", duration);
                object.put("scene", metaDataProvider.scene);
                ReportManager.getInstance(getActivity().getApplicationContext()).report("ds_rpage_time", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    String getPageType() {
        return "multi card";
    }

    @Override
    boolean isPageShown() {
        return resultPageLayout.isCardShown();
    }
}
