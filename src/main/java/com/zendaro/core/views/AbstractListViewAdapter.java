/*
 * Base list adapter that loads pages of rows from a URLDataSource and shows them. NextPage asks
 * the data source for the next page. On success, the subclass's ParseDataList picks the page
 * object out of the response. InitData then copies its paging numbers into the data source, turns
 * each item into a row with ParseData, appends the rows and refreshes the list. The subclass's
 * InflateView builds each row's view.
 */
package com.zendaro.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendaro.core.IAjaxCallback;
import com.zendaro.core.Result;
import com.zendaro.core.data.URLDataSource;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractListViewAdapter extends BaseAdapter {

	List<Object> list = new LinkedList();
	
	private Context context=null;
	public AbstractListViewAdapter(Context c,URLDataSource ds){
		datasource = ds;
		context = c;
	}
	
	private URLDataSource datasource = null;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end reads the last row.
		int v = position>= list.size() ? list.size()-1 : position;
        
		return list.get(v);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflator = LayoutInflater.from(context);
		Object dt = getItem(position);
		// convertView is passed through unchanged, so reusing it is left to InflateView.
		return InflateView(position, convertView,dt,context,inflator);
	}

	/**
	 * 继承类重新实现此方法，实现在View中绑定数据内容
	 * @param position 行号(从0开始)
	 * @param convertView 转换视图控件
	 * @param data 当前行数据
	 * @param context 上下文对象Context
	 * @param inflator 布局填充器LayoutInflater
	 */
	public  abstract View InflateView(int position, View convertView,Object data,Context context,LayoutInflater inflator);
	
	
	public  abstract Object ParseData(JSONObject row);

	public abstract JSONObject  ParseDataList( JSONObject result );
	
	public void InitData(JSONObject data){
		try{
		
		// A missing key or bad value throws into the catch below, leaving any earlier steps
		// applied and skipping notifyDataSetChanged.
		datasource.setRowcount(data.getInt("rowCount"));
		datasource.setPagecount(data.getInt("pageCount"));
		datasource.setPagesize(data.getInt("pageSize"));
		datasource.setPageno(data.getInt("pageNO"));
		datasource.setStartno(data.getInt("startNO"));
		datasource.setEndno(data.getInt("endNO"));
		
		JSONArray ar = data.getJSONArray("items");
		for(int i=0,c=ar.length();i<c;i++){
			 Object o = ParseData(ar.getJSONObject(i));
			 // Rows are appended and never cleared, so each page adds to the rows already shown.
			 list.add(o);
		}
		
		this.notifyDataSetChanged();
		
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void NextPage(){
		datasource.NextPage(new IAjaxCallback(){
			@Override
			public void callback(Result r) {
				
				// A failed fetch is ignored, and the list stays as it was.
				if(r.Success()){
					JSONObject x = (JSONObject) r.getData();
					
					try{
						JSONObject t = ParseDataList(x);
						
						InitData(t);
					}
					catch(Exception e){
						e.printStackTrace();
					}
					
				}
			}
		});
	}

	public URLDataSource getDatasource() {
		return datasource;
	}

	public void setDatasource(URLDataSource datasource) {
		this.datasource = datasource;
	}

	public List<Object> getList() {
		return list;
	}
	
	
	
}
