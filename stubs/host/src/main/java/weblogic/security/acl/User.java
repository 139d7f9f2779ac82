/*
 * Stand-in for the host application server's user principal: a name and the credential it was
 * created with.
 */
package weblogic.security.acl;

import java.security.Principal;

public class User implements Principal {

    private final String name;
    final Object credential;

    User(String name, Object credential) {
        this.name = name;
        this.credential = credential;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
