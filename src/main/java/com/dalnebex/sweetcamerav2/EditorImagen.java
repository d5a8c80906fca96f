package com.dalnebex.sweetcamerav2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnebex.sweetcamerav2.Auxiliares.ManejoImagenes;
import com.dalnebex.sweetcamerav2.AuxiliaresMenu.Menu_Edicion_Efectos;
import com.dalnebex.sweetcamerav2.AuxiliaresMenu.Menu_Edicion_Filtros;
import com.dalnebex.sweetcamerav2.AuxiliaresMenu.Menu_Edicion_Iconos;
import com.dalnebex.sweetcamerav2.AuxiliaresMenu.Menu_Edicion_Rotacion;
import com.dalnebex.sweetcamerav2.MotionManager.GuardarImagen;

/**
 * Muestra la foto recibida (Uri en los datos del intent, extra "imageUriIsAbsolute") y los menus de edicion.
 */
public class EditorImagen extends AppCompatActivity {

    private ImageView imagen;
    private RelativeLayout contenedorImagen;
    private Uri imageUri;
    private int menuVigente;

    private Menu_Edicion_Filtros menuFiltros;
    private Menu_Edicion_Efectos menuEfectos;
    private Menu_Edicion_Iconos menuIconos;
    private Menu_Edicion_Rotacion menuRotacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_imagen);
        imagen = (ImageView) findViewById(R.id.imagen);
        contenedorImagen = (RelativeLayout) findViewById(R.id.contenedorImagen);
        imageUri = getIntent().getData();
        boolean imageUriIsAbsolute = getIntent().getBooleanExtra("imageUriIsAbsolute", false);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        if (imageUriIsAbsolute) {
            imagen.setImageBitmap(ManejoImagenes.redimencionarImagen(getResources(), imageUri, size.x, size.y));
        } else {
            String uriPath = ManejoImagenes.getRealPathFromURI(this, imageUri);
            imagen.setImageBitmap(ManejoImagenes.redimencionarImagen(getResources(), uriPath, size.x, size.y));
        }

        menuFiltros = new Menu_Edicion_Filtros(this, imageUriIsAbsolute);
        menuEfectos = new Menu_Edicion_Efectos(this, imageUri, imageUriIsAbsolute);
        menuIconos = new Menu_Edicion_Iconos(this);
        menuRotacion = new Menu_Edicion_Rotacion(this);
        setMenuVigente(menuFiltros.cargarMenuFiltros(imagen, imageUri));
    }

    /**
     * Al volver de guardar: recargarImagen quito todas las vistas del contenedor.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (imagen.getParent() == null) {
            contenedorImagen.addView(imagen);
            menuIconos.recargarIconos(contenedorImagen);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuFiltros:
                setMenuVigente(menuFiltros.cargarMenuFiltros(imagen, imageUri));
                return true;
            case R.id.menuEfectos:
                setMenuVigente(menuEfectos.cargarMenuEfectos(imagen));
                return true;
            case R.id.menuStickers:
                setMenuVigente(menuIconos.cargarMenuIconos(contenedorImagen));
                return true;
            case R.id.menuRotacion:
                setMenuVigente(menuRotacion.cargarMenuRotacion(imagen));
                return true;
            case R.id.menuGuardar:
                Bitmap bitmap = menuIconos.recargarImagen(contenedorImagen, imagen);
                Intent intent = new Intent(this, GuardarImagen.class);
                intent.putExtra("bitmap", bitmap);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click de los stickers (android:onClick): su tag es el nombre del drawable.
     */
    public void agregarSticker(View v) {
        String resourceName = v.getTag().toString();
        int idDrawable = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        menuIconos.cargarIconoSV(idDrawable, menuIconos.resizeIconBitmap(resourceName, idDrawable), this, contenedorImagen);
    }

    public void setMenuVigente(int menuVigente) {
        this.menuVigente = menuVigente;
    }
}
