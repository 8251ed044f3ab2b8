/*
 * A user read from the service; uid is the key UserHandler puts in its URI.
 */
package edu.uiuc.ncsa.swamp.api;

public class User extends SwampThing {
    public String getUid() {
        return getResultSet().get("uid");
    }

    public String getEmail() {
        return getResultSet().get("email");
    }

    public void setEmail(String email) {
        getResultSet().put("email", email);
    }
}
