/*
 * A concurrent queue of RoomMasterGiftShow entries that also records which user name is currently
 * displayed; an empty name means hidden, and isSelf compares the stored name with a given one.
 */
package com.galridex.live.manager.gift;

import com.fast.library.utils.StringUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CurrentGiftQueue extends ConcurrentLinkedQueue<RoomMasterGiftShow> {

    public String userName;

    public void show(String userName) {
        this.userName = userName;
    }

    public void hidden(){
        this.userName = "";
    }

    public boolean isHidden(){
        return StringUtils.isEmpty((CharSequence) userName);
    }

    public boolean isSelf(String userName){
        return StringUtils.isEquals((CharSequence) this.userName, (CharSequence) userName);
    }
}
