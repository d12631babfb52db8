// Stand-in for the game's activation server: speaks ClientConnector's line format on loopback and
// answers every request unpaid ("0"), unless a test's own call to markPaid marked its id paid.
package drarevex.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class ActivationServer {
	private final ServerSocket mServerSocket;
	private final Vector<Socket> mClients = new Vector<Socket>();
	private final Set<String> mPaid = Collections.synchronizedSet(new HashSet<String>());

	public ActivationServer(int pPort) throws IOException {
		mServerSocket = new ServerSocket(pPort, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return mServerSocket.getLocalPort();
	}

	// The id is what follows "01RQ##" in the game's request: its game id, then the android id.
	public void markPaid(String pId) {
		mPaid.add(pId);
	}

	public void start() {
		new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket client = mServerSocket.accept();
						synchronized (mClients) {
							mClients.add(client);
							// A connection accepted while stop ran is closed too.
							if (mServerSocket.isClosed()) {
								client.close();
							}
						}
						new Thread() {
							@Override
							public void run() {
								serve(client);
							}
						}.start();
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	public void stop() throws IOException {
		mServerSocket.close();
		synchronized (mClients) {
			for (Socket client : mClients) {
				client.close();
			}
		}
	}

	// Every line is a request; each gets one BUY_ITEM (2) answer in a single last segment (-1).
	private void serve(Socket pClient) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(pClient.getInputStream(), "UTF-8"));
			OutputStream out = pClient.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				String paid = line.startsWith("01RQ##") && mPaid.contains(line.substring(6)) ? "1" : "0";
				out.write(("2,-1," + paid + "\r\n").getBytes("UTF-8"));
				out.flush();
			}
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws IOException {
		ActivationServer server = new ActivationServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println("Activation server stand-in on 127.0.0.1:" + server.getPort());
	}
}
