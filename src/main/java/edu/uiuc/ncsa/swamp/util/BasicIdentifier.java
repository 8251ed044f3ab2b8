/*
 * Each instance draws its UUID once, when built, so repeated getUri calls on one instance give the
 * same text; AbstractHandler uses that text as a new thing's key.
 */
package edu.uiuc.ncsa.swamp.util;

import java.util.UUID;

/**
 * A fresh random UUID; getUri().getValue() is its text.
 */
public class BasicIdentifier {
    public static class Uri {
        private final String value;

        Uri(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final Uri uri = new Uri(UUID.randomUUID().toString());

    public Uri getUri() {
        return uri;
    }
}
