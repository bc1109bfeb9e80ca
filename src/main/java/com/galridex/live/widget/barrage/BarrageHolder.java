/*
 * Gives Barrage the item layout id and binds one item onto a view inflated from it.
 */
package com.galridex.live.widget.barrage;

import android.view.View;

public interface BarrageHolder<T> {

    void convert(View itemView, T t);

    int getItemLayoutId();
}
