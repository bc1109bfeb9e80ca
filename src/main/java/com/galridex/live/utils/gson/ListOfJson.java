/*
 * Describes the type List<T> at runtime so that a JSON library such as Gson can deserialize an
 * array into a list of the given element class.
 */
package com.galridex.live.utils.gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListOfJson<T> implements ParameterizedType {
	private Class<?> elementType;

	public ListOfJson(Class<T> elementType) {
		this.elementType = elementType;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return new Type[] { elementType };
	}

	@Override
	public Type getOwnerType() {
		// List is a top-level type, so it has no owner.
		return null;
	}

	@Override
	public Type getRawType() {
		return List.class;
	}

}
