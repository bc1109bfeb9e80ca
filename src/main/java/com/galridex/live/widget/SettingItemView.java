/*
 * Builds a settings row from four styled attributes: an icon resource, a bottom-divider flag, a
 * description text and a tip text. Every constructor ends in init, which reads the attributes,
 * inflates a fixed layout into this FrameLayout, looks up the child views and then applies the
 * values. The text setters hide their TextView when the text is empty, so a row only shows the
 * parts it was given. The setters touch child views, so they only work once init has run.
 */
package com.galridex.live.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.library.utils.StringUtils;
import com.galridex.live.R;

public class SettingItemView extends FrameLayout {
	/**
	 * Stays 0 when the layout gives no icon attribute, and that 0 is then passed to
	 * setImageResource.
	 */
	private int leftIcon = 0;
	/**
	 * Defaults to true, so the divider shows unless the layout turns it off.
	 */
	private boolean isShowBottomLine = true;
	private String itemDesc;
	private String itemTip;

	private ImageView ivIcon;
	private TextView tvItemDesc;
	private TextView tvItemTip;
	private View line;

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Passes 0 as defStyleRes to init, so attribute lookup uses only the theme and defStyleAttr.
	 */
	public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		Theme theme = context.getTheme();
		// Only the attributes present in the layout or style come back from getIndex, so unset
		// fields keep their defaults.
		TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyleAttr, 0);
		int indexCount = typedArray.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = typedArray.getIndex(i);
			// indices into R.styleable.SettingItem
			switch (attr) {
				case 0:
					leftIcon = typedArray.getResourceId(attr, 0);
					break;
				case 1:
					isShowBottomLine = typedArray.getBoolean(attr, true);
					break;
				case 2:
					itemDesc = typedArray.getString(attr);
					break;
				case 3:
					itemTip = typedArray.getString(attr);
					break;
				default:
					break;
			}
		}
		// The TypedArray must not be read after recycle, so every value is copied into fields
		// first.
		typedArray.recycle();
		// Because this view is the root, the inflated children are attached to it, and the
		// returned view is this view itself.
		View view = LinearLayout.inflate(context, R.layout.item_setting_info, this);
		ivIcon = (ImageView) view.findViewById(R.id.iv_setting_item_icon);
		tvItemDesc = (TextView) view.findViewById(R.id.tv_setting_item_desc);
		tvItemTip = (TextView) view.findViewById(R.id.tv_setting_item_tip);
		line = view.findViewById(R.id.view_setting_item_line);
		// Runs only after the child views are found, because each step writes to one of them.
		initDefaultData();
	}

	private void initDefaultData() {
		line.setVisibility(isShowBottomLine ? VISIBLE : GONE);
		setItemDesc(itemDesc);
		ivIcon.setImageResource(leftIcon);
		setItemTip(itemTip);
	}

	/**
	 * Also stores the text, so a later call replaces it; null or empty text hides the description
	 * view entirely.
	 */
	public void setItemDesc(String desc) {
		this.itemDesc = desc;
		if (StringUtils.isEmpty((CharSequence) desc)) {
			tvItemDesc.setVisibility(GONE);
		} else {
			tvItemDesc.setVisibility(VISIBLE);
			tvItemDesc.setText(desc);
		}
	}

	public void setItemTip(String tip) {
		this.itemTip = tip;
		if (StringUtils.isEmpty((CharSequence) tip)) {
			tvItemTip.setVisibility(GONE);
		} else {
			tvItemTip.setVisibility(VISIBLE);
			tvItemTip.setText(tip);
		}
	}


	/**
	 * A null listener is ignored, so passing null does not remove a listener that was already set.
	 */
	public void setOnItemClickListener(OnClickListener listener) {
		if (listener != null) {
			setOnClickListener(listener);
		}
	}
}
