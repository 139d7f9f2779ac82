/*
 * Drives WLSecurityAdapter against the in-memory CachingRealm. The tests check that accounts go
 * into the realm and a named group, and that a taken name is refused before anything changes. They
 * also check that realm failures come out as RDBMSException and that a login stores the user in
 * the session. Security keeps the realm in a static field, so each test installs a fresh realm
 * first and clears it afterwards.
 */
package com.bea.estore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bea.estore.rdbmsrealm.RDBMSException;
import com.sun.estore.account.ejb.DuplicateAccountException;

import java.security.Principal;
import java.security.acl.Group;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import weblogic.security.acl.CachingRealm;
import weblogic.security.acl.Security;
import weblogic.servlet.security.ServletAuthentication;

class WLSecurityAdapterTest {

    private final WLSecurityAdapter adapter = new WLSecurityAdapter();
    private CachingRealm realm;

    @BeforeEach
    void startHost() {
        realm = new CachingRealm();
        // A new realm per test keeps the users of one test out of the next.
        Security.setRealm(realm);
    }

    @AfterEach
    void stopHost() {
        Security.setRealm(null);
    }

    @Test
    void addUserCreatesTheGroupOnceAndPutsEachUserInIt() throws Exception {
        adapter.addUser("estore", "customers", "alice", "a-pw");
        Group customers = realm.getGroup("customers");
        assertNotNull(customers);
        // addMember answers false for an existing member, so it serves as a membership probe; it
        // would add alice if she were missing.
        assertFalse(customers.addMember(realm.getUser("alice")), "alice is already a member");

        adapter.addUser("estore", "customers", "bob", "b-pw");
        // The second user goes into the same Group object, so the adapter reuses an existing group
        // rather than creating it again.
        assertSame(customers, realm.getGroup("customers"));
        assertFalse(customers.addMember(realm.getUser("bob")), "bob is already a member");
    }

    @Test
    void addUserRefusesATakenNameAndKeepsTheFirstAccount() throws Exception {
        adapter.addUser("estore", "customers", "alice", "a-pw");
        DuplicateAccountException e = assertThrows(DuplicateAccountException.class,
            () -> adapter.addUser("estore", "others", "alice", "other-pw"));
        assertEquals("The user account alice already exists", e.getMessage());
        // The group others is never created, so the duplicate check runs before any group work.
        assertNull(realm.getGroup("others"));
        // The first password still authenticates, so the first account is kept.
        assertNotNull(realm.authenticate("alice", "a-pw"));
    }

    @Test
    void addUserThrowsWithoutARealmAndWhenARealmCallFails() {
        Security.setRealm(null);
        assertThrows(RDBMSException.class, () -> adapter.addUser("estore", "customers", "alice", "a-pw"));

        // A realm whose newGroup throws shows that an RDBMSException raised inside a realm call
        // propagates out of addUser.
        Security.setRealm(new CachingRealm() {
            @Override
            public Group newGroup(String name) {
                throw new RDBMSException();
            }
        });
        assertThrows(RDBMSException.class, () -> adapter.addUser("estore", "customers", "alice", "a-pw"));
    }

    @Test
    void loginUserPutsTheUserInTheSessionOnlyWithTheRightPassword() throws Exception {
        adapter.addUser("estore", "customers", "alice", "a-pw");
        MockHttpSession session = new MockHttpSession();

        // A wrong password throws SecurityException and leaves the session without the user
        // attribute.
        assertThrows(SecurityException.class, () -> adapter.loginUser("alice", "wrong", session));
        assertNull(session.getAttribute(ServletAuthentication.USER_ATTRIBUTE));

        adapter.loginUser("alice", "a-pw", session);
        assertEquals("alice", ((Principal) session.getAttribute(ServletAuthentication.USER_ATTRIBUTE)).getName());
    }
}
