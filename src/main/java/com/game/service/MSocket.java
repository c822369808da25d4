package com.game.service;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The PK game's TCP connection to GameService.HOST:PORT (HttpInterface.GAME_SOCKET_HOST/PORT, set
 * in ConstAnts). getsocket() hands out one shared socket: GameService calls it twice in a row while
 * connecting, and both calls must give the same connection. A new connection is opened only after
 * the last one was closed (GameService.releaseLastSocket) or can no longer be used.
 */
public class MSocket extends Socket {

	/** Connect timeout in ms, so a dead server fails the connect instead of hanging the thread. */
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static MSocket mSocket;

	private MSocket() {
		super();
	}

	/**
	 * Returns the open connection, or opens a new one when there is none yet or the last one is
	 * closed, unconnected or shut down. Blocks while connecting, so it must not run on the main
	 * thread.
	 *
	 * @throws UnknownHostException
	 *             when the host name cannot be resolved
	 * @throws IOException
	 *             when the connection cannot be made; no socket is kept then
	 */
	public static synchronized MSocket getsocket() throws UnknownHostException, IOException {
		if (mSocket != null && !mSocket.isClosed() && mSocket.isConnected()
				&& !mSocket.isInputShutdown() && !mSocket.isOutputShutdown()) {
			return mSocket;
		}
		if (mSocket != null && !mSocket.isClosed()) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mSocket = null;

		// An empty host would mean the local machine; it is only empty when ConstAnts was not set up.
		if (GameService.HOST == null || GameService.HOST.length() == 0) {
			throw new UnknownHostException("game socket host not set");
		}
		InetSocketAddress address = new InetSocketAddress(GameService.HOST, GameService.PORT);
		if (address.isUnresolved()) {
			throw new UnknownHostException(GameService.HOST);
		}
		MSocket socket = new MSocket();
		try {
			// Each message is one small write, so it is sent at once rather than batched.
			socket.setTcpNoDelay(true);
			socket.setKeepAlive(true);
			socket.connect(address, CONNECT_TIMEOUT);
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			throw e;
		}
		mSocket = socket;
		return mSocket;
	}
}
