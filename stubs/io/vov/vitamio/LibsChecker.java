// Plain stand-in for Vitamio's native-library check (not served): there are no native libraries
// to check, so the check always passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	private LibsChecker() {
	}

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
