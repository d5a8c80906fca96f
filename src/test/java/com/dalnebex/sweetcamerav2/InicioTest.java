/*
 * Robolectric tests for the Inicio start screen: its two buttons, the camera and gallery requests
 * they start, how a returned photo opens EditorImagen, and the update dialog shown after the app
 * reads a version page. Each test starts the activity through iniciar, which drains the main
 * looper so work the activity posts has finished before any assertion. The version tests first
 * start a local HttpServer at the host, port and path named in the app's properties, then start
 * the activity, and stop the server in a finally block.
 */
package com.dalnebex.sweetcamerav2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalnebex.sweetcamerav2.bussines.AssetsProperties;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Before
    public void preparar() {
        // Runs paused AsyncTask background work inline on the calling thread, so such work started
        // during setup has finished by the time iniciar idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Inicio iniciar() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        // Runs tasks still queued on the main thread, such as result callbacks or showing a
        // dialog, before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return inicio;
    }

    private static Button boton(Inicio inicio, int indice) {
        // The first child of the content view holds the buttons; checking for exactly two pins
        // index 0 to the camera button and index 1 to the gallery button.
        ViewGroup botones = (ViewGroup) ((ViewGroup) inicio.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, botones.getChildCount());
        return (Button) botones.getChildAt(indice);
    }

    @Test
    public void inicioMuestraCamaraYGaleria() {
        Inicio inicio = iniciar();
        assertEquals("Sweet Camera", inicio.getSupportActionBar().getTitle());
        assertEquals("Camara", boton(inicio, 0).getText().toString());
        assertEquals("Galeria", boton(inicio, 1).getText().toString());
    }

    /** The editor opened by Inicio's last answer, showing the photo. */
    private static void assertAbreEditor(Inicio inicio, Uri uri, boolean imageUriIsAbsolute) {
        Intent editor = shadowOf(inicio).getNextStartedActivity();
        assertEquals(EditorImagen.class.getName(), editor.getComponent().getClassName());
        assertEquals(uri, editor.getData());
        // The default is the opposite of the expected value, so a missing extra fails the
        // assertion instead of passing by chance.
        assertEquals(imageUriIsAbsolute, editor.getBooleanExtra("imageUriIsAbsolute", !imageUriIsAbsolute));
        EditorImagen abierto = Robolectric.buildActivity(EditorImagen.class, editor).setup().get();
        EditorImagenTest.assertMuestraFoto((ImageView) abierto.findViewById(R.id.imagen));
    }

    /** Clicks the button; a cancelled answer opens nothing. Returns the request made again. */
    private static Intent pedirFoto(Inicio inicio, int boton) {
        boton(inicio, boton).performClick();
        shadowOf(inicio).receiveResult(shadowOf(inicio).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(inicio).getNextStartedActivity());
        // The first request was consumed by getNextStartedActivity, so a second click is needed to
        // get a request the test can answer.
        boton(inicio, boton).performClick();
        return shadowOf(inicio).getNextStartedActivity();
    }

    @Test
    public void fotoDeLaCamara() throws IOException {
        Inicio inicio = iniciar();
        Intent camara = pedirFoto(inicio, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File tomada = EditorImagenTest.escribirFoto(File.createTempFile("camara", ".png"));
        // Writes the PNG to the output URI through the content resolver, acting as the camera app
        // saving its photo there.
        try (OutputStream foto = inicio.getContentResolver().openOutputStream(salida)) {
            Files.copy(tomada.toPath(), foto);
        }
        shadowOf(inicio).receiveResult(camara, Activity.RESULT_OK, null);
        // The editor is expected to get a file in the cache directory named by the output URI's
        // last path segment, flagged as an absolute path.
        assertAbreEditor(inicio, Uri.fromFile(new File(inicio.getCacheDir(), salida.getLastPathSegment())), true);
    }

    @Test
    public void fotoDeLaGaleria() throws IOException {
        Inicio inicio = iniciar();
        Intent galeria = pedirFoto(inicio, 1);
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.getData());
        File foto = EditorImagenTest.escribirFoto(new File(inicio.getCacheDir(), "foto.png"));
        Uri elegida = EditorImagenTest.enLaGaleria(foto);
        // The gallery answer carries the chosen image in its data; the editor must receive that
        // same URI, flagged as not absolute.
        shadowOf(inicio).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(elegida));
        assertAbreEditor(inicio, elegida, false);
    }

    /** Serves the version page named in the app's properties, with this text. */
    private static HttpServer paginaDeVersion(String version) throws IOException {
        URL pagina = new URL(AssetsProperties.getProperty("paginaAlojaVersion", RuntimeEnvironment.getApplication()));
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer servidor = HttpServer.create(new InetSocketAddress(pagina.getHost(), pagina.getPort()), 0);
        servidor.createContext(pagina.getPath(), intercambio -> {
            byte[] texto = version.getBytes();
            // The declared length must equal the byte count; getBytes uses the platform charset,
            // which gives one byte per character for version strings such as 1.1.
            intercambio.sendResponseHeaders(200, texto.length);
            intercambio.getResponseBody().write(texto);
            intercambio.close();
        });
        servidor.start();
        return servidor;
    }

    @Test
    public void versionNuevaOfreceActualizar() throws IOException {
        HttpServer servidor = paginaDeVersion("1.1");
        try {
            Inicio inicio = iniciar();
            AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Actualizacion Disponible", shadowOf(dialogo).getTitle().toString());
            String mensaje = shadowOf(dialogo).getMessage().toString();
            // Passing the message as the assertion text shows the real dialog text if the check
            // fails.
            assertTrue(mensaje, mensaje.contains("Version en uso: 1.0") && mensaje.contains("Version Disponible: 1.1"));
            dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click handler runs only once the looper is idled, so the store intent can be
            // read only after this.
            shadowOf(Looper.getMainLooper()).idle();
            Intent tienda = shadowOf(inicio).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tienda.getAction());
            assertEquals(AssetsProperties.getProperty("urlPlayStore", inicio), tienda.getDataString());

            // A second activity brings up a fresh dialog to check that the negative button
            // dismisses it.
            iniciar();
            dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialogo.isShowing());
        } finally {
            // Stopping with no delay frees the port at once, so the next test can bind the same
            // address.
            servidor.stop(0);
        }
    }

    @Test
    public void sinVersionNuevaNoHayDialogo() throws IOException {
        // An equal version and an older one must both leave the screen without a dialog.
        for (String version : new String[] {"1.0", "0.9.9"}) {
            HttpServer servidor = paginaDeVersion(version);
            try {
                iniciar();
                assertNull(version, ShadowAlertDialog.getLatestDialog());
            } finally {
                servidor.stop(0);
            }
        }
        // With no server listening, the version page cannot be read, and the activity must still
        // show no dialog.
        iniciar();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
