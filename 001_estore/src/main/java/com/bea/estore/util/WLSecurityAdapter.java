package com.bea.estore.util;

import com.bea.estore.rdbmsrealm.RDBMSException;
import com.sun.estore.account.ejb.DuplicateAccountException;
import com.sun.estore.util.Debug;
import com.sun.estore.util.SecurityAdapter;

import java.security.acl.Group;

import javax.servlet.http.HttpSession;

import weblogic.security.acl.CachingRealm;
import weblogic.security.acl.Security;
import weblogic.security.acl.User;
import weblogic.servlet.security.ServletAuthentication;

public class WLSecurityAdapter implements SecurityAdapter {

    /**
     * Creates an account for the user and also adds the account to the given
     * group. The domain is not used.
     *
     * @exception DuplicateAccountException If an account already exists for
     * this user
     */
    public void addUser(String domain, String group, String user, String password)
	throws com.sun.estore.account.ejb.DuplicateAccountException
    {
      // Without a realm the method stops before any user or group lookup.
      CachingRealm rlm = (CachingRealm)Security.getRealm();
      if (rlm==null) {
          throw new RDBMSException();
      }
      rlm.setDebug(true);
      
      try {
          Debug.println("Checking if user exists");
	  // An account is created only when no user has this name. An existing name ends in
	  // DuplicateAccountException.
	  if (rlm.getUser(user)== null) {
	    User newusr = rlm.newUser(user, password, null);
	    Debug.println("Check for group");
	    Group memberGroup = rlm.getGroup(group);
	    // The first account placed in a group also creates that group.
	    if ( memberGroup == null) {
	      memberGroup = rlm.newGroup(group);
	    }
		
	  // A failed add is only logged, and the new user stays in the realm.
	  if(memberGroup.addMember(newusr)){
	      Debug.println("Added user " + user + " to group " + group);
	  } else {
	      Debug.println("Failed to add user " + user + " to group " + group);
	  }

	  }  else {
	      // Exception will be created
	      Debug.println("The user account " + user + " already exists");
	      throw new DuplicateAccountException("The user account " + user +
		" already exists");
	  }
      } catch (RDBMSException e) {
        // RDBMSException from the realm calls is printed and passed on: the account was not set up.
        e.printStackTrace();
        throw e;
      }
    }
    
    
    /**
     * Uses the container specific method to WEAKLY authenticate this user
     * with the given password, logging the user in on the server.
     *
     * @exception SecurityException If the user could not be authenticated
     */
    public void loginUser(String user, String password, HttpSession session) {
	Debug.println("******************Athenticating " + user);
	if (ServletAuthentication.weak(user, password, session) != ServletAuthentication.AUTHENTICATED) {
	    Debug.println("******************" + user + " not Athenticated");
	    throw new SecurityException("The user " + user + " could not be authenticated");
	}
	Debug.println("******************" + user + " Athenticated");
    }
    
}
