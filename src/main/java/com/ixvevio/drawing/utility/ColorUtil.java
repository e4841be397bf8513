/*
 * Packs and unpacks 0xAARRGGBB ints and derives colors; the mask after each shift drops the sign
 * bits that a negative color brings in.
 */
package com.ixvevio.drawing.utility;

import android.graphics.Color;

public abstract class ColorUtil {

    public static int alpha(int color){
        return (color >> 24) & 255;
    }

    public static int blue(int color){
        return (color) & 255;
    }

    public static int green(int color){
        return (color >> 8) & 255;
    }

    public static int red(int color){
        return (color >> 16) & 255;
    }

    public static int argb(int alpha, int red, int green, int blue){
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    public static int scaleAlpha(int color, float opacityCoeff){
        // E.g. alpha 128 with coefficient 0.5 becomes 64, keeping the RGB bits.
        return (color & 0x00FFFFFF) | ((int) (alpha(color) * opacityCoeff) << 24);
    }

    public static int floatToAlpha(float f){
        return (int) (f * 255.0f);
    }

    public static int contrastColor(int c){
        // Weighted luma above 128 picks black, so white gets black and pure blue (about 29) gets
        // white.
        return (float)red(c) * 0.299f + (float)green(c) * 0.587f + (float)blue(c) * 0.114f > 128.0f ? Color.BLACK : Color.WHITE;
    }
}
