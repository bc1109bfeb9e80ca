/*
 * A generic paged list wrapper whose Gson-mapped rows, count and pagesize fields feed a ceiling
 * page count.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoreInfoBean<T> extends BaseBean {

	@SerializedName("rows")
	public List<T> infos;

	@SerializedName("count")
	public int pageCount;

	@SerializedName("pagesize")
	public int pageSize;

	/**
	 * Uses ceiling division, so count 25 with pagesize 10 gives 3.
	 */
	public int getTotolPage() {
		if (pageCount == 0) {
			return 0;
		}

		return pageCount % pageSize == 0 ? pageCount / pageSize : pageCount
				/ pageSize + 1;
	}

}
