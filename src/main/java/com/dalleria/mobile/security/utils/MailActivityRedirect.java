package com.dalleria.mobile.security.utils;

import android.content.Intent;

import com.dalleria.mobile.security.activities.LossActivity;
import com.dalleria.mobile.security.activities.LossTestMailActivity;

class MailActivityRedirect implements Runnable{

    final DialogShowListener owner;

    MailActivityRedirect( final DialogShowListener owner ){
        this.owner = owner;
    }

    @Override
    public void run(){
        // Redirects the activity to LossTestMailActivity
        final String className = this.owner.activity.getClass().getSimpleName();

        if( className.equalsIgnoreCase( LossActivity.class.getSimpleName() ) ){
            final Intent intent = new Intent( this.owner.activity, LossTestMailActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            this.owner.activity.startActivity( intent );
        }

        this.owner.dialog.cancel();
    }
}
