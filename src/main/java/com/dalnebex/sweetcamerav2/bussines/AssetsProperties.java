package com.dalnebex.sweetcamerav2.bussines;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Lee los valores de configuracion del archivo app.properties de los assets de la App.
 */
public class AssetsProperties {

    public static String getProperty(String clave, Context context) throws IOException {
        Properties properties = new Properties();
        InputStream entrada = context.getAssets().open("app.properties");
        properties.load(entrada);
        entrada.close();
        return properties.getProperty(clave);
    }
}
