/*
 * Holds string constants for launching an external office app by Intent: extra keys and their
 * values, broadcast action names, one activity class name and six package names. It also has
 * helpers that point an Intent at whichever of those packages is installed and attach a file Uri.
 * A caller builds an Intent, calls initPackageName to target the app, then setFile to set the
 * data. isInstallWPS answers the same installed question without touching an Intent.
 */
package com.zendaro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class WPS {

	/**
	 * Values for the open mode, per their doc comments: normal editing, read-only, reading mode
	 * and save-only.
	 */
	public static class OpenMode {
		public static final String TAG = "OpenMode";
		/**
		 * 普通编辑模式(默认)
		 */
		public static final String NORMAL = "Normal";

		/**
		 * 只读模式
		 */
		public static final String READ_ONLY = "ReadOnly";
		public static final String ReadOnly = null;

		/**
		 * 阅读模式
		 */
		public static final String READ_MODE = "ReadMode";

		/**
		 * 只允许保存
		 */
		public static final String SAVE_ONLY = "SaveOnly";
	}

	/**
	 * 本软件包名称
	 */
	public static final String THIRD_PACKAGE = "ThirdPackage";
	/**
	 * 响应 保存完成时发送广播Action,广播中包含保存文件的路径
	 * 
	 * <pre>
	 * {@code
	 *  Intent.putExtra(SAVE_PATH,"filePath");
	 * }
	 * </pre>
	 * 
	 * @see #SAVE_PATH
	 */
	public static final String SEND_SAVE_BROAD = "SendSaveBroad";
	/**
	 * 保存完成时发送广播Action,广播中包含保存文件的路径
	 */
	public static final String BROADCAST_ACTION_FILE_SAVE = "cn.wps.moffice.file.save";

	/**
	 * 文档关闭时发送广播Action
	 */
	public static final String SEND_CLOSE_BROAD = "SendCloseBroad";
	public static final String BROADCAST_ACTION_FILE_CLOSE = "cn.wps.moffice.file.close";

	/**
	 * 当用户按HOME键退出到主界面时以WPS在HOME键Down时发送广播Action
	 */
	public static final String HOME_KEY_DOWN = "HomeKeyDown";
	public static final String BROADCAST_ACTION_HOME_KEY_DOWN = "com.kingsoft.writer.home.key.down";

	/**
	 * 当用户按返回键(BACK)退出到主界面时以WPS在HOME键Down时发送广播Action
	 */
	public static final String BACK_KEY_DOWN = "BackKeyDown";
	public static final String BROADCAST_ACTION_BACK_KEY_DOWN = "com.kingsoft.writer.back.key.down";

	/**
	 * 第三方的用户名称
	 */
	public static final String USER_NAME = "UserName";

	// 若要想定制文档保存路径，必须使用SAVE_PATH这个Extra字段
	/**
	 * 定制保存文档路径,类型为String
	 * <p>
	 * 如: {@code Intent.putExtra(SAVE_PATH,"filePath");}
	 */
	public static final String SAVE_PATH = "SavePath";

	/**
	 * 控制时否自动跳转到关闭指定页(关闭时页的语义由Doc, Xsl, Ppt有所不同)
	 * 
	 * @see #CLOSE_FILE
	 */
	public static final String AUTO_JUMP = "AutoJump";

	/**
	 * 指定关闭时打开文档跳转的为指定页, 1-based
	 * 
	 * @see #AUTO_JUMP
	 */
	public static final String CLOSE_FILE = "CloseFile";

	/**
	 * 控制文档被清除痕迹
	 * <ul>
	 * <li>若存在这个Extra字段且值为{@code true}则清除所有痕迹信息，包括批注，修订框等
	 * <li>若存在这个Extra字段且值为{@code false}则不清除痕迹信息
	 * <li>若不存在这个字段则根据SharedPreference的值清除痕迹,
	 * SharedPreference中没有值的话默认不清除
	 * </ul>
	 */
	public static final String CLEAR_TRACE = "ClearTrace";

	/**
	 * 控制正常保存时是否进入批注模式
	 */
	public static final String ENTER_REVISE_MODE = "EnterReviseMode";

	/**
	 * @hide
	 */
	public static final String VIEW_SCALE = "ViewScale";
	/**
	 * @hide
	 */
	public static final String VIEW_SCROLL_X = "ViewScrollX";
	/**
	 * @hide
	 */
	public static final String VIEW_SCROLL_Y = "ViewScrollY";
	/**
	 * @hide
	 */
	public static final String VIEW_PROGRESS = "ViewProgress";

	/**
	 * 在OpenFile的时候,告诉WPS不用缓存编辑过程中的临时文件
	 */
	public static final String CLEAR_BUFFER = "ClearBuffer";

	/**
	 * 以WPS在退出时清除Tmp目录下临时文件时以此Action发送广播
	 */
	public static final String CLEAR_FILE = "ClearFile";

	public static final String CACHE_FILE_INVISIBLE = "CacheFileInvisible";

	// 以下为类名称定义
	public static final String CLASSNAME = "cn.wps.moffice.documentmanager.PreStartActivity2";
	// 以下为各平台包名称定义

	/**
	 * 企业版安卓包名
	 */
	public static final String PACKAGENAME_ENT = "cn.wps.moffice_ent";
	/**
	 * 普通版本安卓包名
	 */
	public static final String PACKAGENAME = "cn.wps.moffice"; //$NON-NLS-1$
	/**
	 * 海外版安卓包名
	 */
	public static final String PACKAGENAME_ENG = "cn.wps.moffice_eng";

	/**
	 * These three package names are probed last by initPackageName, after the three above.
	 */
	public static final String PACKAGENAME_KING_ENT = "com.kingsoft.moffice_ent";

	public static final String PACKAGENAME_KING_PRO = "com.kingsoft.moffice_pro";

	public static final String PACKAGENAME_KING_PRO_HW = "com.kingsoft.moffice_pro_hw";

	/**
	 * 指定Intent的PackageName和ClassName
	 * 
	 * @param intent
	 * @param context
	 * @return {@code True} 检测到包存在
	 */
	public static boolean initPackageName(Intent intent, Context context) {
		// Packages are probed in a fixed order: ENT, the standard name, ENG, then the three
		// remaining names. The first one installed becomes the target, always paired with the same
		// CLASSNAME.
		boolean ret = false;
		// The flag and ACTION_VIEW are set before any check, so the intent is changed even when
		// false is returned.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		if (Utils.checkPackageName(PACKAGENAME_ENT, context)) {
			intent.setClassName(PACKAGENAME_ENT, CLASSNAME);
			ret = true;
		} else if (Utils.checkPackageName(PACKAGENAME, context)) {
			intent.setClassName(PACKAGENAME, CLASSNAME);
			ret = true;
		} else if (Utils.checkPackageName(PACKAGENAME_ENG, context)) {
			intent.setClassName(PACKAGENAME_ENG, CLASSNAME);
			ret = true;
		} else if (Utils.checkPackageName(PACKAGENAME_KING_ENT, context)) {
			intent.setClassName(PACKAGENAME_KING_ENT, CLASSNAME);
			ret = true;
		} else if (Utils.checkPackageName(PACKAGENAME_KING_PRO, context)) {
			intent.setClassName(PACKAGENAME_KING_PRO, CLASSNAME);
			ret = true;
		} else if (Utils.checkPackageName(PACKAGENAME_KING_PRO_HW, context)) {
			intent.setClassName(PACKAGENAME_KING_PRO_HW, CLASSNAME);
			ret = true;
		} else {
			// No component is set on this path, so the intent stays implicit.
			ret = false;
		}

		return ret;
	}

	/**
	 * 检测WPS是否安装
	 * 
	 * @param context
	 * 
	 * @return {@code True} 如果安装了WPS
	 * */
	public static boolean isInstallWPS(Context context) {
		boolean ret = false;
		// Non-short-circuit | runs all six lookups on every call; the order differs from
		// initPackageName but the boolean is the same.
		ret = Utils.checkPackageName(PACKAGENAME_ENT, context)
				| Utils.checkPackageName(PACKAGENAME_KING_ENT, context)
				| Utils.checkPackageName(PACKAGENAME, context)
				| Utils.checkPackageName(PACKAGENAME_ENG, context)
				| Utils.checkPackageName(PACKAGENAME_KING_PRO, context)
				| Utils.checkPackageName(PACKAGENAME_KING_PRO_HW, context);
		return ret;
	}

	/**
	 * 将一个路径转成Intent的Uri格式
	 * 
	 * @param filePath
	 * @param intent
	 * @return 是否成功
	 */

	public static boolean setFile(String filePath, Intent intent) {
		// A null or missing path returns false and leaves the intent's data unchanged.
		if (filePath == null)
			return false;
		File f = new File(filePath);
		if (!f.exists())
			return false;
		// Builds a file-scheme Uri from a fresh File of the same path; no MIME type is set.
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		return true;
	}

}
