/*
 * List helpers in the style of query operators, built on Predicate and Func1. Loops index with
 * get(i) over a size read once, so they expect random-access lists that do not change during the
 * call. The Into variants append to a caller-owned buffer without clearing it, and map and filter
 * are thin wrappers that create that buffer.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtil {
	/**
	 * An empty list returns true, since no element can fail.
	 */
	public static <T> boolean allMatch(List<T> source, Predicate<T> predicate) {
		for(int i = 0, count = source.size(); i < count; i++) {
			if (!predicate.test(source.get(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty list returns false.
	 */
	public static <T> boolean anyMatch(List<T> source, Predicate<T> predicate) {
		for(int i = 0, count = source.size(); i < count; i++) {
			if (predicate.test(source.get(i))) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Null is returned both for an empty list and for a list whose first element is null.
	 */
	public static <T> T first(List<T> source) {
		return source.isEmpty() ? null : source.get(0);
	}
	
	public static <T> T firstMatch(List<T> source, Predicate<T> predicate) {
		for(int i = 0, count = source.size(); i < count; i++) {
			final T item = source.get(i);
			if (predicate.test(item)) {
				return item;
			}
		}
		
		return null;		
	}
	
	public static <T> boolean isNullOrEmpty(List<T> source) {
		return source == null || source.isEmpty();
	}
	
	/**
	 * contains uses equals, so this is a linear scan and each add costs O(n).
	 */
	public static <T> void addUnique(List<T> source, T value) {
		if (!source.contains(value)) {
			source.add(value);
		}
	}
	
	public static <TSource, TResult> List<TResult> map(List<TSource> source, Func1<TSource, TResult> selector) {
		// Presized to source.size() because mapping yields exactly one result per element.
		final List<TResult> result = new ArrayList<>(source.size());
		mapInto(result, source, selector);
		return result;
	}

	public static <TSource, TResult> void mapInto(List<TResult> resultBuffer, List<TSource> source, Func1<TSource, TResult> selector) {
		for(int i = 0, count = source.size(); i < count; i++) {
			final TSource element = source.get(i);
			final TResult target = selector.apply(element);
			resultBuffer.add(target);
		}
	}

	/**
	 * Fails when nothing matches or, through findSingle, when more than one element does.
	 */
	public static <T> T getSingle(List<T> source, Predicate<T> predicate) {
		final T result = findSingle(source, predicate);

		if (result == null) {
			throw new UnsupportedOperationException("There is no match");
		}
		
		return result;
	}

	/**
	 * Null marks "no match yet", so a matching null element is not counted. Example: items [null,
	 * "a"] where both match return "a" without throwing.
	 */
	public static <T> T findSingle(List<T> source, Predicate<T> predicate) {
		T result = null;
		
		for(int i = 0, count = source.size(); i < count; i++) {
			final T item = source.get(i);
			if (predicate.test(item)) {
				if (result == null) {
					result = item;
				} else {
					throw new UnsupportedOperationException("There is more than on element");
				}
			}
		}

		return result;
	}

	public static <T> List<T> filter(List<T> source, Predicate<T> predicate) {
		final List<T> result = new ArrayList<>();
		filterInto(result, source, predicate);
		return result;
	}

	public static <T> void filterInto(List<T> resultBuffer, List<T> source, Predicate<T> predicate) {
		for(int i = 0, count = source.size(); i < count; i++) {
			final T item = source.get(i);
			if (predicate.test(item)) {
				resultBuffer.add(item);
			}
		}
	}
}
