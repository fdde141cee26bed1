/*
 * Holds two named boxed Integer constants, valued one and two.
 */
package com.fennotro.data;

public abstract class TypeConstants {
    public static final Integer ONE             = 1;
    public static final Integer TWO             = 2;
}
