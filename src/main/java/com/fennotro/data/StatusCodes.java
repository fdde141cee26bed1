/*
 * Boxed Integer constants, each equal to the number in its name; compare them with equals, since
 * == on values above 127 may compare distinct objects.
 */
package com.fennotro.data;

public abstract class StatusCodes {
    public static final Integer CODE_201 = 201;
    public static final Integer CODE_202 = 202;
    public static final Integer CODE_72 = 72;
    public static final Integer CODE_73 = 73;
    public static final Integer CODE_216 = 216;
    public static final Integer CODE_217 = 217;
    public static final Integer CODE_253 = 253;
    public static final Integer CODE_264 = 264;
    public static final Integer CODE_265 = 265;
}
