/*
 * Finds, lists and stores user certificates in an NPKI folder tree, in which each CA folder has a
 * USER folder holding one folder per certificate with signCert.der and signPri.key. The listing
 * methods read each certificate with KSUtil.readFile and turn it into a "CN;policy;org;notAfter"
 * line through getCertInfo. getChainCertInfo walks the ca and root folders of a store, matching
 * each subject DN to the current issuer DN. saveCert picks the CA folder from the subject DN with
 * getCaname and writes both files. The static mEncode is shared by all callers and sets the DN
 * encoding used by saveCert.
 */
package com.dalleria.ks2;

import java.io.File;
import java.io.Serializable;

/**
 * Every member is static, so instances hold no state and serializing one carries nothing.
 */
public class KSNpki implements Serializable {
    /**
     * The file names inside each certificate folder, used both when reading and when writing.
     */
    public final static String USERKEY = "signPri.key";
    public final static String USERCERT = "signCert.der";
    
    /**
     * This is shared across the whole JVM, so a setEncode call changes how every later saveCert
     * reads the subject DN.
     */
    public static String mEncode = "utf-8";
    /**
     * Only the NPKI methods use this separator; getChainCertInfo builds its paths with a literal
     * '/'.
     */
    final static String SEP = System.getProperty("file.separator");
    public static void setEncode(String code)
    {
    	mEncode = code;
    }
    public static String getEncode()
    {
    	return mEncode;
    }
    /**
     * The names are tested in a fixed order and the first hit wins, so a DN holding both "yessign"
     * and "KICA" maps to "yessign". Because the test is indexOf > 0, a name found at position 0
     * does not count. For example, "cn=x,o=KICA,c=kr" gives "KICA".
     */
    public static String getCaname(String dn) throws KSException
    {
        String caname = "yessign";
        if (dn.indexOf("yessign") > 0)
        {
            caname = "yessign";
        }
        else if (dn.indexOf("SignKorea") > 0)
        {
            caname = "SignKorea";
        }
        else if (dn.indexOf("KICA") > 0)
        {
            caname = "KICA";
        }
        else if (dn.indexOf("NCASign") > 0)
        {
        	caname = "NCASign";
        }
        else if (dn.indexOf("TradeSign") > 0)
        {
        	caname = "TradeSign";
        }
        else if (dn.indexOf("CrossCert") > 0)
        {
        	caname = "CrossCert";
        }
        else
        {
            // Reached when no known name appears, so the initial "yessign" is never returned for
            // an unmatched DN.
            throw new KSException("\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc2ed\ub310\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc309\ub2c8\ub310\uc619");
        }
        return caname;
    }

    /**
     * Only three CA folders are read, in the order yessign, SignKorea, KICA, and the SignKorea
     * subfolder is spelled "User". getCertInfosDir returns "" rather than null, so a missing
     * folder adds nothing and the null checks never skip.
     */
    public static String getCertInfosRoot(String rootDir) throws KSException
    {
        if (rootDir == null) 
        	return null;
        StringBuffer ret = new StringBuffer();
        String NPKIDir = rootDir + SEP + "NPKI";
        String desName = NPKIDir + SEP + "yessign" + SEP + "USER";
        String temp = getCertInfosDir(desName);
        if (temp != null)
        {
            ret.append(temp);
        }
        desName = NPKIDir + SEP + "SignKorea" + SEP + "User";
        temp = getCertInfosDir(desName);
        if (temp != null)
        {
            ret.append(temp);
        }
        desName = NPKIDir + SEP + "KICA" + SEP + "USER";
        temp = getCertInfosDir(desName);
        if (temp != null)
        {
            ret.append(temp);
        }
        return ret.toString();

    }

