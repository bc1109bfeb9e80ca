/*
 * Feeds a list of Emoji objects to an AdapterView, inflating one item_room_emoji_show row per
 * position and reusing recycled rows through an EmojiViewHolder kept in each view's tag. Every row
 * is stretched to the parent's width and a third of its height, so three rows fill the visible
 * area.
 */
package com.galridex.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galridex.live.R;
import com.galridex.live.widget.emoji.mode.Emoji;

import java.util.ArrayList;

import com.galridex.live.widget.emoji.EmojiViewHolder;

public class AdapterRoomEmoji extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Emoji> emojis;

	public AdapterRoomEmoji(Context context, ArrayList<Emoji> emojis) {
		this.context = context;
		this.emojis = emojis;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the AdapterView requests no rows and getItem is not
		// reached with a null list.
		return emojis == null ? 0 : emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis == null ? null : emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = bindView(position, convertView, parent, (Emoji) getItem(position));
		// full width, a third of the parent's height per row
		view.setLayoutParams(new ViewGroup.LayoutParams(-1, parent.getHeight() / 3));
		return view;
	}

	private View bindView(int i, View convertView, ViewGroup viewGroup, Emoji emoji) {
		
		EmojiViewHolder element = null;

		// On first use, the row is inflated without attaching it, since the AdapterView adds it
		// itself. The holder is stored as the tag so recycled rows skip inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_room_emoji_show, viewGroup, false);
			element = new EmojiViewHolder(convertView, viewGroup);
			convertView.setTag(element);
		} else {
			element = (EmojiViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so a reused row always shows the emoji at
		// its current position.
		element.bind(context, emoji);
		return convertView;
	}

}
