package com.dalnebex.sweetcamerav2;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Muestra la imagen guardada (extra "absoluteFilePath") y la comparte con otras apps.
 */
public class CompartirImagen extends AppCompatActivity {

    private File archivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compartir_imagen);
        archivo = new File(getIntent().getStringExtra("absoluteFilePath"));
        ((ImageView) findViewById(R.id.imagen)).setImageBitmap(BitmapFactory.decodeFile(archivo.getAbsolutePath()));
    }

    public void compartir(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(archivo));
        startActivity(Intent.createChooser(intent, "Compartir"));
    }
}
