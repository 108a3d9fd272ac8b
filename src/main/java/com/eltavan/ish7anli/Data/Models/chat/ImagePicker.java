package com.eltavan.ish7anli.Data.Models.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a picture from the gallery or take one with the camera. The camera writes to
 * getExternalCacheDir()/tempImage (the file ChatActivity reads when no result data comes back),
 * shared through the FileProvider "<package>.fileprovider".
 */
public class ImagePicker {

    private static final String TEMP_IMAGE_NAME = "tempImage";
    private static final int MAX_SIDE = 1280;

    /**
     * A chooser of the gallery and the camera. An earlier capture is deleted first, so a cancelled
     * capture leaves no file behind to be sent.
     */
    public static Intent getPickImageIntent(Context context) {
        File tempImage = new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME);
        tempImage.delete();
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tempImage));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        return chooser;
    }

    /**
     * The picked picture, or the captured one when the result names no picture; scaled down to at
     * most MAX_SIDE pixels a side. Null when the user cancelled or the picture cannot be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri uri = data == null || data.getData() == null
                ? Uri.fromFile(new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME))
                : data.getData();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
