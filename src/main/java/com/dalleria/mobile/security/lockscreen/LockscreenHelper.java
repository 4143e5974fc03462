/*
 * Process-wide singleton around a Context for lock-screen queries: whether the keyguard is
 * secured, the status bar height looked up as a resource, and soft-keyboard detection through
 * KeyboardVisibilityListener. getInstance keeps the first instance it creates, so the Context
 * passed on the first call is the one used afterwards. A static helper reverses a two-key XOR
 * encoding of strings.
 */
package com.dalleria.mobile.security.lockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

import com.dalleria.mobile.security.utils.DurationTimer;
import com.dalleria.mobile.security.utils.XorStringDecoder;

public class LockscreenHelper {

    private static LockscreenHelper instance = null;
    private Context context = null;

    /**
     * mContext must be an Activity or the cast throws ClassCastException; each call adds a new
     * layout listener, and the method returns whatever the shared array holds at the moment of
     * return.
     */
    public boolean isKeyboardVisible(Context mContext) {

        View rootView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        final boolean[] isVisible = {false};
        final View finalRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this,finalRootView,isVisible));

        return isVisible[0];
    }

    public boolean isKeyguardSecure(){

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(DurationTimer.xorDecode(""));
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public static LockscreenHelper getInstance(Context context){

        // Later calls ignore their argument; an instance built with a null context throws
        // NullPointerException from isKeyguardSecure or getStatusBarHeight.
        if (instance == null) {
            if(context != null){
                instance = new LockscreenHelper(context);
            } else {
                instance = new LockscreenHelper();
            }
        }

        return instance;
    }

    private LockscreenHelper(){ context = null; }
    private LockscreenHelper(Context _context){
        context = _context;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(XorStringDecoder.xorTransform(""), DurationTimer.xorDecode(""), XorStringDecoder.xorTransform(""));
        // getIdentifier returns 0 when no resource matches, so the height falls back to 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Walks backwards from the last character, XORing it with 0x73 and the one before it with
     * 0x35, alternating; for length 3, index 2 uses 0x73, index 1 uses 0x35 and index 0 uses 0x73.
     * The output is always the same length as the input.
     */
    public static String decodeString(String s)
    {

        char[] chars = new char[s.length()];

        for (int i = chars.length - 1; i >= 0; i--)
        {
            chars[i] = (char)(s.charAt(i) ^ 0x73);

            // The inner decrement takes a second index on each pass; the break ends odd lengths
            // after index 0, while for even lengths the loop header's i-- reaches -1 and exits.
            if (--i < 0) {
                break;
            }

            chars[i] = (char)(s.charAt(i) ^ 0x35);
        }

        return new String(chars);
    }

}
