package com.gardatra.control.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as upper case (plate and frame numbers); the typed text is unchanged.
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
