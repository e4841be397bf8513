/*
 * Hashes a string with SHA-1 and returns the digest as 40 lowercase hex characters, or an empty
 * string if hashing fails.
 */
package com.galdato.serenity4.converter;

import java.security.MessageDigest;

public class Sha1Coder
{
    public static String encode(String input)
    {
        String output = "";

        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // getBytes without a charset uses the platform default, so non-ASCII input may hash
            // differently across platforms.
            byte[] outputBytes = messageDigest.digest(input.getBytes());

            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < outputBytes.length; i++)
            {
                stringBuffer.append(
                        Integer.toHexString(outputBytes[i] & 0xFF | 0x100).substring(1, 3)
                );
            }

            output = stringBuffer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return output;
    }
}
