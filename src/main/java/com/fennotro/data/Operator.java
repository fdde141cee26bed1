/*
 * Plain holder pairing an operator's id with its image bitmap.
 */
package com.fennotro.data;

import android.graphics.Bitmap;

public class Operator {
    public String operator_id;
    public Bitmap operator_image;
}
