// Stand-in for the CMB pay SDK's CMBConstants.
package cmbapi;

public class CMBConstants {
    public static final String TAG = "CMBApi";
}
