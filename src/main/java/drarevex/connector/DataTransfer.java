/*
 * Keeps one process-wide server connection, reached through a synchronized, lazy getInstance.
 * getInstance tries each configured host and port pair in order and rebuilds the connection when
 * it has dropped. Constructing it creates a MasterConnector, which supplies the ClientConnector
 * used by requestData, then starts one ThreadPool thread. Callers register Runnable tasks with
 * putTask, and the pool runs them in turn, over and over, until removeTask or freeInstance.
 * Received data is shared through outQueue, which is handed to the connectors and read by the
 * tasks. freeInstance tears everything down and clears the static instance, so the next
 * getInstance connects again.
 */
package drarevex.connector;

import java.util.Vector;

public class DataTransfer {

    /**
     * The host and port lists are parallel: index i in both describes one server, and servers are
     * tried in index order.
     */
    static final Vector<String> MASTER_SERVER_HOST_LIST = new Vector<String>();
    static final Vector<Integer> MASTER_SERVER_PORT_LIST = new Vector<Integer>();
    private static DataTransfer instance = null;
    /**
     * When set, the pool thread clears it once it has seen it set for at least 60000 ms.
     * freeInstance also clears it.
     */
    public static boolean busLimit = false;

    /**
     * Adds a single entry from system properties, or from the built-in defaults when a property is
     * absent. It only runs while the lists are empty, so repeat calls add nothing.
     */
    private static void configMasterServer() {
        if (MASTER_SERVER_HOST_LIST.size() <= 0) {
             	MASTER_SERVER_HOST_LIST.add(System.getProperty("tankpro.activation.host", "203.0.113.10"));
                MASTER_SERVER_PORT_LIST.add(Integer.getInteger("tankpro.activation.port", 8989));
        }
    }

    // A lost connection is dropped and made anew.
    public static synchronized DataTransfer getInstance() {
        if (instance == null) {
            configMasterServer();
            // This can leave instance null when no server accepts, so callers must check the
            // returned value.
            instance = connectToMasterServer((byte) 0);
        } else if (!instance.isConnect()) {
            freeInstance();
            instance = connectToMasterServer((byte) 0);
        }
        return instance;
    }
    //1 luồng ghi

    public WriterThread writeThread = null;
    private MasterConnector masterClient = null;
    public ClientConnector clientConnector = null;
    // output hàng chờ
    public Vector<Runnable> outQueue = new Vector<Runnable>();
    public ThreadPool threadPool;
    protected String host;
    protected int port;

    /**
     * Tries the server at index and recurses with index+1 on any exception. An index equal to the
     * list size means every server failed, and null is returned. With the single default entry,
     * index 0 fails, index 1 equals size 1, and the result is null. It also assigns the static
     * instance directly.
     */
    private static DataTransfer connectToMasterServer(byte index) {
        if (index == MASTER_SERVER_HOST_LIST.size()) {
            System.out.println("can't connect to any server");
            return null;
        } else {
            try {
                String serverHost = MASTER_SERVER_HOST_LIST.elementAt(index);
                int serverPort = MASTER_SERVER_PORT_LIST.elementAt(index);
                System.out.println("connecting to server : " + index + " __" + serverHost + ": " + serverPort);
                instance = new DataTransfer(serverHost, serverPort);
                System.out.println("connected to server : " + index + " __" + serverHost + ": " + serverPort);
                return instance;
            } catch (Exception e) {
                return connectToMasterServer((byte) (index + 1));
            }
        }
    }

    /**
     * Shuts down the client connection, stops the pool loop, drops queued data and closes the
     * master socket. It then nulls instance so that getInstance builds a new one.
     */
    public static synchronized void freeInstance() {
        if (instance != null) {
            busLimit = false;
            instance.clientConnector._connectionHandler.shutdown(true);
            instance.threadPool.reset();
            instance.outQueue.removeAllElements();
            instance.masterClient.stopConn2Master();
            instance = null;
        }
    }

    /**
     * Throws when connecting fails; connectToMasterServer relies on this to move on to the next
     * server.
     */
    public DataTransfer(String host, int port) throws Exception {
        this.host = host;
        this.port = port;
        connect();
    }

    private void connect() throws Exception {
        // Until getSlaveServer replaces it, MasterConnector's slave info points at this same host
        // and port, so startConn2Slave connects there.
        this.masterClient = new MasterConnector(host, port, this, outQueue);
        clientConnector = masterClient.startConn2Slave(clientConnector);
        // Started only once connected, so a failed connect leaves no pool thread behind.
        threadPool = new ThreadPool();
    }

    public Vector<Runnable> getOutQueue() {
        return outQueue;
    }

    /**
     * Removes the runnable from both outQueue and the pool's task list, so it is neither run again
     * nor left queued.
     */
    public void removeTask(Runnable runnable) {
        outQueue.remove(runnable);
        threadPool.resetTask(runnable);
    }

    public void putTask(Runnable runnable) {
        threadPool.putTask(runnable);
    }

    /**
     * Returns false while no client connector exists; getInstance uses this to decide whether to
     * reconnect.
     */
    public boolean isConnect() {
        return (clientConnector != null && clientConnector.isConnected());
    }

    public void requestData(String data, boolean immediate) {
        clientConnector.requestData(data, immediate);
    }

    /**
     * One background thread runs every registered task in turn until reset is called.
     */
    class ThreadPool implements Runnable {

        private Thread _mainThread;
        private Vector<Runnable> _taskQueue = new Vector<Runnable>();
        private boolean _running = true;

        public ThreadPool() {
            super();
            this.start();
        }

        public void start() {
            _mainThread = new Thread(this);
            _mainThread.start();
        }

        /**
         * Only ends the loop after its current pass. Tasks stay in the list but are no longer run.
         */
        public void reset() {
            _mainThread = null;
            this._running = false;
        }

        @Override
        public void run() {
            // A value of -1 means no busLimit period is being timed. Otherwise it holds the time
            // at which busLimit was first seen set.
            int busTime = -1;
            while (_running) {
                if (busLimit) {
                    if (busTime == -1) {
                        busTime = (int) System.currentTimeMillis();
                    } else {
                        if ((int) System.currentTimeMillis() - busTime >= 60000) {
                            busLimit = false;
                            busTime = -1;
                        }
                    }
                } else {
                    if (busTime != -1) {
                        busTime = -1;
                    }
                }
                // Exceptions from a task are swallowed so the loop keeps going. The task is
                // already back in rotation and runs again.
                try {
                    Runnable task = getTask();
                    if (task != null) {
                        task.run();
                    } else {
                        // Reached only when the list is empty.
                        _taskQueue.removeElement(task);
                    }
                } catch (Exception e) {
                }
            }
        }

        public void resetTask(Runnable task) {
            try {
                synchronized (_taskQueue) {
                    if (_taskQueue != null) {
                        _taskQueue.remove(task);
                    }
                }
            } catch (Exception e) {
            }
        }

        public void putTask(Runnable task) {
            try {
                synchronized (_taskQueue) {
                    if (_taskQueue != null) {
                        _taskQueue.addElement(task);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Takes the head and appends it back at the tail before returning it, so tasks run
         * round-robin. With [A, B], successive calls return A, B, A and so on. Returns null when
         * the list is empty.
         */
        public Runnable getTask() {
            Runnable task = null;
            try {
                synchronized (_taskQueue) {
                    if (_taskQueue.size() > 0) {
                        task = _taskQueue.elementAt(0);
                        _taskQueue.removeElementAt(0);
                        putTask(task);
                    }
                }
            } catch (Exception e) {
            }
            return task;
        }
    }
}
