/*
 * Private images screen whose date list keeps a pinned header, with the activity itself acting as
 * the list's SectionAdapter. It answers section queries by passing the list's attached child views
 * to the superclass helpers. On creation it also enables the image or video privacy feature for
 * the media type named in the launching intent.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.list.PinnedHeaderListView;
import com.evsavel.duprivacylock.list.SectionAdapter;

public class PinnedPrivateImagesActivity extends PrivateImagesActivity implements SectionAdapter {
    
    private PinnedHeaderListView pinnedList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinnedList = (PinnedHeaderListView) findViewById(R.id.dateList);
        // Unlike the gallery variant there is no null check, so the layout must contain dateList.
        pinnedList.setPinnedHeaderUpdateListener(this);
        
        Intent intent = getIntent();
        MediaType mediaType = MediaType.IMAGE;
        if (intent != null) {
            // If the extra is absent, the current MediaUtils.mediaState type's ordinal is the
            // default; the int indexes values(), so it must be a valid ordinal.
            int mediaProp = intent.getIntExtra("media", MediaUtils.mediaState.mediaType.ordinal());
            mediaType = MediaType.values()[mediaProp];
        }
        if (mediaType == MediaType.IMAGE) {
            AppPreferences.enableFeature(this, "privacy_image");
        }
        if (mediaType == MediaType.VIDEO) {
            AppPreferences.enableFeature(this, "privacy_video");
        }
    }

    @Override
    public View getHeaderView() {
        return super.getHeaderView();
    }

    @Override
    public int getSectionForPosition(int position) {
        // The index counts only attached child views, not adapter rows; outside that range the
        // result is -1.
        return position >= 0 && position < pinnedList.getChildCount() ? super.getViewPosition(pinnedList.getChildAt(position)) : -1;
    }

    @Override
    public int getPositionForSection(int section) {
        return section >= 0 && section < pinnedList.getChildCount() ? super.getViewState(pinnedList.getChildAt(section)) : -1;
    }

    @Override
    public int getSectionCount() {
        return super.getSectionCount();
    }
    
    /**
     * The position argument is unused; child 0 is always looked up, so an empty list passes -1 to
     * setItemSelected.
     */
    @Override
    public void bindSection(View header, int position) {
        // The list passes its first visible position; the header shows that row's date group.
        super.setItemSelected(header, getSectionForPosition(0));
    }
}
