/*
 * Singleton that starts and stops LockscreenService with the Context given on the first
 * getInstance call; the two string constants are public keys that this class itself never reads.
 */
package com.dalleria.mobile.security.lockscreen;

import android.content.Context;
import android.content.Intent;

import com.dalleria.mobile.security.lockscreen.service.LockscreenService;

public class LockscreenServiceManager {


    private static LockscreenServiceManager instance = null;
    private Context context = null;

    public static final String ISSOFTKEY  = "ISSOFTKEY";
    public static final String ISLOCK     = "ISLOCK";

    /**
     * Only the first call creates the instance; if that call passed null, the later start and stop
     * calls throw NullPointerException on the null context.
     */
    public static LockscreenServiceManager getInstance(Context context){

        if (instance == null) {
            if(context != null){
                instance = new LockscreenServiceManager(context);
            } else {
                instance = new LockscreenServiceManager();
            }
        }

        return instance;

    }

    private LockscreenServiceManager(){
        context = null;
    }

    private LockscreenServiceManager(Context _context){
        context = _context;

    }

    /**
     * Both methods address LockscreenService by an explicit Intent, so stopping needs no reference
     * to the running instance.
     */
    public void stopService(){

        Intent service = new Intent(context,LockscreenService.class);
        context.stopService(service);
    }

    public void startService(){

        Intent service = new Intent(context,LockscreenService.class);
        context.startService(service);
    }
}
