/*
 * Stand-in for cnc.cad.validsdk.ValidParam, the request that ValidSdk (a stand-in that always
 * refuses) checks. Its values change nothing.
 */
package cnc.cad.validsdk;

public final class ValidParam {
    public ValidParam(String sdk, int type, String appId, String key) {
    }
}
