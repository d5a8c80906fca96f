package com.dalnebex.sweetcamerav2.Auxiliares;

/**
 * Matrices de color de 4x5 (filas R, G, B, A; columnas R, G, B, A y suma) para ManejoColorFilters.getGenericFilter.
 */
public class ManejoColorMatrix {

    /**
     * Cada canal multiplicado por su factor y sumado a su constante.
     */
    static float[] matriz(float r, float sumaR, float g, float sumaG, float b, float sumaB) {
        return new float[]{
                r, 0, 0, 0, sumaR,
                0, g, 0, 0, sumaG,
                0, 0, b, 0, sumaB,
                0, 0, 0, 1, 0};
    }

    private static float[] monocromo(float suma) {
        return new float[]{
                0.299f, 0.587f, 0.114f, 0, suma,
                0.299f, 0.587f, 0.114f, 0, suma,
                0.299f, 0.587f, 0.114f, 0, suma,
                0, 0, 0, 1, 0};
    }

    /**
     * Imagen semitransparente.
     */
    public static float[] getMatrixAlpha() {
        float[] matrix = matriz(1, 0, 1, 0, 1, 0);
        matrix[18] = 0.5f;
        return matrix;
    }

    public static float[] getMatrixBlueShadowMagentaHighlight() {
        return matriz(1.3f, -40, 0.8f, 0, 0.7f, 80);
    }

    public static float[] getMatrixBlueMagenta() {
        return matriz(1, 0, 0.6f, 0, 1, 60);
    }

    public static float[] getMatrixElimBlue() {
        return matriz(1, 0, 1, 0, 0, 0);
    }

    public static float[] getMatrixDarken() {
        return matriz(1, -50, 1, -50, 1, -50);
    }

    public static float[] getMatrixLighten() {
        return matriz(1, 50, 1, 50, 1, 50);
    }

    public static float[] getMatrixPeachy() {
        return matriz(1, 40, 1, 20, 0.8f, 0);
    }

    public static float[] getMatrixLime() {
        return matriz(0.8f, 0, 1, 60, 0.6f, 0);
    }

    public static float[] getMatrixMonochrome() {
        return monocromo(0);
    }

    public static float[] getMatrixMonochromeWhite() {
        return monocromo(80);
    }

    public static float[] getMatrixPeachyPink() {
        return matriz(1, 50, 0.8f, 10, 0.9f, 30);
    }

    public static float[] getMatrixHardGreen() {
        return matriz(0.5f, 0, 1.5f, 0, 0.5f, 0);
    }

    public static float[] getMatrixHardYellow() {
        return matriz(1.3f, 30, 1.3f, 30, 0.4f, 0);
    }

    public static float[] getMatrixMagenta() {
        return matriz(1, 50, 0.6f, 0, 1, 50);
    }

    public static float[] getMatrixCyan() {
        return matriz(0.5f, 0, 1, 40, 1, 60);
    }
}
