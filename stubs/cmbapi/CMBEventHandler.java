// Stand-in for the CMB pay SDK's CMBEventHandler: receives the answer to a pay request.
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
