package com.dalnebex.sweetcamerav2.Auxiliares;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;

/**
 * Filtros de color que los menus aplican a la imagen y a sus vistas previas.
 */
public class ManejoColorFilters {

    public static ColorFilter getGenericFilter(float[] matrix) {
        return new ColorMatrixColorFilter(matrix);
    }

    public static ColorFilter getFilterSepia() {
        return getGenericFilter(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static ColorFilter getFilterGreyScale() {
        return getGenericFilter(ManejoColorMatrix.getMatrixMonochrome());
    }

    public static ColorFilter getFilterInvert() {
        return getGenericFilter(ManejoColorMatrix.matriz(-1, 255, -1, 255, -1, 255));
    }

    /**
     * Blanco o negro segun la luminancia del pixel sea mayor o menor que 128.
     */
    public static ColorFilter getFilterBinary() {
        float r = 0.299f * 255, g = 0.587f * 255, b = 0.114f * 255, umbral = -128 * 255;
        return getGenericFilter(new float[]{
                r, g, b, 0, umbral,
                r, g, b, 0, umbral,
                r, g, b, 0, umbral,
                0, 0, 0, 1, 0});
    }

    public static ColorFilter getFilterGamaDark() {
        return new LightingColorFilter(0x999999, 0);
    }

    public static ColorFilter getFilterGamaLight() {
        return new LightingColorFilter(0xFFFFFF, 0x404040);
    }

    /**
     * Mitad imagen, mitad azul.
     */
    public static ColorFilter getFilterAlphaBlue() {
        return getGenericFilter(ManejoColorMatrix.matriz(0.5f, 0, 0.5f, 0, 0.5f, 127));
    }

    /**
     * Mitad imagen, mitad rosa.
     */
    public static ColorFilter getFilterAlphaPink() {
        return getGenericFilter(ManejoColorMatrix.matriz(0.5f, 127, 0.5f, 52, 0.5f, 90));
    }

    public static ColorFilter getLightingFilterRed() {
        return new LightingColorFilter(Color.RED, 0);
    }

    public static ColorFilter getLightingFilterYellow() {
        return new LightingColorFilter(Color.YELLOW, 0);
    }

    public static ColorFilter getLightingFilterBLUE() {
        return new LightingColorFilter(Color.BLUE, 0);
    }

    public static ColorFilter getLightingFilterGREEN() {
        return new LightingColorFilter(Color.GREEN, 0);
    }
}
