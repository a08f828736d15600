/*
 * Translates strings through a fixed lookup table. A static block fills a private map with
 * key/value pairs, each built by He72594ad._se_v1 and then interned, and the public a(String)
 * reads that map, returning the mapped value or the input unchanged. The map is written only while
 * the class initializes and is only read afterwards, so the order of the puts decides which value
 * wins for a key that is put more than once.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.He72594ad;

import java.util.HashMap;
import java.util.Map;

public class c {
	/**
	 * Shared table read by a(String). It is private and written only in the static block below, so
	 * it never changes once class initialization finishes. The JVM's class-initialization rules
	 * make those writes visible to every thread that later calls a(String).
	 */
	private static final Map<String, String> a = new HashMap<String, String>(); 
	
	static {
	// Each key and value comes from He72594ad._se_v1 followed by intern(). Calling intern() on a
	// null result would throw NullPointerException here, so no null key or value can enter the
	// map. Any exception in this block aborts class initialization with
	// ExceptionInInitializerError, and any later use of the class then fails with
	// NoClassDefFoundError.
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	// this key is put twice; the later value replaces the earlier one
	String s = He72594ad._se_v1("").intern();
	// Holding the key in the local s lets a later put reuse exactly this key. The value stored
	// here stays in the entry only until that later put runs, so callers of a(String) never see it
	// once initialization is done.
	a.put(s, He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	// Overwrites the entry created earlier for s. Lookups of that key through a(String) return
	// this value.
	a.put(s, He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
	a.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
    }

	// returns the mapped value for a known key, otherwise the key itself
	public static String a(String s) {
		// A key hit returns the stored value, and a miss returns the very reference passed in, so
		// unknown strings pass through untouched. For example, if the map holds k mapped to v,
		// then a(k) gives v, while a(x) for any other x gives x itself. Because no null key is
		// ever stored, a(null) takes the miss branch and returns null. Matching uses equals and
		// hashCode, so a caller's own non-interned copy of a key still finds its value.
		return a.containsKey(s) ? a.get(s) : s;
	}
}
