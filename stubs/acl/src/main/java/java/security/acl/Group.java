/*
 * Stand-in for java.security.acl.Group, which left the JDK in version 14. Only the member that
 * the project calls is declared. It must be loaded from the boot class path
 * (-Xbootclasspath/a:stubs/acl/target/classes), since no other loader may define a java.* class.
 */
package java.security.acl;

import java.security.Principal;

public interface Group extends Principal {

    /** Adds the user or group to this group; false when it was already a member. */
    boolean addMember(Principal user);
}
