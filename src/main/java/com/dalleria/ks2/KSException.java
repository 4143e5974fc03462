package com.dalleria.ks2;

import java.io.Serializable;

/**
 * KSException.<br>
 * Exception for all operations.
 */
public class KSException extends Exception implements Serializable {
  public static final String _CERTDATE_VALIDATION_FAILED_EXPIRED = "KSPvd retured CERTDATE_VALIDATION_FAILED_EXPIRED";
  public static final String _CERTCHAIN_VALIDATION_FAILED_DN = "KSPvd retured CERTCHAIN_VALIDATION_FAILED_DN";
  public static final String _CERTCHAIN_VALIDATION_FAILED_SIGN = "KSPvd retured CERTCHAIN_VALIDATION_FAILED_SIGN";

  public KSException(String message) {
    super("[Key# Lib Err] " + message);
  }

  /**
   * The constructor.<br>
   * Sets the error code as exception message.
   * 
   * @param errCode
   *          the error code
   */
  public KSException(int errCode) {
    super(Integer.toString(errCode));
  }

  /**
   * The constructor.
   */
  public KSException() {
    super();
  }
}
