/*
 * Turns an Iterable into a List or a typed array; toArray copies through toList only when the
 * input is not already a List.
 */
package com.ixvevio.core.utility;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class IterableUtil {
	public static Object[] toArray(Iterable<?> iterable, Class<?> componentType) {
		List<?> list;
		if (iterable instanceof List) {
			list = (List<?>) iterable;
		} else {
			list = toList(iterable);
		}
		
		// The array is sized exactly to the list, so toArray fills it in place. componentType must
		// be a reference type: a primitive class yields a primitive array and the cast to Object[]
		// fails.
		return list.toArray((Object[]) Array.newInstance(componentType, list.size())); 
	}
	
	public static <T> List<T> toList(Iterable<T> iterable) {
		List<T> result = new ArrayList<T>();
	
		for (T item : iterable) {
			result.add(item);
		}
		
		return result;
	}
}
