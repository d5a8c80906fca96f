package com.dalnebex.sweetcamerav2.MotionManager;

import android.view.MotionEvent;

/**
 * Guarda la posicion actual y la previa de cada dedo apoyado sobre la vista.
 */
public class TouchManager {
    private final Vector2D[] puntos;
    private final Vector2D[] puntosPrevios;

    public TouchManager(int maxDedos) {
        puntos = new Vector2D[maxDedos];
        puntosPrevios = new Vector2D[maxDedos];
    }

    public void update(MotionEvent event) {
        int accion = event.getActionMasked();
        boolean levanta = accion == MotionEvent.ACTION_UP || accion == MotionEvent.ACTION_POINTER_UP;
        for (int i = 0; i < puntos.length; i++) {
            // Al apoyar o levantar un dedo cambian los indices: no queda posicion previa con que comparar.
            puntosPrevios[i] = accion == MotionEvent.ACTION_MOVE ? puntos[i] : null;
            puntos[i] = i < event.getPointerCount() && !levanta ? new Vector2D(event.getX(i), event.getY(i)) : null;
        }
    }

    public int getPressCount() {
        int cantidad = 0;
        for (Vector2D punto : puntos) {
            if (punto != null) {
                cantidad++;
            }
        }
        return cantidad;
    }

    public Vector2D moveDelta(int indice) {
        if (puntos[indice] == null || puntosPrevios[indice] == null) {
            return new Vector2D(0, 0);
        }
        return puntos[indice].subtract(puntosPrevios[indice]);
    }

    public Vector2D getVector(int desde, int hasta) {
        return puntos[hasta].subtract(puntos[desde]);
    }

    /**
     * null cuando alguno de los dos dedos no tiene posicion previa.
     */
    public Vector2D getPreviousVector(int desde, int hasta) {
        if (puntosPrevios[desde] == null || puntosPrevios[hasta] == null) {
            return null;
        }
        return puntosPrevios[hasta].subtract(puntosPrevios[desde]);
    }
}
