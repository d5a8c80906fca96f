package com.dalnebex.sweetcamerav2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's host here. Robolectric starts Inicio as the launcher would, lets the main
 * looper run, then this prints the action bar title and writes the screen to target/inicio.png.
 * Started by the README's command: mvn -q test -Dtest=Anfitrion
 */
@RunWith(RobolectricTestRunner.class)
public class Anfitrion {

    @Test
    public void iniciar() throws Exception {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(inicio.getSupportActionBar().getTitle());
        View pantalla = inicio.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
