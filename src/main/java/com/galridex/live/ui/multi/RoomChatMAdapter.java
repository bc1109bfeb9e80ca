/*
 * Declares an empty class in the multi-item chat package.
 */
package com.galridex.live.ui.multi;

public class RoomChatMAdapter {
}
