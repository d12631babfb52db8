/*
 * Implemented by the activity that MessageSenderAndroid switches to full mode after a successful
 * result when no callback was given.
 */
package drarevex.connector;

public interface ActivityFullMode {
    public void setFullMode();
}
