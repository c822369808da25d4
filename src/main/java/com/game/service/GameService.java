/*
 * Keeps one long-lived game socket for the app. A background thread obtains the socket, a reader
 * thread turns incoming data into local broadcasts, and a Handler heartbeat checks the link every
 * three seconds. The heartbeat, sendMsg and releaseLastSocket share Msocket and sendTime. When a
 * heartbeat send fails, it drops the reader and socket, starts a fresh connect thread and
 * broadcasts a reconnection notice; the next good send then broadcasts reconnection success.
 * Clients bind through MyBinder to call sendMsg and receive server data as MESSAGE_ACTION
 * broadcasts.
 */
package com.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendaro.httpInterface.HttpInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.Arrays;

public class GameService extends Service {
	public final static String HOST = HttpInterface.GAME_SOCKET_HOST;
	private static final String TAG = "danxx";
	public static final int PORT = HttpInterface.GAME_SOCKET_PORT;
	MSocket Msocket;
	private boolean isReconne = false;// 是否重连
	private boolean isExit = false;
	private ReadThread mReadThread;
	private Handler mHandler = new Handler();  
	private  static final long HEART_BEAT_RATE = 3 * 1000;//每隔3秒进行一次对长连接的心跳检测 
	public static final String HEART_BEAT_STRING = "##heart";//心跳字符串
	public static final String Reconnection_ACTION = "reconnection_ACTION";
	public static final String Reconnection_Success_ACTION = "reconnection_success_ACTION";
	public static final String HEART_BEAT_ACTION = "heart_beat_ACTION";
	public static boolean isSuccess = false;//判断心跳是否发送成功
	/**
	 * Only successful sendMsg calls update this, so any message sent in the last 3000 ms counts as
	 * proof the link works and the heartbeat skips its own send.
	 */
	private long sendTime = 0L;// 最后一次成功发送消息的时间

	public  final static int GameChallengeCommandStartMatch = 1; //开始匹配
	public  final static int GameChallengeCommandSuccessMatchAndBegin = 2;// 已成功匹配开始游戏
	public  final static int GameChallengeStatusShowQuestion = 3; //发送题目
	public  final static int GameChallengeStatusUploadAnswer = 4;// 上传答案
	public  final static int GameChallengeCommandShowAnswerResult = 5;// 发送本次结果
	public  final static int GameChallengeStatusEnd = 6;// 自己主动断开，本次比赛结束
	public  final static int GameChallengeStatusUserQuit = 7;
	public  final static int GameChallengeStatusQuestionRecived = 8;
	public  final static int GameChallengeStatusUserReconnected = 9;
	public  final static int GameChallengeStatusAskForGameResult = 10;

