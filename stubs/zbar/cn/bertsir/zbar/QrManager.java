/* Stand-in for ZBar QR scanner (cn.bertsir.zbar), written from this app's callers: startScan plays the camera. It "sees" the text handed beforehand to QrManager.setNextCode(String) and answers the callback with it on the main thread (posted, after startScan returns); the code is used once. With no code given it answers nothing, like a user closing the camera. */
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private static String nextCode;

    private QrConfig config;

    public interface OnScanResultCallback {
        void onScanSuccess(Qr.ScanResult result);
    }

    private QrManager() {
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the text the camera reads on the next startScan (null: the next scan reads nothing). */
    public static synchronized void setNextCode(String code) {
        nextCode = code;
    }

    private static synchronized String takeNextCode() {
        String code = nextCode;
        nextCode = null;
        return code;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        String code = takeNextCode();
        if (code == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onScanSuccess(new Qr.ScanResult(code)));
    }
}
