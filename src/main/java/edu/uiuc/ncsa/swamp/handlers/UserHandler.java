/*
 * Users on the service, in the collection users and addressed by their uid field.
 */
package edu.uiuc.ncsa.swamp.handlers;

import edu.uiuc.ncsa.swamp.api.User;

public class UserHandler extends AbstractHandler<User> {
    public UserHandler(String address) {
        super(address, "users", "uid");
    }

    @Override
    public User newInstance() {
        return new User();
    }
}
