/*
 * Builds the sticker menu in the editor's bottom scroll panel and keeps the stickers placed over
 * the photo as SandboxView children of an image container. cargarMenuIconos must run first,
 * because it stores the container that removerTodosLosStickers later works on. Stickers enter
 * through cargarIcono or cargarIconoSV, which append to iconosSandbox and add the view to a
 * container. recargarIconos rebuilds every sticker with a freshly decoded bitmap and copies over
 * its position, scale, angle and touch state. recargarImagen paints the stickers onto a mutable
 * copy of the ImageView's bitmap, and menu thumbnails are decoded from drawable names stored in
 * each ImageButton's tag.
 */
package com.dalnebex.sweetcamerav2.AuxiliaresMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnebex.sweetcamerav2.Auxiliares.ManejoImagenes;
import com.dalnebex.sweetcamerav2.EditorImagen;
import com.dalnebex.sweetcamerav2.MotionManager.SandboxView;
import com.dalnebex.sweetcamerav2.R;

import java.util.ArrayList;

public class Menu_Edicion_Iconos {

	/**
	 * Codes that report which menu is open: MENU_ICONOS is returned by cargarMenuIconos, and the
	 * three category codes go to EditorImagen.setMenuVigente when a category button is pressed.
	 */
	public static final int MENU_ICONOS=4;
    public static final int MENU_ICONOS_SWEETICONS=41;
    public static final int MENU_ICONOS_ACCESORIOS=42;
    public static final int MENU_ICONOS_DISFRACES=43;
	private Activity activity;
	private EditorImagen editorImagen;
    /**
     * Assigned only in cargarMenuIconos, and removerTodosLosStickers reads it, so that method
     * depends on the menu having been loaded at least once.
     */
    private RelativeLayout contenedorImagen;
	
	/**
	 * Stickers in the order they were added; recargarImagen paints them in this order, so later
	 * entries land on top of earlier ones in the saved bitmap.
	 */
	private ArrayList<SandboxView> iconosSandbox;

	
	/**
	 * The editor serves both as the owner of the action bar and menu state and as the Activity
	 * used for view lookups and the inflater service.
	 */
	public Menu_Edicion_Iconos(EditorImagen editorImagen){
		this.editorImagen=editorImagen;
		activity=editorImagen;
		iconosSandbox = new ArrayList<>();
	}
	
	/**
	 * Replaces the panel contents with the main sticker menu, wires its four buttons, loads its
	 * thumbnails and returns MENU_ICONOS. The buttons are found through the activity, so the
	 * inflated menu is attached to the panel before any lookup.
	 */
	public int cargarMenuIconos(RelativeLayout contenedorImagen){
        this.contenedorImagen=contenedorImagen;
        editorImagen.getSupportActionBar().setTitle("Stickers");
	  	final HorizontalScrollView scrollPanel = (HorizontalScrollView) activity.findViewById(R.id.scrollPanel);
	  	// A HorizontalScrollView accepts only one direct child, so the previous menu is removed
	  	// before the new one is added; the same step repeats in each category handler.
	  	scrollPanel.removeAllViews();
	  	LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.menu_edicion_iconos, null);
        scrollPanel.addView(v);

