/*
 * Keeps process-wide login state. The singleton holds an in-memory logged-in flag, while the
 * token, username, sub-username and auto-login flag live in the "ly" SharedPreferences file. Saved
 * accounts, with DES-encoded passwords, go through UserDao. saveToken is the main write path: it
 * records the session in preferences, stores the password and sets the flag, which logout clears.
 * The flag is not persisted, so it starts false in every new process whatever the preferences
 * hold.
 */
package com.ad1717.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.service.db.dao.UserDao;
import com.ad1717.sdk.util.DesUtil;
import com.ad1717.sdk.util.MgLog;

import java.util.List;

public class LoginSession {
    private static LoginSession instance;
    private boolean loggedIn = false;

    public static LoginSession getInstance() {
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null) {
                    instance = new LoginSession();
                }
            }
        }
        return instance;
    }

    private void saveEncryptedPassword(Context context, String username, String password) {
        try {
            password = DesUtil.encode(DesUtil.toHex(DesUtil.keyValue), password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserDao.getInstance(context).save(username, password);
    }

    public String getUsername(Context context, boolean isgetSubUsername) {
        SharedPreferences sp = context.getSharedPreferences("ly", Context.MODE_PRIVATE);
        // Missing keys yield an empty string, never null.
        return isgetSubUsername ? sp.getString("ly_sub_username", "") : sp.getString("ly_username", "");
    }

    public void clearToken(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ly", Context.MODE_PRIVATE).edit();
        editor.remove("ly_token");
        // commit writes synchronously, so the removal is on disk before this returns.
        editor.commit();
    }

    public void deleteUserRecord(Context context, String username) {
        UserDao.getInstance(context).delete(username);
    }

    public void saveToken(Context context, boolean clear, String token, String username, String password, String sub_username) {
        SharedPreferences sp = context.getSharedPreferences("ly", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ly_token", token);
        editor.putString("ly_username", username);
        editor.putString("ly_sub_username", sub_username);

        // Preferences are committed before the password is stored, so an exception from UserDao
        // still leaves the token and names saved, but loggedIn is not set.
        editor.commit();
        MgLog.msg("saveToken manager get name =" + sp.getString("ly_username", ""));
        MgLog.msg("saveToken manager get sub_name =" + sp.getString("ly_sub_username", ""));
        // When clear is false the password is passed to UserDao.save on every call, including for
        // a username it already holds.
        if (clear) {
            // Only store the password of a user that is not saved yet
            if(!UserDao.getInstance(context).exists(username)){
                saveEncryptedPassword(context,username,password);
            }
        } else {
            saveEncryptedPassword(context, username, password);
        }
        loggedIn = true;
    }

    public String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ly", Context.MODE_PRIVATE);
        MgLog.msg("getToken manager get name =" + sp.getString("ly_username", ""));
        return sp.getString("ly_token", "");
    }

    public void setAutoLogin(Context context, boolean islogin) {
        context.getSharedPreferences("ly", Context.MODE_PRIVATE).edit().putBoolean("ly_isAuto_login", islogin).commit();
        // Marks the session logged in whatever islogin is, including false.
        this.loggedIn = true;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void markLoggedIn() {
        this.loggedIn = true;
    }

    public boolean isAutoLogin(Context context) {
        // Defaults to false when the key was never written.
        return context.getSharedPreferences("ly", Context.MODE_PRIVATE).getBoolean("ly_isAuto_login", false);
    }

    public List<UserEntity> getUserList(Context context) {
        return UserDao.getInstance(context).loadAll();
    }

    public void logout() {
        MgLog.msg("调用了logout");
        // Clears only the in-memory flag. The token and names stay in preferences until clearToken
        // or saveToken changes them.
        this.loggedIn = false;
    }
}
