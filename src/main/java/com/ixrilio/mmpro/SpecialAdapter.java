/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrilio.mmpro;

public class SpecialAdapter {
}
