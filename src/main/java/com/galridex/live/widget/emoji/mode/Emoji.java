/*
 * Data for one room emoji: the image resource id that EmojiViewHolder shows.
 */
package com.galridex.live.widget.emoji.mode;

/**
 * 房间里的一个表情，resId 是显示的图片
 */
public class Emoji {

	public int resId;
}
