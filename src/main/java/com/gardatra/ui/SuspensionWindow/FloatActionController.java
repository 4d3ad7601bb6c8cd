package com.gardatra.ui.SuspensionWindow;

import android.content.Context;

/**
 * Controls the app's floating window. Nothing in the app shows the window, so there is never a
 * floating window service to stop on log-out.
 */
public class FloatActionController {
    private static FloatActionController instance;

    private FloatActionController() {
    }

    public static synchronized FloatActionController getInstance() {
        if (instance == null) {
            instance = new FloatActionController();
        }
        return instance;
    }

    public void stopFloatWindowService(Context context) {
    }
}
