/*
 * Stand-in for the licence server's checker. No licence server can be reached here, so every check
 * is refused: checkAccess always answers dontAllow().
 */
package de.renberel.licensing;

import android.content.Context;
import android.util.Log;

import com.android.vending.licensing.ServerManagedPolicy;

public class RenbeRelLicenseChecker {

	private static final String LOG_TAG = "RenbeRelLicenseChecker";
	private boolean debug;

	public RenbeRelLicenseChecker(Context context, String packageName, String publicKey,
			ServerManagedPolicy policy, String marketPublicKey) {
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void checkAccess(IRenbeRelLicenseCheckerCallback callback) {
		if (debug) {
			Log.d(LOG_TAG, "licence stand-in: access refused");
		}
		callback.dontAllow();
	}
}
