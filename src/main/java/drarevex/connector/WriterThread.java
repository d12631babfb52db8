/*
 * send adds a line under the queue's lock and wakes run, which waits for a line, takes it from the
 * front and writes it outside the lock. shutdown clears _running and wakes the thread so it can
 * end.
 */
package drarevex.connector;

import java.io.OutputStream;
import java.util.Vector;

// Sends the queued request lines to the server, each ended by CRLF, off the caller's thread.
public class WriterThread extends Thread {

    private final Vector<String> _queue = new Vector<String>();
    private final OutputStream _out;
    /**
     * Read and written only while holding the queue's lock.
     */
    private boolean _running = true;

    public WriterThread(OutputStream out) {
        _out = out;
    }

    // An immediate line goes ahead of the lines still waiting.
    public void send(String data, boolean immediate) {
        synchronized (_queue) {
            if (immediate) {
                _queue.insertElementAt(data, 0);
            } else {
                _queue.addElement(data);
            }
            _queue.notify();
        }
    }

    public void shutdown() {
        synchronized (_queue) {
            _running = false;
            _queue.notify();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                String data;
                synchronized (_queue) {
                    while (_running && _queue.isEmpty()) {
                        _queue.wait();
                    }
                    // After shutdown, lines still queued are dropped unsent.
                    if (!_running) {
                        return;
                    }
                    data = _queue.remove(0);
                }
                // Written outside the lock, so send never waits on a slow socket.
                _out.write((data + "\r\n").getBytes("UTF-8"));
                _out.flush();
            }
        } catch (Exception e) {
        }
    }
}
