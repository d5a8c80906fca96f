package com.dalnebex.sweetcamerav2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's host here. Robolectric starts Inicio as the launcher would (background
 * tasks run in turn), lets the main looper run, then this prints the action bar title and any
 * dialog shown (the update offer) and writes the screen to target/inicio.png.
 * Started by the README's command: mvn -q test -Dtest=Anfitrion
 */
@RunWith(RobolectricTestRunner.class)
public class Anfitrion {

    @Test
    public void iniciar() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(inicio.getSupportActionBar().getTitle());
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        if (dialogo != null) {
            System.out.println(shadowOf(dialogo).getTitle() + ": " + shadowOf(dialogo).getMessage());
        }
        View pantalla = inicio.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
