/*
 * Stand-in for the licensing library's AESObfuscator: MateriaMedica only constructs it to hand to
 * ServerManagedPolicy. It keeps the values and obfuscates nothing; the licence-server stand-in
 * never stores a response.
 */
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
