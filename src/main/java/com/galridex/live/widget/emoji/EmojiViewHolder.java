/*
 * Holds the ImageView of one emoji grid cell and shows the emoji's image resource on bind.
 */
package com.galridex.live.widget.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galridex.live.widget.emoji.mode.Emoji;

/**
 * 表情格子的 holder，item_room_emoji_show 的根就是显示表情的 ImageView
 */
public class EmojiViewHolder {

	private ImageView ivEmoji;

	public EmojiViewHolder(View convertView, ViewGroup parent) {
		// convertView itself must be the ImageView; any other view type throws ClassCastException
		// here.
		ivEmoji = (ImageView) convertView;
	}

	public void bind(Context context, Emoji emoji) {
		ivEmoji.setImageResource(emoji.resId);
	}
}
