/*
 * Checked exception for this package; the int constructor uses the number's decimal text as
 * message.
 */
package com.dalleria.mvaccine.crypto;

public class KSException extends Exception
{


	private static final long serialVersionUID = 1L;

	public KSException()
	{
	}

	public KSException(String message)
	{
		super(message);
	}

	public KSException(int n)
	{
		super(Integer.toString(n));
	}
}
