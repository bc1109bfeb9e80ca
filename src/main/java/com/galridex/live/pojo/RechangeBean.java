/*
 * A paged list of RechangeInfo rows that reuses MoreInfoBean's JSON mapping and page count.
 */
package com.galridex.live.pojo;

public class RechangeBean extends MoreInfoBean<RechangeInfo> {
}
