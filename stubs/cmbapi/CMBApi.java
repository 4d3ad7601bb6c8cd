// Stand-in for the CMB pay SDK's CMBApi. The CMB app cannot be reached here, so sendReq never pays: it answers,
// on the main thread, a CMBResponse with respCode -1 to the handler last given to handleIntent.
package cmbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class CMBApi {
    public static final int RESP_NOT_AVAILABLE = -1;
    private final Activity mActivity;
    private CMBEventHandler mHandler;

    CMBApi(Activity activity) {
        mActivity = activity;
    }

    /** Remembers handler as the receiver of answers; no intent here carries a CMB answer. */
    public void handleIntent(Intent intent, CMBEventHandler handler) {
        mHandler = handler;
    }

    public void sendReq(CMBRequest request) {
        final CMBEventHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CMBResponse response = new CMBResponse();
                response.respCode = RESP_NOT_AVAILABLE;
                response.respMsg = "CMB pay is not available here";
                handler.onResp(response);
            }
        });
    }
}
