package drarevex.connector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

/**
 * The connection to the activation server. Wire format: plain text lines in UTF-8, each ended by CRLF.
 * Client to server: each line is a request as given to requestData, e.g. "01RQ##TANKPRO" + android id.
 * Server to client: each line is one ContentPackage, "appID,segment,data" (data is the rest of the
 * line; segment -1 ends the answer), e.g. "2,-1,1" for BUY_ITEM paid and "2,-1,0" for not paid.
 */
public class ClientConnector {

    public ConnectionHandler _connectionHandler;
    private DataTransfer _midlet;

    public ClientConnector(String host, int port, Vector outQueue, DataTransfer midlet) throws IOException {
        // Connects in the constructor, so an unreachable server throws IOException here.
        Socket socket = new Socket(host, port);
        _midlet = midlet;
        // The writer is kept on the DataTransfer, where requestData and shutdown reach it.
        midlet.writeThread = new WriterThread(socket.getOutputStream());
        midlet.writeThread.start();
        _connectionHandler = new ConnectionHandler(socket, outQueue);
        _connectionHandler.start();
    }

    public boolean isConnected() {
        return _connectionHandler.connected;
    }

    public void requestData(String data, boolean immediate) {
        _midlet.writeThread.send(data, immediate);
    }

    // Reads the server's lines into the out queue until the connection ends.
    public class ConnectionHandler extends Thread {

        private final Socket _socket;
        private final Vector _outQueue;
        /**
         * Volatile so isConnected on another thread sees the reader's change.
         */
        volatile boolean connected = true;

        ConnectionHandler(Socket socket, Vector outQueue) {
            _socket = socket;
            _outQueue = outQueue;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(_socket.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    // A limit of 3 keeps commas inside data. A line with fewer than three parts or
                    // non-numeric ids throws and ends the reading.
                    String[] part = line.split(",", 3);
                    _outQueue.addElement(new ContentPackage(Integer.parseInt(part[0]), Integer.parseInt(part[1]), part[2]));
                }
            } catch (Exception e) {
            }
            // Reached at end of stream or on any error; isConnected then reports false.
            connected = false;
        }

        public void shutdown(boolean closeSocket) {
            // Without closeSocket the reader goes on blocking until the server closes the
            // connection.
            connected = false;
            _midlet.writeThread.shutdown();
            if (closeSocket) {
                try {
                    _socket.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
