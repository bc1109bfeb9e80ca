/*
 * Binds MoreInfoBean's type parameter to ExpenseInfo records.
 */
package com.galridex.live.pojo;

public class ExpenseBean extends MoreInfoBean<ExpenseInfo> {
}
