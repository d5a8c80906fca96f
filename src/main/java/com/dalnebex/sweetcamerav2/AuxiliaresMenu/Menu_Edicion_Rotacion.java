/*
 * Shows the rotation menu in the editor's bottom panel, whose three buttons turn the given
 * ImageView by a running angle kept in rotacion. Left subtracts 90 degrees, right adds 90 and flip
 * adds 180, and each click applies the new total with View.setRotation, which turns only how the
 * view is drawn, not its bitmap.
 */
package com.dalnebex.sweetcamerav2.AuxiliaresMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.dalnebex.sweetcamerav2.EditorImagen;
import com.dalnebex.sweetcamerav2.R;

public class Menu_Edicion_Rotacion {
	/**
	 * Running total in degrees, kept across clicks and across repeated calls to
	 * cargarMenuRotacion. It is never wrapped, so four right clicks give 360, which draws the same
	 * as 0.
	 */
	private int rotacion=0;
	public static final int MENU_ROTACION=5;
	private Activity activity;
	private EditorImagen editorImagen;
	
	public Menu_Edicion_Rotacion(EditorImagen editorImagen){
		this.editorImagen=editorImagen;
		activity=editorImagen;
	}
	
	/**
	 * Replaces the panel contents with the rotation menu, wires its buttons and returns
	 * MENU_ROTACION. imagen is final so the click listeners can capture it.
	 */
	public int cargarMenuRotacion(final ImageView imagen){
        editorImagen.getSupportActionBar().setTitle("Rotation");
		final HorizontalScrollView scrollPanel = (HorizontalScrollView) activity.findViewById(R.id.scrollPanel);
	  	// A HorizontalScrollView takes only one direct child, so the previous menu is cleared
	  	// first.
	  	scrollPanel.removeAllViews();
	  	LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.menu_edicion_rotacion, null);
        scrollPanel.addView(v);
      //----------------------------------------------- MENU ROTACION -----------------------------------------------------------------------------
      //----------------------------------------------- BTN ROTAR IZQUIERDA -----------------------------------------------------------------------------
        Button btnRotarIzquierda = (Button) activity.findViewById(R.id.btnRotarIzquierda);
        btnRotarIzquierda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotacion=rotacion-90;
				imagen.setRotation(rotacion);
			}
		});
        
      //----------------------------------------------- BTN ROTAR DERECHA -----------------------------------------------------------------------------
        Button btnRotarDerecha = (Button) activity.findViewById(R.id.btnRotarDerecha);
        btnRotarDerecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotacion=rotacion+90;
				imagen.setRotation(rotacion);
			}
		});
        
      //----------------------------------------------- BTN VOLTEAR -----------------------------------------------------------------------------
        Button btnVoltear = (Button) activity.findViewById(R.id.btnVoltear);
        btnVoltear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds a half turn to the total; no mirroring is applied, only rotation.
				rotacion=rotacion+180;
				imagen.setRotation(rotacion);
			}
		});
		return MENU_ROTACION;
	}
}
