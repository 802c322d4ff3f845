/*
 * Stand-in for the licence library's error codes: the one that MateriaMedica tells apart.
 */
package de.renberel.licensing;

public enum RenbeRelLicenseCheckCode {
	ERROR_COMMUNICATING_WITH_APPCENTER
}
