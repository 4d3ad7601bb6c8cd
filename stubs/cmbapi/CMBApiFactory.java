// Stand-in for the CMB pay SDK's CMBApiFactory.
package cmbapi;

import android.app.Activity;

public class CMBApiFactory {

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi(activity);
    }
}
