/*
 * Downloads a per-site license file and a per-site compressed version archive from a CDN, and
 * loads local and server version data as maps parsed from INI files. downloadRSL moves the current
 * license file to an "_old" backup before downloading. On success it drops the backup; on failure
 * it puts the backup back. loadServerVersion skips the network when the default CDN host fails a
 * DNS test, and otherwise downloads, unpacks and parses the archive. Every file name comes from
 * the site ID supplied by Util.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.util.Log;

import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UpdateDao {

    /**
     * 최신 버전 rsl 데이터를 다운로드한다.
     * 실패하면 기존 rsl 파일을 복원한다.
     */
    public boolean downloadRSL(Context context)
    {
        // When the license flag is off, the method returns false before touching any file.
        if(!SmartMedic.uesRSLicense)
        {
            VLog.d("UpdateDao" , " :: useRSLicense = false");
            return false;
        }
        VLog.d("UpdateDao", " :: download " + Constants.CDN_SERVER_COMMON_URL_SECURE + Util.getSiteID() + ".rsl Start");
        try
        {
            String saveRSLPath = context.getFilesDir().getAbsolutePath()+ "/" +Util.getSiteID() + ".rsl"; // 저장될 위치 /data/data/{package}/files/{siteID}.rsl
            String saveRSLOldPath = context.getFilesDir().getAbsolutePath() +  "/" +  Util.getSiteID() + "_old.rsl"; // 이전 파일 /data/data/{package}/files/{siteID}_old.rsl

            File saveRSLfile = new File(saveRSLPath);
            File saveOldRSLfile = new File(saveRSLOldPath);

                // The order matters: a leftover backup is removed first, and then the current file
                // takes the backup name, so the backup holds the file that existed when this call
                // began.
                if (saveOldRSLfile.exists()) {
                    VLog.d("UpdateDao" , " :: delete rename file");
                    saveOldRSLfile.delete();
                }
                if (saveRSLfile.exists())   {
                    VLog.d("UpdateDao" , " :: rename old file");
                    saveRSLfile.renameTo(saveOldRSLfile);
                }

            // The same name is used for the remote file and the local name. Success is judged only
            // by a non-null result that exists on disk.
            File downloadRSlfile = Util.zipDownload(context , Constants.CDN_SERVER_COMMON_URL_SECURE ,  Util.getSiteID() + ".rsl" , Util.getSiteID() + ".rsl"); // { siteID }.rsl 다운로드
            if (downloadRSlfile != null && downloadRSlfile.exists()) // rsl 파일 다운로드 성공
            {
                VLog.d("UpdateDao", " :: download " + Constants.CDN_SERVER_COMMON_URL_SECURE + Util.getSiteID() + ".rsl Success");
                // After a successful download the backup is no longer needed.
                if (saveOldRSLfile.exists())
                    saveOldRSLfile.delete();
                return true;
            }
            else // rsl 파일 다운로드 실패
            {
                // Any partial file at the save path is deleted and the backup is renamed back, so
                // the previous license is restored. If there was no previous file, none remains.
                if (saveRSLfile.exists())
                    saveRSLfile.delete();
                if (saveOldRSLfile.exists())
                    saveOldRSLfile.renameTo(saveRSLfile);
                VLog.d("UpdateDao", " :: download " + Constants.CDN_SERVER_COMMON_URL_SECURE + Util.getSiteID() + ".rsl Failed");
            }

        }
        catch (Exception e)
        {
            // The exception is swallowed and the method returns false. If the failure came after
            // the rename, the file may be left under the "_old" name.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 서버 라이센스 ini 데이터 로드
     * dat압축파일을 다운로드한다.
     * 압축된 파일을 풀어서 ini 파일을 파싱한다.
     */
    public Map loadServerVersion(Context context)
    {
        // Null is the result for a failed DNS check, a failed download, or a NullPointerException.
        Map mServerVersion = null; // 서버 정보
        try
        {
            File zipfile;
            try
            {
                // 기본 CDN 서버에 대해서만 DNS 체크한다.
                if(Constants.CDN_SERVER_COMMON_URL_SECURE.contains("download.vendor.example") && !Util.testDNS("download.vendor.example" ))
                {
                    if (Constants.debug)
                        Log.d("UpdateDao", "dns chec fail");
                    // Only the default host is DNS-tested. With any other CDN URL, the method goes
                    // straight to the download.
                    return null; // dns check실패한경우 ini data parsing 하지않음
                }

                VLog.d("UpdateDao", "download " + Constants.CDN_SERVER_COMMON_URL_SECURE + Util.getSiteID() + ".dat");
                zipfile = Util.zipDownload(context, Constants.CDN_SERVER_COMMON_URL_SECURE, Util.getSiteID() + ".dat", Util.getSiteID() + ".dat");

                if (zipfile == null)
                    return mServerVersion;
            }
            catch (NullPointerException e)
            {
                return mServerVersion;
            }

            try
            {
                // The archive is unpacked into its own folder. It is then deleted even if
                // unpacking threw, so parsing reads whatever INI data exists for the site ID.
                File encryptZipFile = new File(zipfile.getAbsolutePath());
                try
                {
                    CompressionUtil.mvcUnzip(zipfile.getAbsolutePath(), encryptZipFile.getParentFile().getAbsolutePath());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                encryptZipFile.delete();
                mServerVersion = Util.parsingINI(context , Util.getSiteID());
            }
            catch (NullPointerException e)
            {
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

        return mServerVersion;
    }

    /**
     * 로컬 라이센스 ini 파일을 읽어 데이터를 로드한다.
     */
    public Map loadLocalVersion(Context mContext)
    {
        Map mLocalVersion = null;
        try
        {
            mLocalVersion = Util.parsingINI(mContext, "License_Local");
            // If parsing returned null, keySet throws a NullPointerException, which is caught, so
            // the method returns null.
            Set key = mLocalVersion.keySet();
            for (Iterator iterator = key.iterator(); iterator.hasNext(); ) {
                String keyName = (String) iterator.next();
                String valueName = (String) mLocalVersion.get(keyName);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return mLocalVersion;
    }



}
