/*
 * A package version; all its fields live in the inherited ResultSet.
 */
package edu.uiuc.ncsa.swamp.api;

public class PackageVersion extends SwampThing {
}
