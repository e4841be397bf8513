/*
 * Compresses strings with GZIP as UTF-8 and decompresses them back, and checks whether bytes begin
 * with the GZIP header. zip and unzip are inverses; both print exceptions and return null on
 * failure.
 */
package com.galdato.serenity4.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Zipper
{
    public static Zipper get()
    {
        return new Zipper();
    }

    public boolean isZipped(byte[] data)
    {
        // GZIP_MAGIC holds the header low byte first, so the data must start with 0x1f then 0x8b;
        // fewer than two bytes throws.
        return data[0] == (byte) GZIPInputStream.GZIP_MAGIC &&
               data[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8);
    }

    public String unzip(byte[] data)
    {
        String unzippedString = null;

        try
        {
            Reader reader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(data)), StandardCharsets.UTF_8);
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];

            int n;

            // read returns -1 at the end of the stream, ending the loop; 1024-char chunks keep
            // memory small for large inputs.
            while ((n = reader.read(buffer)) > 0)
            {
                writer.write(buffer, 0, n);
            }

            unzippedString = writer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return unzippedString;
    }

    public byte[] zip(String string)
    {
        byte[] byteArray = null;

        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(out);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gzipStream, StandardCharsets.UTF_8);

            outputStreamWriter.write(string);
            // Closing the writer also closes the GZIP stream, which writes the trailer; reading
            // out before this would return incomplete data.
            outputStreamWriter.close();

            byteArray = out.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return byteArray;
    }
}
