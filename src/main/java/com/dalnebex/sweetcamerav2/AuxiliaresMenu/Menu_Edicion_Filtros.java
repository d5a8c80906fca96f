/*
 * Builds the filter menu of the image editor: it replaces the contents of the editor's horizontal
 * scroll panel with an inflated row of filter buttons and wires each one to set a color filter on
 * the displayed image. For each image button it also starts an AddEfectButton task that decodes a
 * small copy of the current image off the UI thread and shows it on the button, tinted with that
 * button's filter, as a preview. The tasks read imageUri and imageUriIsAbsolute from the enclosing
 * instance, so cargarMenuFiltros stores the Uri before any task is started. The Original button
 * removes the filter instead of adding one.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalnebex.sweetcamerav2.Auxiliares.ManejoColorFilters;
import com.dalnebex.sweetcamerav2.Auxiliares.ManejoColorMatrix;
import com.dalnebex.sweetcamerav2.Auxiliares.ManejoImagenes;
import com.dalnebex.sweetcamerav2.EditorImagen;
import com.dalnebex.sweetcamerav2.R;

public class Menu_Edicion_Filtros {

    /**
     * Value returned by cargarMenuFiltros to identify this menu.
     */
    public static final int MENU_FILTROS = 7;

    private EditorImagen editorImagen;
    private Activity activity;
    private Uri imageUri;
    /**
     * Selects how the background tasks turn imageUri into a bitmap: when true the Uri goes
     * straight to redimencionarImagen, otherwise it is first converted to a path with
     * getRealPathFromURI.
     */
    private boolean imageUriIsAbsolute;

    public Menu_Edicion_Filtros(EditorImagen editorImg, boolean imageUriIsAbsolute) {
        editorImagen = editorImg;
        // The editor is also the Activity through which the views and resources below are
        // reached.
        activity = editorImagen;
        this.imageUriIsAbsolute = imageUriIsAbsolute;
    }

    /**
     * Builds the menu and returns MENU_FILTROS; imagen is the view that click listeners filter,
     * while imageUri is the source decoded for every thumbnail.
     */
    public int cargarMenuFiltros(final ImageView imagen, Uri imageUri) {

        // Must be set before the tasks below are executed, because doInBackground reads this field
        // when it runs rather than a value captured at creation; a later call replaces the Uri
        // seen by any task that has not run yet.
        this.imageUri = imageUri;
        editorImagen.getSupportActionBar().setTitle("Filtros");

        HorizontalScrollView scrollPanel = (HorizontalScrollView) activity.findViewById(R.id.scrollPanel);
        // A HorizontalScrollView can host only one direct child, so the previous menu's view has
        // to be removed before addView or it throws.
        scrollPanel.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and attached by addView on the next line.
        View v = layoutInflater.inflate(R.layout.menu_edicion_filtros, null);
        scrollPanel.addView(v);

        // The buttons are looked up through the activity, which searches the window's view
        // hierarchy, so these lookups only find them after the inflated view was added to
        // scrollPanel above.
        ImageButton btnSepia = (ImageButton) activity.findViewById(R.id.btnSepia);
        // Every image button follows the same pattern: a listener that applies a filter to imagen,
        // then addEffectButton with a filter from the same getter for the preview; the getter is
        // called separately for each, so the two may hold distinct filter objects.
        btnSepia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterSepia());
            }
        });
        addEffectButton(btnSepia, ManejoColorFilters.getFilterSepia());

        ImageButton btnGreyScale = (ImageButton) activity.findViewById(R.id.btnGreyScale);
        btnGreyScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterGreyScale());
            }
        });
        addEffectButton(btnGreyScale, ManejoColorFilters.getFilterGreyScale());

        ImageButton btnGamaDark = (ImageButton) activity.findViewById(R.id.btnGamaDark);
        btnGamaDark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterGamaDark());
            }
        });
        addEffectButton(btnGamaDark, ManejoColorFilters.getFilterGamaDark());

        ImageButton btnGamaLight = (ImageButton) activity.findViewById(R.id.btnGamaLight);
        btnGamaLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getFilterGamaLight());
            }
        });
        addEffectButton(btnGamaLight, ManejoColorFilters.getFilterGamaLight());

        // From here on the filters are built by passing a ManejoColorMatrix matrix to
        // getGenericFilter instead of a dedicated getter.
        ImageButton btnAlpha = (ImageButton) activity.findViewById(R.id.btnAlpha);
        btnAlpha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixAlpha()));
            }
        });
        addEffectButton(btnAlpha, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixAlpha()));

        ImageButton btnBlueShadowMagentaHighlight = (ImageButton) activity.findViewById(R.id.btnBlueShadowMagentaHighlight);
        btnBlueShadowMagentaHighlight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixBlueShadowMagentaHighlight()));
            }
        });
        addEffectButton(btnBlueShadowMagentaHighlight, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixBlueShadowMagentaHighlight()));

        ImageButton btnBlueMagenta = (ImageButton) activity.findViewById(R.id.btnBlueMagenta);
        btnBlueMagenta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixBlueMagenta()));
            }
        });
        addEffectButton(btnBlueMagenta, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixBlueMagenta()));

        ImageButton btnElimBlue = (ImageButton) activity.findViewById(R.id.btnElimBlue);
        btnElimBlue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixElimBlue()));
            }
        });
        addEffectButton(btnElimBlue, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixElimBlue()));

        ImageButton btnDarken = (ImageButton) activity.findViewById(R.id.btnDarken);
        btnDarken.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixDarken()));
            }
        });
        addEffectButton(btnDarken, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixDarken()));

        ImageButton btnLighten = (ImageButton) activity.findViewById(R.id.btnLighten);
        btnLighten.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixLighten()));
            }
        });
        addEffectButton(btnLighten, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixLighten()));

        ImageButton btnPeachy = (ImageButton) activity.findViewById(R.id.btnPeachy);
        btnPeachy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixPeachy()));
            }
        });
        addEffectButton(btnPeachy, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixPeachy()));

        ImageButton btnLime = (ImageButton) activity.findViewById(R.id.btnLime);
        btnLime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixLime()));
            }
        });
        addEffectButton(btnLime, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixLime()));

        ImageButton btnMonochrome = (ImageButton) activity.findViewById(R.id.btnMonochrome);
        btnMonochrome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixMonochrome()));
            }
        });
        addEffectButton(btnMonochrome, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixMonochrome()));

        ImageButton btnMonochromeWhite = (ImageButton) activity.findViewById(R.id.btnMonochromeWhite);
        btnMonochromeWhite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixMonochromeWhite()));
            }
        });
        addEffectButton(btnMonochromeWhite, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixMonochromeWhite()));

        ImageButton btnPeachyPink = (ImageButton) activity.findViewById(R.id.btnPeachyPink);
        btnPeachyPink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imagen.setColorFilter(ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixPeachyPink()));
            }
        });
        addEffectButton(btnPeachyPink, ManejoColorFilters.getGenericFilter(ManejoColorMatrix.getMatrixPeachyPink()));

        // A plain Button, so it gets no preview task.
        Button btnOriginal = (Button) activity.findViewById(R.id.btnOriginal);
        btnOriginal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null to ImageView.setColorFilter removes whichever filter a previous
                // button applied.
                imagen.setColorFilter(null);
            }
        });

        return MENU_FILTROS;
    }

    /**
     * Starts one task per call, so each of the fifteen image buttons causes its own decode of the
     * same image.
     */
    private void addEffectButton(ImageButton imageButton, ColorFilter colorFilter) {
        AddEfectButton addEfectButton = new AddEfectButton(imageButton, colorFilter);
        addEfectButton.execute();
    }

    /**
     * Decodes the preview bitmap in doInBackground and touches the button only in onPostExecute,
     * which AsyncTask runs on the UI thread.
     */
    private class AddEfectButton extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;
        private ImageButton imageButton;
        private ColorFilter colorFilter;
        private int width;
        private int height;

        public AddEfectButton(ImageButton imageButton, ColorFilter colorFilter) {
            this.imageButton = imageButton;
            this.colorFilter = colorFilter;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the preview target is 150 wide by 100
            // high, passed to redimencionarImagen as width then height.
            height = 100;
            width = 150;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Branch chosen by the flag given to the constructor, the same for every task of this
            // instance.
            if (imageUriIsAbsolute) {
                System.out.println("Es absoluteeee");
                bitmap = ManejoImagenes.redimencionarImagen(activity.getResources(), imageUri, width, height);
            } else {
                System.out.println("NOOOOOOOOO Es absoluteeee");
                // The editor serves as the Context needed to resolve the Uri into a path.
                String uriPath = ManejoImagenes.getRealPathFromURI(editorImagen,imageUri);
                bitmap = ManejoImagenes.redimencionarImagen(activity.getResources(), uriPath, width, height);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // When decoding yields null the button keeps its layout image and no filter is applied
            // to it.
            if (bitmap != null) {
                System.out.println("seting up Image Bitmappppp");
                imageButton.setImageBitmap(bitmap);
                // The filter is set on the button, so the decoded bitmap's pixels stay unchanged
                // and only its drawing is tinted.
                imageButton.setColorFilter(colorFilter);
            }
        }
    }
}
