/*
 * ButterKnife binding for FragmentBindPhone. bind finds each required view by id and casts it into
 * the matching target field. Clicks on the two buttons and on the voice-code text go through
 * debounced listeners to target.onClick, and unbind nulls the four fields. findRequiredView fails
 * when an id is missing from the layout, and castView fails on a wrong view type.
 */
package com.galridex.live.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class FragmentBindPhone$$ViewBinder<T extends FragmentBindPhone> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each widget that needs both a field and a click listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = (Button) finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBindPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone'"), R.id.tv_bind_phone, "field 'tvBindPhone'");
    target.etCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_bind_confirm, "field 'btnBindConfirm' and method 'onClick'");
    target.btnBindConfirm = (Button) finder.castView(view, R.id.btn_bind_confirm, "field 'btnBindConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_get_tel_code only gets a listener and no field holds it, so unbind has nothing to clear
    // for it.
    view = (View) finder.findRequiredView(source, R.id.tv_get_tel_code, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.btnGetCode = null;
    target.tvBindPhone = null;
    target.etCode = null;
    target.btnBindConfirm = null;
  }
}
