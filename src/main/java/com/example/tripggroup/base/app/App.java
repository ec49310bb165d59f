package com.example.tripggroup.base.app;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the app context for code without one (ToaskUtils), sets up the image
 * loader, and holds the last known location.
 */
public class App extends Application {

    private static Context sContext;

    public static double mLatitude;
    public static double mLongitude;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Stores the newest last known fix of the GPS or network provider in mLatitude/mLongitude;
     * keeps the old values when there is no fix, no provider or no location permission.
     */
    public static void startLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e("App", "startLocation " + provider + ": " + e.getMessage());
            }
        }
        if (best != null) {
            mLatitude = best.getLatitude();
            mLongitude = best.getLongitude();
        }
    }
}
