/*
 * Supplies the VAST chooser's item names and maps a chosen item back to its preset ad tag.
 * getNameList puts a fixed custom-URL entry first and then the preset names in table order, so
 * chooser item i (i ≥ 1) is preset row i − 1; getVASTUrl depends on that offset.
 */
package com.lanlaza.app.apis;

/**
 * The ads that the VAST chooser lists. Item 0 asks for a VAST URL; every other item is a preset.
 */
public class NexAdsMetadata {
    /**
     * Each row is {display name, ad tag URL}. Adding a row adds a chooser item with no other
     * change.
     */
    private static final String[][] PRESETS = {
            {"Single Inline Linear", "https://pubads.g.doubleclick.net/gampad/ads?iu=/21775744923/external/single_ad_samples&sz=640x480&cust_params=sample_ct%3Dlinear&ciu_szs=300x250%2C728x90&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&correlator="},
            {"Single Skippable Inline", "https://pubads.g.doubleclick.net/gampad/ads?iu=/21775744923/external/single_preroll_skippable&sz=640x480&ciu_szs=300x250%2C728x90&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&correlator="},
    };

    public static String[] getNameList() {
        String[] names = new String[PRESETS.length + 1];
        names[0] = "Custom VAST URL";
        for (int i = 0; i < PRESETS.length; i++) {
            names[i + 1] = PRESETS[i][0];
        }
        return names;
    }

    /**
     * The preset ad tag of the chooser's item which (1 or more).
     */
    public static String getVASTUrl(int which) {
        // Item 0 has no preset. Passing 0, or a number past the table, throws
        // ArrayIndexOutOfBoundsException.
        return PRESETS[which - 1][1];
    }
}
