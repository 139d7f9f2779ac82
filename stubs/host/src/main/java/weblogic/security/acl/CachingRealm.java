/*
 * Stand-in for the host application server's realm: users (with their passwords) and groups
 * (with their members) kept in memory. With debug on, each change is printed.
 */
package weblogic.security.acl;

import java.security.Principal;
import java.security.acl.Group;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CachingRealm {

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public User getUser(String name) {
        return users.get(name);
    }

    public User newUser(String name, Object credential, Object constraints) {
        User user = new User(name, credential);
        users.put(name, user);
        log("created user " + name);
        return user;
    }

    public Group getGroup(String name) {
        return groups.get(name);
    }

    public Group newGroup(String name) {
        Group group = new MemberGroup(name);
        groups.put(name, group);
        log("created group " + name);
        return group;
    }

    /** The user with this name and password, or null: the check behind a login. */
    public User authenticate(String name, String password) {
        User user = users.get(name);
        return user != null && user.credential.equals(password) ? user : null;
    }

    private void log(String change) {
        if (debug) {
            System.out.println("<CachingRealm> " + change);
        }
    }

    private class MemberGroup implements Group {

        private final String name;
        private final Set<Principal> members = new LinkedHashSet<>();

        MemberGroup(String name) {
            this.name = name;
        }

        public boolean addMember(Principal user) {
            boolean added = members.add(user);
            if (added) {
                log("added " + user.getName() + " to group " + name);
            }
            return added;
        }

        public String getName() {
            return name;
        }
    }
}
