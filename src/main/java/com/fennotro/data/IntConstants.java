/*
 * Holds one named int constant whose value is zero.
 */
package com.fennotro.data;

public abstract class IntConstants {
    public static final int ZERO = 0;
}
