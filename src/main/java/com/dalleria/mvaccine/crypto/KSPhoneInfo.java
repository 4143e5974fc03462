package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone number and carrier of the device, sent in the HSM/HSA message headers. Protocol is the
 * protocol flag of those headers.
 */
public class KSPhoneInfo
{
	public static int Protocol = 0;

	private static String phoneNumber = "";
	private static byte telecomCompany = 0;

	/** reads the line number and the carrier from the SIM */
	public static void setPhoneInfo(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
		{
			return;
		}
		try
		{
			String number = tm.getLine1Number();
			if (number != null)
			{
				phoneNumber = number.replaceAll("[^0-9]", "");
			}
		}
		catch (SecurityException e)
		{
			KSLogger.error("no permission to read the phone number");
		}
		setTelecomCompany(tm);
	}

	public static void setPhoneNumber(String number, Context context)
	{
		phoneNumber = number == null ? "" : number;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			setTelecomCompany(tm);
		}
	}

	/** the carrier as the mobile network code (MNC) of the SIM operator */
	private static void setTelecomCompany(TelephonyManager tm)
	{
		String operator = tm.getSimOperator();
		if (operator != null && operator.length() > 3)
		{
			try
			{
				telecomCompany = (byte) Integer.parseInt(operator.substring(3));
			}
			catch (NumberFormatException e)
			{
				telecomCompany = 0;
			}
		}
	}

	public static byte getProtocolHeader()
	{
		return (byte) Protocol;
	}

	public static String getPhoneNumber()
	{
		return phoneNumber;
	}

	public static byte getTelecomCompany()
	{
		return telecomCompany;
	}
}
