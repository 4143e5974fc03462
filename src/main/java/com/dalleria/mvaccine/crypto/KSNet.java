package com.dalleria.mvaccine.crypto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client of the HSM/HSA servers. With a master and a slave address, the slave is tried when
 * the master cannot be reached.
 */
public class KSNet
{
	static final int TIMEOUT = 10000;

	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	public KSNet(String ip, int port) throws IOException
	{
		connect(ip, port);
	}

	public KSNet(String masterIp, int masterPort, String slaveIp, int slavePort) throws IOException
	{
		try
		{
			connect(masterIp, masterPort);
		}
		catch (IOException e)
		{
			KSLogger.trace("master " + masterIp + ":" + masterPort + " failed, trying slave");
			connect(slaveIp, slavePort);
		}
	}

	private void connect(String ip, int port) throws IOException
	{
		Socket s = new Socket();
		try
		{
			s.connect(new InetSocketAddress(ip, port), TIMEOUT);
			s.setSoTimeout(TIMEOUT);
			in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
		}
		catch (IOException e)
		{
			s.close();
			throw e;
		}
		socket = s;
	}

	public void readFully(byte[] data) throws IOException
	{
		in.readFully(data);
	}

	public void write(byte[] data) throws IOException
	{
		out.write(data);
		out.flush();
	}

	public void close() throws KSNetException
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			throw new KSNetException(e.getMessage());
		}
	}
}
