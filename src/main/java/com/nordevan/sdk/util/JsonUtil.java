/*
 * Parses JSON with Gson, then URL-decodes as UTF-8 each non-empty String field of the result
 * through its getter and setter. It descends into fields whose type belongs to one particular
 * model package. Parse errors are swallowed, so bad JSON gives null.
 */
package com.nordevan.sdk.util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class JsonUtil {

	public static <T>T fromJson(String json ,Class<T> clazz)
	{
		Gson gson = new Gson();
		T t=null;
		try{
			t = gson.fromJson(json, clazz);
		}catch(Exception e){}
		// Decoding runs only when the result's runtime class is exactly clazz.
		if(t!=null&&t.getClass() == clazz)
		   decodeClass(t);

		return t;
	}

	@SuppressWarnings("rawtypes")
	private static void decodeClass(Object t)
	{
		if(t==null)
			return ;
		Class clazz = t.getClass();
		Field[] fs = clazz.getDeclaredFields();
		if(fs != null && fs.length > 0)
		{
			for(int i = 0;i < fs.length;i++)
			{
				Field f = fs[i];
				String name = f.getName();

		      try {
					if(!f.getType().isPrimitive())
					{
						if(f.getType() == Class.forName("java.lang.String"))
						{
							String upperFirstName = name.substring(0, 1).toUpperCase();
							// For a field named title the accessors sought are getTitle and
							// setTitle. getMethod finds only public methods, so when either is
							// missing the exception is printed and that field is skipped.
							String getName = "get"+upperFirstName+name.substring(1);
							String setName = "set"+upperFirstName+name.substring(1);
							Method get = clazz.getMethod(getName);
							Method set = clazz.getMethod(setName, f.getType());
							Object o = get.invoke(t);
							// For example, "a%20b+c" becomes "a b c", because URLDecoder also
							// turns plus into a space.
							if(o != null&&!o.equals(""))
								set.invoke(t, URLDecoder.decode((String)o,"UTF-8"));
							}
						else if(f.getType().getPackage() != null && f.getType().getPackage().getName().equals("com.zendaro.model"))
						{
							// Nested objects are decoded in place; a null one returns at the top
							// of decodeClass.
							f.setAccessible(true);
							decodeClass(f.get(t));
						}
					}
		      } catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			}
		}



	}
}
