/*
 * Builds the effects menu in the editor's shared scroll panel. It wires buttons that apply
 * ColorFilters to the given ImageView and a button that switches the panel to the colors menu.
 * cargarMenuEfectos swaps in the menu layout and, for each effect button, starts an AddEfectButton
 * task that loads a small copy of the image from imageUri in the background. That copy is shown on
 * the button with the effect's filter as a preview. The Menu_Edicion_Colores created in the
 * constructor receives the same editor and Uri, and gets imageUriIsAbsolute only when its menu is
 * opened.
 */
package com.dalnebex.sweetcamerav2.AuxiliaresMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalnebex.sweetcamerav2.Auxiliares.ManejoColorFilters;
import com.dalnebex.sweetcamerav2.Auxiliares.ManejoImagenes;
import com.dalnebex.sweetcamerav2.EditorImagen;
import com.dalnebex.sweetcamerav2.R;

public class Menu_Edicion_Efectos {
    /**
     * Returned by cargarMenuEfectos so the caller can record which menu is active.
     */
    public static final int MENU_EFECTOS=3;

    private EditorImagen editorImagen;
    private Activity activity;
    private Uri imageUri;
    /**
     * Fixed at construction, unlike Menu_Edicion_Colores where it is passed on every menu load.
     * The preview tasks read it, and it is forwarded when the colors menu opens.
     */
    private boolean imageUriIsAbsolute;

    private Menu_Edicion_Colores menu_edicion_colores;


    public Menu_Edicion_Efectos(EditorImagen editorImagen, Uri imageUri, boolean imageUriIsAbsolute) {
        this.imageUri = imageUri;
        this.imageUriIsAbsolute = imageUriIsAbsolute;
        this.editorImagen=editorImagen;
        this.activity= editorImagen;

        // Created once and reused on every colors click, so it keeps the Uri given here.
        this.menu_edicion_colores = new Menu_Edicion_Colores(editorImagen, imageUri);
    }

    public int cargarMenuEfectos(final ImageView imagen){
        editorImagen.getSupportActionBar().setTitle("Efects");
        HorizontalScrollView scrollPanel = (HorizontalScrollView)activity.findViewById(R.id.scrollPanel);
        // The scroll panel holds one child, so the previous menu is removed before adding this
        // one.
        scrollPanel.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.menu_edicion_efectos, null);
        scrollPanel.addView(v);

        //Menu Colores
        Button btnColores = (Button) activity.findViewById(R.id.btnColores);
        btnColores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Replaces this menu's layout in the panel with the colors menu and
                        // reports its id to the editor. imagen is passed on so color filters
                        // target the same view.
                        int menu = menu_edicion_colores.cargarMenuColores(imagen, imageUriIsAbsolute);
                        editorImagen.setMenuVigente(menu);
            }
        });

        //Binary
        ImageButton btnBinary = (ImageButton) activity.findViewById(R.id.btnBinary);
        btnBinary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterBinary());
            }
        });
        // The thumbnail shows the same filter the click applies.
        addEffectButton(btnBinary, ManejoColorFilters.getFilterBinary());

        //Invert
        ImageButton btnInvert= (ImageButton) activity.findViewById(R.id.btnInvert);
        btnInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterInvert());
            }
        });
        addEffectButton(btnInvert, ManejoColorFilters.getFilterInvert());



        //Sin color
        Button btnOriginal = (Button) activity.findViewById(R.id.btnOriginal);
        btnOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter shows the image unfiltered again.
                imagen.setColorFilter(null);
            }
        });


        return MENU_EFECTOS;
    }


    /**
     * One task per effect button; each loads and decodes the image independently and only updates
     * its own button.
     */
    private void addEffectButton(ImageButton imageButton, ColorFilter colorFilter){
        AddEfectButton addEfectButton = new AddEfectButton(imageButton, colorFilter);
        addEfectButton.execute();
    }

    private class AddEfectButton extends AsyncTask<Void, Void, Void>
    {
        private ImageButton imageButton;
        private Bitmap bitmap;
        private ColorFilter colorFilter;
        private int width;
        private int height;

        public AddEfectButton(ImageButton imageButton, ColorFilter colorFilter) {
            this.imageButton = imageButton;
            this.colorFilter = colorFilter;
        }

        @Override
        protected void onPreExecute() {
            // The preview is requested at 150 wide by 100 high from
            // ManejoImagenes.redimencionarImagen.
            height = 100;
            width = 150;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Absolute Uris are passed as they are; others are first converted to a path by
            // getRealPathFromURI using the editor as context.
            if(imageUriIsAbsolute){
                System.out.println("Es absoluteeee");
                bitmap = ManejoImagenes.redimencionarImagen(activity.getResources(),imageUri,width,height);
            }else{
                System.out.println("NOOOOOOOOO Es absoluteeee");
                String uriPath = ManejoImagenes.getRealPathFromURI(editorImagen,imageUri);
                bitmap = ManejoImagenes.redimencionarImagen(activity.getResources(),uriPath,width,height);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With no bitmap the button is left unchanged and gets no filter.
            if (bitmap != null){
                System.out.println("seting up Image Bitmappppp");
                imageButton.setImageBitmap(bitmap);
                imageButton.setColorFilter(colorFilter);
            }
        }
    }
}
