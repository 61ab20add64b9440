package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockMode;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the full-screen picture previews (the picture twin of MediaPreviewActivity): a pager
 * over the "IDs" extra starting at "id", a per-page select toggle counted on the decrypt button,
 * and the selection handed back as "selectedIDs" when the screen is left.
 */
public abstract class PreviewActivityBase extends BaseLockActivity {
    ViewPager pager;
    ImagePreviewAdapter adapter;
    ImageLoader imageLoader;
    TextView decryptButton;
    String decryptLabel;
    View confirmButton;
    boolean controlsVisible = true;
    /** Index of the page the screen opened on; -1 once a subclass takes over paging. */
    int currentIndex;
    int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The grid screen owns the thumbnail loader; without it there is nothing to show.
        if (ImageLoaderHolder.requireInstance() == null) {
            Intent result = new Intent();
            result.putExtra("selectedIDs", new int[0]);
            setResult(resultCode, result);
            finish();
        } else {
            MediaUtils.operationMode = CryptAction.values()[getIntent().getIntExtra("action", CryptAction.ENCRYPT.ordinal())];
            MediaType mediaType = MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())];
            MediaUtils.mediaState = mediaType == MediaType.IMAGE ? new ImageMediaConfig() : new VideoMediaConfig();
        }
    }

    protected void setupViews() {
        imageLoader = ImageLoaderHolder.requireInstance();
        int[] ids = getIntent().getIntArrayExtra("IDs");
        int[] selected = getIntent().getIntArrayExtra("selectedIDs");
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ImagePreviewAdapter(pager, true, this, imageLoader, ids, selected != null ? selected : new int[0],
                MediaUtils.operationMode);
        pager.setAdapter(adapter);
        int startId = getIntent().getIntExtra("id", 0);
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] == startId) {
                currentIndex = i;
                pager.setCurrentItem(i);
                break;
            }
        }
        decryptButton = (TextView) findViewById(R.id.decrypt);
        if (decryptButton != null) {
            // The button's layout text is the format of the selected count.
            decryptLabel = decryptButton.getText().toString();
            decryptButton.setText(String.format(decryptLabel, adapter.selectedIds.size()));
        }
        confirmButton = findViewById(R.id.button1);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PreviewActivityBase.this.onPageScrolled(position, 0f, 0);
                updateSelectButton();
            }
        });
        // Posted, so subclasses have found their page counter view before the first update.
        pager.post(new Runnable() {
            @Override
            public void run() {
                onPageScrolled(pager.getCurrentItem(), 0f, 0);
                updateSelectButton();
            }
        });
    }

    /** Called when another page is shown. */
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    void updateSelectButton() {
        if (confirmButton != null && adapter.mediaIds.length > 0) {
            confirmButton.setSelected(adapter.selectedIds.contains(adapter.mediaIds[pager.getCurrentItem()]));
        }
    }

    public void onSelectClicked(View button) {
        boolean checked = !button.isSelected();
        button.setSelected(checked);
        Integer id = adapter.mediaIds[pager.getCurrentItem()];
        if (checked) {
            adapter.selectedIds.add(id);
        } else {
            adapter.selectedIds.remove(id);
        }
        if (decryptButton != null) {
            decryptButton.setText(String.format(decryptLabel, adapter.selectedIds.size()));
            decryptButton.setEnabled(adapter.selectedIds.size() > 0);
            decryptButton.setTextColor(adapter.selectedIds.size() > 0 ? Color.WHITE : Integer.MAX_VALUE);
        }
    }

    public void onImageClicked(View view) {
        controlsVisible = !controlsVisible;
        int visibility = controlsVisible ? View.VISIBLE : View.INVISIBLE;
        View top = findViewById(R.id.top);
        if (top != null) {
            top.setVisibility(visibility);
        }
        View bottom = findViewById(R.id.bottom);
        if (bottom != null) {
            bottom.setVisibility(visibility);
        }
    }

    public void onBackClicked(View view) {
        returnSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Finishes with the selected ids as "selectedIDs". */
    void returnSelection() {
        Intent result = new Intent();
        int[] ids = new int[adapter.selectedIds.size()];
        int index = 0;
        for (Integer value : adapter.selectedIds) {
            ids[index++] = value;
        }
        result.putExtra("selectedIDs", ids);
        setResult(resultCode, result);
        finish();
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onUnlockRequired() {
        Intent verify = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        Resources resources = getResources();
        verify.putExtra("verify_lock_title", resources.getString(MediaUtils.isImage()
                ? R.string.input_text_pic_new_password : R.string.input_text_video_new_password));
        startActivityForResult(verify, 300);
    }
}
