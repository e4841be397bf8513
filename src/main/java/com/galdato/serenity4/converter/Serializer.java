/*
 * Turns any Serializable object into a Base64 text string with Java object serialization and back
 * again. Both directions swallow exceptions after printing the stack trace and then return null,
 * so callers must check for null.
 */
package com.galdato.serenity4.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer
{
    /**
     * The result is an untyped Object; the caller casts it to the class that toString received.
     */
    public Object fromString(String serializeString)
    {
        Object deserializedObject = null;

        try
        {
            byte[] data       = new Base64Coder().decode(serializeString);
            ObjectInputStream inputStream  = new ObjectInputStream(new ByteArrayInputStream(data));

            deserializedObject = inputStream.readObject();

            inputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return deserializedObject;
    }

    public String toString(Serializable object)
    {
        String serializeString = null;

        try
        {
            Base64Coder base64Coder = new Base64Coder();

            // Serialize object.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream outputObject = new ObjectOutputStream(outputStream);

            outputObject.writeObject(object);
            // Closing flushes the object stream's buffered bytes into outputStream, which must
            // happen before toByteArray reads them.
            outputObject.close();

            serializeString = new String(base64Coder.encode(outputStream.toByteArray()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return serializeString;
    }
}
