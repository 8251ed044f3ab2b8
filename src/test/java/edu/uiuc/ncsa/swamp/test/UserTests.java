/*
 * Checks user lookup and updates through the user handler, using the test user supplied by the
 * base class. Each test builds the user's URI with createURI. It then either fetches info and
 * compares fields, or sends a full update and checks the returned result set or that the call
 * threw. The checks use Java assert, so they only take effect when assertions are enabled.
 */
package edu.uiuc.ncsa.swamp.test;

import java.net.URI;

import edu.uiuc.ncsa.swamp.util.DebugUtil;
import edu.uiuc.ncsa.swamp.api.ResultSet;
import org.junit.Test;
import edu.uiuc.ncsa.swamp.api.User;
import edu.uiuc.ncsa.swamp.handlers.UserHandler;

/**
 * Starting out the tests.
 */
public class UserTests extends AbstractAPITest {
	@Test
	public void userInfoTest() throws Exception {
		User user = getTestUser();
		UserHandler uhandler = getUserH();
		String email = user.getEmail();
		URI uri = uhandler.createURI(user);
		User newUser = uhandler.info(uri);
		DebugUtil.debug(2, this, "Testing getting user info:" + user.toString());
		// Only uid and email are compared, so other fields may differ without failing the test.
		assert (newUser.getUid().equals(user.getUid())) : "UserInfo failed, expected " + user.getUid() + " got " + newUser.getUid();
		assert (newUser.getEmail().equals(user.getEmail())) : "UserInfo failed, expected " + user.getEmail() + " got " + newUser.getEmail();
	}

	@Test
	public void testnoChange() throws Exception {
		User user = getTestUser();
		UserHandler userH = getUserH();
		URI uri = userH.createURI(user);
		// The update carries a fresh copy of the test user's own data, so the stored user should
		// come back unchanged.
		ResultSet result = userH.fullUpdate(uri, getTestUser().getResultSet());
		User u2 = getUserH().info(user.getIdentifier());
		assert (user.toString().equalsIgnoreCase(u2.toString())) : "User info changed on no change " + user.toString() + " pre " + u2.toString() + " post ";
		// Compares the handler's printed forms, so the result set and the User object are judged
		// by the same formatting.
		assert (getUserH().print(result).equals(getUserH().print(user))) : "Error Expected update this " + user.toJSON().toString() + " got this " + result.toString();
	}

	@Test
	public void testSetEmailToNull() throws Exception {
		User user = getTestUser();
		UserHandler userH = getUserH();
		URI uri = userH.createURI(user);
		// The flag is set by any Throwable from the update, so the test passes for any failure,
		// not only a rejected null email.
		boolean threw = false;
		try {
			ResultSet result = userH.fullUpdate(uri, getTestEmail(null).getResultSet());
			System.out.println(user.toString());
		} catch (Throwable t) {
			threw = true;
		}
		assert threw : "Didn't throw exception or user email is not null";
	}

	@Test
	public void testEmailChange() throws Exception {
		User user = getTestUser();
		UserHandler userH = getUserH();
		URI uri = userH.createURI(user);
		ResultSet result = userH.fullUpdate(uri, getTestEmail("new@newdomain.com").getResultSet());
		// Expects the printed update result to match the string form of a freshly built
		// getTestEmail object with the same address.
		assert (getUserH().print(result).equals(getTestEmail("new@newdomain.com").toString())) : "email wasn't changed " + getUserH().print(result);
	}

	@Test
	public void testEmailBlacklistChange() throws Exception {
		User user = getTestUser();
		UserHandler userH = getUserH();
		URI uri = userH.createURI(user);
		boolean threw = false;
		try {
			// This address is expected to be refused, so the test passes only if fullUpdate
			// throws.
			ResultSet result = userH.fullUpdate(uri, getTestEmail("new@bad.org").getResultSet());
		} catch (Throwable t) {
			threw = true;
		}
		assert threw : "Should have thrown an exception";
	}

}
