/*
 * Helpers that read a JSON asset, convert dp and sp sizes to pixels, and load images into an
 * ImageView with Picasso. The shorter image overloads fill the missing placeholder, size and ratio
 * with -1 and hand off to the full version. The full version shows only the placeholder for a null
 * URL. Otherwise it builds a Picasso request. When preLoaded is set and a drawable matches the
 * URL's file name, it uses that bundled drawable instead, found by reflection on R.drawable.
 */
package com.jalmevia.festustigers.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jalmevia.festustigers.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SFUtils {

    public static JSONObject loadJSONFromAsset(Context context, String fileName) throws
            JSONException {

        JSONObject json = null;

        try {
            final InputStream is = context.getAssets().open(fileName);

            // available() is taken as the whole asset size; the buffer is sized from it and filled
            // by one read.
            final int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            if (buffer != null) {
                json = new JSONObject(new String(buffer, "UTF-8"));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable asset gives null instead of throwing; malformed JSON still
            // reaches the caller as JSONException.
            return null;
        }

        return json;
    }

    /**
     * Converts the given density-independent pixels into pixels
     */
    public static int getDensityPixels(int pixels, Context context) {
        // Uses the system display metrics, not the context's, and the cast truncates: 3 dp at
        // density 1.5 is 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, Resources
                .getSystem().getDisplayMetrics());
    }

    /**
     * Converts the given density-independent pixels into pixels
     */
    public static float getDensityPixels(float pixels, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, Resources
                .getSystem().getDisplayMetrics());
    }

    /**
     * Converts the given scalar pixels into pixels
     */
    public static float getScalarPixels(float pixels, Context context) {
        // sp units also apply the user's font scale, so results can exceed the dp conversion of
        // the same value.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixels, Resources
                .getSystem().getDisplayMetrics());
    }

    /**
     * Loads image from URL or resource
     */
    public static void loadRemoteImage(Context context, URL url, ImageView view, int
            placeholder, boolean preLoaded, int width, int height, int downSamplingRatio) {

        if (url == null) {
            if (placeholder != -1) {
                view.setImageResource(placeholder);
            }
        } else {
            String urlString = url.toString();
            int resId = 0;

            // Example: a URL ending in /img/Logo.PNG yields the last segment Logo.PNG, then the
            // drawable name logo.
            if (preLoaded && urlString.contains("/")) {
                String[] fileNameArray = urlString.split("/");
                String fileName = fileNameArray[fileNameArray.length - 1];

                if (fileName.contains("."))
                    fileName = fileName.substring(0, fileName.lastIndexOf('.')).toLowerCase();

                resId = getResId(fileName, R.drawable.class);

            } else {
                // With no slash there is no file name to match, so the URL is loaded as given.
                preLoaded = false;
            }


            final Picasso imageLoader = Picasso.with(context);

            final RequestCreator request;

            // getResId gives -1 when no drawable matches, so this check falls back to loading the
            // URL.
            if (preLoaded && resId > 0) {
                request = imageLoader.load(resId);
            } else {
                request = imageLoader.load(urlString);
            }

            // -1 means no placeholder.
            if (placeholder > -1) {
                request.placeholder(placeholder);
            }

            if (width > -1 && height > -1) {
                // Both sizes must be given and are divided by the ratio: 400x300 with ratio 2
                // requests 200x150. The shorter overloads pass -1 for all three, so they skip this
                // branch.
                request.resize(width / downSamplingRatio, height / downSamplingRatio);
            }

            request.into(view);
        }
    }

    /**
     * Loads image from URL or resource
     */
    public static void loadRemoteImage(Context context, URL url, ImageView view, int
            placeholder, boolean preLoaded) {
        loadRemoteImage(context, url, view, placeholder, preLoaded, -1, -1, -1);
    }

    /**
     * Loads image from URL or resource
     */
    public static void loadRemoteImage(Context context, URL url, ImageView view,
                                       boolean preLoaded) {
        loadRemoteImage(context, url, view, -1, preLoaded, -1, -1, -1);
    }

    /**
     * Reads the static int field with this name from the given class. Any failure, such as no such
     * field, is logged and gives -1.
     */
    private static int getResId(String variableName, Class<?> c) {
        int resId = -1;
        try {
            Field field = c.getDeclaredField(variableName);
            resId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

}
