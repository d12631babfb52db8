/*
 * Holds a master server's address and the slave address that client connections use.
 * getSlaveServer opens a socket to the master, sends a GETSLAVE line and waits for a reply. If the
 * reply starts with REPORT, it is parsed into info with process and acknowledged before the socket
 * closes. startConn2Slave then builds a ClientConnector for info's address, sharing the caller's
 * outQueue and DataTransfer. Until a REPORT reply replaces it, info points at the master's own
 * host and port.
 */
package drarevex.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Vector;

public class MasterConnector {

    private String _masterHost = "";
    private int _masterPort = 0;
    private Socket _socket;
    private DataInputStream _inFromMaster;
    private PrintStream _outToMaster;
    /**
     * Target for startConn2Slave: id 1 with the master address, until a REPORT reply replaces it.
     */
    SlaveInfo info;
    private Vector _outQueue;
    private DataTransfer _midlet;

    public MasterConnector(String address, int port, DataTransfer midlet, Vector outQueue) {
        _masterHost = address;
        _masterPort = port;
        _midlet = midlet;
        _outQueue = outQueue;
        info = new SlaveInfo(1, _masterHost, _masterPort);
    }

    public Socket getSocket() {
        return _socket;
    }

    public void setSocket(Socket _socket) {
        this._socket = _socket;
    }

    public boolean getSlaveServer() throws IOException {
        try {
            _socket = new Socket(_masterHost, _masterPort);
            _inFromMaster = new DataInputStream(_socket.getInputStream());
            _outToMaster = new PrintStream(_socket.getOutputStream());

            // The request is sent as UTF-8 bytes followed by CR LF: 10 text bytes plus 2 gives a
            // 12-byte message.
            String msg = "GETSLAVE:s";
            byte[] outMsg = null;
            try {
                outMsg = new byte[msg.getBytes("UTF-8").length + 2];
                for (int i = 0; i < msg.getBytes("UTF-8").length; i++)
                    outMsg[i] = msg.getBytes("UTF-8")[i];
                outMsg[outMsg.length - 2] = 0x0D; // thêm kí tự xuống dòng
                outMsg[outMsg.length - 1] = 0x0A; // thêm kí tự xuống dòng
            } catch (UnsupportedEncodingException e) {
                stopConn2Master();
            }
            if (outMsg != null) {
                try {
                    _outToMaster.write(outMsg);
                    _outToMaster.flush();
                } catch (IOException e) {
                    stopConn2Master();
                }
            }

            // Polls every 10 ms. The first time any bytes are available, all of them are read and
            // the loop ends. After 12000 polls, at least 120 seconds of sleeping, it gives up.
            boolean running = true;
            int timeout = 0;
            int bs;
            StringBuffer sb = null;
            byte[] buff = null;
            int buffLength;
            while (running) {
                Thread.sleep(10);
                while (_inFromMaster.available() > 0) {
                    bs = _inFromMaster.available();
                    buff = new byte[bs];
                    buffLength = buff.length;
                    _inFromMaster.read(buff, 0, buffLength);

                    sb = new StringBuffer();
                    for (int i = 0; i < buff.length; i++) {
                        // Bytes 0 and 3 are dropped, and every other byte becomes one char,
                        // without UTF-8 decoding.
                        if (buff[i] != 0 && buff[i] != 3) {
                            sb.append((char) buff[i]);
                        }
                    }
                    running = false;
                }

                // timeout
                if (++timeout > 120 * 100) {
                    running = false;
                }
            }// while
            String r = "";
            if (sb != null) {
                r = sb.toString();
                sb.delete(0, sb.capacity());
            }
            // An empty or blank reply, including a timeout with nothing read, counts as failure.
            if (r == null || r.trim().length() == 0) {
                stopConn2Master();
                return false;
            }
            // A reply that does not start with REPORT leaves info unchanged but still returns
            // true.
            if (r.startsWith("REPORT")) {
                info = (SlaveInfo) process(r, null);
                //đã nhận được slave==> xác nhận master rút lui

                String ok = "HGOTS";
                _outToMaster.println(ok);

                stopConn2Master();
            }
        } catch (Exception ed) {
            stopConn2Master();
            return false;
        }

        stopConn2Master();
        _inFromMaster = null;
        _outToMaster = null;
        _socket = null;
        return true; // return lai ket qua
    }

    /**
     * Parses the text after the first colon as id,address,port: REPORT:2,host,9000 gives id 2,
     * address host and port 9000. Without a colon, the whole message is parsed. A missing field or
     * a non-numeric id or port throws, which getSlaveServer turns into false. The session argument
     * is ignored.
     */
    public Object process(String message, Object session) {
        String content;
        int idx = message.indexOf(":");
        content = message.substring(idx + 1);
        String[] data = content.split(",");
        int id = Integer.parseInt(data[0]);
        String address = data[1];
        int port = Integer.parseInt(data[2].trim());

        SlaveInfo info = new SlaveInfo(id, address, port);
        return info;
    }

    /**
     * The connector passed in is ignored. A new one is built for info's address, and construction
     * errors reach the caller.
     */
    public ClientConnector startConn2Slave(ClientConnector yomeClient) throws Exception {
        try {
            ClientConnector yomeClient1 = new ClientConnector(info.address, info.port, _outQueue, _midlet);
            return yomeClient1;
        } catch (Exception ee) {
            throw ee;
        }

    }

    /**
     * Does nothing when no socket is open, and errors on close are ignored.
     */
    public void stopConn2Master() {
        if (_socket != null) {
            try {
                _socket.close();
                _socket = null;
                if (_outToMaster != null) {
                    _outToMaster.close();
                }
                if (_inFromMaster != null) {
                    _inFromMaster.close();
                }
            } catch (IOException e) {
                ;
            }
        }
    }
}
