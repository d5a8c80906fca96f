package com.dalnebex.sweetcamerav2.bussines;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Esta clase posee la lógica para debe realizar las acciones necesarias de acuerdo a la salida de la comparación entre
 * la versión de la app en uso vs la última en produccion
 */
public class ManejoActualizacionApp {
    /**
     * Both versions are stored as fields because the dialog in onPostExecute shows them after the
     * background check ends.
     */
    private String versionEnUso;
    private String versionDisponible;
    /**
     * Must be an Activity context, because AlertDialog.Builder and startActivity are called with
     * it.
     */
    private Context context;

    /**
     * Constructor de la clase. Se recibe como parámetro el context de la actividad desde la que se está accediendo a la
     * misma. Esto es necesario para correr la AsyncTask
     *
     * @param context Actividad desde la que se requiere acceder a esta clase
     */
    public ManejoActualizacionApp(Context context) {
        this.context = context;
    }

    /**
     * Método para iniciar la AsyncTask
     */
    public void iniciar() {
        VerificarActualizacionApp verificarActualizacion = new VerificarActualizacionApp();
        verificarActualizacion.execute();
    }

    /**
     * Método que compara la versión en uso con la última en produccion. Posteriormente se llama al método
     * <code>versionActualMenorDisponible</code> para compara ambas versiones y se devuelve el resultado.<br/>
     * <b>true</b>: se deberá actualizar porque existe una versión disponible de la App que es mayor a la que el usuario
     * está usando <br/>
     * <b>false</b>: no es necesario actualizarse porque la versión que está usando el usuario es la misma o mayor que la
     * que está disponible en producción<br/>
     *
     * @return Si se actualiza o no.
     */
    private boolean debeActualizarse() {
        boolean debeActualizarse = false;
        try {
            // Runs inside doInBackground, so the network request stays off the UI thread.
            versionDisponible = obtenerCodigoFuente();
            System.out.println("debeActualizarse versionDisponibleeee: " + versionDisponible);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionEnUso = "" + pInfo.versionName;

            if (versionEnUso != null && versionDisponible != null) {
                if (versionActualMenorDisponible(versionEnUso, versionDisponible)) {
                    debeActualizarse = true;
                } else {
                    debeActualizarse = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether network, package lookup or parsing, is treated as no update
            // needed, so the dialog never appears.
            debeActualizarse = false;
        }
        return debeActualizarse;
    }

    /**
     * Método para comparar las versiones de las cadenas pasadas como parámetros
     *
     * @param cadena1 Cadena con la versión de la App en uso por el usuario
     * @param cadena2 Cadena con la versión de la App disponible en produccion
     * @return <code>true</code>: se deberá actualizar porque existe una versión disponible de la App que es mayor a la que el usuario
     * está usando <br/> <code>false</code>: no es necesario actualizarse porque la versión que está usando el usuario es la misma o mayor que la
     * que está disponible en producción<br/>
     */
    public boolean versionActualMenorDisponible(String cadena1, String cadena2) {
        boolean ban = false;
        if (cadena1 != null && cadena2 != null) {
            // Spaces are removed and the versions are compared part by part as integers, a missing
            // part counting as 0, so "1.10" is newer than "1.9" and "1.0.1" newer than "1.0".
            String[] cadena1Limpia = cadena1.trim().replace(" ", "").split("\\.");
            String[] cadena2Limpia = cadena2.trim().replace(" ", "").split("\\.");

            try {
                for (int i = 0; i < Math.max(cadena1Limpia.length, cadena2Limpia.length); i++) {
                    int num1 = i < cadena1Limpia.length ? Integer.parseInt(cadena1Limpia[i]) : 0;
                    int num2 = i < cadena2Limpia.length ? Integer.parseInt(cadena2Limpia[i]) : 0;
                    System.out.println("num1: " + num1 + ".     .num2: " + num2);
                    if (num1 != num2) {
                        ban = num1 < num2;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
        return ban;
    }

    /**
     * Método para traer el codigo fuente de la página web en la que está hosteada cual es la última versión de la App
     * disponible por el usuario.<br/>
     * Si la versión que hay disponible en produccion es más reciente que la que está usando el usuario, el sistema
     * informará al mismo, y se posibilitará la actualización
     *
     * @return La versión actual de App disponible en produccion
     */
    private String obtenerCodigoFuente() {
        String texto = "";
        BufferedReader bufferedReader = null;
        try {
            String pagina = AssetsProperties.getProperty("paginaAlojaVersion", context);
            URL url = new URL(pagina);

            URLConnection con = url.openConnection();
            InputStream entrada = con.getInputStream();

            bufferedReader = new BufferedReader(new InputStreamReader(entrada));
            StringBuilder html = new StringBuilder();
            String line;
            // cont puts a newline between lines only, so the result has no leading or trailing
            // newline.
            for (int cont = 0; (line = bufferedReader.readLine()) != null; cont++) {
                if (cont > 0) {
                    html.append("\n");
                }
                html.append(line);
            }
            texto = html.toString();
        } catch (Exception e) {
            // On failure an empty string is returned, never null.
            e.printStackTrace();
        } finally {
            // Closing the reader closes the connection's stream, after a full or a failed read.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }
        return texto;
    }

    /**
     * Clase en segundo plano, ejecutada para verificar si hay una versión más reciente de la App y ofrecer la
     * actualización en la interfaz.
     */
    class VerificarActualizacionApp extends AsyncTask<Void, Void, Void> {
        boolean ban = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {
            boolean debeActualizarse = debeActualizarse();
            if (debeActualizarse) {
                System.out.println("Debe actualizarse");
                ban = true;
            } else {
                ban = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void recycle) {
            super.onPostExecute(recycle);
            if (ban) {
                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
                dialogo1.setTitle("Actualizacion Disponible");
                dialogo1.setMessage("Version en uso: " + versionEnUso + " .  \nVersion Disponible: " + versionDisponible);
                // The dialog cannot be dismissed with the back button, so the user has to pick one
                // of the two buttons.
                dialogo1.setCancelable(false);
                dialogo1.setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {
                        try {
                            // Any error while opening the store link is ignored and the dialog
                            // just closes.
                            String urlPlayStore = AssetsProperties.getProperty("urlPlayStore", context);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPlayStore));
                            context.startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                });
                // The empty listener only closes the dialog, and the check runs again the next
                // time iniciar is called.
                dialogo1.setNegativeButton("Mas Tarde", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {

                    }
                });
                dialogo1.show();
            }
        }
    }
}
