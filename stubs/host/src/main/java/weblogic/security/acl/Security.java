/*
 * Stand-in for the host application server's security entry point: it answers the realm that
 * the host set at start-up. Not the host's code; an in-memory replacement so the shop's adapter
 * can run.
 */
package weblogic.security.acl;

public class Security {

    private static CachingRealm realm;

    /** The realm set at start-up, or null before the host has set one. */
    public static CachingRealm getRealm() {
        return realm;
    }

    /** Called by the host (here the example and the tests) at start-up. */
    public static void setRealm(CachingRealm startupRealm) {
        realm = startupRealm;
    }
}