    /**
     * File.list returns null for a missing or unreadable folder, which gives "". Plain files and
     * folders without signCert.der are skipped. The line order follows File.list, which has no set
     * order.
     */
    public static String getCertInfosDir(String desName) throws KSException
    {
        StringBuffer ret = new StringBuffer();
        File f = new File(desName);
        String[] fileArray = f.list();
        if(fileArray==null) return "";
        int len = fileArray.length;
        for (int i = 0; i < len; i++)
        {
            File tempFile = new File(desName + SEP + fileArray[i]);
            if (tempFile.isDirectory())
            {
                String certFile = desName + SEP + fileArray[i] + SEP + USERCERT;
                tempFile = new File(certFile);
                if (tempFile.exists())
                {
                    byte[] certBytes = KSUtil.readFile(certFile);
                    String temp = getCertInfo(certBytes);
                    // getCertInfo returns "" when it is given null bytes, so that case still
                    // appends an empty line.
                    if (temp != null)
                    {
                        ret.append(temp);
                        ret.append('\n');
                    }
                }
            }
        }
        return ret.toString();
    }


    /**
     * The default store is relative to the working directory. It needs its trailing '/' because
     * the root is joined straight onto "ca" and "root".
     */
    public static String[] getChainCertInfo(String certPath) throws KSException
    {
        return getChainCertInfo(certPath,"certstore/");
    }
    /**
     * Slot 0 holds the certificate's own path, slot 1 the matching CA path and slot 2 the matching
     * root path. Pass 1 searches rootDir+"ca" and pass 2 searches rootDir+"root", one level of
     * subfolders deep. On a match, issuerDn moves to that certificate's issuer, so pass 2 looks
     * for the CA's issuer. If pass 1 finds nothing, slot 1 stays null and pass 2 searches for the
     * leaf's issuer.
     */
    public static String[] getChainCertInfo(String certPath, String rootDir) throws KSException
    {
    	String[] certInfos = new String[3];
    	certInfos[0] = certPath;
        byte[] certBytes = KSUtil.readFile(certPath);
        KSX509Util x509 = new KSX509Util(certBytes);
        String issuerDn = x509.getIssuerDn();
    	boolean isFind = false;
    	for (int findEpki = 1; findEpki < 3; findEpki++)
    	{
    		String path = null;
    		if (findEpki == 1) path = "ca";
    		else if (findEpki == 2) path = "root";

    		File f = new File(rootDir + path);
    		String[] fileArray = f.list();
    		// A missing ca or root folder makes list return null, so this line throws
    		// NullPointerException rather than KSException.
    		if(fileArray.length == 0) throw new KSException("(ca or root) cert not found");
    		for(int i=0; i<fileArray.length; i++)
    		{
		    	File tempFile = new File(rootDir + path + "/" + fileArray[i]);
		        // This is null for a plain file, but it is used only inside the directory branch.
		        String[] tempfileArray = tempFile.list();
		    	if (tempFile.isDirectory())
		    	{
		    		for(int j=0; j<tempfileArray.length; j++)
		    		{
				    	File tempFile2 = new File(rootDir + path + "/" + fileArray[i] + "/" + tempfileArray[j]);
		    			if(tempFile2.isFile())
		    			{
		    				byte[] tempcertBytes = KSUtil.readFile(rootDir + path + "/" + fileArray[i] + "/"  + tempfileArray[j]);
		    				KSX509Util tempx509 = new KSX509Util(tempcertBytes);
		    				// compareTo == 0 means the two DN strings must be exactly equal.
		    				if (tempx509.getSubjectDn().compareTo(issuerDn)==0)
		    				{
		    					issuerDn = tempx509.getIssuerDn();
		    					certInfos[findEpki] = rootDir + path + "/" + fileArray[i] + "/" + tempfileArray[j];
				    			if (findEpki==2) isFind = true;
		    					// Pushing i to the end stops the outer loop after the inner break,
		    					// so the first match in each pass wins.
		    					i=fileArray.length;
		    					break;
		    		      	}
		    			}
		    	    }
		        }
    		}
    	}
        // Only a match in the root pass sets isFind, so a chain whose CA is found but whose root
        // is not found still fails.
        if (isFind == false)
        	throw new KSException("correct (ca or root) cert not found");
        return certInfos;
    }
    
