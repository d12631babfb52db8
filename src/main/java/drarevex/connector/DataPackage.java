package drarevex.connector;

// A message from the server, as ClientConnector puts it in the out queue; type 2 is a ContentPackage.
public class DataPackage {

    /**
     * 0 unless a subclass sets it; ContentPackage sets 2.
     */
    public int type;
}
