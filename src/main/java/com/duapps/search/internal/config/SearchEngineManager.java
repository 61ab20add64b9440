package com.duapps.search.internal.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duapps.search.R;
import com.duapps.search.internal.util.SearchPrefs;

import java.util.ArrayList;

/**
 * The engines that the search bar offers (Default, Bing, Yahoo), with the search URLs from SearchPrefs.
 */
public class SearchEngineManager {
    private static final String[] NAMES = {"Default", "Bing", "Yahoo"};
    private static final int[] ICONS = {R.drawable.search_engines_default_small, R.drawable.search_engines_bing_small,
            R.drawable.search_engines_yahoo_small};
    private static SearchEngineManager instance;
    private final Context context;
    private ArrayList<SearchEngine> engines;

    private SearchEngineManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SearchEngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchEngineManager(context);
        }
        return instance;
    }

    public synchronized ArrayList<SearchEngine> getEngines() {
        if (engines == null) {
            engines = new ArrayList<SearchEngine>();
            for (int i = 0; i < NAMES.length; i++) {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), ICONS[i]);
                engines.add(new SearchEngine(NAMES[i], SearchPrefs.getSearchUrl(context, NAMES[i]), icon, icon));
            }
        }
        return engines;
    }

    /** The engine of that name; the first (Default) one for a name that none has. */
    public SearchEngine getEngine(String name) {
        ArrayList<SearchEngine> list = getEngines();
        for (SearchEngine engine : list) {
            if (engine.name.equals(name)) {
                return engine;
            }
        }
        return list.get(0);
    }

    /** Drops the engines (and their icons); they are built again, with the current URLs, when next asked for. */
    public synchronized void release() {
        engines = null;
    }
}
