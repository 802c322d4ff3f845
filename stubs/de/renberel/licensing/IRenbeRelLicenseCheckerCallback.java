/*
 * Stand-in for the licence library's callback: the three answers a licence check can give.
 */
package de.renberel.licensing;

public interface IRenbeRelLicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(RenbeRelLicenseCheckCode errorCode);
}
