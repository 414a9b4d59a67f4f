/* Stand-in for Google Play services Maps: BitmapDescriptorFactory. fromResource decodes the bitmap with the context a map fragment handed over. */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** Called by SupportMapFragment: like the real one, the factory works once a map has been created. */
    public static void initialize(Context context) {
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0.0f, null);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (context == null) {
            throw new NullPointerException("BitmapDescriptorFactory is not initialized: no map has been created");
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            throw new IllegalArgumentException("Failed to decode image resource " + resourceId);
        }
        return new BitmapDescriptor(0.0f, bitmap);
    }
}
