/*
 * Binds ActivitySuggest's views. bind looks up the suggestion text field and the submit button in
 * the source view tree and stores them in the target's fields. Debounced clicks on the button go
 * to target.onClick(). unbind clears both fields, so the activity stops referencing the views.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ActivitySuggest$$ViewBinder<T extends ActivitySuggest> implements ButterKnife.ViewBinder<T> {
    public ActivitySuggest$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.etSuggestText = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_suggest_text, "field \'etSuggestText\'"), R.id.et_suggest_text, "field \'etSuggestText\'");
        // The button is looked up once and used for both the field cast and the click listener.
        // The description string names both uses, so an error for a missing id mentions both.
        View view = (View)finder.findRequiredView(source, R.id.suggest_submit, "field \'suggestSubmit\' and method \'onClick\'");
        target.suggestSubmit = (Button)finder.castView(view, R.id.suggest_submit, "field \'suggestSubmit\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    public void unbind(T target) {
        target.etSuggestText = null;
        target.suggestSubmit = null;
    }
}
