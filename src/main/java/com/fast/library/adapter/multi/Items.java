package com.fast.library.adapter.multi;

import java.util.ArrayList;

/**
 * MultiTypeAdapter 的条目列表
 */
public class Items extends ArrayList<MultiItem> {
}
