/*
 * Keeps a list of saved user accounts in an AES-encrypted JSON file whose path is passed to
 * getInstance. Each operation reads and decrypts the whole file, parses it with
 * UserInfoListParser, changes the list in memory and writes the encrypted JSON back. The
 * read-change-write cycle runs while holding the monitor of the static fileName string. getUser
 * and getUserNew treat the first entry as the current account, and saveUser puts the account with
 * the most logins first and limits the list to five. getUserNew can also copy the list to the
 * account file named by ApiConfig on a ThreadManager worker.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.ThreadManager;
import com.ld.sdk.account.entry.info.UserInfo;
import com.ld.sdk.account.entry.info.UserInfoList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * 用户数据文件操作
 */
public class UserFileUtil {
    public static final String TAG = "UserFileUtil";
    private static UserFileUtil instance;
    /**
     * Static, so a single path is shared by all callers, and building a new instance replaces it.
     */
    private static String fileName = "";

    private UserFileUtil(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A new instance is created when there is none or when the stored path does not end with the
     * requested name, e.g. a stored "/sdcard/a/users.txt" satisfies a request for "users.txt".
     */
    public static UserFileUtil getInstance(String fileName) {
        try {
            if (instance == null || !UserFileUtil.fileName.endsWith(fileName)) {
                synchronized (UserFileUtil.class) {
                    instance = new UserFileUtil(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Rebuilds the list with the most-logged-in account first, the saved user next, then the other
     * accounts in stored order. Example: stored [A(2), B(5), C(1)] and saving D gives [B, D, A,
     * C]; saving A instead gives [B, A(3), C], with the caller's object carrying the stored count
     * plus one.
     */
    public synchronized void saveUser(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        try {
            synchronized (fileName) {
                UserInfoList userInfoList = UserInfoListParser.parse(read());
                ArrayList<UserInfo> newUserInfos = new ArrayList<UserInfo>();//新的用户列表信息
                // For an empty or unreadable file, the saved user becomes the only entry, with one
                // login.
                if (userInfoList == null || userInfoList.getUserInfos().size() == 0) {
                    userInfoList = new UserInfoList();
                    userInfo.setLoginTimes(1);
                    newUserInfos.add(userInfo);
                } else {
                    boolean exist = false;//标志用户是否纯在
                    int newUserInfosSize = 0;//新用户集合的长度减一
                    //user保存登陆次数最多的User
                    UserInfo user = userInfoList.getUserInfos().get(0);
                    long tmp = userInfoList.getUserInfos().get(0).getLoginTimes();
                    for (int j = 1; j < userInfoList.getUserInfos().size(); j++) {
                        long time = userInfoList.getUserInfos().get(j).getLoginTimes();
                        // A strict comparison keeps the earliest entry when counts tie.
                        if (time > tmp) {
                            tmp = time;
                            user = userInfoList.getUserInfos().get(j);
                        }
                    }
                    //没有登陆次数时使用当前用户
                    if (tmp == 0) {
                        user = userInfo;
                    }
                    //添加最常用的User
                    if (user.getUserName().equals(userInfo.getUserName())) {
                        exist = true;
                        long login = user.getLoginTimes();
                        user.setLoginTimes(login + 1);
                    }
                    newUserInfos.add(user);
                    //添加当前用户
                    if (!exist) {
                        newUserInfos.add(userInfo);
                        // newUserInfosSize counts the entries that follow the head.
                        ++newUserInfosSize;
                    }
                    //添加其他用户
                    for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
                        //限制添加条数，最多五条
                        if (newUserInfosSize > 3) {
                            // Stops once four entries follow the head, so the file holds at most
                            // five users.
                            break;
                        }
                        String userName = userInfoList.getUserInfos().get(i).getUserName();
                        if (user.getUserName().equals(userName)) {//不重复添加用户
                            continue;
                        } else {
                            UserInfo userInfoTep = userInfoList.getUserInfos().get(i);
                            // The saved user's old entry is not copied; its count plus one moves
                            // onto the caller's object, which is already in the list.
                            if (userInfo.getUserName().equals(userName)) {
                                long login = userInfoTep.getLoginTimes();
                                userInfo.setLoginTimes(login + 1);
                            } else {
                                newUserInfos.add(userInfoTep);
                                ++newUserInfosSize;
                            }
                        }
                    }

                }
                userInfoList.setUserInfos(newUserInfos);
                write(userInfoList.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the stored order and login counts, puts the caller's object in place of any entry with
     * the same name, and appends it when absent. Example: [A, B] saving B gives [A, B'], and
     * saving C gives [A, B, C]; an empty file gives [C] with one login.
     */
    public synchronized void saveUser2(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        try {
            synchronized (fileName) {
                UserInfoList userInfoList = UserInfoListParser.parse(read());
                ArrayList<UserInfo> newUserInfos = new ArrayList<UserInfo>();//新的用户列表信息
                if (userInfoList == null || userInfoList.getUserInfos().size() == 0) {
                    userInfoList = new UserInfoList();
                    userInfo.setLoginTimes(1);
                    newUserInfos.add(userInfo);
                } else {
                    boolean exist = false;//标志用户是否纯在
                    for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
                        UserInfo tmp = userInfoList.getUserInfos().get(i);
                        if (userInfo.getUserName().equals(tmp.getUserName())) {
                            exist = true;
                            newUserInfos.add(userInfo);
                        } else {
                            newUserInfos.add(tmp);
                        }
                    }
                    if (exist == false) {
                        newUserInfos.add(userInfo);
                    }
                }
                userInfoList.setUserInfos(newUserInfos);
                write(userInfoList.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes entries whose name matches the given user and rewrites the file after each removal;
     * if nothing matches or the file is empty, nothing is written.
     */
    public synchronized void deleteUser(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        try {
            synchronized (fileName) {
                UserInfoList userInfoList = UserInfoListParser.parse(read());
                if (userInfoList == null || userInfoList.getUserInfos().size() == 0) {
                    return;
                } else {
                    for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
                        UserInfo tmp = userInfoList.getUserInfos().get(i);
                        if (userInfo.getUserName().equals(tmp.getUserName())) {
                            userInfoList.getUserInfos().remove(i);
                            write(userInfoList.toJson());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserInfo getUser(Context context) {
        try {
            synchronized (fileName) {
                UserInfoList userInfoList = UserInfoListParser.parse(read());
                if (userInfoList != null) {
                    // An empty list makes get(0) throw, which is caught, so the caller gets null.
                    return userInfoList.getUserInfos().get(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserInfo getUserNew(Context context) {
        try {
            synchronized (fileName) {
                UserInfoList userInfoList = UserInfoListParser.parse(read());
                if (userInfoList != null) {
                    // The copy runs on another thread, so it may finish after this method has
                    // returned.
                    saveToPackageUser(userInfoList, context);
                    return userInfoList.getUserInfos().get(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies only while the "first" flag in the default SharedPreferences is false, which is also
     * its value when absent. The list is serialized and AES-encrypted into the ApiConfig account
     * file, replacing any content.
     */
    public void saveToPackageUser(final UserInfoList useInfoList, Context context) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        boolean first = preferences.getBoolean("first", false);
        if (!first) {
            Logger.d("用户迁移中到独立系统..");
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String response = useInfoList.toJson();
                    try {
                        String filePath = Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getAccountFilePath();
                        File file = new File(filePath);
                        // The parent directory comes from getParentFile here, not from cutting at
                        // the last slash as in write.
                        String path = file.getParentFile().getAbsolutePath();
                        File destDir = new File(path);
                        if (!destDir.exists() || !destDir.isDirectory()) {
                            destDir.mkdirs();
                        }
                        if (!file.exists() || !file.isFile()) {
                            file.createNewFile();
                        }

                        FileWriter fw = new FileWriter(file, false);
                        String res = new AesUtil().getEncString(response);
                        fw.write(res);
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Returns the parsed list itself, or null when parsing yields nothing or fails.
     */
    public ArrayList<UserInfo> getUsers() {
        try {
            synchronized (fileName) {
                UserInfoList userInfoList = UserInfoListParser.parse(read());
                if (userInfoList != null) {
                    return userInfoList.getUserInfos();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string when the file is missing or empty; otherwise the joined lines are
     * decrypted as one ciphertext.
     */
    private String read() {
        String result = "";
        try {
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                if (TextUtils.isEmpty(result)) {
                    return result;
                } else {
                    return new AesUtil().getDesString(result);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void write(String response) {
        try {
            File file = new File(fileName);
            // Cuts at the last slash, e.g. "/sdcard/a/users.txt" gives "/sdcard/a/", so parent
            // folders are created first.
            String path = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            File destDir = new File(path);
            if (!destDir.exists() || !destDir.isDirectory()) {
                destDir.mkdirs();
            }
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            // With append set to false, each write replaces the whole file with the newly
            // encrypted list.
            FileWriter fw = new FileWriter(file, false);
            String res = new AesUtil().getEncString(response);
            fw.write(res);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean sdcardState() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
