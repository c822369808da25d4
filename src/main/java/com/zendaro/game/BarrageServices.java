/*
 * Keeps a line-based TCP connection to the barrage server for a game room while a client is bound,
 * and relays each received line to the app as a local broadcast. onBind stores the room and player
 * details from the Intent and connects on a new thread. conn opens the socket, starts ClientThread
 * to read lines, schedules the heartbeat and sends a JSON join message. ClientThread passes each
 * line to handler, which rebroadcasts it under HEART_BEAT_ACTION with the extra "message". A
 * heartbeat on its own HandlerThread sends "##heart" when sendMsg has sent nothing for three
 * seconds, and reconnects if that write fails.
 */
package com.zendaro.game;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrageServices extends Service {
	private String roomID;
	private String type;
	private String username;
	private String organname;
	private String rank;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Action of the local broadcasts that carry each line read from the server, under the extra
	 * "message"; it carries server lines, not heartbeats.
	 */
	public static final String HEART_BEAT_ACTION = "org.feng.heart_beat_ACTION";
	/**
	 * Heartbeat period in milliseconds, 3 * 1000 = 3000, used both as the posting delay and as the
	 * idle threshold since the last sendMsg.
	 */
	private static final long HEART_BEAT_RATE = 3 * 1000;

	public IBackService getiBackService() {
		return iBackService;
	}

	public void setiBackService(IBackService iBackService) {
		this.iBackService = iBackService;
	}

	@Override
	public IBinder onBind(Intent arg0) {

		// Extras are read on each bind; gameID goes into the join message, while the room ID in
		// that message comes from GameChallengeActivty.roomID.
		roomID = arg0.getStringExtra("roomID");
		type = arg0.getStringExtra("type");
		username = arg0.getStringExtra("username");
		organname = arg0.getStringExtra("organname");
		rank = arg0.getStringExtra("rank");
		gameID = arg0.getStringExtra("gameid");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		// Connecting runs on its own thread because socket setup blocks; the binder is returned at
		// once, before any connection exists.
		new InitSocketThread().start();
		return myBinder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	/**
	 * Override of Context.bindService that starts a new reader thread before delegating.
	 */
	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		startSocket();
		return super.bindService(service, conn, flags);
	}
	PrintWriter out = null;
	BufferedReader in = null;
	Socket socket = null;
	/**
	 * isRun keeps ClientThread looping; stopSocket clears it, and the loop ends at its next check.
	 */
	boolean isRun = true;
	boolean isColes = true;
	private boolean firstConnect = true;

	/**
	 * Writes one line through the UTF-8 PrintWriter. Returns false when there is no socket, its
	 * output is shut down or the text is null or empty; otherwise checkError reports whether the
	 * write failed. Writes through this path do not update sendTime.
	 */
	private IBackService iBackService = new IBackService() {

		@Override
		public boolean sendMessage(String s) {
			try {
				if (socket == null) {
					return false;
				}
				if (socket.isOutputShutdown()) {
					return false;
				}
				if (s == null || s.equals("")) {
					return false;
				}
				out.println(s);
				out.flush();
				return !out.checkError();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	/**
	 * Closes the writer and the socket and sets socket to null, so sendMessage and sendMsg return
	 * false until conn opens a new one.
	 */
	private void close() {
		try {
			if (out != null)
				out.close();
			if (socket != null) {
				isColes = false;
				if (!socket.isClosed()) {
					socket.close();
				}
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends reading and drops the connection: clearing isRun stops the ClientThread loop, and close
	 * releases the socket.
	 */
	public void stopSocket() {
		isRun = false;
		close();
		clientThread = null;
	}
	/**
	 * Loops while isRun: with no socket it calls conn, otherwise it blocks on readLine. A null
	 * line means the server closed the stream, so the socket is closed and the loop ends. Any line
	 * other than the literal "null" is put into a Message bundle under KEY_CONTENT and handed to
	 * handler.
	 */
	public class ClientThread extends Thread {
		@Override
		public void run() {
			isRun = true;

			try {
				while (isRun) {
					if (socket == null) {
						conn();
					} else {
						String msg = in.readLine();
						 System.out.println("==========msg11========"+msg);
						if (msg == null) {
							close();
							break;
						}

						if (msg != null && !msg.equals("null")) {

							Bundle bundle = new Bundle();
							bundle.putString(KEY_CONTENT, msg);
							Message msgs = new Message();
							msgs.setData(bundle);
							handler.sendMessage(msgs);
						}
					}
				}
			} catch (IOException e) {
				 System.out.println("==========e1========");
				e.printStackTrace();
			} catch (Exception e) {
				// A non-IO exception leads to one reconnect attempt through conn before the thread
				// ends; an IOException just ends the thread.
				conn();
				e.printStackTrace();
			}
		}
	};
	// 向服务器发送一行消息
	public boolean sendMsg(String msg) {
		// Unlike sendMessage, this writes the raw socket stream, with msg + "\r\n" encoded in the
		// platform default charset. A successful write records sendTime, so the heartbeat skips
		// any beat that follows a recent send.
		if (null == socket)
			return false;
		try {
			if (!socket.isClosed() && !socket.isOutputShutdown()) {

				OutputStream outputStream = socket.getOutputStream();
				String message = msg + "\r\n";
				outputStream.write(message.getBytes());
				outputStream.flush();
				sendTime = System.currentTimeMillis();
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Resolves the server host and port through ConstAnts, opens the socket with its UTF-8 reader
	 * and writer, then starts a reader thread, restarts the heartbeat and sends a join message. An
	 * unknown host or an IO error is printed and the method returns without sending the join.
	 */
	public void conn() {
		String url = ConstAnts.withTestHost("barrage.example");
		String port = "" + ConstAnts.withTestPort(1228, 3);
		try {
			InetAddress ip = InetAddress.getByName(url);
			socket = new Socket(ip, Integer.parseInt(port));

			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream(), "UTF-8")), true);
			System.out.println("=============in1==");
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			startSocket();

			// Removing before posting keeps a single heartbeat chain, even when conn runs again
			// from the heartbeat's reconnect.
			mHandler.removeCallbacks(heartBeatRunnable);
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
			try {
				JSONObject obj = null;
				obj = new JSONObject();
				obj.put("roomID", GameChallengeActivty.roomID);
				obj.put("type", "1");
				obj.put("gameID", gameID);
				obj.put("userID", MyApplication.myUserID);
				obj.put("username", username);
				// When GameChallengeActivty.state is 1, the join message also carries reconnect
				// "1".
				if (GameChallengeActivty.state == 1) {
					 System.out.println("==============连上一次==="+GameChallengeActivty.roomID);
					obj.put("reconnect", 1 + "");
				}
				obj.put("organname", organname);
				obj.put("iocpath", MyApplication.myInfo.getHeadUrl());
				obj.put("rank", rank);
				// The JSON text passes through ChangeCharset.toUTF_8 and goes out via iBackService
				// rather than sendMsg, so sendTime stays unchanged.
				String msgs = new ChangeCharset().toUTF_8(obj.toString());
				iBackService.sendMessage(msgs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			 System.out.println("==========IOException1===1=====");
			e.printStackTrace();
		}
	}

	/**
	 * Starts a fresh ClientThread on each call; clientThread keeps only the latest one.
	 */
	public void startSocket() {
		clientThread = new ClientThread();
		isColes = true;
		clientThread.start();
	}
	ClientThread clientThread = null;
	private String gameID;
	class InitSocketThread extends Thread {
		@Override
		public void run() {
			conn();

		}
	}
	/**
	 * Stops the connection and clears every pending heartbeat and message on mHandler, so no
	 * reconnect is scheduled after unbinding.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		stopSocket();
		mHandler.removeCallbacks(heartBeatRunnable);
		mHandler.removeCallbacksAndMessages(null);
		System.out.println("=======nuulll==");
		return super.onUnbind(intent);
	}
	@Override
	public void onDestroy() {
		stopSocket();
		// Quits the heartbeat thread's looper, after which mHandler runs nothing more.
		mHandler.getLooper().quit();
		super.onDestroy();
		System.out.println("=======sssssssonDestroy==");
	}
	private String reconnect;
	/**
	 * 与服务端交互接口
	 *
	 */
	public interface IBackService {
		public boolean sendMessage(String message);
	}
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the service; it
	 * turns each reader Message into a broadcast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String string = bundle.getString(KEY_CONTENT);
			Intent intent = new Intent(HEART_BEAT_ACTION);
			intent.putExtra("message", string);
			mLocalBroadcastManager.sendBroadcast(intent);
		}
	};
	private String message;
	private static String KEY_CONTENT = "MESSAGE_KEY";
	public class MyBinder extends Binder {
		public BarrageServices getService() {
			return BarrageServices.this;
		}
	}
	private MyBinder myBinder = new MyBinder();

	/**
	 * Heartbeat handler on a dedicated thread, so heartbeat writes and reconnect starts stay off
	 * the service's main thread.
	 */
	private Handler mHandler = new Handler(startHeartBeatLooper());

	/**
	 * HandlerThread.getLooper blocks until the new thread has prepared its looper, so the Looper
	 * returned is ready for the Handler.
	 */
	private static Looper startHeartBeatLooper() {
		HandlerThread thread = new HandlerThread("heartbeat");
		thread.start();
		return thread.getLooper();
	}

	// 发送心跳包
	private Runnable heartBeatRunnable = new Runnable() {
		@Override
		public void run() {

			// Sends only when at least 3000 ms have passed since the last sendMsg; with sendTime
			// still 0 the first run always sends. Example: a last send at t=10000 and a run at
			// t=12000 give 2000 < 3000, so there is no heartbeat, only a repost.
			if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
				boolean isSuccess = sendMsg("##heart");// 发送心跳
				if (!isSuccess) {// 如果发送失败，就重新初始化一个socket
					// Clearing pending beats first leaves only the fallback posted below, so
					// repeated failures do not stack up heartbeat chains.
					mHandler.removeCallbacks(heartBeatRunnable);
					stopSocket();
					// Retried in a beat if this reconnect fails; conn() replaces it when it works.
					mHandler.postDelayed(this, HEART_BEAT_RATE);
					new InitSocketThread().start();
					return;
				}
			}
			mHandler.postDelayed(this, HEART_BEAT_RATE);
		}
	};

	/**
	 * Time in milliseconds of the last successful sendMsg; 0 until the first one.
	 */
	private long sendTime = 0L;
}
