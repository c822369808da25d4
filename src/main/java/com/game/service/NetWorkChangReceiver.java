/*
 * Receives system network broadcasts and reports connectivity to one optional listener. Of the
 * three actions it checks, Wi-Fi state changes and Wi-Fi network state changes are only logged.
 * The general connectivity action reads the active network and calls onNetWorkConnect or
 * onNetWorkDisconnect. Each intent carries a single action, so at most one branch runs per call.
 */
package com.game.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

public class NetWorkChangReceiver extends BroadcastReceiver
{
	/**
	 * May be null; every callback is skipped until setListener supplies one, and a later call
	 * replaces it.
	 */
	protected NetWorkChangListener mListener;
	
	public void setListener(NetWorkChangListener mListener)
	{
		this.mListener = mListener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {  
	         
            // Both switch cases are empty, so the state value only reaches the log.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);  
            Log.e("NetWorkChangReceiver", "wifiState" + wifiState);
            
            switch (wifiState) {  
            case WifiManager.WIFI_STATE_DISABLED:  
                
                break;  
            case WifiManager.WIFI_STATE_DISABLING:  
               
                break;  
            }  
        }  
        // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听  
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {  
            //获取联网状态的NetworkInfo对象  
            Parcelable parcelableExtra = intent  
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);  
            // A missing extra skips this branch. Otherwise the state is reduced to connected or
            // not and only logged, with no listener call.
            if (null != parcelableExtra) {  
                //获取联网状态的NetworkInfo对象  
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;  
                //获取的State对象则代表着连接成功与否等状态  
                State state = networkInfo.getState();  
                //判断网络是否已经连接  
                boolean isConnected = state == State.CONNECTED;  
                Log.e("NetWorkChangReceiver", "isConnected" + isConnected);
            }  
        }
        // 监听网络连接，总网络变化  
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {  
            ConnectivityManager connectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE); 
            Log.i("NetWorkChangReceiver", "CONNECTIVITY_ACTION");
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
            
            // A null active network and an active network that is not connected both count as
            // disconnected. A connected network of any type, not just Wi-Fi or mobile, triggers
            // onNetWorkConnect.
            if (activeNetInfo != null) {  
                if (activeNetInfo.isConnected()) {  
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
                        Log.e("NetWorkChangReceiver", "当前WiFi连接可用 ");  
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {  
                        Log.e("NetWorkChangReceiver", "当前移动网络连接可用 ");  
                    }
                    if(mListener != null){
                    	mListener.onNetWorkConnect();
                    }
                } else { 
                   
                    if(mListener != null){
                    	mListener.onNetWorkDisconnect();
                    }
                    Log.e("NetWorkChangReceiver", "当前没有网络连接，请确保你已经打开网络 ");  
                }  
            } else {
            	if(mListener != null){
                	mListener.onNetWorkDisconnect();
                }
                Log.e("NetWorkChangReceiver", "当前没有网络连接，请确保你已经打开网络 ");  
            } 
        }  
	}
	/**
	 * Called from onReceive with no record of the previous state, so the same callback can repeat
	 * across successive broadcasts.
	 */
	public interface NetWorkChangListener{
		void onNetWorkConnect();
		void onNetWorkDisconnect();
	}

}
