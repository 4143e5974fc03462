/*
 * Checks whether Wi-Fi or mobile data is connected and, when allowed, switches Wi-Fi on before
 * falling back to mobile. Callers set the auto-connect flags beforehand, and isAvailableConnect
 * reads them. Each check stores fresh NetworkInfo from ConnectivityManager in shared fields, and
 * enableWifiNetwork overwrites the Wi-Fi fields during that check.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class AutoConnections {

	private TelephonyManager telephonyManager;

	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;

	private NetworkInfo wifiNetInfo;
	private NetworkInfo mobileNetInfo;

	private boolean is3G;
	private boolean isWifi;
	/**
	 * Hold the last values read by isAvailableConnect and enableWifiNetwork. The mobile pair keeps
	 * its previous value when there is no mobile NetworkInfo.
	 */
	private boolean isMobileAvail;
	private boolean isWifiAvail;
	private boolean isMobileConn;
	private boolean isWifiConn;
    private boolean autoConnectWifi;
    private boolean autoConnectMobile;
    
    private ConfigDao configDao;

	public AutoConnections(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public boolean isAutoConnectWifi() {
		return autoConnectWifi;
	}
	
	public boolean isWifiConnectOrMobileConnect() {
		// Wifi or mobile info from getNetworkInfo may be null on devices without that radio, so
		// each is checked for null before isConnected is called.
		wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((wifiNetInfo != null && wifiNetInfo.isConnected()) || (mobileNetInfo != null && mobileNetInfo.isConnected())) return true;
		if ((wifiNetInfo != null && wifiNetInfo.isConnected()) || (mobileNetInfo != null && mobileNetInfo.isConnected())) return false;
		return false;
	}

    public void setAutoConnectWifi(boolean autoConnectWifi) {
        this.autoConnectWifi = autoConnectWifi;
    }

    public boolean isAutoConnectMobile() {
        return autoConnectMobile;
    }

    public void setAutoConnectMobile(boolean autoConnectMobile) {
        this.autoConnectMobile = autoConnectMobile;
    }

    /**
     * 가능한 네트워크 여부
     * @return wifi 또는 모바일 네트워크 연결 여부
     */
    public boolean isAvailableConnect() {
    	wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	isWifiAvail = wifiNetInfo.isAvailable();
    	isWifiConn = wifiNetInfo.isConnected();
    	// A connected Wi-Fi network returns true at once, without looking at mobile.
    	if(isWifiConn)
    		return true;
    	else {
            if(Constants.debug)
    		{
    			Log.d("SmartMedic" ,"isWifiConn :"+isWifiConn);
    			Log.d("SmartMedic" ,"isWifiAvail :"+isWifiAvail);
    			Log.d("SmartMedic" ,"autoConnectWifi :"+autoConnectWifi);
    			}
    		boolean result = false;

            if(autoConnectWifi)
            {
            	try {
        			// enableWifiNetwork rereads isWifiConn before any switch, so this is true only
        			// when that fresh read shows Wi-Fi connected; turning Wi-Fi on does not count
        			// by itself. A thrown exception leaves result false.
        			result = enableWifiNetwork(true) && isWifiConn;
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
            }

			if(result) return true;	    
	    	
	    	if(mobileNetInfo !=  null)
	    	{
	    		isMobileConn =  mobileNetInfo.isConnected();
	    		isMobileAvail = mobileNetInfo.isAvailable();
	    	}
	    	if(Constants.debug)
	    	{
	    	Log.d("SmartMedic" ,"isMobileAvail :  "+isMobileAvail);
	    	Log.d("SmartMedic" ,"isMobileConn :  "+isMobileConn);
	    	}
	    	// autoConnectMobile is not read here: any connected mobile network returns true.
	    	if(isMobileConn)
	    	{
	    		return true;
	    	}	    	
	    	return result;
	    }	    
    }
    /**
     * 네트워크 설정을 가능하게 한다.(wifi)
     * @param connect true 이면 wifi 켜기, false 이면 wifi 끄기
     * @return wifi 를 새로 켰는데 연결되지 않은 경우 false, 그 외 true
     * @throws Exception
     */
	public boolean enableWifiNetwork(boolean connect) throws Exception {
		boolean result = true;
		// The info is read before setWifiEnabled, so the checks below test the state from before
		// the switch, not its outcome. If Wi-Fi is already enabled, or the call turns it off,
		// result stays true.
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isWifiAvail = wifiInfo.isAvailable();
		isWifiConn = wifiInfo.isConnected();
		if (connect) {
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
				if (!isWifiAvail || !wifiInfo.isConnectedOrConnecting() || !wifiInfo.isConnected()) result=false;
			}
		} else {
			if (wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(false);
		}
		
		return result;
	}
}
