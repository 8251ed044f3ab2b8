/*
 * Unchecked, so it can be thrown without a throws clause.
 */
package edu.uiuc.ncsa.swamp.util;

public class NotImplementedException extends RuntimeException {
    public NotImplementedException(String message) {
        super(message);
    }
}
