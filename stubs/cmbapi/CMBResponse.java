// Stand-in for the CMB pay SDK's CMBResponse: respCode 0 means paid, anything else not paid.
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
