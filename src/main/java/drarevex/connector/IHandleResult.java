package drarevex.connector;

/**
 * Per-purchase callback. It runs at most once, on a result of "1", and is then cleared.
 */
public interface IHandleResult {
    public void action();
}
