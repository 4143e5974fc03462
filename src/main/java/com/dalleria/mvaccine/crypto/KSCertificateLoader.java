/*
 * Finds user certificates stored on external storage and, optionally, filters them against a list
 * of acceptable issuer and policy pairs. Both listing methods require mounted storage and call
 * initDir first so that the directory tree exists before it is listed. Every entry under the root
 * is treated as an issuer directory; in its USER directory, each child that holds a readable
 * signCert.der becomes one KSCertificate carrying that child's path. The filtered overload
 * re-reads each file and keeps only those accepted by checkCertList.
 */
package com.dalleria.mvaccine.crypto;

import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class KSCertificateLoader implements KSCertificateDirectory
{
	public static Vector<KSCertificate> getUserCertificateList() throws KSException
	{
		boolean existSDCard = Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );

		// Unmounted storage ends the call with an exception instead of returning an empty list.
		if( existSDCard == false )
			throw new KSException("");

		initDir();

		Vector certList = new Vector();
		Vector<KSCertificate> allDir = new Vector();
		String[] subdirList = ( ( new File( ROOT_SDCARD_DIR ) ) ).list();
		// Entries are not checked against the known issuer names, so any directory placed under
		// the root is scanned.
		for( int k = 0; k < subdirList.length; k++ /* for 1*/ )
		{
			allDir = scanUserCertDir( ROOT_SDCARD_DIR + "/" + subdirList[k] + "/" + CERTIFICATE_DIR_USER );
			for( int i = 0; i < allDir.size(); i++ /* for 2*/ )
			{
				certList.addElement( allDir.elementAt( i ) );
			}
		}
		return certList;
	}

	public static Vector<KSCertificate> getUserCertificateList( KSHsmNet hsm ) throws KSException
	{
		boolean existSDCard = Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );

		if( existSDCard == false )
			throw new KSException("");

		initDir();

		Vector certList = new Vector();
		Vector<KSCertificate> allDir = new Vector();
		Vector<KSCertificate> ret = new Vector();
		String[] subdirList = ( ( new File( ROOT_SDCARD_DIR ) ) ).list();
		for( int k = 0; k < subdirList.length; k++ /* for 1*/ )
		{
			allDir = scanUserCertDir( ROOT_SDCARD_DIR + "/" + subdirList[k] + "/" + CERTIFICATE_DIR_USER );
			for( int i = 0; i < allDir.size(); i++ /* for 2*/ )
			{
				certList.addElement( allDir.elementAt( i ) );
			}
		}

		// The order of the scan is kept. A certificate whose file cannot be read, parsed or
		// checked is printed and left out, and each accepted one is built again from freshly read
		// bytes.
		for( int i = 0; i < certList.size(); i++ /* for 2*/ )
		{
			String path = ( (KSCertificate)certList.elementAt( i ) ).getPath();
			try
			{
				if( checkCertList( KSUtil.readFile( path + "/signCert.der" ), hsm ) )
					ret.addElement( new KSCertificate( KSUtil.readFile( path + "/signCert.der" ), path ) );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private static boolean checkCertList( byte[] cert, KSHsmNet hsm ) throws KSException, UnsupportedEncodingException
	{
		int numberofPolicy = hsm.getNumberOfPolicy();
		KSLogger.trace( "number of policy from pc is:" + numberofPolicy );
		// With no policies configured, every certificate is accepted.
		if( numberofPolicy == 0 )
			return true;
		
		KSX509Util der = new KSX509Util( cert );
		byte[] extensionOid = der.extension.certificatePolicies.policyIdentifier;
		String issuerOrg = der.getIssuerOrg() + "";
		byte[][] policylist = hsm.getAcceptablelist();
		
		// each entry is "<issuer org>;<policy oid>"
		for( int i = 0; i < numberofPolicy; i++ )
		{
			int p = 0;
			for( p = 0; p < policylist[i].length; p++ )
			{
				if( policylist[i][p] == (byte) ';' )
				{
					break;
				}
			}
			byte[] orgnaizational = new byte[p];
			byte[] oidStr = new byte[policylist[i].length - p - 1];

			System.arraycopy( policylist[i], 0, orgnaizational, 0, p );
			System.arraycopy( policylist[i], p + 1, oidStr, 0, policylist[i].length - p - 1 );

			// Both parts must match: the organisation text exactly, and the OID bytes as compared
			// by KSUtil.byteCmp.
			if( new String( orgnaizational ).compareTo( issuerOrg ) == 0 && KSUtil.byteCmp( oidStr, extensionOid ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an empty vector when the directory does not exist. Children that fail to read or
	 * parse are printed and skipped, so one bad entry does not stop the scan.
	 */
	public static Vector<KSCertificate> scanUserCertDir( String s )
	{
		File dir = new File( s );
		String certPath;
		Vector<KSCertificate> dirlist = new Vector();
		if( dir.exists() == true )
		{
			for( String cp : dir.list() )
			{
				certPath = s + "/" + cp;
				try
				{
					byte[] cert = KSUtil.readFile( certPath + "/signCert.der" );
					dirlist.addElement( new KSCertificate( cert, certPath ) );
				}
				catch( Exception ex )
				{
					System.out.println( ex );
				}
			}
		}
		return dirlist;
	}

	public static void initDir()
	{
		// SDCARD/NPKI 가 없으면 만듬
		File ksisaj = new File( KSCertificateDirectory.ROOT_SDCARD_DIR );
		// mkdir creates one level only, so the root comes first and each issuer directory is
		// created before its USER child. Failures are ignored, and existing directories are left
		// untouched.
		if( !ksisaj.exists() )
			ksisaj.mkdir();

		// 각 Directory 생성
		File kisa = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_KISA );
		if( !kisa.exists() )
			kisa.mkdir();

		File yessign = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_YESSIGN );
		if( !yessign.exists() )
			yessign.mkdir();

		File yessign_user = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_YESSIGN_USER );
		if( !yessign_user.exists() )
			yessign_user.mkdir();

		File signkorea = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_SIGNKOREA );
		if( !signkorea.exists() )
			signkorea.mkdir();

		File signkorea_user = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_SIGNKOREA_USER );
		if( !signkorea_user.exists() )
			signkorea_user.mkdir();

		File kica = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_KICA );
		if( !kica.exists() )
			kica.mkdir();

		File kica_user = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_KICA_USER );
		if( !kica_user.exists() )
			kica_user.mkdir();

		File crosscert = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_CROSSCERT );
		if( !crosscert.exists() )
			crosscert.mkdir();

		File crosscert_user = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_CROSSCERT_USER );
		if( !crosscert_user.exists() )
			crosscert_user.mkdir();

		File tradesign = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_TRADESIGN );
		if( !tradesign.exists() )
			tradesign.mkdir();

		File tradesign_user = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_TRADESIGN_USER );
		if( !tradesign_user.exists() )
			tradesign_user.mkdir();

		File ncasign = new File( KSCertificateDirectory.ROOT_CERTIFICATE_NCASIGN );
		if( !ncasign.exists() )
			ncasign.mkdir();

		File ncasign_user = new File( KSCertificateDirectory.SDCARD_CERTIFICATE_NCASIGN_USER );
		if( !ncasign_user.exists() )
			ncasign_user.mkdir();
	}
}
