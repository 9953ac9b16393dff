/*
 * Builds fill and line style strings under a German default locale and parses them as JSON, so any
 * number written with a decimal comma would fail to parse.
 */
package com.huawei.map.utils;

import static org.junit.Assert.assertEquals;

import com.huawei.map.mapapi.model.Dash;
import com.huawei.map.mapapi.model.Gap;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

/**
 * The style texts handed to the map core are JSON with a decimal point, whatever the locale.
 */
public class StyleCreatorTest {

    @Test
    public void stylesStayJsonUnderADecimalCommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // German formatting writes 1.5 as 1,5.
        Locale.setDefault(Locale.GERMANY);
        try {
            JSONObject fill = new JSONObject(StyleCreator.createFillStyle(0x80FF0000, 1.5f));
            // Alpha 0x80 is 128 / 255 ≈ 0.502, within 0.01 of 0.5.
            assertEquals(0.5, fill.getJSONObject("paint").getDouble("fill-opacity"), 0.01);
            JSONObject line = new JSONObject(StyleCreator.createLineStyle(4f, 0xFF00FF00,
                    Arrays.asList(new Dash(6), new Gap(2)), 0.5f));
            JSONObject paint = line.getJSONObject("paint");
            assertEquals(1100.5, paint.getDouble("line-order"), 1e-6);
            assertEquals(4, paint.getJSONObject("line-dasharray").getJSONArray("base").length());
        } finally {
            // Restored in finally so that later tests run under the original locale.
            Locale.setDefault(before);
        }
    }
}
