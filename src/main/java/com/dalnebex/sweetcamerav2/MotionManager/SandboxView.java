package com.dalnebex.sweetcamerav2.MotionManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sticker puesto sobre la imagen: un dedo lo mueve, dos dedos lo escalan y lo giran.
 */
public class SandboxView extends View {

    private int indiceDrawable;
    private Bitmap bitmap;
    private int width;
    private int height;
    private Matrix transform = new Matrix();
    private Vector2D position = new Vector2D(0, 0);
    private float scale = 1;
    /**
     * En radianes.
     */
    private float angle = 0;
    private TouchManager touchManager = new TouchManager(2);
    private boolean isInitialized = false;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Con bitmap null se decodifica el drawable indiceDrawable.
     */
    public SandboxView(Context context, int indiceDrawable, Bitmap bitmap) {
        super(context);
        this.indiceDrawable = indiceDrawable;
        this.bitmap = bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), indiceDrawable);
        width = this.bitmap.getWidth();
        height = this.bitmap.getHeight();
    }

    public static float getDegreesFromRadians(float angle) {
        return (float) Math.toDegrees(angle);
    }

    /**
     * Al tomar su tamaño por primera vez la vista centra el sticker.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!isInitialized) {
            position = new Vector2D((w - width) / 2f, (h - height) / 2f);
            isInitialized = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!bitmap.isRecycled()) {
            // Mismo orden que Menu_Edicion_Iconos.recargarImagen: girar, escalar y trasladar.
            transform.setRotate(getDegreesFromRadians(angle));
            transform.postScale(scale, scale);
            transform.postTranslate(position.getX(), position.getY());
            canvas.drawBitmap(bitmap, transform, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchManager.update(event);
        if (touchManager.getPressCount() == 1) {
            position.add(touchManager.moveDelta(0));
        } else if (touchManager.getPressCount() == 2) {
            Vector2D actual = touchManager.getVector(0, 1);
            Vector2D previo = touchManager.getPreviousVector(0, 1);
            if (previo != null) {
                scale *= actual.getLength() / previo.getLength();
                angle += actual.getAngle() - previo.getAngle();
            }
        }
        invalidate();
        return true;
    }

    public void recicleBitmap() {
        bitmap.recycle();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndiceDrawable() {
        return indiceDrawable;
    }

    public void setIndiceDrawable(int indiceDrawable) {
        this.indiceDrawable = indiceDrawable;
    }

    public int getWidthInterno() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeightInterno() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Matrix getTransform() {
        return transform;
    }

    public void setTransform(Matrix transform) {
        this.transform = transform;
    }

    public Vector2D getPosition() {
        return position;
    }

    public void setPosition(Vector2D position) {
        this.position = position;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public TouchManager getTouchManager() {
        return touchManager;
    }

    public void setTouchManager(TouchManager touchManager) {
        this.touchManager = touchManager;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setIsInitialized(boolean isInitialized) {
        this.isInitialized = isInitialized;
    }
}
