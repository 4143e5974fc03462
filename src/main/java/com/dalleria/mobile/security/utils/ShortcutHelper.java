/*
 * Builds a home-screen shortcut whose icon is a folder image with up to three installed apps'
 * icons drawn on top, then asks the launcher to add it. Above API level N_MR1 it uses
 * ShortcutManager's pin request, and on older versions it sends a broadcast. broadcastShortcut
 * sends a simpler broadcast shortcut for LauncherActivity with no custom icon. loadAppIcon and
 * drawableToBitmap turn a package's icon into the bitmaps used in the composition.
 */
package com.dalleria.mobile.security.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import butterknife.R;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.activities.LauncherActivity;
import com.dalleria.mobile.security.receivers.ShortcutReceiver;

import java.util.ArrayList;

public class ShortcutHelper {
    //단축아이콘 추가
    public void createShortcutWithIcons(String appName, Context context, Class<?> AppClass, ArrayList<String> iconPackageNames, int iconDirectory) {

        // Only the pre-Oreo branch uses this intent; the pin request builds firstShortcut instead.
        Intent shortcutIntent = new Intent(context.getApplicationContext(), AppClass);
        shortcutIntent.setAction(R.k("")); //클래스에서 처리할 액션 세팅.

        Bitmap iconDirectoryBitmap = BitmapFactory.decodeResource(context.getResources(), iconDirectory);

        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getApplicationContext().
                getSystemService(androidx.navigation.ui.R.k(""));
        //런처의 큰 아이콘 크기를 가져옴
        int iconSize = am.getLauncherLargeIconSize();
        DebugLogger.logError(R.k("") +iconSize);

        Bitmap customIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(0xFF808080);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(50);
        Canvas canvas = new Canvas(customIcon);
        // The folder image is scaled to cover the whole canvas before the app icons are drawn on
        // it.
        canvas.drawBitmap(iconDirectoryBitmap, null, new Rect(0, 0, iconSize, iconSize), null);

        // 앱 아이콘을 최대 3개까지 폴더 아이콘 위에 그림
        if(iconPackageNames != null) {
            // Every listed package is loaded, but only indexes 0 to 2 have a position to be drawn
            // at.
            for (int i = 0; i < iconPackageNames.size(); i++) {
                Bitmap bitmap = loadAppIcon(iconPackageNames.get(i), context);
                if (i == 0) {
                    // Positions are laid out on a 192-unit grid, and each icon spans 55/192 of the
                    // side. At an iconSize of 144 this rect is (22,24)-(63,65), using integer
                    // division. Index 1 sits top right and index 2 bottom left.
                    canvas.drawBitmap(bitmap, null, new Rect(iconSize * 30 / 192, iconSize * 32 / 192, iconSize * 85 / 192, iconSize * 87 / 192), null);
                } else if (i == 1) {
                    canvas.drawBitmap(bitmap, null, new Rect(iconSize * 103 / 192, iconSize * 32 / 192, iconSize * 158 / 192, iconSize * 87 / 192), null);
                } else if (i == 2) {
                    canvas.drawBitmap(bitmap, null, new Rect(iconSize * 30 / 192, iconSize * 101 / 192, iconSize * 85 / 192, iconSize * 156 / 192), null);
                }
            }
        }

        // N_MR1 is API 25, so this branch covers API 26 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            //For Oreo and later
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            DebugLogger.logError(androidx.navigation.ui.R.k("") + sm.isRequestPinShortcutSupported());

            // When the launcher cannot pin shortcuts, nothing is created and nothing is reported.
            if (sm.isRequestPinShortcutSupported()) {
                //런처앱이 고정된 바로가기를 제안 할 수있는 기능이 있는지 확인하기
                try {
                    Intent firstShortcut = new Intent(context, AppClass);

                    firstShortcut.setAction(R.k(""));
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, androidx.navigation.ui.R.k("")).
                                    setShortLabel(appName).
                                    setIcon(Icon.createWithBitmap(customIcon)).
                                    setIntent(firstShortcut).
                                    build();//단축아이콘
//                앱이 바로가기를 생성하면 실행할 intent를 정의.여기서는 리시버를 연결함(아래 코드 호출)
                    Intent pinnedShortcutCallbackIntent = new Intent(context, ShortcutReceiver.class);
//                고정된 바로가기가 만들어지면 호출될 Broadcast Receiver 콜백
                    PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                            pinnedShortcutCallbackIntent, /* flags */ 0);

//          시스템에 고정 된 바로 가기를 추가 할 인텐트를 전송합니다.
                    sm.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
                } catch (NullPointerException e){
                    // A NullPointerException while building or requesting the shortcut is printed
                    // and swallowed, so the caller gets no signal that it failed.
                    e.printStackTrace();
                }
            }
        } else {
            //For Nougat and lower versions
            Intent addShortcutIntent = new Intent();
            // The shortcut target, name and composed bitmap travel as extras on a broadcast for
            // launchers that accept one.
            addShortcutIntent.putExtra(R.k(""), false);
            addShortcutIntent.putExtra(androidx.navigation.ui.R.k(""), shortcutIntent);
            addShortcutIntent.putExtra(R.k(""), appName);
            addShortcutIntent.putExtra(androidx.navigation.ui.R.k(""), customIcon);
            addShortcutIntent.setAction(R.k(""));
            context.getApplicationContext().sendBroadcast(addShortcutIntent);
        }
    }

    public void broadcastShortcut(String appName, Context context, Class<?> AppClass) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), LauncherActivity.class);
        shortcutIntent.setAction(R.k(""));

        // Adding shortcut for LauncherActivity on Home screen
        Intent addIntent = new Intent();
        addIntent.putExtra(androidx.navigation.ui.R.k(""), shortcutIntent);
        addIntent.putExtra(R.k(""), appName);
        addIntent.setAction(androidx.navigation.ui.R.k(""));
        context.getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * Returns null, after printing the stack trace, when the package is not installed.
     */
    public Bitmap loadAppIcon(String packageName, Context context) {
        Bitmap bitmap = null;
        try {
            Drawable icon = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo
                    .loadIcon(context.getPackageManager());
            bitmap = drawableToBitmap(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
