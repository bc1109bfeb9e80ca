/*
 * Connects FragmentUpdateSign's edit field and character counter to their layout ids, failing with
 * the quoted field name if either view is missing. Both fields are null before bind runs and again
 * after unbind clears them.
 */
package com.galridex.live.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galridex.live.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentUpdateSign$$ViewBinder<T extends FragmentUpdateSign> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_sign_text, "field 'etSignText'");
    target.etSignText = finder.castView(view, R.id.et_sign_text, "field 'etSignText'");
    view = finder.findRequiredView(source, R.id.tv_chat_count, "field 'tvChatCount'");
    target.tvChatCount = finder.castView(view, R.id.tv_chat_count, "field 'tvChatCount'");
  }

  @Override public void unbind(T target) {
    target.etSignText = null;
    target.tvChatCount = null;
  }
}
