/*
 * Holds a certificate, its SHA-1 hash and a private key decrypted from a password-protected PKCS#8
 * blob in static fields shared by every caller. The getters return null until an init call
 * succeeds. The path-based init does nothing once initialized, while the byte-array init replaces
 * all three values on every call.
 */
package com.dalleria.ks2;

import java.io.Serializable;

public class KSConfig implements Serializable {

    private static byte[] mCertificate;
    private static KSPkcs1PrivateKey mPrivateKey ;
    private static byte[] mCertHash;
    private static boolean initFlag=false;

    public static void init(String certPath, String keyPath, String password) throws KSException{
        if(KSConfig.initFlag==true){
            return;
        }
        KSConfig.init(KSUtil.readFile(certPath),KSUtil.readFile(keyPath),password);
    }

    public static void init(byte[] cert, byte[] key,String password) throws KSException {
        KSPkcs8Util p8u=new KSPkcs8Util();
        byte[] pk=p8u.GetDecryptedPrivateKey(key, password);
        // A null result from the PKCS#8 decryption is taken to mean a wrong password, and the
        // stored values are left as they were.
        if(pk==null){
            throw new KSException("Password is wrong");
        }else{
            KSConfig.mPrivateKey = new KSPkcs1PrivateKey(pk);
            KSConfig.mCertificate=cert;
            KSConfig.mCertHash=KSConfig.getHash(KSConfig.mCertificate);
            initFlag=true;
        }
    }

    static public byte[] getCertHash(){
        return KSConfig.mCertHash;
    }

    static public byte[] getCertificate(){
        return KSConfig.mCertificate;
    }

    static public KSPkcs1PrivateKey getPkcs1Key(){
        return KSConfig.mPrivateKey;
    }


    private static byte[] getHash(byte[] input){
        KSSha1 sha1=new KSSha1();
        byte[] result=new byte[20];
        sha1.update(input, 0, input.length);
        sha1.doFinal(result, 0);
        return result;
    }
}
