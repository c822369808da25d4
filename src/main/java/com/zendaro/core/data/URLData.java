/*
 * Builds GET request URLs and fetches them as JSON. setUrl fixes the path and appends the identity
 * fields userid, version, deviceType and clientCode as they are at that moment. getUrl then
 * appends every entry of params, and readData sends the result through FinalHttps and reports a
 * Result to the callback. Changing an identity field after setUrl does not change an already built
 * url.
 */
package com.zendaro.core.data;

import com.zendaro.core.IAjaxCallback;
import com.zendaro.core.Result;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class URLData {

	private String userid = "1";
	private String version = "1.0";
	private String deviceType = "android";
	private String clientCode = "bori";
	public Map params = new HashMap(5);
	private String baseUrl = ConstAnts.withTestAddress("http://192.168.1.110:8080/MobileELearning/andorid/");
	
	private String url = "";
	
	public URLData(){
		
	}

	public URLData(String _baseUrl) {
		baseUrl = _baseUrl;
	}

	public void setUrl(String _url) {
		// Only a relative path is joined to baseUrl; with the defaults, setUrl("list.do?page=1")
		// gives baseUrl +
		// "list.do?page=1&userId=1&version=1.0&deviceType=android&clientCode=bori".
		if (_url.indexOf("://") < 0) {
			this.url = baseUrl;
		}

		this.url += _url;
		int c = _url.indexOf("?");
		// A '?' already in the path means the fields join with '&'; otherwise they start the query
		// with '?'.
		this.url += (c > 0 ? "&" : "?") + "userId=" + getUserid();
		this.url += "&version=" + getVersion();
		this.url += "&deviceType=" + getDeviceType();
		this.url += "&clientCode=" + getClientCode();
	}

	public String getUrl(Object current) {
		String s =  this.url;
		// 遍历 map  
        // Each value is URL-encoded with UTF-8; the address itself stays as it is.
        try{
        // HashMap iteration order is not fixed, so the order of appended parameters can vary; a
        // value "a b" under key "key" is appended as "&key=a+b".
        for (Object key : params.keySet()) {  
            s =s +  "&" + key + "="+ URLEncoder.encode(String.valueOf(params.get(key)),"utf-8");   
        } 
        }
        catch(Exception e){}
		return s;
	}

	public void readData(Object current,final IAjaxCallback callback) {
		
		String url = getUrl(current);
		FinalHttps finalhttp = new FinalHttps();
		
		AjaxCallBack ajax = new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
				// On a network failure, the library's error number becomes errorCode and its
				// message becomes detail.
				Result re = Result.Fail(errorNo,"网络数据获取错误",strMsg);
				callback.callback(re);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject json=null;
				
				try{
					// A body that is not a JSON object becomes an empty JSONObject, so a completed
					// request always reports success with a JSONObject as data.
					json = new JSONObject(t.toString());
				}
				catch(Exception e){
					json = new JSONObject();
				}
				Result result1 = Result.Success("OK",json);
				callback.callback(result1);
			}
		};
		
		finalhttp.get(url, ajax);

	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

}
