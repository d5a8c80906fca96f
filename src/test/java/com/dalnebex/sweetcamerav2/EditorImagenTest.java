package com.dalnebex.sweetcamerav2;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnebex.sweetcamerav2.MotionManager.GuardarImagen;
import com.dalnebex.sweetcamerav2.MotionManager.SandboxView;
import com.dalnebex.sweetcamerav2.MotionManager.Vector2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorImagenTest {

    /** Colour of every pixel of the test photo. */
    static final int COLOR_FOTO = Color.rgb(200, 100, 50);

    private final Application app = RuntimeEnvironment.getApplication();
    private File foto;
    private ActivityController<EditorImagen> controller;
    private EditorImagen editor;
    private ImageView imagen;

    @Before
    public void preparar() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        foto = escribirFoto(new File(app.getCacheDir(), "foto.png"));
    }

    /** A 300x200 photo of COLOR_FOTO, as the camera would write it. */
    static File escribirFoto(File archivo) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR_FOTO);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        return archivo;
    }

    /** Asserts that the photo is shown (decoded at its size, unfiltered). */
    static void assertMuestraFoto(ImageView imagen) {
        Bitmap bitmap = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        assertEquals(COLOR_FOTO, bitmap.getPixel(150, 100));
    }

    /** The gallery's answer: the photo in the media store, which keeps its own copy. */
    static Uri enLaGaleria(File archivo) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return Uri.parse(MediaStore.Images.Media.insertImage(resolver, archivo.getAbsolutePath(), "foto", null));
    }

    /** Opens the editor as Inicio does: a file Uri from the camera or a gallery content Uri. */
    private void abrirEditor(boolean imageUriIsAbsolute) throws IOException {
        Uri uri = imageUriIsAbsolute ? Uri.fromFile(foto) : enLaGaleria(foto);
        Intent intent = new Intent(app, EditorImagen.class).setData(uri).putExtra("imageUriIsAbsolute", imageUriIsAbsolute);
        controller = Robolectric.buildActivity(EditorImagen.class, intent).setup();
        editor = controller.get();
        imagen = editor.findViewById(R.id.imagen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id, String titulo) {
        shadowOf(editor).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titulo, editor.getSupportActionBar().getTitle());
    }

    /** COLOR_FOTO drawn through the filter. */
    private static int filtrar(ColorFilter filtro) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.eraseColor(COLOR_FOTO);
        Bitmap salida = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filtro);
        new Canvas(salida).drawBitmap(pixel, 0, 0, paint);
        return salida.getPixel(0, 0);
    }

    private static void assertColor(String mensaje, int esperado, int real, int tolerancia) {
        for (int corrimiento = 0; corrimiento < 32; corrimiento += 8) {
            int diferencia = ((esperado >>> corrimiento) & 0xFF) - ((real >>> corrimiento) & 0xFF);
            assertTrue(mensaje + ": " + Integer.toHexString(real), Math.abs(diferencia) <= tolerancia);
        }
    }

    /**
     * Each row: a button and COLOR_FOTO (200, 100, 50) as its filter must turn it. The click filters
     * the photo; the button's preview is the photo's 150x100 copy with the same filter.
     */
    private void assertFiltros(int[][] filas) {
        for (int[] fila : filas) {
            ImageButton boton = editor.findViewById(fila[0]);
            String nombre = editor.getResources().getResourceEntryName(fila[0]);
            boton.performClick();
            assertColor(nombre, fila[1], filtrar(imagen.getColorFilter()), 2);
            Bitmap vistaPrevia = ((BitmapDrawable) boton.getDrawable()).getBitmap();
            assertEquals(nombre, 150, vistaPrevia.getWidth());
            assertEquals(nombre, 100, vistaPrevia.getHeight());
            assertColor(nombre, fila[1], filtrar(boton.getColorFilter()), 2);
        }
        editor.findViewById(R.id.btnOriginal).performClick();
        assertNull(imagen.getColorFilter());
    }

    @Test
    public void menuFiltros() throws IOException {
        abrirEditor(true);
        assertMuestraFoto(imagen);
        assertEquals("Filtros", editor.getSupportActionBar().getTitle());
        assertFiltros(new int[][]{
                {R.id.btnSepia, Color.rgb(165, 147, 114)},
                {R.id.btnGreyScale, Color.rgb(124, 124, 124)},
                {R.id.btnGamaDark, Color.rgb(120, 60, 30)},
                {R.id.btnGamaLight, Color.rgb(255, 164, 114)},
                {R.id.btnAlpha, Color.argb(128, 200, 100, 50)},
                {R.id.btnBlueShadowMagentaHighlight, Color.rgb(220, 80, 115)},
                {R.id.btnBlueMagenta, Color.rgb(200, 60, 110)},
                {R.id.btnElimBlue, Color.rgb(200, 100, 0)},
                {R.id.btnDarken, Color.rgb(150, 50, 0)},
                {R.id.btnLighten, Color.rgb(250, 150, 100)},
                {R.id.btnPeachy, Color.rgb(240, 120, 40)},
                {R.id.btnLime, Color.rgb(160, 160, 30)},
                {R.id.btnMonochrome, Color.rgb(124, 124, 124)},
                {R.id.btnMonochromeWhite, Color.rgb(204, 204, 204)},
                {R.id.btnPeachyPink, Color.rgb(250, 90, 75)}});
    }

    @Test
    public void menuEfectosYColoresDeUnaFotoDeLaGaleria() throws IOException {
        abrirEditor(false);
        assertMuestraFoto(imagen);
        menu(R.id.menuEfectos, "Efects");
        assertFiltros(new int[][]{
                {R.id.btnBinary, Color.rgb(0, 0, 0)},
                {R.id.btnInvert, Color.rgb(55, 155, 205)}});
        editor.findViewById(R.id.btnColores).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Colors", editor.getSupportActionBar().getTitle());
        assertFiltros(new int[][]{
                {R.id.btnAlphaBlue, Color.rgb(100, 50, 152)},
                {R.id.btnAlphaPink, Color.rgb(227, 102, 115)},
                {R.id.btnRed, Color.rgb(200, 0, 0)},
                {R.id.btnYellow, Color.rgb(200, 100, 0)},
                {R.id.btnBlue, Color.rgb(0, 0, 50)},
                {R.id.btnGreen, Color.rgb(0, 100, 0)},
                {R.id.btnHardGreen, Color.rgb(100, 150, 25)},
                {R.id.btnHardYellow, Color.rgb(255, 160, 20)},
                {R.id.btnMagenta, Color.rgb(250, 60, 100)},
                {R.id.btnCyan, Color.rgb(100, 140, 110)}});
    }

    @Test
    public void menuRotacion() throws IOException {
        abrirEditor(true);
        menu(R.id.menuRotacion, "Rotation");
        editor.findViewById(R.id.btnRotarIzquierda).performClick();
        assertEquals(-90, imagen.getRotation(), 0);
        editor.findViewById(R.id.btnRotarDerecha).performClick();
        assertEquals(0, imagen.getRotation(), 0);
        editor.findViewById(R.id.btnVoltear).performClick();
        assertEquals(180, imagen.getRotation(), 0);
    }

    private int stickers() {
        RelativeLayout contenedor = editor.findViewById(R.id.contenedorImagen);
        int cantidad = 0;
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            if (contenedor.getChildAt(i) instanceof SandboxView) {
                cantidad++;
            }
        }
        return cantidad;
    }

    /** The sticker buttons of the category now in the scroll panel. */
    private ViewGroup categoria(int boton, int cantidad) {
        menu(R.id.menuStickers, "Stickers");
        editor.findViewById(boton).performClick();
        ViewGroup fila = (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.scrollPanel)).getChildAt(0)).getChildAt(0);
        assertEquals(cantidad, fila.getChildCount());
        for (int i = 0; i < cantidad; i++) {
            assertEquals(64, ((BitmapDrawable) ((ImageButton) fila.getChildAt(i)).getDrawable()).getBitmap().getWidth());
        }
        return fila;
    }

    /**
     * The two first sweet icons, placed on the photo; one finger drags the second by (60, 60),
     * then two fingers scale it by 2 and turn it by -90 degrees.
     */
    private SandboxView[] ponerDosStickers() {
        ViewGroup fila = categoria(R.id.btnSweetIcons, 17);
        fila.getChildAt(0).performClick();
        fila.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout contenedor = editor.findViewById(R.id.contenedorImagen);
        assertEquals(2, stickers());
        SandboxView segundo = (SandboxView) contenedor.getChildAt(2);
        float x = segundo.getPosition().getX(), y = segundo.getPosition().getY();
        tocar(segundo, MotionEvent.ACTION_DOWN, 100, 100);
        tocar(segundo, MotionEvent.ACTION_MOVE, 160, 160);
        tocar(segundo, MotionEvent.ACTION_UP, 160, 160);
        // A new touch starts where the finger lands: nothing jumps.
        tocar(segundo, MotionEvent.ACTION_DOWN, 100, 100);
        tocar(segundo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        tocar(segundo, MotionEvent.ACTION_MOVE, 100, 100, 100, -100);
        assertEquals(x + 60, segundo.getPosition().getX(), 0.01);
        assertEquals(y + 60, segundo.getPosition().getY(), 0.01);
        assertEquals(2, segundo.getScale(), 0.001);
        assertEquals(-Math.PI / 2, segundo.getAngle(), 0.001);
        return new SandboxView[]{(SandboxView) contenedor.getChildAt(1), segundo};
    }

    /** A touch event with one pointer per (x, y) pair. */
    private static void tocar(SandboxView vista, int accion, float... xy) {
        int dedos = xy.length / 2;
        MotionEvent.PointerProperties[] propiedades = new MotionEvent.PointerProperties[dedos];
        MotionEvent.PointerCoords[] coordenadas = new MotionEvent.PointerCoords[dedos];
        for (int i = 0; i < dedos; i++) {
            propiedades[i] = new MotionEvent.PointerProperties();
            propiedades[i].id = i;
            coordenadas[i] = new MotionEvent.PointerCoords();
            coordenadas[i].x = xy[2 * i];
            coordenadas[i].y = xy[2 * i + 1];
        }
        long ahora = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, accion, dedos, propiedades, coordenadas, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void menuStickers() throws IOException {
        abrirEditor(true);
        categoria(R.id.btnAccesorios, 14);
        categoria(R.id.btnDisfraces, 12);
        ponerDosStickers();
        menu(R.id.menuStickers, "Stickers");
        editor.findViewById(R.id.btnEliminarIconos).performClick();
        assertEquals(0, stickers());
    }

    private int colorDe(SandboxView sticker) {
        return BitmapFactory.decodeResource(editor.getResources(), sticker.getIndiceDrawable()).getPixel(32, 32);
    }

    @Test
    public void guardarCompartirYVolverAlEditor() throws IOException {
        abrirEditor(true);
        SandboxView[] puestos = ponerDosStickers();
        shadowOf(editor).clickMenuItem(R.id.menuGuardar);
        Intent aGuardar = shadowOf(editor).getNextStartedActivity();
        assertEquals(GuardarImagen.class.getName(), aGuardar.getComponent().getClassName());

        GuardarImagen guardar = Robolectric.buildActivity(GuardarImagen.class, aGuardar).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File[] guardadas = new File(Environment.getExternalStorageDirectory(), "SweetCamera").listFiles();
        assertEquals(1, guardadas.length);
        assertTrue(guardadas[0].getName().endsWith(".jpg"));
        assertEquals(1, shadowOf(guardar.getContentResolver()).getInsertStatements().size());
        Bitmap jpeg = BitmapFactory.decodeFile(guardadas[0].getAbsolutePath());
        assertColor("photo", COLOR_FOTO, jpeg.getPixel(2, 2), 6);
        // Each sticker's centre, the second one turned by -90 degrees and scaled by 2 about its corner.
        Vector2D primero = puestos[0].getPosition(), segundo = puestos[1].getPosition();
        assertColor("sticker 1", colorDe(puestos[0]), jpeg.getPixel((int) primero.getX() + 32, (int) primero.getY() + 32), 12);
        assertColor("sticker 2", colorDe(puestos[1]), jpeg.getPixel((int) segundo.getX() + 64, (int) segundo.getY() - 64), 12);
        assertTrue(guardar.isFinishing());

        Intent aCompartir = shadowOf(guardar).getNextStartedActivity();
        assertEquals(guardadas[0].getAbsolutePath(), aCompartir.getStringExtra("absoluteFilePath"));
        CompartirImagen compartir = Robolectric.buildActivity(CompartirImagen.class, aCompartir).setup().get();
        ImageView mostrada = compartir.findViewById(R.id.imagen);
        assertEquals(300, ((BitmapDrawable) mostrada.getDrawable()).getBitmap().getWidth());
        ViewGroup pantalla = (ViewGroup) mostrada.getParent();
        pantalla.getChildAt(1).performClick();
        Intent elegir = shadowOf(compartir).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent enviar = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals("image/jpeg", enviar.getType());
        assertEquals(Uri.fromFile(guardadas[0]), enviar.getParcelableExtra(Intent.EXTRA_STREAM));

        controller.pause().stop().restart();
        RelativeLayout contenedor = editor.findViewById(R.id.contenedorImagen);
        assertEquals(imagen, contenedor.getChildAt(0));
        assertEquals(2, stickers());
        for (int i = 1; i <= 2; i++) {
            assertFalse(((SandboxView) contenedor.getChildAt(i)).getBitmap().isRecycled());
        }
    }

    @Test
    public void guardarSinCarpetaNoComparte() throws IOException {
        abrirEditor(true);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SweetCamera").createNewFile());
        shadowOf(editor).clickMenuItem(R.id.menuGuardar);
        GuardarImagen guardar = Robolectric.buildActivity(GuardarImagen.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(guardar).getNextStartedActivity());
        assertFalse(guardar.isFinishing());
    }
}
