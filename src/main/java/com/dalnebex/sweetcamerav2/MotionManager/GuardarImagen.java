/*
 * Receives a bitmap in the launching intent's "bitmap" extra, shows it full-screen, then writes it
 * as a JPEG into a SweetCamera folder on external storage and adds it to the media store. onCreate
 * runs SaveImage, whose onPreExecute puts the bitmap in the ImageView, picks its scale type and
 * reshapes the layout. Its onPostExecute then reads the bitmap back from the ImageView's drawable
 * and passes it to save. On success the activity opens CompartirImagen with the file path and
 * finishes; otherwise it stays open and prints its state.
 */
package com.dalnebex.sweetcamerav2.MotionManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnebex.sweetcamerav2.CompartirImagen;
import com.dalnebex.sweetcamerav2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clase encargada de salvar en la memoria externa la imagen recibida
 *
 */
public class GuardarImagen extends AppCompatActivity {

    private ImageView imagen;
    private RelativeLayout contenedorImagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_imagen);
        // If this extra is null, onPreExecute skips the display steps and the image view keeps
        // whatever drawable the layout gives it.
        Bitmap bitmap = (Bitmap)getIntent().getExtras().get("bitmap");
        imagen = (ImageView)findViewById(R.id.imagen);
        contenedorImagen = (RelativeLayout)findViewById(R.id.contenedorImagen);
        SaveImage save = new SaveImage(bitmap);
        save.execute();
    }

    private void save(Bitmap bitmap){
        File file = null;
        // ban is true only when compress reports success; any exception resets it to false, so the
        // share screen opens only after a complete JPEG write.
        boolean ban = false;
        try{
            file = createImageFile();

            FileOutputStream fos = new FileOutputStream(file);
            ban = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Also inserts the bitmap into the system gallery, using the file name as title and
            // description; its return value does not affect ban.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap , file.getName() , file.getName());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            ban = false;
        } catch (Exception e) {
            e.printStackTrace();
            ban = false;
        }

        if(file != null && file.exists() && ban){
            Intent i = new Intent(this, CompartirImagen.class);
            // finish() takes this screen off the back stack, so going back from the share screen
            // skips it.
            i.putExtra("absoluteFilePath", file.getAbsolutePath());
            startActivity(i);
            finish();
        }else{
            System.out.println("file: "+ file);
            System.out.println("file ext: "+ (file != null && file.exists()));
            System.out.println("ban: "+ ban);
        }
    }
    private File createImageFile() throws IOException {
        // Names have one-second resolution, so two saves within the same second get the same name
        // and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStorageDirectory();
        File carpeta = new File (storageDir.getAbsolutePath()+"/SweetCamera/");
        // mkdirs' result is not checked; if the folder is still missing, opening the stream throws
        // and save takes its failure branch.
        if(!carpeta.exists()){
            carpeta.mkdirs();
        }
        File image = new File (carpeta, imageFileName+".jpg");
        return image;
    }
    /**
     * Clase que muestra la imagen recibida ajustando su escala a la pantalla.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {

        private Bitmap bitmap;
        private ImageView.ScaleType scaleType;


        public SaveImage(Bitmap bitmap){
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so the view changes made here are allowed.
            if(bitmap != null) {
                imagen.setImageBitmap(bitmap);
                seleccionarScaleType();
                ajustarImagen();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            return null;
        }


        @Override
        protected void onPostExecute(Void recycle) {
            Drawable drawable = imagen.getDrawable();
            if (drawable !=null) {

                // setImageBitmap stores a BitmapDrawable, so the cast returns the same bitmap that
                // is being displayed.
                save(((BitmapDrawable) drawable).getBitmap());
            }
        }

        /**
         * Método en el que se consigue el tipo de escala con el que se mostrará la imagen seleccionada
         */
        private void seleccionarScaleType() {
            scaleType = null;
            int imageHeight = imagen.getDrawable().getIntrinsicHeight();
            int imageWidth = imagen.getDrawable().getIntrinsicWidth();

            System.out.println("imangeeennnn!!!!: height: " + imageHeight +
                    " vs " + imageWidth +
                    " Width:");

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            System.out.println("SCREENN+5: "+ (screenWidth + 5) +" img: "+imageWidth+" SCREENN-5: "+ (screenWidth - 5));
            // Only the image's proportions decide the scale type: 1920x1080 or a square image
            // gives FIT_CENTER, showing the whole image, while 1080x1920 gives CENTER_CROP,
            // filling the view and trimming the edges. The screen width is only printed.
            if (imageWidth >= imageHeight) {

                System.out.println("SCALEEE: FIT_CENTER");
                scaleType = ImageView.ScaleType.FIT_CENTER;
            }
            else{
                System.out.println("SCALEEE: CENTER_CROP");
                scaleType = ImageView.ScaleType.CENTER_CROP;

            }
        }

        /**
         * Método en el que la imagen quedará ajustada al tamaño correspondiente del imageView
         */
        private void ajustarImagen() {
            getSupportActionBar().hide();
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollPanel);
            scrollView.setVisibility(View.GONE);

            // The container gets LinearLayout params and the image RelativeLayout params, matching
            // the parent types these casts assume.
            contenedorImagen.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            imagen.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imagen.setScaleType(scaleType);
        }

    }
}
