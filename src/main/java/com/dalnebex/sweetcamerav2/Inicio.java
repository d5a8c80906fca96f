package com.dalnebex.sweetcamerav2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalnebex.sweetcamerav2.bussines.ManejoActualizacionApp;

import java.io.File;
import java.io.IOException;

/**
 * Pantalla de inicio: la foto se saca con la camara o se elige de la galeria y se abre en el editor.
 */
public class Inicio extends AppCompatActivity {

    private static final int CAMARA = 1;
    private static final int GALERIA = 2;
    /**
     * Archivo en el que la camara escribe la foto.
     */
    private File foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
        new ManejoActualizacionApp(this).iniciar();
    }

    public void abrirCamara(View v) {
        try {
            foto = File.createTempFile("JPEG_", ".jpg", getCacheDir());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets write access to the file through a content Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.dalnebex.sweetcamerav2.fotos", foto));
            startActivityForResult(intent, CAMARA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void abrirGaleria(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALERIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            boolean imageUriIsAbsolute = requestCode == CAMARA;
            Intent intent = new Intent(this, EditorImagen.class);
            intent.setData(imageUriIsAbsolute ? Uri.fromFile(foto) : data.getData());
            intent.putExtra("imageUriIsAbsolute", imageUriIsAbsolute);
            startActivity(intent);
        }
    }
}
