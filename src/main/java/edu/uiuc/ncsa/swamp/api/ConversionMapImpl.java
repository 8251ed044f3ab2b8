package edu.uiuc.ncsa.swamp.api;

import java.util.LinkedHashMap;

/**
 * A thing's properties, name to value, in order.
 */
public class ConversionMapImpl extends LinkedHashMap<String, String> {
}
