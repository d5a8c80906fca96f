package com.dalnebex.sweetcamerav2.MotionManager;

/**
 * Vector de dos dimensiones: una posicion o un desplazamiento en pixeles.
 */
public class Vector2D {
    private float x;
    private float y;

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void add(Vector2D otro) {
        x += otro.x;
        y += otro.y;
    }

    public Vector2D subtract(Vector2D otro) {
        return new Vector2D(x - otro.x, y - otro.y);
    }

    public float getLength() {
        return (float) Math.hypot(x, y);
    }

    /**
     * Angulo en radianes respecto del eje X.
     */
    public float getAngle() {
        return (float) Math.atan2(y, x);
    }
}
