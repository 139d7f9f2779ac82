/*
 * The host's part for the 001_estore library: the server sets its realm at start-up, the shop
 * reads its realm settings, creates accounts and logs a user in.
 * Run from the root: mvn -B -q -pl 001_estore -am compile exec:exec -Dnames="alice bob"
 */
import com.bea.estore.rdbmsrealm.RealmProperties;
import com.bea.estore.util.WLSecurityAdapter;
import com.sun.estore.account.ejb.DuplicateAccountException;
import com.sun.estore.util.SecurityAdapter;

import java.util.Collections;

import org.springframework.mock.web.MockHttpSession;

import weblogic.security.acl.CachingRealm;
import weblogic.security.acl.Security;

public class Example {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: Example <user> <user>");
            System.exit(2);
        }
        // The realm must be set before any adapter call, because addUser throws RDBMSException
        // when no realm is set.
        Security.setRealm(new CachingRealm());

        // With the prefix "estore.", the keys read are estore.domain and estore.group. A system
        // property of the same name serves as their default.
        RealmProperties settings = new RealmProperties(Example.class, "example/realm.properties", "estore.");
        String domain = settings.get("domain");
        String group = settings.get("group", "users");
        System.out.println("Realm settings: domain " + domain + ", new accounts join " + group);

        SecurityAdapter adapter = new WLSecurityAdapter();
        adapter.addUser(domain, group, args[0], args[0] + "-secret");
        adapter.addUser(domain, group, args[1], args[1] + "-secret");
        try {
            // This deliberately reuses args[0]. The first account and its password are kept.
            adapter.addUser(domain, group, args[0], "again");
        } catch (DuplicateAccountException e) {
            System.out.println("Duplicate: " + e.getMessage());
        }

        MockHttpSession session = new MockHttpSession();
        adapter.loginUser(args[0], args[0] + "-secret", session);
        for (String name : Collections.list(session.getAttributeNames())) {
            System.out.println("Session " + name + " = " + session.getAttribute(name));
        }
    }
}
