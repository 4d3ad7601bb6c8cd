package com.tsjsr.hbdriverlibs.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds toasts from an app layout: the message goes into the layout's first TextView (the root
 * itself, or the first one found depth-first), and the root gets the background drawable.
 */
public class ToastUtil {

    /**
     * Returns the toast unshown; callers call show() on it.
     */
    public Toast setMessage(Context context, String message, int layoutRes, int backgroundRes, int duration) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        view.setBackgroundResource(backgroundRes);
        findTextView(view).setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
