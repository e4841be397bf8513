/*
 * Contract for checks that judge an object and explain the last result.
 */
package com.galdato.serenity4.validator;

public interface DataValidator {

    boolean isValid(Object object);
    String getMessage();
    
}
