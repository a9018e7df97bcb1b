// Stand-in for com.tandong.sa.json (not served): the generic type of an anonymous subclass, for Gson.fromJson.
package com.tandong.sa.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
	private final Type type;

	protected TypeToken() {
		type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public Type getType() {
		return type;
	}
}
