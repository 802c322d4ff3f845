/*
 * Stand-in for the licensing library's ServerManagedPolicy: MateriaMedica only constructs it for
 * RenbeRelLicenseChecker. The licence-server stand-in refuses every check, so the policy is never
 * asked anything.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
