package com.dalleria.mobile.security.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalleria.mobile.security.R;

import java.util.ArrayList;
import java.util.List;

public class FloatingViewService extends Service {

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    FloatingView floatingView;
    int currentIndex;
    List<String> items = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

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

        floatingView = (FloatingView) LayoutInflater.from(this).inflate(R.layout.view_floating_info, null);
        floatingView.setOnTouchListener(new FloatingTouchListener(this));
        floatingView.findViewById(R.id.btnNext).setOnClickListener(new NextClickListener(this));
        floatingView.findViewById(R.id.btnPrev).setOnClickListener(new PrevClickListener(this));

        windowManager.addView(floatingView, layoutParams);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringArrayListExtra("items") != null) {
            items = intent.getStringArrayListExtra("items");
            currentIndex = 0;
            showItem(currentIndex);
        }
        return START_NOT_STICKY;
    }

    boolean isExpanded() {
        return floatingView.findViewById(R.id.expandedView).getVisibility() == View.VISIBLE;
    }

    void collapse() {
        floatingView.findViewById(R.id.expandedView).setVisibility(View.GONE);
    }

    void showItem(int index) {
        ((TextView) floatingView.findViewById(R.id.tvItem)).setText(items.get(index));
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatingView);
        super.onDestroy();
    }
}
