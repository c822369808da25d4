/*
 * Keeps a foreground, bound TCP connection to a message server. It turns each line the server
 * sends into a local broadcast and lets bound callers send lines back. Binding runs conn() on a
 * new thread. conn() opens the socket with UTF-8 streams, starts a ClientThread reader, restarts
 * the heartbeat on mHandler and sends a JSON registration. The socket, streams, isRun and sendTime
 * are shared without locking by the binder caller, the reader and connect threads, and the
 * main-thread handlers.
 */
package com.zendaro.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;
import com.zendaro.util.NotificationService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageServices extends Service {
	private String username;
	public static final int NOTIFICATION_ID = 101;
	int NOTIFICATION_FLAG;

    /**
     * Returned by onBind; a client in the same process casts the IBinder to this class and calls
     * getService() to reach the running instance.
     */
    public class MyBinder extends Binder{
        public MessageServices getService() {
            return MessageServices.this;
        }
    }

    /**
     * Line-sending hook. conn() sends its registration through whatever implementation
     * iBackService holds, so setiBackService changes how that message goes out.
     */
    public interface IBackService{
        boolean sendMessage(String s);
    }

    private IBackService iBackService=new IBackService() {
        @Override
        public boolean sendMessage(String s) {
            try {
                // Returns false before the first connection, after close() nulls the socket, or
                // once output is shut down; null and empty strings are also refused.
                if (socket == null || socket.isOutputShutdown())
                    return false;
                if(s!=null && !s.equals("")){
                        // out is an autoflushing PrintWriter, and PrintWriter swallows
                        // IOExceptions, so true means the line was handed to the writer, not that
                        // the server received it.
                        out.println( s);
                        out.flush();
                    return true;
                }else{
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    public IBackService getiBackService() {
        return iBackService;
    }

    public void setiBackService(IBackService iBackService) {
        this.iBackService = iBackService;
    }

    /**
     * The broadcast manager must exist before any line reaches handler. isRun is set back to true
     * because conn() closes its new socket when it finds isRun false, as it is after an earlier
     * stopSocket().
     */
    @Override
	public IBinder onBind(Intent intent) {
        System.out.println("===ser==onBind=");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        isRun = true;
        new InitSocketThread().start();
		return myBinder;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("===ser==onStartCommand=");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
	 * 在onCreate()方法中启用前台服务，提高Service的优先级
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(NOTIFICATION_ID, new Notification());
        // NotificationService is started now and stopped by NotificationHandler 2000 ms later; the
        // message's what value is not read.
        NotificationIntent = new Intent(this,NotificationService.class);
        startService(NotificationIntent);
        NotificationHandler.sendEmptyMessageDelayed(1,2000);
        System.out.println("===ser==onCreate=");
	}

	/**
	 * Nulling socket makes both send paths return false, and makes a ClientThread that is still
	 * looping with isRun true call conn() again; in is left as it is.
	 */
	private void close() {
		try {
			if (out != null) {
				out.close();
			}
			if (socket != null) {
				isColes=false;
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
	 * isRun is cleared before closing so the reader loop ends. A reader blocked in readLine() gets
	 * an IOException when the socket closes and exits through that catch; the thread is not
	 * joined.
	 */
	public void stopSocket() {
		isRun = false;
		close();
		clientThread=null;
	}

	/**
	 * Used only by the heartbeat. It writes msg plus "\r\n" in the default charset straight to the
	 * socket stream and records sendTime only on success. sendMessage() never updates sendTime, so
	 * the registration does not delay the first heartbeat.
	 */
	public boolean sendMsg(String msg) {
		if (socket == null)
			return false;
		try {
			if (!socket.isClosed() && !socket.isOutputShutdown()) {
				OutputStream os = socket.getOutputStream();
				String message = msg + "\r\n";
				os.write(message.getBytes());
				os.flush();
                sendTime=System.currentTimeMillis();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads lines while isRun is true. A non-null line other than the literal text "null" is
	 * posted to handler. With no socket it calls conn() from this thread. A null line (the server
	 * closed the connection) closes the socket and ends the loop; the next heartbeat then
	 * reconnects. An IOException ends the loop, and any other exception causes one conn() call
	 * before the thread exits.
	 */
	public class ClientThread extends Thread {
		@Override
		public void run() {
            try {
            while (isRun) {
                if (socket != null) {
                    String msg = in.readLine();
                    System.out.println("==========msg11========" + msg);
                    if (msg == null) {
                        close();
                        break;
                    }
                    if (msg != null && !msg.equals("null")) {
                        // Each line travels as its own Message with the text under KEY_CONTENT, so
                        // the broadcast is sent on handler's thread, not this one.
                        Bundle b = new Bundle();
                        b.putString(KEY_CONTENT, msg);
                        Message msg1 = new Message();
                        msg1.setData(b);
                        handler.sendMessage(msg1);
                    }
                }else{
                    conn();
                }
            }
            } catch(IOException e){
                System.out.println("==========e1========");
                e.printStackTrace();
            } catch (Exception e){
                conn();
                System.out.println("==========e2========");
                e.printStackTrace();
            }
		}
	}

	/**
	 * The Socket constructor blocks until connected, so this runs on InitSocketThread or a reader
	 * thread rather than in a lifecycle callback. A failed connect only prints the exception; a
	 * retry then depends on a heartbeat check already posted.
	 */
	public void conn() {
         try {
	        socket = new Socket(ConstAnts.withTestHost("203.0.113.10"),
					ConstAnts.withTestPort(Integer.parseInt("1229"), 2));
			// stopSocket() can clear isRun while the connect blocks; closing here keeps a stopped
			// service from starting a reader or a heartbeat.
			if (!isRun) {
				close();
				return;
			}
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream(), "UTF-8"));
			out = new PrintWriter(writer, true);
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			System.out.println("=============in1==");
             // The streams are assigned first because ClientThread reads in as soon as it starts.
             startSocket();
             // Without this removal, each reconnect would add another self-reposting heartbeat
             // chain.
             mHandler.removeCallbacks(heartBeatRunnable);
             mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
             // Example payload: {"userID":"42","url":…,"deviceType":"android"}. Android's
             // JSONObject.put drops the key when the value is null, so a null user ID is simply
             // omitted.
             String userId= MyApplication.myUserID;
             try {
                 JSONObject request = new JSONObject();
                 request.put("userID", userId);
                 request.put("url", HttpInterface.IP);
                 request.put("deviceType", "android");
                 String json = request.toString();
                 json=new ChangeCharset().toUTF_8(json);
                 iBackService.sendMessage(json);
             }catch (JSONException e){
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
	 * Each call starts a new reader and overwrites clientThread without stopping the previous one.
	 */
	public void startSocket() {
		clientThread = new ClientThread();
        isColes = true;
		clientThread.start();
	}

	/**
	 * Runs on the main thread, which constructs the service. Receivers register for
	 * HEART_BEAT_ACTION and read the "message" extra, which can hold any server line, not only
	 * heartbeats.
	 */
	@SuppressLint("NewApi") Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String content = msg.getData().getString(KEY_CONTENT);
            Intent intent = new Intent(HEART_BEAT_ACTION);
            intent.putExtra("message",content);
            mLocalBroadcastManager.sendBroadcast(intent);
		};
	};

	private static final String KEY_CONTENT = "MESSAGE_KEY";

	private String organname;
	private String cwid;
	private String type;
	private String rank;
	private String reconnect;
	private String message, roomID;

	/**
	 * 延时停止NotificationService
	 */
	Intent NotificationIntent;
	/**
	 * Ignores the message contents and stops the service started in onCreate.
	 */
	Handler NotificationHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			stopService(NotificationIntent);
		}
	};

	private MyBinder myBinder=new MyBinder();
	PrintWriter out = null;
	BufferedReader in = null;
	Socket socket = null;
	/**
	 * Starts true. stopSocket() sets it false; onBind and the heartbeat's reconnect set it true
	 * again.
	 */
	boolean isRun = true;
    boolean isColes = true;
	private boolean firstConnect = true;
	ClientThread clientThread = null;

	private LocalBroadcastManager mLocalBroadcastManager;

    class InitSocketThread extends Thread {
        @Override
        public void run() {
            super.run();
            conn();
        }
    }

	/**
	 * removeCallbacksAndMessages(null) already clears every pending runnable on mHandler, the
	 * heartbeat included, before the connection closes.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
        mHandler.removeCallbacks(heartBeatRunnable);
		mHandler.removeCallbacksAndMessages(null);
		stopSocket();
        System.out.println("=======nuulll==");
		return super.onUnbind(intent);
	}

	@Override
		public void onDestroy() {
            super.onDestroy();
            stopSocket();
            System.out.println("=======sssssssonDestroy==");
	}

	@Override
	public void onTrimMemory(int level) {
		System.out.println("=======ser---onTrimMemory==" + level);
		super.onTrimMemory(level);
	}

    /**
     * Time in ms of the last successful sendMsg(); because it starts at 0, the first heartbeat
     * check sends at once.
     */
    private long sendTime=0;
    private static final long HEART_BEAT_RATE =3000;
    public static final String HEART_BEAT_ACTION="org.feng.heart_message_ACTIONe";

    private Handler mHandler = new Handler();

    /**
     * Sends "##heart" only when at least HEART_BEAT_RATE ms have passed since sendTime. For
     * example, with sendTime 10000, a check at 12999 skips and a check at 13000 sends. A failed
     * send stops the socket, posts the next check (the retry if the reconnect fails) and
     * reconnects on a new thread; conn() replaces that check when it connects. Otherwise the
     * runnable reposts itself.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {

            if (System.currentTimeMillis() - sendTime>= HEART_BEAT_RATE) {
                boolean isSuccess = sendMsg("##heart");//发送心跳，如果发送失败，就重新初始化一个socket
                if (!isSuccess) {
                    mHandler.removeCallbacks(heartBeatRunnable);
                    stopSocket();
                    System.out.println("=====isSuccess=");
                    // Restored after stopSocket() so the new conn() keeps its socket and the new
                    // reader keeps looping.
                    isRun = true;
                    mHandler.postDelayed(this, HEART_BEAT_RATE);
                    new InitSocketThread().start();
                    return;
                }
            }
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

}
