/*
 * Static helpers for the update flow: a DNS check run on its own thread with a time limit, an
 * HTTPS download into the app's files directory, a Wi-Fi/mobile connectivity check, and loading
 * and merging of Properties-format INI files in that directory. zipDownload also stores the
 * server's Date header as yyyyMMdd and the HTTP status code in static fields, read through
 * getCurrentTime and getNetworkResponseCode. These fields are shared across the process and hold
 * whatever the most recent download set.
 */
package com.WellaVik.mVaccine.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Utils {

	/**
	 * Status code of the latest zipDownload response as a decimal string, such as "200"; null
	 * until a download gets that far.
	 */
	private static String networkResponseCode;

	/**
	 * 응답 코드를 가져온다.
	 * 
	 * @return
	 */
	public static String getNetworkResponseCode() {
		return networkResponseCode;
	}

	//url 확인하고 서버 Dns 체크
	public static class DNSResolver implements Runnable {
		private String domain;
		/**
		 * Stays null when resolution fails or has not finished; set and get are synchronized so
		 * the thread calling testDNS sees the value written by the resolver thread.
		 */
		private InetAddress inetAddr = null;

		public DNSResolver(String domain) {
			this.domain = domain;
		}

		public void run() {
			try {
				// An UnknownHostException is only logged, leaving inetAddr null, which testDNS
				// treats as failure.
				InetAddress addr = InetAddress.getByName(domain);
				set(addr);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}

		public synchronized void set(InetAddress inetAddr) {
			this.inetAddr = inetAddr;
		}

		public synchronized InetAddress get() {
			return inetAddr;
		}
	}

	//ini file return
	public static Map parsingINI(Context c,String fileName) {
		Properties prop = null;
		FileInputStream filein = null;
		try {
			String mveDirPath = c.getFilesDir().getAbsolutePath()+"/";
			new File(mveDirPath).mkdirs();
			
			// For fileName "mve" the path becomes <filesDir>/mve.ini.
			mveDirPath =  mveDirPath + fileName + ".ini";
			
			File file = new File(mveDirPath);
			prop = new Properties();
			
			// prop already exists when this open fails, so a missing file is logged and an empty
			// Properties is returned, not null.
			filein = new FileInputStream(mveDirPath);
			prop.load(filein);
			
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (filein != null)
					filein.close();
			} catch (Exception e) {
			}

		}
		return prop;
	}
	
	//url file download
	public static File zipDownload(Context c,String serverFilePath,String filename,String saveName) {
		FileOutputStream out = null;
		BufferedInputStream in = null;
		File f = null;
		try {
			String mveDirPath = c.getFilesDir().getAbsolutePath() + "/";
			new File(mveDirPath).mkdirs();
			
			// saveName is used as given, with no ".ini" appended, unlike parsingINI.
			mveDirPath =  mveDirPath + saveName;
			
			f = new File(mveDirPath);

			HttpClient client = new DefaultHttpClient();
			X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
			SchemeRegistry registry = new SchemeRegistry();

			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);

			HttpParams params = client.getParams();
			// Three seconds to connect and seven seconds of socket read timeout.
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 7000);

			// The two parts are joined directly, so serverFilePath must end with "/" for a name
			// like "mve.dat".
			String filePath = serverFilePath + filename;
			HttpGet get = new HttpGet(filePath);

			HttpResponse response = client.execute(get);

			Header[] header = response.getHeaders("Date");
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

			// The Date header is parsed and formatted as yyyyMMdd in the device's default time
			// zone.
			Utils.setCurrentTime(format.format(new Date(header[0].getValue())));

			HttpEntity httpEntity = response.getEntity();

			if (MveConstants.debug) {
				Log.d("Uil", "response.getStatusLine().getStatusCode():" + response.getStatusLine().getStatusCode());
			}
			// Recorded before the body is checked, so it is set even for responses that later make
			// this method return null.
			Utils.setNetworkResponseCode(Integer.toString(response.getStatusLine().getStatusCode()));
			if (httpEntity == null) {
				// With no entity, the File is returned unwritten and may not exist on disk.
				return f;
			}
			byte[] bBuffer = new byte[1024];

			in = new BufferedInputStream(httpEntity.getContent());
			out = new FileOutputStream(f);
			int nRead = 0;
			int totalRead = 0;
			// Copies the body in 1024-byte chunks until read returns -1 at end of stream, counting
			// bytes in totalRead for the length check below.
			while ((nRead = in.read(bBuffer)) > 0) {
				out.write(bBuffer, 0, nRead);
				out.flush();
				totalRead += nRead;
			}
			out.close();
			in.close();
			// A byte count that differs from Content-Length, including a length of -1 when the
			// server sends none, or a status outside 2xx makes the download count as failed, even
			// though the partial file stays on disk.
			if (totalRead != httpEntity.getContentLength() || response.getStatusLine().getStatusCode() / 100 != 2) {
				return null;
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return null;
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
			return null;
		} catch (IOException io) {
			io.printStackTrace();
			return null;
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException i) {
				i.printStackTrace();
			}
		}
		// Reached only when the byte count matched Content-Length and the status was 2xx.
		return f;
	}

	public static boolean testDNS(final String domain) {
		try {
			DNSResolver res = new DNSResolver(domain);
			Thread t = new Thread(res);
			t.start();
			// Waits at most 10,000 ms; if the resolver has not finished by then, get returns null
			// and the check fails while that thread keeps running.
			t.join(10000);
			InetAddress inetAddr = res.get();
			if (inetAddr != null) {
				return true;
			}
		} catch (Exception e) {
			// An interrupted join or a failure to start the thread also counts as a failed check.
			return false;
		} catch (OutOfMemoryError e) {
			return false;
		}
		return false;
	}

	/**
	 * Server date from the latest download's Date header, as yyyyMMdd.
	 */
	private static String currentTime;

	/**
	 * 서버 날짜를 설정한다.
	 * 
	 * @param currentTime
	 */
	public static void setCurrentTime(String currentTime) {
		Utils.currentTime = currentTime;
	}

	/**
	 * 서버 날짜를 가져온다.
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		return currentTime;
	}

	/**
	 * 응답 코드를 설정한다.
	 * 
	 * @param networkResponseCode
	 */
	public static void setNetworkResponseCode(String networkResponseCode) {
		Utils.networkResponseCode = networkResponseCode;
	}

	public static boolean getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Only an active Wi-Fi or mobile network returns true; no active network, or any other
		// type, returns false.
		if (null != networkInfo) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Merges data into the existing <filesDir>/<fileName>.ini and then deletes the downloaded
	 * mve.ini. If the target file is missing, the FileNotFoundException is logged and nothing is
	 * written. Values are cast to String, and entries with the same key replace the ones already
	 * in the file.
	 */
	public static void localMapWritetoINI(Context c,String fileName, Map data) {

		Properties prop = null;
		FileInputStream n = null;
		FileOutputStream fos = null;
		FileInputStream filein = null;
		FileOutputStream fileout = null;
		try {
			String mveDirPath = c.getFilesDir().getAbsolutePath()+"/";
			new File(mveDirPath).mkdirs();
			
			mveDirPath =  mveDirPath + fileName + ".ini";

			File appfile = new File(mveDirPath);
			prop = new Properties();

			n = new FileInputStream(mveDirPath);
			
			filein = n;
			fileout = fos;
			
			prop.load(n);

			Object[] index = data.keySet().toArray();

			// The whole file is rewritten after each entry, so merging three entries writes it
			// three times, each time with every property set so far.
			for (int i = 0; i < data.size(); i++) {
				String value = (String) data.get(index[i].toString());

				prop.setProperty(index[i].toString(), value);
				fos = new FileOutputStream(mveDirPath);
				try {
					// An empty comment still makes store write a "#" line, followed by its
					// timestamp comment line.
					prop.store(fos, "");
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					fileout = fos;
					filein = n;
					CompressionUtil.safeOsClose(fos);
				}
				
			}
            // The deletion does not depend on fileName, so parsingINI on "mve" finds no file until
            // the next download.
            File iniFile = new File(c.getFilesDir().getAbsolutePath() + "/" + "mve.ini");
            
            if(iniFile.exists()){
                iniFile.delete();
            }
			
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (filein != null)
					filein.close();
				if (fileout != null)
					fileout.close();
			} catch (Exception e) {
			}
		}
	}

}