    /**
     * Each result line is "certPath;CN;policy;org;notAfter". Only folders named exactly "USER" are
     * searched.
     */
    public static String getCertInfosDirWithPath(String rootDir) throws KSException
    {
        String ret="";
        String NPKIDir = rootDir + SEP + "NPKI";
        File fNPKI = new File(NPKIDir);
        String[] fileArray = fNPKI.list();
        // list ran before this check, but its null result for a missing folder is never used
        // because this returns first.
        if (!fNPKI.exists())
        {
            return "";
        }
        for (int i = 0; i < fileArray.length; i++)
        {
            File f2 = new File(NPKIDir + SEP + fileArray[i]);
            if (!f2.isDirectory())
            {
                // The first plain file directly under NPKI ends the scan of all later entries.
                break;
            }
            String userDir = NPKIDir + SEP + fileArray[i] + SEP + "USER";
            f2 = new File(userDir);
            if (f2.isDirectory())
            {


                String[] fileArray2 = f2.list();
                for (int j = 0; j < fileArray2.length; j++)
                {
                    String NPKIDirTemp = userDir + SEP + fileArray2[j];
                    File f3 = new File(NPKIDirTemp);
                    if (!f3.isDirectory())
                    {
                        // The first plain file inside a USER folder returns at once with whatever
                        // lines were gathered so far.
                        return ret;
                    }

                    String certFile = NPKIDirTemp + SEP + USERCERT;
                    byte[] certBytes = KSUtil.readFile(certFile);
                    if (certBytes == null)
                    {
                        continue;
                    }
                    StringBuffer temp = new StringBuffer();
                    String info = getCertInfo(certBytes);
                    // getCertInfo never returns null, and null bytes were skipped above, so every
                    // line here has five fields.
                    if (info != null)
                    {
                        temp.append(certFile).append(';').append(info).append('\n');
                        ret = ret + temp.toString();
                    }

                }
            }
        }
        return ret;
    }

    /**
     * The fields are joined with ';' and not escaped, so a ';' inside the CN or the org shifts the
     * fields for anyone splitting the line.
     */
    public static String getCertInfo(byte[] certBytes) throws KSException
    {
        String ret = "";
        if (certBytes != null)
        {
            KSX509Util x509 = new KSX509Util(certBytes);
            String subCN = new String(x509.getSubjectCn());
            String subOrg = new String(x509.getSubjectOrg());
            String notAfter = new String(x509.getNotAfter(1));
            String policy = new String(x509.getPolicy());
            ret = subCN + ";" + policy + ";" + subOrg + ";" + notAfter;
        }
        return ret;
    }


    /**
     * The certificate folder is named after the full subject DN. mkdirs creates the CA's USER
     * folder if needed. The certificate is written before the key. The return value is the USER
     * folder path, not the certificate folder.
     */
    public static String saveCert(byte[] cert, byte[] key, String userDir) throws KSException
    {
        KSX509Util x509 = new KSX509Util(cert);
        String subjectDN = x509.getSubjectDn(mEncode);
        String caname = getCaname(subjectDN);
        String filePath = new String(userDir + SEP + "NPKI" + SEP + caname + SEP + "USER");
        new File(filePath).mkdirs();
        String file2 = filePath + SEP + subjectDN;
        // mkdir returns false if the folder already exists, so saving the same DN twice returns
        // "false" and writes nothing.
        if(new File(file2).mkdir() == false) return "false";
        String keyPath = file2 + SEP + USERKEY;
        String certPath = file2 + SEP + USERCERT;
        KSUtil.saveFile(certPath, cert);
        KSUtil.saveFile(keyPath, key);
        return filePath;
    }

    /**
     * certPath must be a folder that holds both signCert.der and signPri.key. The pair is copied
     * into userDir's NPKI tree.
     */
    public static String saveCert(String certPath, String userDir) throws KSException
    {
    	if(certPath == null) return null;
        byte[] cert = KSUtil.readFile(certPath+SEP+USERCERT);
        byte[] key = KSUtil.readFile(certPath+SEP+USERKEY);
        return saveCert(cert, key, userDir);
    }
}
