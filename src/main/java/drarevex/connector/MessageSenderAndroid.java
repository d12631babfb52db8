/*
 * Runs an SMS-based purchase or activation for an Android activity and waits for the server's
 * answer. buyItem shows a progress dialog, makes sure DataTransfer is connected and one
 * IncommingMessage task is registered in its pool, and opens the SMS composer prefilled. It then
 * sends a request carrying the device's ANDROID_ID. IncommingMessage runs repeatedly on the pool
 * thread, gathers BUY_ITEM content segments and passes the complete text to handleResult, or
 * passes "0" on timeout. handleResult always frees the DataTransfer instance and closes the
 * dialog. Only the text "1" triggers the success action and a confirmation dialog.
 */
package drarevex.connector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Vector;

public final class MessageSenderAndroid {

    private final String GAME_ID = "TANKPRO";
    private final String GAME_NUMBER = "8733";
    public static final int BUY_ITEM = 0x0002;
    public static final int KH = 0x0001;
    int state;
    private Activity mContext;
    public boolean isShowError = false;

    public MessageSenderAndroid(Activity pContext) {
        mContext = pContext;
    }

    private static String getPhoneAndroidIDInfo(Context pContext) {
        return Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Assigned on the UI thread by showAndroidProgress and read from whichever thread calls the
     * show and dismiss methods.
     */
    private AlertDialog alert;

    /**
     * Creation is posted to the UI thread, so the returned value may still be null or the previous
     * dialog. A new dialog is posted only when none is showing.
     */
    public AlertDialog showAndroidProgress(final String title, final String message) {
        if (alert == null || !alert.isShowing()) {
            Runnable showProgress = new Runnable() {
                @Override
                public void run() {
                    alert = ProgressDialog.show(mContext, title, message);
                }
            };
            mContext.runOnUiThread(showProgress);
        }
        return alert;
    }

    public void dismissAndroidProgress() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }

    /**
     * On connection failure the result is "network", which is not "1", so only cleanup happens.
     */
    public void buyItem(int state) {
        showAndroidProgress("", "Đang giao dịch...");
        this.state = state;
        if (connect()) {
            showBuildInSMS(mContext);
            makeRequestConnect();
        } else {
            dismissAndroidProgress();
            handleResult("network");
        }
    }

    private IHandleResult iHandleResult;

    /**
     * Stores the callback. On success, handleResult runs it instead of setFullMode and then clears
     * it.
     */
    public void buyItem(int state, IHandleResult iHandleResult) {
        showAndroidProgress("", "Đang giao dịch...");
        this.iHandleResult = iHandleResult;
        this.state = state;
        if (connect()) {
            showBuildInSMS(mContext);
            makeRequestConnect();
        } else {
            dismissAndroidProgress();
            handleResult("network");
        }
    }

    private void makeRequestConnect() {
        String android_id = getPhoneAndroidIDInfo(mContext);
        // Sent immediately; the reply comes back through outQueue to IncommingMessage.
        DataTransfer.getInstance().requestData("01RQ##" + GAME_ID + android_id, true);
    }

    /**
     * Called from the pool thread, with a server result or on timeout, or from buyItem with
     * "network". It frees the connection first, which also stops the pool loop. It clears
     * incommingMessage so the next connect registers a fresh listener.
     */
    private void handleResult(String message) {
        System.out.println("RegisterInfo : Handling message : " + message);
        DataTransfer.freeInstance();
        incommingMessage = null;
        dismissAndroidProgress();
        // Any other text, including "0" and "network", ends with no notice beyond closing the
        // progress dialog.
        if (message.equals("1")) {
            // Without a callback, the activity must implement ActivityFullMode or the cast throws.
            if (iHandleResult == null) {
                ((ActivityFullMode) mContext).setFullMode();
            } else {
                iHandleResult.action();
                iHandleResult = null;
            }
            // A dialog needs the UI thread; this runs on the connection's worker thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Thông báo");
                    builder.setMessage("Kích hoạt thành công");
                    builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    private void showBuildInSMS(Activity mActivity) {
        // Only opens the messaging app with the recipient and body filled in; the user still has
        // to send it.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", GAME_NUMBER, null));
        String android_id = getPhoneAndroidIDInfo(mContext);
        sendIntent.putExtra("sms_body", "AG " + GAME_ID + android_id);
        mActivity.startActivity(sendIntent);
    }

    /**
     * Returns false when no server could be reached. The listener is registered once per
     * connection: while incommingMessage is set, a second call adds nothing.
     */
    private boolean connect() {
        if (DataTransfer.getInstance() == null) {
            incommingMessage = null;
            return false;
        }
        // Đăng ký đối tượng lắng nghe từ DataTransfer
        if (incommingMessage == null) {
            incommingMessage = new IncommingMessage(DataTransfer.getInstance().getOutQueue());
            DataTransfer.getInstance().putTask(incommingMessage);
        }
        return true;
    }

    /**
     * Sends the same request as buyItem, without opening the SMS composer or a progress dialog.
     */
    public boolean checkConnection() {
        if (connect()) {
            makeRequestConnect();
            return true;
        } else {
            return false;
        }
    }

    private IncommingMessage incommingMessage;

    /**
     * Each run handles at most one queued package. The pool calls it again and again, so its
     * fields keep state across calls.
     */
    private class IncommingMessage implements Runnable {

        private final Vector _inQueue;
        private DataPackage lotoP = null;
        StringBuffer mMessage = new StringBuffer();
        // số lần lặp timeout
        int timeCounter = 0;

        public IncommingMessage(Vector inQueue) {
            _inQueue = inQueue;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(10);
                // Each run sleeps 10 ms and the counter is never reset by incoming data. So 4000
                // runs, at least 40 seconds, without a final segment end in a "0" result.
                if (timeCounter < 4 * 1000) {
                    // đếm thời gian timeout
                    timeCounter++;

                    if (_inQueue.size() > 0) {
                        lotoP = ((DataPackage) _inQueue.elementAt(0));
                        // khỏi hàng chờ dữ liệu đã nhận
                        _inQueue.removeElementAt(0);
                        // Only type 2 packages are handled, as ContentPackage; any other type is
                        // taken off the queue and dropped.
                        switch (lotoP.type) {
                            case 2:
                                ContentPackage cp = (ContentPackage) lotoP;
                                System.out.println("RegisterInfo : data server: " + cp.appID + "__" + cp.data + "__" + cp.segment);
                                switch (cp.appID) {
                                    case BUY_ITEM:
                                        mMessage.append(cp.data);
                                        // Segment -1 marks the last piece. "1" arriving alone with
                                        // segment -1 gives the result "1", and pieces "a" then "b"
                                        // with -1 give "ab".
                                        if (cp.segment == -1) {
                                            String message = mMessage.toString();
                                            handleResult(message);
                                            mMessage.delete(0, mMessage.length());
                                        }
                                        break;
                                    // This content is gathered and then discarded at its last
                                    // segment, without calling handleResult.
                                    case KH:
                                        mMessage.append(cp.data);
                                        if (cp.segment == -1) {
                                            mMessage.delete(0, mMessage.length());
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                } else {
                    // The counter restarts, and handleResult then frees the connection, which
                    // stops the pool.
                    timeCounter = 0;
                    handleResult("0");
                }
            } catch (InterruptedException ex) {
            } catch (NullPointerException e) {
            }
        }
    }
}
