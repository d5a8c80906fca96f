package com.dalnebex.sweetcamerav2.Auxiliares;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Decodifica imagenes reducidas a un tamaño cercano al pedido, para no cargar en memoria la imagen completa.
 */
public class ManejoImagenes {

    /**
     * La Uri debe ser la de un archivo (file://), como la que devuelve la camara.
     */
    public static Bitmap redimencionarImagen(Resources res, Uri imageUri, int reqWidth, int reqHeight) {
        return redimencionarImagen(res, imageUri.getPath(), reqWidth, reqHeight);
    }

    public static Bitmap redimencionarImagen(Resources res, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calcularInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calcularInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Ruta del archivo de una imagen de la galeria (columna DATA del media store).
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proyeccion = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proyeccion, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Mayor potencia de 2 que deja la imagen igual o mas grande que el tamaño pedido.
     */
    private static int calcularInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
