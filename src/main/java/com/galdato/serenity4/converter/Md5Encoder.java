/*
 * Hashes text with MD5 and returns 32 lowercase hex digits, or an empty string if hashing throws.
 */
package com.galdato.serenity4.converter;

import java.security.MessageDigest;

public class Md5Encoder {
    
    public static String encode(String data) {
        
        String md5 = "";
        
        try {
            
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            byte[] hashedBytes = digest.digest(data.getBytes());
             
            StringBuffer hexString = new StringBuffer();
            
            for (int i = 0; i < hashedBytes.length; i++) {
                // Masking with 0xff reads the byte as unsigned, so -1 becomes "ff". A byte of 10
                // gives "a" and is padded to "0a", keeping two digits per byte.
                String hex=Integer.toHexString(0xff & hashedBytes[i]);
                if(hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            
            md5 = hexString.toString();
            
        } catch (Exception ne) {
            ne.printStackTrace();
        }
        
        return md5;
        
    }

}
