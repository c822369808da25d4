/*
 * Renders address-book contacts as list rows and handles the two actions each row offers. Each row
 * shows a photo taken from a local image cache, or loaded from its path and then saved to that
 * cache, along with name, unit, department and phone. The phone icon asks for confirmation, opens
 * the dialer and stores the contact in the contact_record table. When the adapter's type is "1",
 * tapping the row asks for confirmation and posts the contact id to the collect endpoint. If the
 * reply's Result is "1", the contact is stored in contact_collect. One FinalDb handle and one
 * ImageUtil, made in the constructor, serve every row.
 */
package com.zendaro.four.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.four.DoResult;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.App_addressbook_query;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImageUtil;
import com.zendaro.util.ImgShow;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.CommonDialog2Btn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class App_addressbook_queryAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call. The listeners below capture position, not this field, so
	 * each stays tied to its own row.
	 */
	private ListItemView listItemView;
	private Context context;
	private CommonDialog2Btn commonDialog2Btn;
	protected LayoutInflater listContainer;
	ImageUtil imageUtil;
	FinalDb db;
	
	/**
	 * Held by reference, so getCount and every click read the caller's list as it is at that
	 * moment.
	 */
	private List<App_addressbook_query> examList;
	/**
	 * Only "1" gives a row tap an action; any other value makes the tap do nothing.
	 */
	private String type;
	private String imageUrl;
	public App_addressbook_queryAdapter(Context mContext, List<App_addressbook_query> mList,String mType) {
		this.context = mContext;
		this.examList = mList;
		this.type = mType;
		this.listContainer = LayoutInflater.from(this.context);
		imageUtil = new ImageUtil(context);
		// Both tables written below, contact_record and contact_collect, live in this one
		// database.
		db = FinalDb.create(context, "brkj_db1");
	}

	public int getCount() {
		return examList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		listItemView = new ListItemView();
		if (convertView == null) {
			convertView = listContainer
					.inflate(R.layout.app_addressbook_item, null);
			listItemView.iv_picurl = (ImageView) convertView.findViewById(R.id.iv_picurl);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			listItemView.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
			listItemView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			listItemView.im_tel = (ImageView) convertView.findViewById(R.id.im_tel);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
	
		// The cache is read first. Only on a miss does ImgShow load the path, and
		// onLoadingComplete saves the result under its URI so the next bind of this contact finds
		// it locally.
		try {
			//列表图像显示
			Bitmap bitmap =imageUtil.read(examList.get(position).getImgPath());
			if(bitmap!=null)
			{
				listItemView.iv_picurl.setImageBitmap(bitmap);
			}else{
				ImgShow.display(listItemView.iv_picurl,examList.get(position).getImgPath(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
	                     Log.v("","onLoadingStarted");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						Log.v("","onLoadingFailed");
					}

					@Override
					public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
						  Log.v("","onLoadingComplete");
						  imageUtil.save(loadedImage, imageUri);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Log.v("","onLoadingCancelled");
					}

				});	
			}	
			
		} catch (Exception e) {
			// Clearing the picture keeps a recycled row from showing the photo of the contact it
			// held before.
			Log.w("App_addressbook_query", "contact image failed", e);
			listItemView.iv_picurl.setImageDrawable(null);
		}

		listItemView.tv_name.setText(examList.get(position).getClname());
		listItemView.tv_unit.setText("单位："+examList.get(position).getCompan());
		listItemView.tv_department.setText("部门："+examList.get(position).getDepartment());
		listItemView.tv_phone.setText(examList.get(position).getPhone1());
		// Listeners are set again on each bind, so a recycled view acts on its current position.
		listItemView.im_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 new CommonDialog2Btn(context,"是否拨打电话", 
						 new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						String phone = examList.get(position).getPhone1();
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phone));
						context.startActivity(intent);
						
						// The record is written once the dialer is opened, whether or not the call
						// is then placed.
						db.saveWithTableName(examList.get(position), "contact_record");
						
					}
				}).show();
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("1".equals(type)) {
					 commonDialog2Btn = new CommonDialog2Btn(context,"确定收藏？", 
							new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//收藏，并且写入表contact_collect
							NewBaseAjaxParams params = new NewBaseAjaxParams();
							params.put("clid", examList.get(position).getClid());
							// The cast requires the adapter to be built with a BaseCoreActivity as
							// its context; any other Context fails here when the dialog is
							// confirmed.
							new FinalHttps().post(HttpInterface.CAInterface.addcollpersion, params, new MyAjaxCallBack<Object>((BaseCoreActivity) context) {
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									context.showToast("收藏失败，请检查网络！");
								}
								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									Gson gson = new Gson();
									// The reply string is expected to be an object whose data
									// member holds the DoResult. Result "1" means newly collected,
									// "0" means already collected, and anything else is a failure.
									Type type1 = new TypeToken<Decoded_JSON_local>() {}.getType();
									DoResult result = ((Decoded_JSON_local) gson.fromJson((String) t,type1)).data;
									
									if (result.Result.equals("1")) {
										context.showToast("收藏成功");
										
										// The contact is kept locally only after the server
										// confirms the new collection.
										db.saveWithTableName(examList.get(position), "contact_collect");
										
									} else if (result.Result.equals("0")) {
										context.showToast("已经收藏");
									} else {
										context.showToast("收藏失败");
									}
									
									System.out.println(""+t);
								}
							});
						}
					});
					 
					 commonDialog2Btn.show();
				}
				else if ("0".equals(type)) {

				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
		
				// Returning false leaves the long press unconsumed, so the touch can still end in
				// the normal row click.
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Gson target for the collect reply; only data is read.
	 */
	public class Decoded_JSON_local {
		DoResult data;
	}
	/**
	 * Cached in each row view's tag, so findViewById runs once per inflated row.
	 */
	private static class ListItemView {
		public ImageView iv_picurl;
		public TextView tv_name;
		public TextView tv_unit;
		public TextView tv_department;
		public TextView tv_phone;
	    public ImageView im_tel;
	}
}
