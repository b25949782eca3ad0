/*
 * Loads key-value configuration once at startup and keeps it in static fields. init must run on
 * the main thread. It stores the application context, then merges asset files named in manifest
 * meta-data. Next it lays on values read through a content provider when a package signed like
 * this app is installed. Finally it publishes the result in properties and writes a copy to
 * runtime.properties in internal storage. Every loader reads appContext, so it is set before any
 * of them runs.
 */
package com.lanretro.propertymanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;
import com.pritario.genieapp.chat.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyManager {

    /**
     * Source kinds for loadProperties: the path is an asset name, a content URI string, a file
     * name in the app's private storage, or a plain file path.
     */
    public static enum  FileType {
        ASSET, EXTERNAL_URI, INTERNAL, EXTERNAL;
        public static FileType[] getAll() {
            return new FileType[] {ASSET, EXTERNAL_URI, INTERNAL, EXTERNAL};
        }
    }

    /**
     * Stays null until init runs; init and getProperty both use it as the sign that loading has
     * started.
     */
    public static Context appContext;
    public static Properties properties;

    /**
     * Any IOException, including a missing file, becomes a RuntimeException, so callers never get
     * a partial result. The stream is closed in finally either way.
     */
    public static Properties loadProperties(String path, FileType type) {
        Properties props = new Properties();
        InputStream inputStream = null;
        try {
            switch (type) {
                case ASSET:
                    inputStream = appContext.getAssets().open(path);
                    break;
                case EXTERNAL_URI:
                    inputStream = appContext.getContentResolver().openInputStream(Uri.parse(path));
                    break;
                case INTERNAL:
                    inputStream = appContext.openFileInput(path);
                    break;
                case EXTERNAL:
                    inputStream = new FileInputStream(path);
                    break;
            }
            props.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException("properties file does not exists:" + path);
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.warning("PropertyManager", "error  occured while closing file input stream "+path );
                }
            }
        }
        return props;
    }

    /**
     * metaData is null when the manifest declares no meta-data entries.
     */
    public static Bundle getAppMetaData() throws PackageManager.NameNotFoundException {
        String packageName = appContext.getPackageName();
        return appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
    }

    public static Properties loadManifestProperties() {
        Properties props = new Properties();
        Bundle bundle;
        try {
            bundle = getAppMetaData();
            // A manifest without meta-data leaves the bundle null: then there is nothing to merge.
            if (bundle == null) {
                bundle = Bundle.EMPTY;
            }
            // Each key with the prefix, other than the app key, names an asset file. Files merge
            // in the order keySet yields them, so a later file overwrites keys shared with an
            // earlier one.
            for (String key : bundle.keySet()) {
                if (key.startsWith("com.lanretro.properties") && !"com.lanretro.properties.app".equals(key)) {
                    props.putAll(loadProperties(bundle.getString(key), FileType.ASSET));
                }
            }
            // The app file is merged last so its values win. If a library file sets timeout=10 and
            // the app file sets timeout=30, the result is 30.
            if ( bundle.keySet().contains("com.lanretro.properties.app")) {
                props.putAll(loadProperties(bundle.getString("com.lanretro.properties.app"), FileType.ASSET));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("self package not found");
        }
        Logger.info("PropertyManager", "default properties read from manifests:" + props);
        return props;
    }

    /**
     * For example, base "/data/x/files" and package "com.a" give
     * "/data/x/files/properties/com.a/runtime.properties".
     */
    public static String buildPropertiesPath(String basePath, String packageName) {
        return basePath +File.separator+ "properties" + File.separator + packageName + File.separator + "runtime.properties";
    }

    public static void loadManagerAppProperties(Properties props) {
        String authority = "com.lanretro.propertymanagerapp.FilesProvider";
        String packageName = "com.lanretro.propertymanagerapp";
        // Any result other than SIGNATURE_MATCH skips the load, including the result returned when
        // the manager package is not installed.
        int result = appContext.getPackageManager().checkSignatures(appContext.getPackageName(), packageName);
        if ( result == PackageManager.SIGNATURE_MATCH ) {
            // FileProvider maps this app's own path to a content URI under the manager authority.
            // Entries read through it overwrite same-named manifest values already in props.
            File runTimePrpFile = new File( buildPropertiesPath(appContext.getFilesDir().getAbsolutePath(), appContext.getPackageName() ));
            String propertyURI;
            try {
                propertyURI = FileProvider.getUriForFile(appContext, authority, runTimePrpFile).toString();
                props.putAll(loadProperties(propertyURI, FileType.EXTERNAL_URI));
            } catch (SecurityException e) {
                // Whatever props held before the call is kept, and the success log is skipped.
                Logger.warning("PropertyManager", "security exception occurred while calling getUriForFile"+ e.getMessage());
                // The permission failed
                return;
            }
            Logger.info("PropertyManager", "properties read from PropertyManagerApp:" +  props);
        } else {
            Logger.info("PropertyManager", "signature do not match " + result);
        }
    }

    /**
     * Reports a write failure as false instead of throwing. The empty comment still writes a bare
     * "#" line before the date line.
     */
    public static boolean storeProperties(String filePath, Properties props) {
        boolean status = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            props.store(fos, "");
        } catch (IOException e) {
            Logger.warning("PropertyManager", "exception occured while writing "+filePath+" file " + e.getMessage());
            status = false;
        } finally {
            if ( fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.warning("PropertyManager", "exception occured while closing "+filePath+" file " + e.getMessage());
                }
            }
        }
        return status;
    }


    public static void init(Context context) {
        // Requiring the main thread keeps two calls from racing between the null check and the
        // assignment of appContext.
        if(!isMainThread()) {
            throw new RuntimeException("init not called on main thread");
        }
        // Later calls return here and keep the properties loaded by the first call.
        if ( appContext != null) {
            Logger.info("PropertyManager", "PropertyManager is already initialized");
            return;
        }
        // The application context is held statically instead of the passed context, which may be a
        // short-lived component.
        appContext = context.getApplicationContext();
        Properties props = loadManifestProperties();
        loadManagerAppProperties(props);
        // A RuntimeException from any loader leaves init before this line, with appContext already
        // set, so a later init call returns at the early check.
        properties = props;
        // A failed write is only logged inside storeProperties, and init still completes.
        storeProperties(appContext.getFilesDir() + File.separator + "runtime.properties", props);
    }

    /**
     * The caller is on the main thread when its thread id equals that of the main looper's thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /*
        If some one calls getProperty before init is done, run time exception is thrown
     */
    public String getProperty(String name) {
        // Returns null for a name that no loaded source defines.
        if (appContext == null ) {
            throw new IllegalStateException("PropertyManager not initialized");
        }
        return properties.getProperty(name);
    }

}
