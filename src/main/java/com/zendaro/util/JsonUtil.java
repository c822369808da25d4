/*
 * Turns JSON into objects with Gson, then URL-decodes their string fields in place; it also reads
 * single values and checks validity with org.json. fromJson swallows parse errors and returns
 * null. On success it hands the object to decodeClass. decodeClass walks the declared fields by
 * reflection and decodes each non-empty String as UTF-8 through its getter and setter. It recurses
 * into fields whose type is in the com.zendaro.model package. A failure on one field is printed
 * and skipped, so the remaining fields are still processed.
 */
package com.zendaro.util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static <T> T fromJson(String json, Class<T> typeOfT) {
        Gson gson = null;
        T obj = null;
        try {
            gson = new Gson();
            // Any exception, including malformed JSON, is swallowed and leaves obj null.
            obj = gson.fromJson(json, typeOfT);
        } catch (Exception ex) {
        }
        if (obj != null) {
            // Decoding runs only when the runtime class equals the requested one; for example, it
            // does not run for int.class, where Gson returns an Integer.
            if (obj.getClass() == typeOfT) {
                decodeClass(obj);
            }
        }
        return obj;
    }

    private static void decodeClass(Object obj) {
        if (obj == null)
            return;
        Class<? extends Object> clazz = obj.getClass();
        // Only this class's own fields are listed, not inherited ones, so string fields of a
        // superclass stay encoded.
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                String fieldName = field.getName();
                try {
                    if (field.getType().isPrimitive())
                        continue;

                    if (field.getType() == Class.forName("java.lang.String")) {
                        // Builds bean accessor names: field "userName" gives getUserName and
                        // setUserName. If either public method is missing, NoSuchMethodException
                        // is thrown and that field is skipped.
                        String first = fieldName.substring(0, 1).toUpperCase();
                        String getName = "get" + first + fieldName.substring(1);
                        String setName = "set" + first + fieldName.substring(1);
                        Method getMethod = clazz.getMethod(getName);
                        Method setMethod = clazz.getMethod(setName,
                                field.getType());

                        Object val = getMethod.invoke(obj);
                        // Empty strings are left alone. URLDecoder turns "a%20b+c" into "a b c",
                        // and a malformed escape throws IllegalArgumentException, which is caught
                        // below.
                        if (val != null && !val.equals("")) {
                            setMethod.invoke(obj,
                                    URLDecoder.decode((String) val, "UTF-8"));
                        }
                    } else if (field.getType().getPackage() != null && field.getType().getPackage().getName()
                            .equals("com.zendaro.model")) {
                        // The field is read directly without setAccessible, so a non-public field
                        // throws IllegalAccessException, which is caught, and that nested object
                        // stays undecoded.
                        decodeClass(field.get(obj));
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

    public static Object parseJson(String json, String name, Object obj)
            throws JSONException {
        Object val = null;

        JSONObject job = null;
        job = new JSONObject(json);
        // Only obj's type matters, not its value: passing 0 reads the key with getInt. Other types
        // give null, and a missing key throws JSONException.
        if (obj instanceof String) {
            val = job.getString(name);
        } else if (obj instanceof Integer) {
            val = job.getInt(name);
        } else if (obj instanceof Boolean) {
            val = job.getBoolean(name);
        } else if (obj instanceof Double) {
            val = job.getDouble(name);
        } else if (obj instanceof Long) {
            val = job.getLong(name);
        }
        return val;
    }

    public static boolean isJson(String json) {
        try {
            // Only a JSON object passes, so an array such as "[1]" returns false.
            JSONObject job = new JSONObject(json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
