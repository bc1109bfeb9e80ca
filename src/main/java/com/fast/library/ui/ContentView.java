package com.fast.library.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面布局注解：BaseActivity / BaseLazyFragment 读取它来加载布局。
 * 布局写在 value 或 layout 里均可，两者都写时以 value 为准
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {

    int value() default 0;

    int layout() default 0;
}
