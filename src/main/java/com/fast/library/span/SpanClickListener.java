/*
 * Receives a clicked SpanItem together with its index in the list given to setSpans.
 */
package com.fast.library.span;

/**
 * Span点击事件回调.
 */
public interface SpanClickListener {
    void onClick(SpanItem item, int pos);
}