	//心跳任务
	private Runnable heartBeatRunnable = new Runnable() {

		@Override
		public void run() {
			// Example: if a message was sent at t=10.5 s, the check at 12 s sees 1500 ms and skips
			// sending. The check at 15 s sees 4500 ms and sends the heartbeat.
			if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
				isSuccess = sendMsg(GameService.HEART_BEAT_STRING);//发送心跳字符串
				if (!isSuccess) {//如果发送失败，就重连
					System.out.println("连接失败");
					// Stops this loop before reconnecting. initSocket reposts the heartbeat on
					// every path, including failures, so a failed connect leaves Msocket null. The
					// next heartbeat send then returns false and another connect attempt starts
					// about 3 s later.
					mHandler.removeCallbacks(heartBeatRunnable);  
					if (mReadThread != null) {
						mReadThread.release();
					}
					releaseLastSocket();
					new InitSocketThread().start();
					System.out.println("发送断开广播广播");
					Intent intent = new Intent(Reconnection_ACTION);
					mLocalBroadcastManager.sendBroadcast(intent);
					isReconne = true;
					return;
				}else {
					// Only the failure branch sets isReconne, so the success broadcast fires once,
					// on the first good send after a reconnect.
					if (isReconne) {
						System.out.println("连接成发送重连广播");
						//用于ui提示重连成功
						Intent intent = new Intent(Reconnection_Success_ACTION);
						mLocalBroadcastManager.sendBroadcast(intent);
						isReconne = false;
					}

					System.out.println("连接成功");

				}
			}
			// Reposts itself unless a reconnect was started, which schedules its own heartbeat.
			mHandler.postDelayed(this, HEART_BEAT_RATE);
		}
	};
	private LocalBroadcastManager mLocalBroadcastManager;
	public final static String MESSAGE_ACTION = "message_ACTION";
	private MyBinder myBinder = new MyBinder();

	@Override
	public IBinder onBind(Intent intent) {

		return myBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new InitSocketThread().start();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(GameService.this);

	}

	public class MyBinder extends Binder {
		public GameService getService() {
			return GameService.this;
		}
	}
	/**
	 * Closes the socket but leaves Msocket set and the heartbeat running. releaseLastSocket also
	 * clears the field and stops the heartbeat.
	 */
	public void closeSocket(){
		if (Msocket != null) {
			try {
				Msocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**

	 * 发送消息

	 */

	public boolean sendMsg(String msg) {
		Log.i(TAG, "向服务器发送消息:" + msg);
		// Returns false without writing when there is no socket, when it is closed or its output
		// is shut down, and on any IOException. It returns true only after both the write and the
		// flush succeed.
		if (Msocket == null)

			return false;

		try {

			if (Msocket.isClosed() || Msocket.isOutputShutdown()) {


				return false;

			}

			OutputStream os = Msocket.getOutputStream();

			// Each message ends with CR LF and is encoded with the platform default charset.
			os.write((msg + "\r\n").getBytes());

			os.flush();
			sendTime = System.currentTimeMillis();//每次发送成功数据，就改一下最后成功发送的时间，节省心跳间隔时间 
			return true;

		} catch (IOException e) {

			e.printStackTrace();

		}

		return false;

	}




	private void initSocket(){  
		try{  
			if(MSocket.getsocket() != null){
				System.out.println("MSocket不为空");
			}
			// If getsocket throws, Msocket keeps its previous value, which is null after a
			// heartbeat-triggered releaseLastSocket.
			Msocket  =  MSocket.getsocket();
			mReadThread = new ReadThread(Msocket);
			mReadThread.start();
			//启动心跳
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		}  

	}  
	public void releaseLastSocket(){
		try {
			if (Msocket != null) {
				//首先要判断是否socket存在，否则close与exit的时候空指针！
				if (!Msocket.isClosed()) {
					Msocket.close();
				}
				//将socket对象赋为空！
				Msocket = null;
			}
			if (mHandler != null && heartBeatRunnable != null) {
				//关闭心跳
				mHandler.removeCallbacks(heartBeatRunnable);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {  
		super.onDestroy(); 
		if (mHandler != null && heartBeatRunnable != null) {
			//关闭心跳
			mHandler.removeCallbacks(heartBeatRunnable);
		}

		if (mReadThread != null) {
			mReadThread.release();
		}
		releaseLastSocket();
	}




	class InitSocketThread extends Thread{  
		@Override  
		public void run() {  
			super.run();  
			initSocket();  
		}  
	}


	/**

	 * 读取数据线程

	 *

	 */

	class ReadThread extends Thread {
		

		private boolean isStart = true;
		private MSocket socket;

		public ReadThread(MSocket s) {
			socket = s;

			

		}



		public void release() {

			// Only sets a flag that the read loop checks between reads, so a thread blocked inside
			// read stops only after that read returns or throws.
			isStart = false;

		}



		@Override
		public void run() {

			super.run();

			if (Msocket != null) {

				try {

					System.out.println("接收消息");
					InputStream is =socket.getInputStream();

					// Each successful read of up to 4096 bytes is decoded with the default
					// charset, trimmed and handled as one whole message. A read returning -1, or
					// an IOException, ends the thread.
					byte[] buffer = new byte[1024 * 4];

					int length = 0;
					System.err.println("接收消息2");

					while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {

						if ((length = is.read(buffer)) != -1) {
							System.err.println("接收消息3");
							if (length > 0) {
								System.err.println("接收消息4");
								String message = new String(Arrays.copyOf(buffer, length)).trim();
								Log.e(TAG,message);

								//收到服务器过来的消息，就通过Broadcast发送出去
								//服务器过来的心跳包消息就不用再发送出去了
								if (message.equals(GameService.HEART_BEAT_STRING)) {//在每次读服务器消息时，把心跳包单独处理

									System.err.println("接收消息5");
								} else {
									System.err.println("接收消息6");
									Log.i("服务器返回消息", message);
									//其他消息交给广播处理器
									Intent intent = new Intent(MESSAGE_ACTION);

									intent.putExtra("message", message);

									mLocalBroadcastManager.sendBroadcast(intent);

								}

							}

						}

						else{

							break;

						}

					}

				} catch (IOException e) {

					e.printStackTrace();
					System.out.println("接收出错");



				}

			}

			
		}

	}
}
