/*
 * Full-screen, secured preview of one image: onCreate hands the "path" intent extra and the
 * ImageView to MediaUtils.setScaledImage, and any call to onImageClicked closes the screen.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.BaseActivity;

public class SingleImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // enable secured function
        secured = true;
        
        // secured is set first so it is already true while BaseActivity.onCreate runs.
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.fileencrypt_activity_single_image_preview);
        
        // The intent must carry extras with a "path" string; getExtras() is dereferenced without a
        // check.
        String imagePath = getIntent().getExtras().getString("path");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        MediaUtils.setScaledImage(imageView, imagePath);
    }
    
    public void onImageClicked(View view) {
        finish();
    }

}
