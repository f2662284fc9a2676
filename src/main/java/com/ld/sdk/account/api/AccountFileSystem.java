/*
 * Keeps the saved login accounts in two stores and merges them. One store is the UserDataBase
 * sessions; the other is a shared account list that lives behind ProviderUtils when
 * existLdAppStore reports it present, or else in an encrypted JSON file on external storage.
 * Saving writes the database first and then the shared store, reading builds the list from
 * database sessions and folds in the shared entries, and deleting removes from both. The account
 * file is guarded by the monitor of publicNewUserFilePath so read-modify-write cycles do not
 * interleave, and read and write pass all file content through AesUtil.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.AesUtil;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.common.tools.pref.UserPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地帐号读取系统
 */
public class AccountFileSystem {
	private static final String TAG = "AccountFileSystem";
	/**
	 * um5 文件存放路径
	 **/
	private final String publicUserFilePath = Environment.getExternalStorageDirectory()
			+ ApiConfig.getInstance().getAccountFilePath();
	/**
	 * um5 新文件存放路径
	 **/
	private final String publicNewUserFilePath = Environment.getExternalStorageDirectory()
			+ ApiConfig.getInstance().getNewAccountFilePath();

	private static AccountFileSystem instance;

	private AccountFileSystem() {

	}


	/**
	 * Both file paths are fixed when this single instance is built, so ApiConfig.setApiConfig must
	 * change rootDir or newAccountFile before the first call here for the new values to apply.
	 */
	public static AccountFileSystem getInstance() {
		if (instance == null) {
			instance = new AccountFileSystem();
		}

		return instance;
	}

	/**
	 * 初始化本地数据库
	 */
	public void createBaseDB(Context context) {
		UserDataBase.getInstance(context);
	}

	/**
	 * 自动读取数据
	 *
	 * @return
	 */
	public Session autoLoadUser(Context c) {

		//把老版本数据拷贝到新版本
		if (!new File(publicNewUserFilePath).exists() && new File(publicUserFilePath).exists()) {
			// Runs only when the new file is missing and the old one exists, so an existing new
			// file is never overwritten; read decrypts and write encrypts again, so the content is
			// held decrypted in between.
			final String oldContent = read(publicUserFilePath);
			write(oldContent, publicNewUserFilePath);
		}

		Session session = null;
		// 从数据库中读取
		Session[] currentSession = UserDataBase.getInstance(c).getAllSessions();
		// The database wins: its first session is returned as it stands, and the shared store is
		// consulted only when the database holds no sessions.
		if (currentSession != null && currentSession.length > 0) {
			session = currentSession[0];
		} else {
			// 从UM5文件中读取
			PublicUserInfo publicUser = getFrontUser(c);
			// 保存到本地
			if (publicUser != null) {
				// An account found only in the shared store becomes a session with autoLogin 1 and
				// hideBindPhone 0 and is written to the database, so the next call returns it from
				// the database branch; with no account anywhere the method returns null.
				session = new Session();
				session.userName = publicUser.username;
				session.password = publicUser.password;
				session.loginWay = publicUser.login_way;
				session.loginInfo = publicUser.login_info;
				session.avatarUrl = publicUser.portrait_url;
				session.sessionId = publicUser.userid;
				session.autoLogin = 1;
				session.hideBindPhone = 0;
				UserDataBase.getInstance(c).update(session);
			}
		}

		return session;
	}

	public static Session getSession(Context c, String userName) {

		Session session = UserDataBase.getInstance(c).getSessionByUserName(userName);

		// Never returns null: an unknown userName yields a new empty Session, so callers must
		// inspect its fields rather than the reference.
		if(session == null){
			session = new Session();
		}
		return session;
	}
	
