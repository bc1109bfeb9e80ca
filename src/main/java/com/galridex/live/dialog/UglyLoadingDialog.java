/*
 * Loading dialog whose layout holds one description TextView, filled in by ButterKnife. Each
 * setter only forwards to the base Dialog's cancel flags or to that text view, and returns the
 * same dialog so calls can be chained before show().
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.utils.StringUtils;
import com.galridex.live.R;

public class UglyLoadingDialog extends CommonDialog {

    @Bind(R.id.tv_ugly_loading_desc)
    TextView tvDesc;

    public UglyLoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
    }

    public UglyLoadingDialog setCancel(boolean b)
    {
        setCancelable(b);
        return this;
    }

    public UglyLoadingDialog setCancelOnSide(boolean b)
    {
        setCanceledOnTouchOutside(b);
        return this;
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_ugly_loading;
    }

    /**
     * A zero resource id is skipped, so the text already shown stays.
     */
    public UglyLoadingDialog setText(int desc)
    {
        if(desc!=0)
        {
            tvDesc.setText(desc);
        }
        return this;
    }

    /**
     * Null or empty strings are ignored the same way, leaving the current text in place.
     */
    public UglyLoadingDialog setText(String desc)
    {
        if(!StringUtils.isEmpty(desc))
        {
            tvDesc.setText(desc);
        }
        return this;
    }
}
