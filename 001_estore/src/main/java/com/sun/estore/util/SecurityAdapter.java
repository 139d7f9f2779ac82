package com.sun.estore.util;

import com.sun.estore.account.ejb.DuplicateAccountException;

import javax.servlet.http.HttpSession;

/**
 * The shop's view of the container's security: account creation and login, each container
 * supplying its own implementation.
 */
public interface SecurityAdapter {

    /**
     * A user name that already has an account gives DuplicateAccountException, and that account is
     * kept.
     */
    public void addUser(String domain, String group, String user, String password)
	throws DuplicateAccountException;

    public void loginUser(String user, String password, HttpSession session);
}