	/**
	 * 保存用户信息
	 */
	public void syncSaveUserData(final Context context, final Session session) {
		// The work runs on ThreadManager, so this method returns before anything is stored, and
		// session is read later from that other thread.
		ThreadManager.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				UserDataBase.getInstance(context).update(session);
				// The database always receives the session; accounts with loginWay 3 or 4, or with
				// a null or empty loginInfo, stop here and never reach the shared store or the
				// hidden list.
				if (session.loginWay == 4 || session.loginWay == 3 || session.loginInfo == null  || session.loginInfo.equals("")) {
					return;
				}
				PublicUserInfo publicUser = new PublicUserInfo();
				publicUser.username = session.userName;
				publicUser.userid = session.sessionId;
				publicUser.password = session.password;
				publicUser.login_info = session.loginInfo;
				publicUser.login_way = session.loginWay;
				publicUser.portrait_url = session.avatarUrl;
				saveUserDataSdCard(context, publicUser);

				//从隐藏列表中移除该帐号
				invisibleUserInfo(context, session.userName, true);
			}
		});
	}

	/**
	 * 保存用户信息到sdcard上
     * @param context
     * @param publicUser
     */
	private void saveUserDataSdCard(Context context, PublicUserInfo publicUser) {
		// Nothing is written to the shared store while external storage is not mounted, even on
		// the provider path.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		if (ProviderUtils.existLdAppStore(context)) {
			ProviderUtils.updateUserInfo(context, publicUser);
		} else {
			saveOrUpdateUserData(publicUser);
		}
	}

	/**
	 * 保存用户信息，用户名以用户名为唯一保存(文件保存)
	 * 
	 * @param userInfo
	 */
	public synchronized void saveOrUpdateUserData(PublicUserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		try {
			// 取出之前保存到文件中的数据进行更新
			synchronized (publicNewUserFilePath) {
				// 1.从之前的文件中取帐户
				String data = read(publicNewUserFilePath);
				// 2.解析得到的数据并存到List<PublicUserInfo>
				List<PublicUserInfo> userInfos = parserJson(data);
				// 3.修改并更新集合数据
				userInfos = ProviderUtils.getNewAccountList(userInfos, userInfo);
				// ProviderUtils.getNewAccountList decides how the new entry merges into the parsed
				// list; parserJson gives null when the file is missing or empty, and that null is
				// what it receives.
				data = toJson(userInfos);
				// 4.保存到文件中
				write(data, publicNewUserFilePath);
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so callers get no signal that the save failed.
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	private static boolean sdcardAvailable() {
		try {
			// 判断sdcard是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
			
			// 判断sdcard是否可用
			if (!sdCardExist) {
				Logger.d(TAG, "SDCard无法正常使用...");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 获取保存在帐户中的帐号列表
	 * 过滤掉被隐藏的帐号以及登录方式为3、4的帐号
	 *
	 * @param context
	 * @return
	 */
	public List<PublicUserInfo> getUserAccountList(Context context) {
		List<PublicUserInfo> userInfoList = getUserList(context);
		List<PublicUserInfo> resultInfoList = new ArrayList<>();
		if (null != userInfoList && userInfoList.size() > 0) {
			// The hidden list is stored as JSON text; an account is dropped when its username
			// appears anywhere in that text, and also when its loginWay is 3 or 4.
			String pref = UserPreference.getUserPreference().getPrefString(context, "Invisible_UserInfo", "");
			for (PublicUserInfo userInfo : userInfoList) {
				if (userInfo.login_way != 3
						&& userInfo.login_way != 4
						&& !pref.contains(userInfo.username)) {
					resultInfoList.add(userInfo);
				}
			}
		}

		return resultInfoList;
	}

	/**
	 * 获取保存在帐户中的帐号列表
	 *
	 * @param context
	 * @return
	 */
	public List<PublicUserInfo> getUserList(Context context) {
		List<PublicUserInfo> userInfoList = new ArrayList<>();
		// Database sessions come first in the result, in the order getAllSessions gives them.
		Session[] sessions = UserDataBase.getInstance(context).getAllSessions();
		if (sessions != null && sessions.length > 0) {
			for (Session session : sessions) {
				PublicUserInfo publicUserInfo = new PublicUserInfo();
				publicUserInfo.username = session.userName;
				publicUserInfo.userid = session.sessionId;
				publicUserInfo.password = session.password;
				publicUserInfo.login_way = session.loginWay;
				publicUserInfo.login_info = session.loginInfo;
				publicUserInfo.portrait_url = session.avatarUrl;
				userInfoList.add(publicUserInfo);
			}
		}

		// 合并sdcard中的帐号：同名帐号的password更新为sdcard中的数据，其余帐号追加到列表
		List<PublicUserInfo> sdSessionList = getSDCardSessions(context);
		// Example: database accounts a and b plus shared accounts b and c give a, then b carrying
		// the shared password, then c; only the password is taken from the shared copy, and the
		// other database fields stay.
		if (sdSessionList != null && sdSessionList.size() > 0) {
			for (int i = 0; i < sdSessionList.size(); i++) {
				PublicUserInfo adduserInfo = sdSessionList.get(i);
				boolean needAdd = true;
				for (int j = 0; j < userInfoList.size(); j++) {
					if (userInfoList.get(j).username.equals(adduserInfo.username)) {
						userInfoList.get(j).password = adduserInfo.password;
						needAdd = false;
						break;
					}
				}
				if (needAdd) {
					userInfoList.add(adduserInfo);
				}
			}
		}
		return userInfoList;
	}

	/**
	 * 从sdcard或存储帐户有信息供应器中取出帐号信息
	 *
	 * @param context
	 * @return
	 */
	private List<PublicUserInfo> getSDCardSessions(Context context) {
		// Stays null when the provider gives none, when the file is absent or empty, or when
		// reading or parsing throws, so callers check for null.
		List<PublicUserInfo> userInfoList = null;
		try {
			// 判断存储帐号信息内容提供者是否存在，有没有就从sdcard拿
			if (ProviderUtils.existLdAppStore(context)) {
				userInfoList = ProviderUtils.getUserInfo(context);
			} else {
				// 1.从之前的文件中取帐户
				String data = "";
				// The lock covers only the file read; parsing runs after it is released.
				synchronized (publicNewUserFilePath) {
					data = read(publicNewUserFilePath);
				}
				// 2.解析得到的数据并存到userInfoList
				userInfoList = parserJson(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfoList;
	}

	//隐藏/可见连点用户
	private void invisibleUserInfo(Context c, String userName, boolean invisible) {

		Gson gson = new Gson();
		String pref = UserPreference.getUserPreference().getPrefString(c, "Invisible_UserInfo", "");
		// With invisible true the name is removed from the stored list, and with false it is
		// added; removal returns early when the stored text is empty or lacks the name, so an
		// empty preference is never parsed for a removal.
		if (invisible && (!pref.contains(userName) || pref.equals(""))) return;

		Type type = new TypeToken<List<String>>() {
		}.getType();
		// When a name is added to an empty preference, Gson yields null for the empty string, and
		// the next branch replaces that null with a new list.
		ArrayList<String> userNameList = gson.fromJson(pref, type);
		if (!invisible) {
			if (userNameList == null) userNameList = new ArrayList<>();
			userNameList.add(userName);
		} else {
			userNameList.remove(userName);
		}

		String json = gson.toJson(userNameList);
		UserPreference.getUserPreference().setPrefString(c, "Invisible_UserInfo", json);
	}

	/**
	 * 删除帐号
	 * 
	 * @param userName
	 */
	public synchronized void deleteUser(Context c, String userName) {
		// A null name returns at once; the name goes on the hidden list first, so
		// getUserAccountList filters it out even if the later deletion throws.
		if ( userName == null ) return;
		try {
			invisibleUserInfo(c, userName, false);

			//判断存储帐号信息内容提供者是否存在，有没有就从sdcard拿
			if(ProviderUtils.existLdAppStore(c)){
				// With the provider present, the account is deleted from the database and from the
				// provider, and the file is left alone.
				UserDataBase.getInstance(c).deleteByUserName(userName);
				ProviderUtils.deleteUserInfo(c, userName);
			}else{
				// 1.从之前的文件中取帐户
				synchronized (publicNewUserFilePath) {
					// This is the merged database and file list from getUserList, so the rewritten
					// file also holds database-only accounts; getUserList re-enters this same
					// monitor through getSDCardSessions, which Java allows because monitors are
					// reentrant.
					List<PublicUserInfo> userInfoList = getUserList(c);
					// 2.从集合中删除
					if (userInfoList != null && !userInfoList.isEmpty()) {
						for (int i = 0; i < userInfoList.size(); i++) {
							if (userInfoList.get(i).username.equals(userName)) {
								userInfoList.remove(i);
								UserDataBase.getInstance(c).deleteByUserName(userName);
								// 3.将集合转成字符串
								String data = toJson(userInfoList);
								// 4.删除后重新保存
								write(data, publicNewUserFilePath);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取列表中的第一条记录
	 * 
	 * @param context
	 * @return
	 */
	public PublicUserInfo getFrontUser(Context context) {
		// 数据获取方式，优先从保存数据的Provider中获取最新账号
		List<PublicUserInfo> userList = getSDCardSessions(context);
		// The first entry of the shared store is taken as the front account; database sessions are
		// not consulted here.
		if (userList != null && !userList.isEmpty()) {
			return userList.get(0);
		}

		return null;
	}


	/**
	 * @param path
	 *            读取的文件路径
	 * @function 读取文件内容并返回
	 * @return
	 */
	private String read(String path) {
		BufferedReader bufreader = null;
		String line;
		StringBuilder result = new StringBuilder();
		try {
			File mFile = new File(path);
			// A missing path or a directory yields an empty string, which callers treat as no
			// data.
			if (!mFile.exists() || !mFile.isFile()) {
				return "";
			}
			bufreader = new BufferedReader(new FileReader(mFile));

			// Line breaks are dropped as lines are joined, so the text is decrypted as one
			// continuous string.
			while ((line = bufreader.readLine()) != null) {
				result.append(line);
			}
			bufreader.close();
			// Only non-empty content goes to AesUtil.getDesString; on any exception the text
			// gathered so far is returned as it stands.
			if (!TextUtils.isEmpty(result.toString())) {
				AesUtil aesUtil = new AesUtil();
				result = new StringBuilder(aesUtil.getDesString(result.toString()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 写内容到文件里
	 *
	 * @param content
	 *            要写入到文件的内容
	 * @param path
	 *            要写入到文件的路径
	 */
	private void write(String content, String path) {
		try {
			File mFile = new File(path);
			// The directory is the text up to and including the last '/', for example /a/b/c.txt
			// gives /a/b/, and it is created with all its parents when missing.
			String dir = path.substring(0, path.lastIndexOf("/") + 1);
			File dirFile = new File(dir);
			if (!dirFile.exists() || !dirFile.isDirectory()) {
				dirFile.mkdirs();

			}
			if (!mFile.exists() || !mFile.isFile()) {
				mFile.createNewFile();
			}
			// Append is false, so each write replaces the whole file with the newly encrypted
			// content.
			FileWriter mFileWriter = new FileWriter(mFile, false);
			AesUtil aesUtil = new AesUtil();
			String authorization = aesUtil.getEncString(content);
			mFileWriter.write(authorization);

			mFileWriter.close(); // 如果不关闭文件,不一定写入到文件中
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将需要存到本地的信息转换成json字符串
	 * 
	 * @param list
	 *            用户组
	 * @return 需要添加的本地文件中的信息字符串
	 */
	public String toJson(List<PublicUserInfo> list) {
		try {
			// A null or empty list gives null, not an empty JSON object.
			if (list != null && list.size() > 0) {
				JSONObject parentObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					PublicUserInfo publicUserInfo = list.get(i);
					JSONObject object = new JSONObject();
					// These keys must match the ones parserJson reads back; renaming one side
					// breaks loading of saved accounts.
					object.put("userName", publicUserInfo.username);
					object.put("password", publicUserInfo.password);
					object.put("loginInfo", publicUserInfo.login_info);
					object.put("loginWay", publicUserInfo.login_way);
					object.put("portrait_url", publicUserInfo.portrait_url);
					object.put("userid", publicUserInfo.userid);
					jsonArray.put(object);
				}
				parentObject.put("list", jsonArray);
				return parentObject.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 根据实现保存的json数据格式解析成list集合
	 * 
	 * @param mJsonStr
	 * @return
	 */
	public static List<PublicUserInfo> parserJson(String mJsonStr) {

		List<PublicUserInfo> list = null;

		try {
			// Null or empty input returns null; a text without a list array throws before the list
			// exists, so it also returns null.
			if (mJsonStr != null && mJsonStr.length() > 0) {
				JSONObject parentObject = new JSONObject(mJsonStr);
				JSONArray jsonArray = parentObject.getJSONArray("list");
				list = new ArrayList<PublicUserInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					PublicUserInfo publicUserInfo = new PublicUserInfo();
					// optString and optInt fill missing fields with an empty string and 0 instead
					// of throwing.
					publicUserInfo.username = object.optString("userName");
					publicUserInfo.password = object.optString("password");
					publicUserInfo.login_info = object.optString("loginInfo");
					publicUserInfo.login_way = object.optInt("loginWay");
					publicUserInfo.portrait_url = object.optString("portrait_url");
					publicUserInfo.userid = object.optString("userid");
					list.add(publicUserInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

}
