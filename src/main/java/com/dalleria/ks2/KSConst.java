/*
 * Content-type bytes that open each message. KSClient3 writes SCP3_CT_KEY_INIT, accepts
 * SCP3_CT_KEY_FINAL or SCP3_CT_NEW_PROFILE in replies and frames records as SCP3_CT_MESSAGE; its
 * long record form uses 0x45, which is not declared here.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSConst implements Serializable{
    public static final byte XM2_CT_KEYINIT = 0x01; //keyInit
    public static final byte XM2_CT_KEYFINAL = 0x02; //keyFinal
    public static final byte XM2_CT_ALERT = 0x03; //Alert
    public static final byte XM2_CT_NEW_PROFILE = 0x0a; //New Profile

    public static final byte SCP3_CT_KEY_INIT = 0x31;
    public static final byte SCP3_CT_KEY_FINAL = 0x32;
    public static final byte SCP3_CT_RESUME_INIT = 0x33;
    public static final byte SCP3_CT_RESUME_FINAL = 0x34;
    public static final byte SCP3_CT_NEW_PROFILE = 0x35;
    public static final byte SCP3_CT_NOKEY = 0x36;

    public static final byte SCP3_CT_MESSAGE = 0x41;
    public static final byte SCP3_CT_LONG_MESSAGE = 0x44;
    public static final byte SCP3_CT_COMPRESSED_MESSAGE = 0x42;

}
