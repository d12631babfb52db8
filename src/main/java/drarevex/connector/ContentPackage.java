package drarevex.connector;

// One segment of an answer for appID; the answer's segments are joined, and segment -1 is the last.
public class ContentPackage extends DataPackage {

    public int appID;
    public String data;
    public int segment;

    public ContentPackage(int appID, int segment, String data) {
        // Type 2 marks a ContentPackage in the out queue.
        type = 2;
        this.appID = appID;
        this.segment = segment;
        this.data = data;
    }
}
