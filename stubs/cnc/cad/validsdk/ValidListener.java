/*
 * Stand-in for cnc.cad.validsdk.ValidListener, the callbacks of ValidSdk (a stand-in that always
 * refuses, so only onError is ever called).
 */
package cnc.cad.validsdk;

public interface ValidListener {
    public void onError(int code, String msg);

    public void onInfo(int code, String msg);

    /**
     * code 1 would mean the licence is valid.
     */
    public void onComplete(int code, String msg);
}
