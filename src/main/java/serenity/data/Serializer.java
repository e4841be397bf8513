/*
 * Converts Serializable objects to and from Base64 text using Java object streams and a
 * Base64Coder. toString writes the object to a byte array and encodes it, and fromString reverses
 * these steps. Both methods print any exception and return null instead of throwing, so callers
 * must check for null.
 */
package serenity.data;

import com.galdato.serenity4.converter.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * serializer for serializable objects
 */
public class Serializer {
    /**
     * from string (base 64 utility)
     */
    public static Object fromString(String serializedObject) {
        Object serializeable = null;

        try {
            byte[] bytes = new Base64Coder().decode(serializedObject);
            ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The result has whatever type was written, so the caller must cast it.
            serializeable = objectStream.readObject();
            objectStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serializeable;
    }

    /**
       to string (base 64 utility)
    */
    public static String toString(Serializable object) {
        String s = null;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(bytes);
            objectStream.writeObject(object);
            // Closing first flushes the object stream's buffered data into the byte array. Reading
            // the bytes earlier could produce truncated output.
            objectStream.close();
            s = new String(new Base64Coder().encode(bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }
}
