package com.duapps.antivirus.card.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobCardViewTest {

    /** An AdMob content ad (type 0) of a channel other than MoPub (5). */
    private static NativeAd contentAd() {
        return (NativeAd) Proxy.newProxyInstance(NativeAd.class.getClassLoader(), new Class[]{NativeAd.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getAdTitle": return "Cleaner";
                            case "getAdBody": return "Frees space";
                            case "getAdCallToAction": return "Install";
                            case "getAdmobAdType": return 0;
                            case "getAdChannelType": return 4;
                            default: return null;
                        }
                    }
                });
    }

    @Test
    public void triggerCardBindsTheAdIntoTheContentViewWithItsPosterHeight() {
        Application app = RuntimeEnvironment.getApplication();
        AdmobTriggerCardView view = new AdmobTriggerCardView(app, contentAd());

        assertTrue(view.findViewById(R.id.google_ad) instanceof NativeContentAdView);
        assertEquals("Cleaner", ((TextView) view.findViewById(R.id.toolbox_normal_listitem_name)).getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(R.id.toolbox_normal_listitem_free_btn)).getText().toString());
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (180 * density + 0.5f), view.findViewById(R.id.poster_holder).getLayoutParams().height);
        // not a MoPub ad: its MoPub mark is hidden
        assertEquals(View.GONE, view.findViewById(R.id.mopub).getVisibility());
    }

    @Test
    public void invaderCardFillsItsOwnTextsOnlyOnceTheAdIsRecognised() {
        AdmobAdCardView view = new AdmobAdCardView(RuntimeEnvironment.getApplication(), contentAd());
        assertEquals("Frees space", ((TextView) view.findViewById(R.id.toolbox_normal_listitem_des)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.poster_holder).getVisibility()); // no cover image url
    }
}
