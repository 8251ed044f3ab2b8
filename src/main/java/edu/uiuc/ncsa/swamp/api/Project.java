/*
 * A project, whose name is read from its service fields.
 */
package edu.uiuc.ncsa.swamp.api;

public class Project extends SwampThing {
    public String getName() {
        return getResultSet().get("name");
    }
}
