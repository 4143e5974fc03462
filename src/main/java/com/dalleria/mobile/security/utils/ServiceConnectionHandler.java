package com.dalleria.mobile.security.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.firebase.R;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.SecurityStub;

final class ServiceConnectionHandler implements ServiceConnection{

  // This is called when the connection with the service has been established, giving us the service object.
  @Override
  public void onServiceConnected( final ComponentName className, final IBinder service ) {
      SecurityUtils.securityStatus = SecurityStub.asInterface( service );
      SecurityUtils.securityStatusReady = true;

      DebugLogger.logError( R.k( "" ) );

  }

  @Override
  public void onServiceDisconnected( final ComponentName arg0 ) {
      Thread.currentThread();
      SecurityUtils.securityStatusReady = false;
      DebugLogger.logError(androidx.loader.R.k(""));
  }
}
