package com.duapps.antivirus.base;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PlaceholderFillerTest {

    @Test
    public void knownPlaceholdersAreFilledAndUnknownOnesKept() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("splash_ad", "136964");
        values.put("fb_splash_ad", "FB1");
        String filled = new PlaceholderFiller("${", "}")
                .fill("{\"pid\": \"${splash_ad}\", \"fbids\": [\"${fb_splash_ad}\"], \"x\": \"${missing}\"}", values);
        assertEquals("{\"pid\": \"136964\", \"fbids\": [\"FB1\"], \"x\": \"${missing}\"}", filled);
    }
}
