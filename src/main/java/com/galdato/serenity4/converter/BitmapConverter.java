/*
 * Converts between a Bitmap and Base64 text by way of PNG bytes. Both directions catch every
 * exception and return null instead of throwing.
 */
package com.galdato.serenity4.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {
    
    public String toBase64(Bitmap bitmap) {
        
        String base64 = null;
        
        try {
            
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            
            byte[] byteArray = outputStream.toByteArray();
            
            // Base64.DEFAULT wraps long output with line breaks; toBitmap decodes with DEFAULT
            // too, which accepts them.
            base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return base64;
        
    }
    
    public Bitmap toBitmap(String base64) throws IllegalArgumentException {
        
        Bitmap bitmap = null;
        
        try {
            
            // Drops everything up to the first comma, which strips a prefix such as
            // "data:image/png;base64,". Without a comma, indexOf gives -1 and the whole string is
            // kept.
            base64 = base64.substring(base64.indexOf(",") + 1);
            
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            
            // decodeByteArray returns null for bytes that are not an image. Malformed Base64 makes
            // Base64.decode throw IllegalArgumentException, which is caught below, so that case
            // also yields null.
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return bitmap;
        
    }

}
