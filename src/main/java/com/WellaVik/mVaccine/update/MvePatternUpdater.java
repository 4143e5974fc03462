/*
 * Decides whether the device's pattern data is current by comparing a local version and a server
 * version read through MveUpdateDao. If it is not current, downloads the matching pattern zip,
 * extracts it beside the download and records the new version locally. Both version maps are
 * fields shared across calls, so loadLocalVersionInfo must run before isMatchMvePatterVersion, and
 * isMatchMvePatterVersion or getMveServerPatternVersion must run before mveUpdatePattern. The
 * server map is fetched once, and init reuses it for the life of the object.
 */
package com.WellaVik.mVaccine.update;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Pattern Update Class
 */
public class MvePatternUpdater
{

  MveUpdateDao updateDao;
  Context      context;

  /**
   * Local Pattern에 대한 Version 정보
   */
  Map mveLocalUpdateInfo  = null;

  /**
   * Server Pattern에 대한 Version 정보
   */
  Map mveServerUpdateInfo = null;

  public MvePatternUpdater( Context context )
  {
    this.context = context;
    updateDao = new MveUpdateDao();
  }

  /**
   * Mobile Pattern의 최신 업데이트 버전 확인
   * @return true : 최신버전
   */
  public boolean isMatchMvePatterVersion() throws NetworkNotAvailableException
  {
    VLog.d( MveConstants.TAG, " -------------------- isMatchMvePatterVersion -------------------- " );

    // Fetched without checking connectivity. If the fetch throws, the exception is printed and the
    // map keeps its previous value, possibly null, which returns true below.
    loadServerVersionInfo();
    ////////////////////////////////////////////////////////////////////////////////
    // If site Id is invalid, the value of ( mveServerUpdateInfo.isEmpty() ) is true and check the http response code.
    ////////////////////////////////////////////////////////////////////////////////
    if ( mveServerUpdateInfo != null )
    {
      // Both empty-map cases return true; the 404 check only selects the extra log line.
      if ( mveServerUpdateInfo.isEmpty() && Utils.getNetworkResponseCode().equals( "404" ) )
      {
        VLog.d( MveConstants.TAG, "site id is invalid" );
        return true;
      }
      else if ( mveServerUpdateInfo.isEmpty() )
      {
        return true;
      }
    }
    else
    {
      return true;
    }

    VLog.d( MveConstants.TAG, "MvelocalUpdateInfo : " + mveLocalUpdateInfo );
    VLog.d( MveConstants.TAG, "MveserverUpdateInfo : " + mveServerUpdateInfo );
    
    String serverPatternVersion = "";
    String localPatternVersion = "";

    try
    {
      serverPatternVersion = getMveServerPatternVersion();
      // Throws NullPointerException if loadLocalVersionInfo has not filled the local map.
      localPatternVersion = getMveLocalPatternVersion();
      VLog.d( MveConstants.TAG, "serverPatternVersion : " + serverPatternVersion );
      VLog.d( MveConstants.TAG, "localPatternVersion : " + localPatternVersion );
    }
    catch (NetworkNotAvailableException e)
    {
      e.printStackTrace();
      // The caught exception is printed and replaced by a new one with an empty message.
      throw new NetworkNotAvailableException("");
    }

    if ( serverPatternVersion.equals( localPatternVersion ) )
    {
      VLog.d( MveConstants.TAG, "PatternVersion same" );
      return true;
    }
    else
    {
      VLog.d( MveConstants.TAG, "PatternVersion not same" );

      if (serverPatternVersion.equals("."))
      {
        return true;
      }
      else
      {
        try
        {
          String[] strsvPV=serverPatternVersion.split("\\.");
          String[] strlpV=localPatternVersion.split("\\.");
          VLog.d( MveConstants.TAG, "serverPatternVersion :"+ serverPatternVersion);
          VLog.d( MveConstants.TAG, "localPatternVersion :"+ localPatternVersion);
          // Compares numeric parts left to right, padding the shorter version with zeros; true
          // means no update is needed. Server 3.10 against local 3.9 differs at index 1 and
          // returns 10 < 9, which is false, so an update is needed. Server 3.2 against local 3.2.0
          // never differs and falls through to true.
          for ( int i = 0; i < Math.max( strsvPV.length, strlpV.length ); i++ )
          {
            int sv = i < strsvPV.length ? Integer.parseInt( strsvPV[i] ) : 0;
            int lp = i < strlpV.length ? Integer.parseInt( strlpV[i] ) : 0;
            if ( sv != lp )
            {
              return sv < lp;
            }
          }
        }
        catch (NullPointerException e)
        {
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
        }
        // Reached when all parts are equal, when the local version is null, or when a part is not
        // a number; each case counts as up to date.
        return true;
      }
    }
  }

