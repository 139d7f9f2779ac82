package com.bea.estore.rdbmsrealm;

/**
 * Thrown when the realm cannot be reached, for example when the server has no realm at all.
 */
public class RDBMSException extends RuntimeException {

  /**
   * This exception is unchecked, so it passes out of addUser without a throws clause. It carries
   * no message.
   */
  public RDBMSException() {
  }
}
