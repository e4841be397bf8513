/*
 * Loads native libraries through System.loadLibrary at most once per name, using a static list of
 * names already loaded; the named helpers just pass fixed names.
 */
package com.ixvevio.core.utility;

import java.util.ArrayList;

public abstract class NativeLibraryHelper {	
	private final static ArrayList<String> loadedLibraries = new ArrayList<String>();
	
	public static void loadCharting() {
		loadLibrary("charting");
	}

	public static void loadCore() {
		loadLibrary("core");
	}
	
	public static void loadData() {
		loadLibrary("data");
	}

	public static void loadDrawing() {
		loadLibrary("drawing");
	}
	
	public static void loadLibrary(String libraryName) {
		if (loadedLibraries.contains(libraryName)) {
			return;
		}
		
		// The name is recorded only after loadLibrary returns, so a load that throws is not
		// recorded and a later call tries again.
		System.loadLibrary(libraryName);
		loadedLibraries.add(libraryName);
	}
}
