// Stand-in for Umeng share's ShareAction. open() shows a plain chooser of the display list and passes the choice to
// the ShareBoardlistener; share() shares nothing (no share platform, SMS included, is reachable here) and reports
// that through the UMShareListener: onStart, then onError with an UnsupportedOperationException.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;
    private UMWeb mMedia;
    private String mText;
    private AlertDialog mBoard;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[mDisplayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mDisplayList[i].getLabel();
        }
        mBoard = new AlertDialog.Builder(mActivity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mBoardListener != null) {
                            mBoardListener.onclick(mDisplayList[which].toSnsPlatform(), mDisplayList[which]);
                        }
                    }
                })
                .show();
    }

    /**
     * The config is ignored in this stub, so the board keeps the plain chooser look, unlike Umeng,
     * whose share board applies these settings.
     */
    public void open(ShareBoardConfig config) {
        open();
    }

    public void close() {
        if (mBoard != null && mBoard.isShowing()) {
            mBoard.dismiss();
        }
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void share() {
        if (mCallback != null) {
            mCallback.onStart(mPlatform);
            mCallback.onError(mPlatform, new UnsupportedOperationException("Sharing is not available here"));
        }
    }
}
