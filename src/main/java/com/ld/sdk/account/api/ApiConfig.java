/*
 * Holds the SDK's server base URLs and relative storage paths in one lazily created singleton.
 * Server getters pass the stored value through redirect, so a System property can point every
 * request at another server without changing the stored fields. Path getters join rootDir with a
 * file or folder name on each call. setApiConfig copies non-empty values from InitInfo and must
 * run before objects that read paths only once, such as AccountFileSystem, are first created.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.utils.FileUtil;

public class ApiConfig {
	
	public static final String DOWNLOAD_DIR = "ld";
	
	public static final String CACHE_DIR = "cache";

	public static final String TAG = FileUtil.class.getSimpleName();

	public static final String VERSION_CODE = "2470";

	public static final String KKK_UTMA_INF = "UTMA.DAT";

	//预约相关
	public static final String TYPE_ACTIVE_APP_RESER_GAME = "app_reser_game";
	//预约相关
	public static final String TYPE_ACTIVE_APP_RESER_LIST_USERUID = "app_reser_list_useruid";
	/**
	 * Created by the first getInstance call; that method is synchronized, so concurrent first
	 * calls share one instance.
	 */
	private static ApiConfig instance;
	/**
	 * 应用商店数据接口
	 */
	private String data_host_url = "https://appstore.vendor.example/";
	/**
	 * 登录接口
	 */
	private String loginUrl = "https://api.vendor.example/";
	/**
	 * 福利接口
	 */
	private String welfareUrl = "https://sdkusercenter.vendor.example/";
	/**
	 * 同步接口
	 */
	private String syncUrl = "https://sync.vendor.example/";
	/**
	 * 漏斗统计接口
	 */
	private String funnelUrl = "https://log.vendor.example/";
	/**
	 * sdcard根目录 （默认使用）
	 */
	private String rootDir = "/ldsdk";
	/**
	 * assets资源路径
	 */
	private String assetsResPath = "plugin/";
	/**
	 * 渠道号文件名
	 */
	private String channelFile = "/ld_sp_channel";
	
	/**
	 * um5 文件名
	 */
	private String accountFile = "/ld_user_info.properties";
	
	/**
	 * um5 新文件名
	 */
	private String newAccountFile = "/ld_new_user_info.properties";
	
	/**
	 * 新版本充值apk保存根目录
	 */
	private String chargeApkDir = "/charge" ;

	/**
	 * Every server getter goes through redirect while setters store the raw value, so the property
	 * also overrides URLs set through setApiConfig.
	 */
	public String getFunnelUrl() {
		return redirect(funnelUrl);
	}

	public void setFunnelUrl(String funnelUrl) {
		this.funnelUrl = funnelUrl;
	}

	public void setChannelFile(String channelFile) {
		this.channelFile = channelFile;
	}

	public String getNewAccountFile() {
		return newAccountFile;
	}

	public void setNewAccountFile(String newAccountFile) {
		this.newAccountFile = newAccountFile;
	}

	/**
	 * 系统属性：设置后（如 http://127.0.0.1:8080），SDK 所有服务器地址的协议、主机和端口都换成它，路径不变
	 */
	public static final String SERVER_PROPERTY = "ld.sdk.server";

	/**
	 * The url itself when the server property is unset.
	 */
	public static String redirect(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		// An unset or empty property, or a null url, returns the url unchanged.
		if (server == null || server.equals("") || url == null) {
			return url;
		}
		// Example: with the property set to a server ending in '/', the slash is dropped; then,
		// for a URL whose path is /v1/login, the text from the first '/' after '://' is appended,
		// giving the server followed by /v1/login.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int start = url.indexOf("://");
		// The search starts three characters past '://' so that the scheme separator's own slashes
		// are skipped; a URL with no '://', or with no '/' after its host, becomes the server
		// followed by a single '/'.
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return path < 0 ? server + "/" : server + url.substring(path);
	}

	public synchronized static ApiConfig getInstance() {
		if (instance == null) {
			instance = new ApiConfig();
		}

		return instance;
	}

	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}
	
	public String getData_host_url() {
		return redirect(data_host_url);
	}

	public void setData_host_url(String data_host_url) {
		this.data_host_url = data_host_url;
	}

	public void setHostUrl(String hostUrl) {
		this.loginUrl = hostUrl;
	}
	
	public String getHostUrl() {
		return redirect(loginUrl);
	}
	
	public void setWelfareUrl(String welfareUrl) {
		this.welfareUrl = welfareUrl;
	}
	
	public String getWelfareUrl() {
		return redirect(welfareUrl);
	}

	public void setSyncUrl(String syncUrl) {
		this.syncUrl = syncUrl;
	}

	public String getSyncUrl() {
		return redirect(syncUrl);
	}

	/**
	 * 获取新版本充值apk 存放目录
	 * @return
	 */
	public String getChargeApkDir(){
		// Joined on each call, so a later setRootDir also moves this directory; with the default
		// rootDir this gives /ldsdk/charge.
		return rootDir+chargeApkDir ;
	}
	
	/**
	 * 获取assets资源路径
	 * @return
	 */
	public String getAssetsResPath() {
		return assetsResPath;
	}
	
	/**
	 * 渠道号文件名
	 * @return
	 */
	public String getChannelFile() {
		return rootDir + channelFile;
	}

	public String getAccountFilePath() {
		return rootDir + accountFile;
	}
	
	/**
	 * new 版本um5文件名
	 * @return
	 */
	public String getNewAccountFilePath() {
		// The file-name part can be replaced through setNewAccountFile, which setApiConfig calls
		// with InitInfo.newAccountFile.
		return rootDir + newAccountFile;
	}

	
	public void setApiConfig(InitInfo info) {
        // Each value is applied only when it is non-null and non-empty, so absent InitInfo fields
        // keep the defaults or earlier settings; info itself must not be null, since its fields
        // are read directly.
        if(info.rootDir != null && !"".equals(info.rootDir)) {
            ApiConfig.getInstance().setRootDir(info.rootDir);
        }

        if(info.channelFile != null && !"".equals(info.channelFile)) {
            ApiConfig.getInstance().setChannelFile(info.channelFile);
        }
        
        if(info.newAccountFile != null && !"".equals(info.newAccountFile)) {
            ApiConfig.getInstance().setNewAccountFile(info.newAccountFile);
        }

        if(info.hostUrl != null && !"".equals(info.hostUrl)) {
            ApiConfig.getInstance().setHostUrl(info.hostUrl);
        }

		if(info.welfareUrl != null && !"".equals(info.welfareUrl)) {
			ApiConfig.getInstance().setWelfareUrl(info.welfareUrl);
		}

        if(info.syncUrl != null && !"".equals(info.syncUrl)) {
            ApiConfig.getInstance().setSyncUrl(info.syncUrl);
        }
    }

	/**
	 * sdk默认的初始化数据
	 * @return
	 */
    public String getDefaultInitData(){
        // Returns fixed JSON text holding a single fast object whose values are all strings.
        return "{\"fast\":{\"type\":\"1\",\"tel\":\"000-00000000\",\"email\":\"support@vendor.example\"," +
				"\"qq\":\"10000\",\"wechat\":\"example_wechat\",\"bbsUrl\":\"bbs.vendor.example\"," +
				"\"verifyimgurl\":\"http://res.vendor.example/gw_new/upload/5Kxf4t-1546848071988.jpg\"," +
				"\"ldqdownloadlink_1\":\"http://www.vendor.example/m/weixin_splash.html?url=http://sync.vendor.example/download\"," +
				"\"ldqdownloadlink_2\":\"http://www.vendor.example/m/weixin_splash.html?url=http://sync.vendor.example/download\"," +
				"\"ldqimgurl\":\"http://img.vendor.example/sdk/sdk_out_img.jpg\",\"quickReg\":\"0\"," +
				"\"ldbitPay\":\"0\",\"ispayreport\":\"1\",\"verifyimg\":\"0\",\"authflag\":\"1\"}}";
    }

}
