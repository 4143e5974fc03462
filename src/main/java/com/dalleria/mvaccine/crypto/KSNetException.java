package com.dalleria.mvaccine.crypto;

public class KSNetException extends Exception
{
	public KSNetException(String message)
	{
		super(message);
	}
}
