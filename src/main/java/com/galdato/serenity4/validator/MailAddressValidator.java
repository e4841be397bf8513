/*
 * Checks that the entire string, not just a part of it, matches Android's Patterns.EMAIL_ADDRESS.
 */
package com.galdato.serenity4.validator;

import android.util.Patterns;

public class MailAddressValidator {
    
    public boolean isValidMailAddress(String address) {
        return Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }
    
}
