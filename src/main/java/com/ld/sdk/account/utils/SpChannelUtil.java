/*
 * Keeps a small string-to-string map of channel values in an AES-encrypted JSON file on external
 * storage, at the storage root plus a name from ApiConfig. setSpChannel reads and decrypts the
 * file, parses it into a map, adds the key if absent, then serializes, encrypts and rewrites the
 * whole file. The getSpChannel overloads read the same file when Utils.checkPermission passes, and
 * otherwise query content providers through ProviderUtils. readApk separately reads a
 * length-prefixed UTF-8 block from the end of any file. Failures are caught and printed, so
 * callers get null or no write instead of an exception.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ld.sdk.account.api.ApiConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过外部存储中的加密文件读写渠道号
 */
public class SpChannelUtil {

    /**
     * 存储渠道号
     */
    public static void setSpChannel(String key, String value) {
        try {
            Map<String, String> map;
            // Without mounted external storage nothing is written and the call returns silently.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
            String filePath = Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getChannelFile();
            // read returns null when the file does not exist, so a missing file starts from an
            // empty map.
            String str = read(filePath);
            if (str == null) {
                map = new HashMap<>();
            } else {
                // parseJson returns null for unparsable content; the containsKey call below then
                // throws, the exception is caught, and the file is left as it was.
                map = parseJson(str);
            }
            // A key that is already stored keeps its first value, and the file is rewritten only
            // when a new key is added.
            if (!map.containsKey(key)) {
                map.put(key, value);
                write(toJsonString(map), filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取渠道号
     */
    public static String getSpChannel(Context context, String key) {
        try {
            Map<String, String> map;
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            // Without permission the file is not read and the key is ignored: four provider
            // authorities are tried in fixed order, moving on while the answer is null or empty,
            // and the last answer is returned even if it is null or empty.
            if (!Utils.checkPermission(context)) {
                String auth = ProviderUtils.getEindex(context, ProviderUtils.getLdStoreAuthority());
                if (auth == null || auth.equals("")) {
                    auth = ProviderUtils.getEindex(context, ProviderUtils.getLdAppStoreAuthority());
                }
                if (auth == null || auth.equals("")) {
                    auth = ProviderUtils.getEindex(context, ProviderUtils.getLdYunPhoneAuthority());
                }
                if (auth == null || auth.equals("")) {
                    auth = ProviderUtils.getEindex(context, ProviderUtils.getXdYunPhoneAuthority());
                }
                return auth;
            } else {
                String str = read(Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getChannelFile());
                // A missing file makes read return null and parseJson return null, so the method
                // falls through to null.
                map = parseJson(str);
                if (map != null && map.containsKey(key)) {
                    return map.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道号
     */
    public static String getSpChannel(Context context, String key, String authorities) {
        try {
            Map<String, String> map;
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            // With permission this reads the file exactly as the two-argument overload does; only
            // the provider fallback differs.
            if (Utils.checkPermission(context)) {
                String str = read(Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getChannelFile());
                map = parseJson(str);
                if (map != null && map.containsKey(key)) {
                    return map.get(key);
                }
            } else {
                List<String> authList = Arrays.asList(authorities.split(","));
                if (!authList.isEmpty()) {
                    for (String auth : authList) {
                        String str = ProviderUtils.getEindex(context, Uri.parse("content://" + auth));
                        if (str != null && !str.equals("")) {
                            return str;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies every top-level key with getString, which gives non-string values in their string
     * form; returns null for null input or text that is not a JSON object.
     */
    private static Map<String, String> parseJson(String str) {
        if (str == null) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(str);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toJsonString(Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void write(String response, String filePath) {
        try {
            File file = new File(filePath);
            // Keeps the path up to and including its last slash, e.g. "/sdcard/x/ch.txt" gives
            // "/sdcard/x/", so missing parent directories exist before the file is created.
            String path = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            File destDir = new File(path);
            if (!destDir.exists() || !destDir.isDirectory()) {
                destDir.mkdirs();
            }
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            // With append set to false, the whole file is replaced by the new encrypted text.
            FileWriter fw = new FileWriter(file, false);
            String res = new AesUtil().getEncString(response);
            fw.write(res);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String read(String filePath) {
        try {
            StringBuffer sb = new StringBuffer();
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = null;
                // readLine drops line breaks, so the ciphertext is joined into one string before
                // decryption.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                String result = sb.toString();
                // An empty file is returned as an empty string without being decrypted.
                if (!TextUtils.isEmpty(result)) {
                    result = new AesUtil().getDesString(result);
                }
                return result;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The last two bytes of the file hold a little-endian length n, and the n bytes just before
     * them are decoded as UTF-8. Example: a 100-byte file ending in 0x05 0x00 gives n = 5, so
     * bytes 93 to 97 are read.
     */
    public static String readApk(String str) {
        try {
            File file = new File(str);
            RandomAccessFile accessFile = new RandomAccessFile(file, "r");
            long index = accessFile.length();
            byte[] bytes = new byte[2];
            index -= bytes.length;
            accessFile.seek(index);
            accessFile.readFully(bytes);
            // Moves the position back by n from the start of the two length bytes, to where the
            // data block begins.
            index -= bytes2Short(bytes, 0);
            accessFile.seek(index);
            byte[] byteArray = new byte[bytes2Short(bytes, 0)];
            accessFile.readFully(byteArray);
            String data = new String(byteArray, "utf-8");
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * bytes转换为short（小端序）
     */
    private static short bytes2Short(byte[] bytes, int pos) {
        // Example: bytes {0x05, 0x00} give 5; a second byte of 0x80 or more gives a negative
        // short.
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(bytes[pos]);
        buf.put(bytes[pos + 1]);
        short data = buf.getShort(0);
        return data;
    }
}
