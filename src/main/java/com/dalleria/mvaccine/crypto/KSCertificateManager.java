/*
 * Static helpers for a stored certificate directory: deleting it together with its files, and
 * changing or checking its password through a new KSPkcs8Util for each call.
 */
package com.dalleria.mvaccine.crypto;

import java.io.File;
import java.io.IOException;

public class KSCertificateManager
{
	/**
	 * Deletes every entry and then the directory itself. The first entry that cannot be deleted
	 * stops the loop with -300 and leaves the remaining entries in place; -301 means the directory
	 * itself remained, and 0 means success.
	 */
	public static int deleteCert( String certPath )
	{
		File f = new File( certPath );
		for( String file : f.list() )
		{
			File fs = new File( certPath + "/" + file );
			if( fs.delete() == false )
				return -300;
		}

		if( f.delete() == false )
			return -301;
		else
			return 0;
	}

	/**
	 * Whatever KSPkcs8Util.changePassword returns, or throws, reaches the caller unchanged.
	 */
	public static int changePwd( String certPath, byte old_key[], byte new_key[] ) throws KSException, IOException
	{
		KSPkcs8Util pkcs8_util = new KSPkcs8Util();
		return pkcs8_util.changePassword( certPath, old_key, new_key );
	}

	public static int checkPwd( String certPath, byte key[] ) throws KSException, IOException
	{
		KSPkcs8Util pkcs8_util = new KSPkcs8Util();
		return pkcs8_util.checkPassword( certPath, key );
	}
}
