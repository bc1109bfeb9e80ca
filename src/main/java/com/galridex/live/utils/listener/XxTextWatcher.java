/*
 * Gives TextWatcher's before-change and on-change callbacks empty bodies, so a subclass only has
 * to implement afterTextChanged.
 */
package com.galridex.live.utils.listener;

import android.text.TextWatcher;

/**
 * 对{@link TextWatcher}空实现，只需要重写 afterTextChanged
 */
public abstract class XxTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
