/*
 * Stores Java-serialized objects as files named by their key in the app's private files directory.
 * Each key maps to exactly one file, so the key must be a valid plain file name. Failures are
 * printed and swallowed: a failed write leaves nothing to show for it, and a failed read returns
 * null.
 */
package serenity.data.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableCache
{
    Context context;

    public SerializableCache(final Context context)
    {
        this.context = context.getApplicationContext();
    }

    public void putSerializable(String key, Serializable s)
    {
        try
        {
            // The key becomes the file name directly.
            File file = new File(context.getFilesDir(), key);

            if(!file.exists())
            {
                file.createNewFile();
            }

            // MODE_PRIVATE overwrites an existing file with the same key, so a put replaces the
            // earlier object.
            FileOutputStream f = this.context.openFileOutput(key, Context.MODE_PRIVATE);

            ObjectOutputStream o = new ObjectOutputStream(f);

            // Write object out to disk
            o.writeObject(s);
            o.close();
            f.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public Serializable getSerializable(String key)
    {
        // Stays null when the key has no file or when reading or deserializing fails.
        Serializable s = null;

        if(this.contains(key))
        {
            try
            {
                FileInputStream fileIn = this.context.openFileInput(key);
                ObjectInputStream i = new ObjectInputStream(fileIn);

                s = (Serializable) i.readObject();
                i.close();
                fileIn.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return s;
    }

    public boolean contains(String key)
    {
        boolean exists = false;

        try
        {
            File file = new File(context.getFilesDir(), key);
            // Presence is judged by file existence alone; an empty or corrupt file still counts as
            // contained.
            exists = file.exists();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return exists;
    }

    public void remove(String key)
    {
        if(this.contains(key))
        {
            try
            {
                File file = new File(context.getFilesDir(), key);
                file.delete();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
