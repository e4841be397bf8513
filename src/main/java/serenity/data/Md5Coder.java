/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest. A null input, like
 * any other error, yields an empty string.
 */
package serenity.data;

import java.security.MessageDigest;

public class Md5Coder {
    public static String encodeString(String toEncode) {
        MessageDigest m = null;
        String md5 = "";

        try {
            m = MessageDigest.getInstance("MD5");
            byte[] hashedBytes = m.digest(toEncode.getBytes());
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < hashedBytes.length; i++) {
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two with a leading zero. For example, byte 0x0a becomes "10a" and then "0a".
                stringBuffer.append(Integer.toHexString(0x100 | hashedBytes[i] & 0xff).substring(1, 3));
            }

            md5 = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }
}
