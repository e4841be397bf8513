/*
 * Static helpers that read files bundled on the class path through this class's class loader. They
 * return either the whole text of a file or a decoded bitmap, and reject a null or empty filename
 * up front.
 */
package com.zendelia.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Provides methods to load resources from the application.
 * 
 */
public final class ResourceLoader {
    /** Private constructor to avoid instantiation. */
    private ResourceLoader() {
    }

    /**
     * Loads an plain text file from the application.
     * 
     * @param filename
     *            the filename of the plain text file.
     * @return the loaded content, or null if the file is empty.
     * @throws IllegalArgumentException
     *             if no filename is given or the specified file does not exist.
     */
    public static String loadPlainTextResource(String filename) {
        if (filename == null || filename.length() <= 0) {
            throw new IllegalArgumentException("No filename specified");
        }
        // The name is resolved by the class loader, so it is a class-path resource path, not a
        // file-system path.
        InputStream html = ResourceLoader.class.getClassLoader()
            .getResourceAsStream(filename);
        if (html == null) {
            throw new IllegalArgumentException("File with filename " + filename
                + " could not be found.");
        }

        Scanner scanner = new Scanner(html);
        // The \A pattern matches only at the start of input, so the single token that next()
        // returns is the whole stream. An empty stream has no token, which makes the method return
        // null.
        scanner.useDelimiter("\\A");
        String plainTextData;
        if (scanner.hasNext()) {
            plainTextData = scanner.next();
        } else {
            plainTextData = null;
        }
        return plainTextData;
    }

    /**
     * Loads a bitmap from the application resources.
     * 
     * @param filename
     *            the filename of the bitmap.
     * @return the loaded {@link Bitmap}.
     * @throws IllegalArgumentException
     *             if no filename is given.
     */
    public static Bitmap loadBitmap(String filename) {
        if (filename == null || filename.length() <= 0) {
            throw new IllegalArgumentException("No filename specified");
        }

        InputStream inputStream = ResourceLoader.class.getClassLoader()
            .getResourceAsStream(filename);
        // Unlike the text loader, this method does not check the stream for null. The result of
        // getResourceAsStream goes straight to BitmapFactory for decoding.
        return BitmapFactory.decodeStream(inputStream);
    }
}
