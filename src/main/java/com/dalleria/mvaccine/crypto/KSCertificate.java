/*
 * Adds a storage path to a certificate parsed by KSX509Util and turns the superclass's fields into
 * names and expiry results. Each getter asks the superclass and stores the answer in a field
 * before returning it. The two expiry methods read the superclass's notAfter value as text and
 * compare it with the current local time.
 */
package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class KSCertificate extends KSX509Util
{
	private String	path;
	private String	policy;
	private String	subjectName;
	private String	issuerName;
	private String	expiredTime;
	private boolean	isExpired;
	private boolean	isAcceptable;
	private int		isExpiredTime;

	/**
	 * The certificate bytes go to the KSX509Util constructor, which throws KSException when it
	 * rejects them; path is only stored.
	 */
	public KSCertificate ( byte[] cert, String path ) throws KSException
	{
		super( cert );
		this.path = path;
	}

	public String getPath()
	{
		return this.path;
	}

	@Override
	public String getPolicy() throws KSException
	{
		this.policy = super.getPolicy();
		return this.policy;
	}

	public String getSubjectName() throws UnsupportedEncodingException
	{
		this.subjectName = super.getSubjectCname();
		return this.subjectName;
	}

	public String getIssuerName() throws UnsupportedEncodingException
	{
		this.issuerName = super.getIssuerOrg();
		return this.issuerName;
	}

	public String getExpiredTime()
	{
		this.expiredTime = super.getNotAfter();
		return this.expiredTime;
	}

	public boolean isExpired()
	{
		// The first twelve characters are read as two digits each for year, month, day, hour,
		// minute and second. The year gets the prefix 20, and the month is reduced by one because
		// Calendar months start at 0.
		String notafterS = new String( this.notAfter );
		int nYear = Integer.parseInt( "20" + notafterS.substring( 0, 2 ) );
		int nMonth = Integer.parseInt( notafterS.substring( 2, 4 ) ) - 1;
		int nDate = Integer.parseInt( notafterS.substring( 4, 6 ) );
		int nHour = Integer.parseInt( notafterS.substring( 6, 8 ) );
		int nMin = Integer.parseInt( notafterS.substring( 8, 10 ) );
		int nSec = Integer.parseInt( notafterS.substring( 10, 12 ) );
		// The GregorianCalendar constructor uses the default time zone, so the limit is taken as
		// local time with milliseconds at zero.
		GregorianCalendar targetTime = new GregorianCalendar( nYear, nMonth, nDate );
		targetTime.set( Calendar.HOUR_OF_DAY, nHour );
		targetTime.set( Calendar.MINUTE, nMin );
		targetTime.set( Calendar.SECOND, nSec );
		GregorianCalendar currentTime = new GregorianCalendar();
		// A limit equal to the current instant already counts as expired.
		this.isExpired = !targetTime.after( currentTime );
		return this.isExpired;
	}

	public boolean isAcceptable()
	{
		return this.isAcceptable;
	}

	/**
	 * Returns 1 when more than 2678400000 ms remain before the limit, 0 when the limit is that
	 * close or exactly now, and -1 once it has passed.
	 */
	public int isExpiredTime()
	{
		String notafterS = new String( this.notAfter );
		int nYear = Integer.parseInt( "20" + notafterS.substring( 0, 2 ) );
		int nMonth = Integer.parseInt( notafterS.substring( 2, 4 ) ) - 1;
		int nDate = Integer.parseInt( notafterS.substring( 4, 6 ) );
		int nHour = Integer.parseInt( notafterS.substring( 6, 8 ) );
		int nMin = Integer.parseInt( notafterS.substring( 8, 10 ) );
		int nSec = Integer.parseInt( notafterS.substring( 10, 12 ) );
		GregorianCalendar targetTime = new GregorianCalendar( nYear, nMonth, nDate );
		targetTime.set( Calendar.HOUR_OF_DAY, nHour );
		targetTime.set( Calendar.MINUTE, nMin );
		targetTime.set( Calendar.SECOND, nSec );
		GregorianCalendar currentTime = new GregorianCalendar();
	    long twoMonth = 2678400000L; // 60 * 60 * 1000 * 31(day)* 24 (hour)

		long diff = targetTime.getTimeInMillis() - currentTime.getTimeInMillis();

		if( diff >= 0 )
		{
			if( diff > twoMonth )
				this.isExpiredTime = 1;
			else
				this.isExpiredTime = 0;
		}
		else if( diff < 0 )
			this.isExpiredTime = -1;

		return this.isExpiredTime;
	}
}
