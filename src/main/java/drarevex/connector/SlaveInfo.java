package drarevex.connector;

// The server a ClientConnector connects to.
public class SlaveInfo {

    public int id;
    public String address;
    public int port;

    public SlaveInfo(int id, String address, int port) {
        this.id = id;
        // Host name or IP text, as a Socket takes it.
        this.address = address;
        this.port = port;
    }
}
