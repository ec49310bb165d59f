package com.example.tripggroup.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.example.tripggroup.login.model.GestureModel;
import com.example.tripggroup.login.model.LoginModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, all in one SharedPreferences file: typed values, the saved login (key
 * "login"), each user's feature switches and the gesture-password records.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_GESTURES = "gestureList";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value under key when it has the default's type, else the default.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        Object value = prefs(context).getAll().get(key);
        if (defaultObject == null) {
            return value;
        }
        return defaultObject.getClass().isInstance(value) ? value : defaultObject;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        putValue(editor, key, object);
        editor.apply();
    }

    /** Stores the value under key in the prefs file fileName. */
    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        putValue(editor, key, object);
        editor.apply();
    }

    private static void putValue(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** The saved LoginModel, or null when none is saved. */
    public static Object getModel(Context context) {
        String saved = prefs(context).getString(KEY_LOGIN, null);
        if (saved == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("SPUtils", "getModel: " + e);
            return null;
        }
    }

    /** Saves the model (Java serialization, Base64) under "login". */
    public static void putModel(Context context, LoginModel model) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(model);
            out.close();
            prefs(context).edit().putString(KEY_LOGIN, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            Log.e("SPUtils", "putModel: " + e);
        }
    }

    private static String switchKey(String userId, String userName) {
        return "switchList" + userId + userName;
    }

    /** The feature-switch ids saved for the user; empty when none are saved. */
    public static List<String> getSwitchListData(Context context, String userId, String userName) {
        ArrayList<String> list = new ArrayList<>();
        String saved = prefs(context).getString(switchKey(userId, userName), null);
        if (saved == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            Log.e("SPUtils", "getSwitchListData: " + e);
        }
        return list;
    }

    public static void saveSwitchListData(Context context, String userId, String userName, List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String id : list) {
                array.put(id);
            }
        }
        prefs(context).edit().putString(switchKey(userId, userName), array.toString()).apply();
    }

    /** Stores the time the user opened the app, read back as a String under "saveOpenTime"+id+name. */
    public static void saveOpenCurTime(Context context, String userId, String userName, long time) {
        prefs(context).edit().putString("saveOpenTime" + userId + userName, String.valueOf(time)).apply();
    }

    /** The gesture records of the account; empty when there are none. */
    public static List<GestureModel> getGestureDataList(Context context, String account) {
        List<GestureModel> list = new ArrayList<>();
        for (GestureModel model : getGestureDataList123(context)) {
            if (model.getAccount() != null && model.getAccount().equals(account)) {
                list.add(model);
            }
        }
        return list;
    }

    /** Every gesture record of every account; empty when there are none. */
    public static List<GestureModel> getGestureDataList123(Context context) {
        List<GestureModel> list = new ArrayList<>();
        String saved = prefs(context).getString(KEY_GESTURES, null);
        if (saved == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GestureModel model = new GestureModel();
                model.setAccount(item.isNull("account") ? null : item.optString("account"));
                model.setPassword(item.isNull("password") ? null : item.optString("password"));
                model.setGesture(item.isNull("gesture") ? null : item.optString("gesture"));
                model.setOpen(item.optBoolean("open"));
                model.setMultiAccount(item.optBoolean("multiAccount"));
                model.setLastTime(item.optLong("lastTime"));
                list.add(model);
            }
        } catch (JSONException e) {
            Log.e("SPUtils", "getGestureDataList123: " + e);
        }
        return list;
    }

    /** Replaces all gesture records with the list. */
    public static void saveGestureDataList123(Context context, List<GestureModel> list) {
        JSONArray array = new JSONArray();
        try {
            if (list != null) {
                for (GestureModel model : list) {
                    JSONObject item = new JSONObject();
                    item.put("account", model.getAccount());
                    item.put("password", model.getPassword());
                    item.put("gesture", model.getGesture());
                    item.put("open", model.isOpen());
                    item.put("multiAccount", model.isMultiAccount());
                    item.put("lastTime", model.getLastTime());
                    array.put(item);
                }
            }
        } catch (JSONException e) {
            Log.e("SPUtils", "saveGestureDataList123: " + e);
        }
        prefs(context).edit().putString(KEY_GESTURES, array.toString()).apply();
    }
}
