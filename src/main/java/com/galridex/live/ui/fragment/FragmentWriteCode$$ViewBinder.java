/*
 * Wires FragmentWriteCode's phone label, code input and two buttons into its fields. Clicks on
 * both buttons and on the voice-code text all go to the fragment's single onClick, which tells
 * them apart by view id.
 */
package com.galridex.live.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class FragmentWriteCode$$ViewBinder<T extends FragmentWriteCode>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone'");
        target.tvBindPhone = finder.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.btn_bind_confirm, "field 'btnBindConfirm' and method 'onClick'");
        target.btnBindConfirm = finder.castView(view, R.id.btn_bind_confirm, "field 'btnBindConfirm'");
        // The debouncing listener drops further taps until its posted re-enable runs, so a quick
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
        target.btnGetCode = finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // This view gets a listener but no field, so the layout must still contain its id, yet
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_get_tel_code, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; the click listeners set in bind stay attached to their
        // views.
        target.tvBindPhone = null;
        target.etCode = null;
        target.btnBindConfirm = null;
        target.btnGetCode = null;
    }
}
