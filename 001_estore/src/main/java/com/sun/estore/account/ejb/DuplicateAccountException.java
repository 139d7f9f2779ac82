package com.sun.estore.account.ejb;

/**
 * Thrown when an account is created for a user name that already has one.
 */
public class DuplicateAccountException extends Exception {

    /**
     * The message names the user, and callers print it as given.
     */
    public DuplicateAccountException(String msg) {
	super(msg);
    }
}
