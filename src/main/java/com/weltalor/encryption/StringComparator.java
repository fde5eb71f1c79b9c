/*
 * Orders strings by String.compareTo; a null argument throws NullPointerException.
 */
package com.weltalor.encryption;

import java.util.Comparator;

/**
 * 按字符串自然顺序比较键
 */
public class StringComparator implements Comparator<String> {
	@Override
	public int compare(String o1, String o2) {
		return o1.compareTo(o2);
	}
}
