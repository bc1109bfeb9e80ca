/*
 * Callback that receives the award at the chosen index once the spin animation ends.
 */
package com.galridex.live.widget.luckyroller;

public interface OnWinListener<T extends LuckyAwardItem> {

    void onWin(T winItem);

}
