package com.dalleria.mobile.security.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.lockscreen.LockscreenActivity;

public class LockscreenViewService extends Service {

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View floatingView;
    View lockButton;
    View guideView;

    long lastTouchTime;
    int touchCount;
    long touchDownTime;
    boolean moved;
    int tapCount;
    boolean guideReady = true;

    ServiceHandler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new ServiceHandler(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        floatingView = LayoutInflater.from(this).inflate(R.layout.view_lock_button, null);
        lockButton = floatingView.findViewById(R.id.btnLock);
        guideView = floatingView.findViewById(R.id.btnLockScreenGuide);

        lockButton.setOnTouchListener(new DragTouchListener(this));
        floatingView.setOnTouchListener(new LockButtonTouchListener(this));

        windowManager.addView(floatingView, layoutParams);
        startFadeAnimation(lockButton, false);
    }

    void startFadeAnimation(View view, boolean visible) {
        AlphaAnimation animation = visible ? new AlphaAnimation(0.4f, 1.0f) : new AlphaAnimation(1.0f, 0.4f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new FadeAnimationListener(this, visible, view));
        view.startAnimation(animation);
    }

    void startAlphaAnimation(View view, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(2000);
        animation.setAnimationListener(new GuideAnimationListener(this, view));
        view.startAnimation(animation);
    }

    void prepareGuide() {
        guideView.clearAnimation();
    }

    void onLockButtonClick(View view) {
        Intent intent = new Intent(this, LockscreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatingView);
        super.onDestroy();
    }
}
