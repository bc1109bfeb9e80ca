/*
 * Appends RequestParam pairs to a URL as a query string, optionally URL-encoding each key and
 * value as UTF-8.
 */
package com.fast.library.request;

import com.fast.library.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlBuilder {

	public static String buildUrl(String url, List<RequestParam> params, boolean encode) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(url);
		// Chooses the joiner from the URL's ending. "h/p" with a=1 and b=2 gives "h/p?a=1&b=2",
		// and "h/p?x=1" gives "h/p?x=1&a=1&b=2".
		if (buffer.indexOf("?", 0) < 0 && !params.isEmpty()) {
			buffer.append("?");
		} else if (!params.isEmpty() && buffer.charAt(buffer.length() - 1) != '?'
				&& buffer.charAt(buffer.length() - 1) != '&') {
			buffer.append("&");
		}
		int position = 0;
		for (RequestParam p : params) {
			String key = p.getKey();
			String value = p.getValue();
			if (encode) {
				try {
                    key = URLEncoder.encode(key, "UTF-8");
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogUtils.e(e);
				}
			}
			buffer.append(key).append("=").append(value);
			position++;
			if (position != params.size()) {
				buffer.append("&");
			}
		}
		return buffer.toString();
	}
}
