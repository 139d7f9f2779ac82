/*
 * Stand-in for the host application server's servlet login: the password is checked against
 * the realm that the host set, and on success the session carries the authenticated user.
 */
package weblogic.servlet.security;

import javax.servlet.http.HttpSession;

import weblogic.security.acl.Security;
import weblogic.security.acl.User;

public class ServletAuthentication {

    /** The session attribute that holds the authenticated User. */
    public static final String USER_ATTRIBUTE = "weblogic.authenticatedUser";

    /** The results of a login. */
    public static final int AUTHENTICATED = 0;
    public static final int FAILED_AUTHENTICATION = 1;

    /** Weak (password) authentication; on failure the session is left as it was. */
    public static int weak(String user, String password, HttpSession session) {
        User authenticated = Security.getRealm().authenticate(user, password);
        if (authenticated == null) {
            return FAILED_AUTHENTICATION;
        }
        session.setAttribute(USER_ATTRIBUTE, authenticated);
        return AUTHENTICATED;
    }
}
