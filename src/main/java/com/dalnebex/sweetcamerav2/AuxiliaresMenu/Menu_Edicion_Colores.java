/*
 * Builds the color-filter menu inside the editor activity's shared scroll panel and wires each
 * button to apply one ColorFilter to the given ImageView. cargarMenuColores replaces the panel
 * content with the inflated menu layout and attaches the click listeners. For each filter button
 * it starts an AddEfectButton task that loads a small copy of the image from imageUri off the UI
 * thread. That copy is shown on the button with the same filter, so the button previews its
 * effect. The imageUriIsAbsolute field is set at the start of cargarMenuColores and read later by
 * those tasks to choose how the image is located.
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
import com.dalnebex.sweetcamerav2.Auxiliares.ManejoColorMatrix;
import com.dalnebex.sweetcamerav2.Auxiliares.ManejoImagenes;
import com.dalnebex.sweetcamerav2.EditorImagen;
import com.dalnebex.sweetcamerav2.R;

public class Menu_Edicion_Colores {
    /**
     * Returned by cargarMenuColores so the caller can record which menu is showing;
     * Menu_Edicion_Efectos passes it to setMenuVigente.
     */
    public static final int MENU_COLORES=2;

    private EditorImagen editorImagen;
    private Uri imageUri;
    private Activity activity;

    /**
     * Decides in AddEfectButton whether imageUri is decoded directly or first turned into a file
     * path. It only has a value after cargarMenuColores has run, and a later call overwrites it
     * for any task that has not yet reached doInBackground.
     */
    private boolean imageUriIsAbsolute;

    public Menu_Edicion_Colores(EditorImagen editorImagen, Uri imageUri) {
        this.imageUri = imageUri;
        this.editorImagen=editorImagen;
        // EditorImagen serves both for its action bar and as the Activity for view lookups,
        // resources and system services.
        this.activity= editorImagen;
    }

    /**
     * Must run on the UI thread, since it changes views and starts AsyncTasks; imagen is final
     * because the click listeners capture it. Returns MENU_COLORES.
     */
    public int cargarMenuColores(final ImageView imagen, boolean imageUriIsAbsolute){
        // Set before any addEffectButton call so the tasks started below read this call's value.
        this.imageUriIsAbsolute = imageUriIsAbsolute;
        editorImagen.getSupportActionBar().setTitle("Colors");
        HorizontalScrollView scrollPanel = (HorizontalScrollView)activity.findViewById(R.id.scrollPanel);
        // A HorizontalScrollView accepts only one direct child, so the previous menu is removed
        // before the new layout is added.
        scrollPanel.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.menu_edicion_colores, null);
        // The buttons are looked up through the activity after this, so they can be found only
        // once the inflated layout is attached to the panel.
        scrollPanel.addView(v);



        //Alpha Blue
        ImageButton btnAlphaBlue = (ImageButton) activity.findViewById(R.id.btnAlphaBlue);
        // Each click replaces whatever filter imagen had, so filters do not stack.
        btnAlphaBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterAlphaBlue());
            }
        });
        // The preview uses the same filter as the click action, so the thumbnail matches what the
        // click applies.
        addEffectButton(btnAlphaBlue, ManejoColorFilters.getFilterAlphaBlue());

        //Alpha Pink
        ImageButton btnAlphaPink = (ImageButton) activity.findViewById(R.id.btnAlphaPink);
        btnAlphaPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterAlphaPink());
            }
        });
        addEffectButton(btnAlphaPink, ManejoColorFilters.getFilterAlphaPink());


        //Red
        ImageButton btnRed = (ImageButton) activity.findViewById(R.id.btnRed);
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getLightingFilterRed());
            }
        });
        addEffectButton(btnRed, ManejoColorFilters.getLightingFilterRed());

        //Yellow
        ImageButton btnYellow = (ImageButton) activity.findViewById(R.id.btnYellow);
        btnYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getLightingFilterYellow());
            }
        });
        addEffectButton(btnYellow, ManejoColorFilters.getLightingFilterYellow());

        //Blue
        ImageButton btnBlue = (ImageButton) activity.findViewById(R.id.btnBlue);
        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getLightingFilterBLUE());
            }
        });
        addEffectButton(btnBlue, ManejoColorFilters.getLightingFilterBLUE());

        //Green
        ImageButton btnGreen = (ImageButton) activity.findViewById(R.id.btnGreen);
        btnGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getLightingFilterGREEN());
            }
        });
        addEffectButton(btnGreen, ManejoColorFilters.getLightingFilterGREEN());

        //HardGreen
        ImageButton btnHardGreen = (ImageButton) activity.findViewById(R.id.btnHardGreen);
        btnHardGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matrix-based entries wrap a ManejoColorMatrix matrix in
                // ManejoColorFilters.getGenericFilter, both for the click and for the preview.
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixHardGreen()));
            }
        });
        addEffectButton(btnHardGreen, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixHardGreen()));

        //HardYellow
        ImageButton btnHardYellow = (ImageButton) activity.findViewById(R.id.btnHardYellow);
        btnHardYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixHardYellow()));
            }
        });
        addEffectButton(btnHardYellow, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixHardYellow()));

        //Magenta
        ImageButton btnMagenta = (ImageButton) activity.findViewById(R.id.btnMagenta);
        btnMagenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixMagenta()));
            }
        });
        addEffectButton(btnMagenta, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixMagenta()));

        //Cyan
        ImageButton btnCyan = (ImageButton) activity.findViewById(R.id.btnCyan);
        btnCyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixCyan()));
            }
        });
        addEffectButton(btnCyan, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixCyan()));



        //Sin color
        Button btnOriginal = (Button) activity.findViewById(R.id.btnOriginal);
        btnOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null filter removes any filter set by the other buttons and shows the image
                // unfiltered.
                imagen.setColorFilter(null);
            }
        });

        return MENU_COLORES;
    }

    /**
     * Starts one background task per button, so each button reads and decodes the image
     * separately. Results arrive independently, and each task only touches its own button.
     */
    private void addEffectButton(ImageButton imageButton, ColorFilter colorFilter){
        AddEfectButton addEfectButton = new AddEfectButton(imageButton, colorFilter);
        addEfectButton.execute();
    }

    /**
     * onPreExecute on the UI thread sets the size, doInBackground loads the bitmap off the UI
     * thread, and onPostExecute, back on the UI thread, puts it on the button, which is why view
     * changes happen only there.
     */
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
            height = 100;
            // Passed to ManejoImagenes.redimencionarImagen as the target size, 150 wide by 100
            // high.
            width = 150;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // When imageUriIsAbsolute is true the Uri goes straight to redimencionarImagen.
            // Otherwise getRealPathFromURI first converts it into a path string, using
            // editorImagen as the context, and that path is passed instead.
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
            // If loading produced no bitmap, the button keeps its layout image and no filter is
            // applied to it.
            if (bitmap != null){
                System.out.println("seting up Image Bitmappppp");
                imageButton.setImageBitmap(bitmap);
                imageButton.setColorFilter(colorFilter);
            }
        }
    }
}