        //-------------------------------------------- MENU ICONOS --------------------------------------------------------
        //--------------------------------------------- BTN SWEET ICONS --------------------------------------------------------
        Button btnSweetIcons = (Button) activity.findViewById(R.id.btnSweetIcons);
        // Each category handler repeats one sequence: clear the panel, inflate that category's
        // layout, report its menu code, then load its thumbnails. The category view replaces the
        // main menu, so these buttons leave the panel once one is pressed.
        btnSweetIcons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HorizontalScrollView scrollPanel = (HorizontalScrollView) activity.findViewById(R.id.scrollPanel);
                scrollPanel.removeAllViews();
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View menuSweetIcons = layoutInflater.inflate(R.layout.menu_edicion_iconos_sweeticons, null);
                scrollPanel.addView(menuSweetIcons);
                editorImagen.setMenuVigente(MENU_ICONOS_SWEETICONS);
                // cargarIconosMenu casts the inflated root to HorizontalScrollView, so every
                // category layout needs that root with a LinearLayout as its first child.
                cargarIconosMenu(menuSweetIcons);

            }
        });

        //--------------------------------------------- BTN ACCESORIOS --------------------------------------------------------
        Button btnAccesorios = (Button) activity.findViewById(R.id.btnAccesorios);
        btnAccesorios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HorizontalScrollView scrollPanel = (HorizontalScrollView) activity.findViewById(R.id.scrollPanel);
                scrollPanel.removeAllViews();
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View menuIconosAccesorios = layoutInflater.inflate(R.layout.menu_edicion_iconos_accesorios,null);
                scrollPanel.addView(menuIconosAccesorios);
                editorImagen.setMenuVigente(MENU_ICONOS_ACCESORIOS);
                cargarIconosMenu(menuIconosAccesorios);

            }
        });

        //--------------------------------------------- BTN DISFRACES --------------------------------------------------------
        Button btnDisfraces = (Button) activity.findViewById(R.id.btnDisfraces);
        btnDisfraces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HorizontalScrollView scrollPanel = (HorizontalScrollView) activity.findViewById(R.id.scrollPanel);
                scrollPanel.removeAllViews();
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View menuIconosDisfraces = layoutInflater.inflate(R.layout.menu_edicion_iconos_disfraces,null);
                scrollPanel.addView(menuIconosDisfraces);
                editorImagen.setMenuVigente(MENU_ICONOS_DISFRACES);
                cargarIconosMenu(menuIconosDisfraces);
            }
        });
        //--------------------------------------------- BTN ELIMINAR TODOS LOS ICONOS --------------------------------------------------------
        Button btnEliminarIconos = (Button) activity.findViewById(R.id.btnEliminarIconos);
        // Removes every sticker from the image container and empties iconosSandbox in one step.
        btnEliminarIconos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removerTodosLosStickers();
            }
        });

        // Thumbnails of the main menu are loaded last, after all listeners are attached.
        cargarIconosMenu(v);

        return MENU_ICONOS;
	}

    //------------------------------------------------------------- METODO PARA REMOVER TODOS LOS STICKERS AGREGADOS EN LA IMAGEN -------------------------------------------------------
    public void removerTodosLosStickers(){
        // Walks the container's children and removes each whose class is exactly SandboxView;
        // subclasses are kept. After a removal i is stepped back so the child that slid into slot
        // i is checked next. Example: [photo, S1, S2]: i=1 removes S1, i returns to 1 and then
        // removes S2, which has moved to slot 1.
        int i=0;

        while(i<contenedorImagen.getChildCount()){
            if(contenedorImagen.getChildAt(i).getClass()==SandboxView.class){
                contenedorImagen.removeViewAt(i);
                i--;
            }
            i++;
        }
        // Calling remove(0) tam times empties the list, so it matches the now sticker-free
        // container.
        int tam = iconosSandbox.size();
        for( i=0;i<tam;i++){
            iconosSandbox.remove(0);
        }
    }
	/**
	 * Adds a sticker from a drawable id only, passing a null bitmap to the SandboxView.
	 */
	public void cargarIcono(int indiceDrawable, Context context, RelativeLayout contenedorImagen) {
        cargarIconoSV(indiceDrawable,null,context,contenedorImagen);
    }

    //------------------------------------------------------------- METODO PARA CARGAR UN ICONO A UN IMAGE VIEW --------------------------------------------------------------------------
    public void cargarIconoSV(int indiceDrawable, Bitmap bitmap, Context context, RelativeLayout contenedorImagen) {
        // Appends the new sticker, then calls recicleBitmap on the sticker added just before it,
        // so only the newest one keeps its bitmap. With a single sticker indicePrevio is -1 and
        // nothing is recycled.
        iconosSandbox.add(new SandboxView(context,indiceDrawable, bitmap));
        int indicePrevio = iconosSandbox.size()-2;
        if(indicePrevio>=0) {
            iconosSandbox.get(indicePrevio).recicleBitmap();
        }
        // The last list entry is the view created above, so this adds the new sticker to the
        // container.
        contenedorImagen.addView(iconosSandbox.get(iconosSandbox.size()-1));
    }

    //----------------------------------------------------------- METODO PARA RECARGAR LOS ICONOS EN UN IMAGE VIEW ---------------------------------------------------------------------------------------
    public void recargarIconos(RelativeLayout contenedorImagen){
        // Snapshots the current stickers first, because the list is emptied further down and the
        // snapshot is the only source of their state afterwards. Any bitmap not yet recycled is
        // recycled here, since each sticker gets a new one below.
        ArrayList<SandboxView> iconos = new ArrayList<SandboxView>();
        for(int i=0;i<iconosSandbox.size();i++){
            if(!iconosSandbox.get(i).getBitmap().isRecycled()){
                iconosSandbox.get(i).recicleBitmap();
            }
            iconos.add(iconosSandbox.get(i));
        }

        // Same backward-stepping removal as removerTodosLosStickers, but on the container passed
        // in.
        int i=0;
        while(i<contenedorImagen.getChildCount()){
            if(contenedorImagen.getChildAt(i).getClass()==SandboxView.class){
                contenedorImagen.removeViewAt(i);
                i--;
            }
            i++;
        }
        int tam = iconosSandbox.size();
        for( i=0;i<tam;i++){
            iconosSandbox.remove(0);
        }

        System.out.println("-----------------------------AGREGANDO ICONOSSSS-----------------");

        // Each old sticker becomes a new SandboxView with a bitmap decoded at its listed size,
        // carrying over the drawable id, inner size, transform, position, scale, angle, the old
        // touch manager object and the initialised flag.
        for(i=0;i<iconos.size();i++) {

            SandboxView view= crearSandboxView(iconos.get(i).getContext(),iconos.get(i).getIndiceDrawable());
            view.setIndiceDrawable(iconos.get(i).getIndiceDrawable());
            view.setWidth(iconos.get(i).getWidthInterno());
            view.setHeight(iconos.get(i).getHeightInterno());
            view.setTransform(iconos.get(i).getTransform());
            view.setPosition(iconos.get(i).getPosition());
            view.setScale(iconos.get(i).getScale());
            view.setAngle(iconos.get(i).getAngle());
            view.setTouchManager(iconos.get(i).getTouchManager());
            view.setIsInitialized(iconos.get(i).isInitialized());

            iconosSandbox.add(view);
            // The list was emptied before this loop and grows by one per pass, so entry i is
            // always the view just created.
            contenedorImagen.addView(iconosSandbox.get(i));
        }
        System.out.println("-----------------------------TERMINOOOOO AGREGANDO ICONOSSSS-----------------");

    }


    /**
     * Finds the drawable's entry name so resizeIconBitmap can choose the decode size;
     * getResourceEntryName throws Resources.NotFoundException for an id with no resource.
     */
    private SandboxView crearSandboxView(Context context, int idDrawable){

        Resources resources = editorImagen.getResources();
        String resourceName = resources.getResourceEntryName(idDrawable);
        Bitmap bitmap = resizeIconBitmap(resourceName, idDrawable);
        return  new SandboxView(context, idDrawable, bitmap);
    }

    //-------------------------------------------------------------- METODO PARA CARGAR EL ICONO EN LA RESOLUCION QUE LE CORRESPONDE ---------------------------------------------
    public Bitmap resizeIconBitmap(String resourceName, int idDrawable){
        Bitmap bitmap=null;
        switch (resourceName) {
            case "alas":
                bitmap = bitmapIconoResized(idDrawable, 200, 200);
                break;
            case "bigotes":
                bitmap = bitmapIconoResized(idDrawable,50,50);
                break;
            case "confetti":
                bitmap = bitmapIconoResized(idDrawable,200,200);
                break;
            case "globo":
                bitmap = bitmapIconoResized(idDrawable,200,200);
                break;
            case "hello_kitty":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "labios_agresivos":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "lentes_sol":
                bitmap = bitmapIconoResized(idDrawable,75,75);
                break;
            case "monio":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "orejas_conejo":
                bitmap = bitmapIconoResized(idDrawable,200,200);
                break;
            case "peluca_rulos":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "spiderman":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "torta_cumpleanios":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "tigre":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "sombrerogato":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "orejasconejo2":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "gatita":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "gorra_papanoel":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "egresado":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "gorro_mexicano":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "gorro1":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "mascara":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "sombrero_duende":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "mickey":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "osito_ternura":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "tortuga2":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "oso2":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "arcoiris":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "ada":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "osocorazon":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "oso3":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "oso4":
                bitmap = bitmapIconoResized(idDrawable,100,100);
                break;
            case "abeja":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "batman":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "angel":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "vikingo":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "disfraz_oso":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "mariposa":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "teletubi":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "vaquero":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "disfraz1":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "disfraz2":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "pirata":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
            case "disfraz3":
                bitmap = bitmapIconoResized(idDrawable,150,150);
                break;
        }
        // Null when resourceName matched no case, and crearSandboxView then builds the sticker
        // with that null bitmap.
        return bitmap;
    }

	/**
	 * Delegates to ManejoImagenes with the editor's resources and the requested width and height.
	 */
	private Bitmap bitmapIconoResized(int idDrawable, int reqWidth, int reqHeight) {
		return ManejoImagenes.decodeSampledBitmapFromResource(editorImagen.getResources(), idDrawable, reqWidth, reqHeight);
	}
	
	//------------------------------------------------------------- MEODOS PARA PASAR UN IMAGEN CON STICKERS A UN BITMAP ---------------------------------------------------------------------
	public Bitmap recargarImagen( RelativeLayout contenedorImagen,ImageView imageView){
        // The displayed bitmap is copied as mutable ARGB_8888 because a Canvas can only draw into
        // a mutable bitmap. The cast needs the ImageView to hold a BitmapDrawable.
        Bitmap mainImg = ((BitmapDrawable)imageView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas =   new Canvas(mainImg);

        for(int i=0;i<iconosSandbox.size();i++){
            Paint p = new Paint();
            // Each sticker is decoded again at full resolution from its drawable id, independent
            // of the sampled bitmap its view displays.
            Bitmap  bitmap = BitmapFactory.decodeResource(editorImagen.getResources(), iconosSandbox.get(i).getIndiceDrawable());

            Matrix transform = new Matrix();
            transform.reset();

            // The stored angle is in radians; Matrix takes degrees. Rotation, scale and position
            // are composed in the order SandboxView draws with.
            transform.setRotate(SandboxView.getDegreesFromRadians(iconosSandbox.get(i).getAngle()));
            transform.postScale( iconosSandbox.get(i).getScale(), iconosSandbox.get(i).getScale());

            // Translating last keeps the sticker's position in the bitmap's pixel coordinates,
            // unaffected by the rotation or scale applied before it.
            transform.postTranslate(iconosSandbox.get(i).getPosition().getX(), iconosSandbox.get(i).getPosition().getY());

            canvas.drawBitmap(bitmap, transform, p);
        }
        // All children of the container are removed, not only stickers, before the container draws
        // itself onto the canvas. Afterwards the container is empty while iconosSandbox still
        // lists the stickers.
        contenedorImagen.removeAllViews();
        contenedorImagen.draw(canvas);
        return mainImg;
	}

    /**
     * Fills each ImageButton in a menu with a thumbnail requested at 80x80. The button's tag holds
     * the drawable name, so every ImageButton must carry a tag. getIdentifier returns 0 when no
     * drawable has that name. A null decode leaves the button's current image unchanged.
     */
    private void cargarIconosMenu(View v) {

        //-------------------------------------------------------- CARGA DE IMAGENES DE LOS ICONOS EN EL MENU ----------------------------------------------------------
        if (v != null) {
            HorizontalScrollView scrollView = (HorizontalScrollView) v;
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);

            int cantIconos = linearLayout.getChildCount();

            for (int i = 0; i < cantIconos; i++) {
                if (linearLayout.getChildAt(i) instanceof ImageButton) {
                    ImageButton imageButton = (ImageButton) linearLayout.getChildAt(i);
                    String resourceName = imageButton.getTag().toString();
                    int resourceId = editorImagen.getResources().getIdentifier(resourceName, "drawable", editorImagen.getPackageName());
                    Bitmap bitmapResized = bitmapIconoResized(resourceId, 80, 80);
                    if (bitmapResized != null) {
                        imageButton.setImageBitmap(bitmapResized);
                    }
                }
            }
        }
    }
}
