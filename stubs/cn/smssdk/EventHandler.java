// Stand-in for Mob SMSSDK's cn.smssdk.EventHandler (not served by any registry): receives the
// results of the SMS verification requests.
package cn.smssdk;

public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR (then data is the Throwable)
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