  /**
   * Mobile Pattern Vaccine Pattern update
   * @return true : pattern zip could not be downloaded or unpacked
   */
  public boolean mveUpdatePattern() throws NetworkNotAvailableException
  {
    VLog.d( MveConstants.TAG, "--------------------------------------mveUpdatePattern------------------------------------" );
    VLog.d( MveConstants.TAG, "currentTime: " + Utils.getCurrentTime() );

    // Needs mveServerUpdateInfo loaded earlier. The version names the file, so 3.10 becomes
    // MVE_3.10.EP.zip.
    String PV = (String)mveServerUpdateInfo.get( "PATTERN_VERSION" );
    String strOutPut = "MVE_" + PV + ".EP.zip";
    String strOutPutFull = "MVE_" + PV + ".EP.zip";

    File zipFile = Utils.zipDownload( context, MveConstants.CDN_SERVER_PATTREN_URL_SECURE, strOutPutFull, strOutPut );

    if ( zipFile != null )
    {
      VLog.d( MveConstants.TAG, " Pattern download ZipFile exists : " + zipFile.exists() );

      CompressionUtil cu = new CompressionUtil();
      VLog.d(MveConstants.TAG, "zipFile.getAbsolutePath() :" + zipFile.getAbsolutePath());
      new File( zipFile.getAbsolutePath() );
      try
      {
        // Extracts into the download's parent directory with the default charset. On failure the
        // zip is deleted and true is returned without touching the stored version.
        cu.unzip(zipFile);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        zipFile.delete();
        return true;
      }

      // downloaded zip file is no longer needed
      zipFile.delete();
      try
      {
        // Failures while storing the version are only printed, so the method still returns false
        // even if the new version was not saved.
        mveLocalUpdateInfo.put( "PATTERN_VERSION", PV );
        Utils.localMapWritetoINI( context, "mve_local_info", mveLocalUpdateInfo );  // Save pattern version on local.
        VLog.d( MveConstants.TAG, " localMapWritetoINI - mve_local_info " );
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      VLog.d( MveConstants.TAG, " Pattern download ZipFile == null " );
      return true;
    }

    return false;
  }

  public void loadLocalVersionInfo()
  {
    VLog.d( MveConstants.TAG , "--------------------------loadLocalVersionInfo()--------------------------------");
    
    try
    {
      // If this throws, the map keeps its previous value, which is null on a first call.
      mveLocalUpdateInfo = updateDao.loadLocalVersion( context );
      VLog.d( MveConstants.TAG , "INIT_localUpdateInfo :" + mveLocalUpdateInfo );
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Server Information Load
   *
   */
  private void loadServerVersionInfo()
  {
    VLog.d( MveConstants.TAG, " -------------------- loadServerVersionInfo -------------------- " );
    try
    {
      mveServerUpdateInfo = updateDao.loadServerVersion(context);
      if(mveServerUpdateInfo != null)
      {
        VLog.d( MveConstants.TAG, "serverUpdateInfo :"+ mveServerUpdateInfo );
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Get Mobile Pattern version of the Server
   * @return Mobile Pattern version string
   */
  public String getMveServerPatternVersion() throws NetworkNotAvailableException
  {
    VLog.d( MveConstants.TAG, " -------------------- getMveServerPatternVersion() -------------------- " );

    init();
    VLog.d( MveConstants.TAG, "Server Pattern version :" + (String)mveServerUpdateInfo.get( "PATTERN_VERSION" ) );
    return (String)mveServerUpdateInfo.get( "PATTERN_VERSION" );
  }

  public String getMveLocalPatternVersion()
  {
    VLog.d( MveConstants.TAG, "--------------------------------------getMveLocalPatternVersion()-----------------------------------" );
    VLog.d( MveConstants.TAG, "Local Pattern version :" + (String)mveLocalUpdateInfo.get( "PATTERN_VERSION" ) );
    return (String)mveLocalUpdateInfo.get( "PATTERN_VERSION" );
  }

  /**
   * Throws when there is no connectivity, even if server info is already cached. Otherwise it
   * fetches server info only on first use, so later calls reuse the same map.
   */
  void init() throws NetworkNotAvailableException
  {
    VLog.d( MveConstants.TAG, "-----------------------------------------------init()-----------------------------------" );

    if ( !Utils.getConnectivityStatus(context) )
    {
      throw new NetworkNotAvailableException( "network error" ); 
    }

    // load server's Mobile Pattern Version Information
    if ( mveServerUpdateInfo == null) 
    {
      loadServerVersionInfo();
    }
  }
}
