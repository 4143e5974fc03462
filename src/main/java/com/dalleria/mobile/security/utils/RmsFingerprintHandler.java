/*
 * Wraps FingerprintManager authentication and forwards its results to a Callback.
 * startAuthentication creates a fresh CancellationSignal and starts the scan with this object as
 * the system callback. cancelAuthentication cancels that signal and sets a flag, so the error the
 * system reports for the cancel is not forwarded.
 */
package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;
import androidx.navigation.fragment.R;

public class RmsFingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private final Callback callback;
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private Context context;
    /**
     * True from cancelAuthentication until the next startAuthentication; while it is set,
     * onAuthenticationError stays silent.
     */
    private boolean cancelled;

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            // Clearing the signal makes a second cancel, or a cancel before any start, a no-op.
            cancellationSignal = null;
        }
    }

    public interface Callback {
        void onSuccess();

        void onFailure();

        void onError(int errorCode, String errorString);

        void onHelp(String helpString);
    }

    public RmsFingerprintHandler(Context context, FingerprintManager fingerprintManager, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.fingerprintManager = fingerprintManager;
    }

    public void onAuthenticationError(int errorCode, CharSequence errorString) {
        if (!cancelled) {
            callback.onError(errorCode, errorString.toString());
        }
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFailure();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onHelp(helpString.toString());
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onSuccess();
    }

    public void startAuthentication(FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        // Without the permission the method returns with no callback at all; the new signal is
        // kept, so a later cancel still sets the flag.
        if (ActivityCompat.checkSelfPermission(context, R.k(""))
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null Handler, so the framework delivers the callbacks on the main looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }
}
