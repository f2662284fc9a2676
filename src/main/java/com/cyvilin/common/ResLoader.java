/*
 * Resolves resource IDs by type and name at runtime. Instance lookups first ask the Resources
 * identifier table of the application package. When that yields no ID, they use reflection over a
 * generated R class in a default package, which setDefaultPackageName can override, and a miss in
 * both throws RuntimeException. Static helpers read styleable indexes and arrays the same
 * reflective way but return 0 or null instead of throwing. One shared instance comes from get, and
 * batch fills a map of pending resource holders in place.
 */
package com.cyvilin.common;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResLoader {

	public static final String ID = "id";
	public static final String LAYOUT = "layout";
	public static final String STRING = "string";
	public static final String DRAWABLE = "drawable";
	public static final String RAW = "raw";
	public static final String ANIM = "anim";
	public static final String STYLE = "style";
	public static final String COLOR = "color";
	public static final String DIMEN = "dimen";
	public static final String ARRAY = "array";
	public static final String STYLEABLE = "styleable";

	private Map<String, Integer> map = new HashMap<String, Integer>();

	/**
	 * When built through get, this holds the application context rather than the context passed
	 * in.
	 */
	private Context mContext = null;

	private static ResLoader R;

	private Map<String, SocializeResource> mResources;

	private ResLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	private ResLoader(Context ctx,
			Map<String, SocializeResource> socializeResources) {
		mResources = socializeResources ;
		this.mContext = ctx;
	}

	public synchronized static ResLoader get(Context context) {
		// Only the first call's context is kept, and later contexts are ignored. An instance made
		// here leaves mResources null, so batch on it returns null.
		if (R == null) R = new ResLoader(context);
		return R;
	}

	public int layout(String resName) {
		// Each typed accessor forwards to getResId with the matching type name, so layout("main")
		// looks up layout/main.
		return getResId(mContext, LAYOUT, resName);
	}
	
	public int id(String resName) {
		return getResId(mContext, ID, resName);
	}
	
	public int drawable(String resName) {
		return getResId(mContext, DRAWABLE, resName);
	}
	
	public int style(String resName) {
		return getResId(mContext, STYLE, resName);
	}
	
	public int string(String resName) {
		return getResId(mContext, STRING, resName);
	}
	
	public String getString(String resName) {
		return mContext.getString(string(resName));
	}
	
	public int color(String resName) {
		return getResId(mContext, COLOR, resName);
	}
	
	public int dimen(String resName) {
		return getResId(mContext, DIMEN, resName);
	}
	
	public int raw(String resName) {
		return getResId(mContext, RAW, resName);
	}
	
	public int anim(String resName) {
		return getResId(mContext, ANIM, resName);
	}
	
	public int styleable(String resName) {
		return getResId(mContext, STYLEABLE, resName);
	}
	
	public int array(String resName) {
		return getResId(mContext, ARRAY, resName);
	}
	
	
	
	
	private static int getResId(Context ctx, String type, String resName) {
		// For example, drawable("icon") first asks the app package for drawable/icon. If that
		// misses, it reads the field icon of the default package's R.drawable, and if that also
		// fails the second RuntimeException reaches the caller.
		try {
			return getResourceId(ctx, type, resName);
		} catch (RuntimeException e) {
			return getDefaultResId(type, resName);
		}
	}

	/**
	 * 从资源文件中获取对应id.如果获取不到会抛出异常
	 * 
	 * @param type
	 *            类型(string,drawable,layout等)
	 * @param name
	 *            名称
	 */
	public static int getResourceId(Context ctx, String type, String name) {
		final Resources resources = ctx.getResources();
		int id = resources.getIdentifier(name, type, ctx.getPackageName());

		// getIdentifier reports a miss as 0, which becomes an exception so that getResId can fall
		// back to the default package.
		if (id <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName="
					+ ctx.getPackageName() + " type=" + type + " name=" + name);
		}

		return id;
	}

	private static String packageName;

	public static void setDefaultPackageName(String packageName) {
		ResLoader.packageName = packageName;
	}

	/**
	 * 获取id
	 * 
	 * @param type
	 *            类型(string,drawable,layout等)
	 * @param name
	 *            名称
	 */
	public static int getDefaultResId(String type, String name) {
		return getResId(getDefaultPackageName(), type, name);
	}
	
	private static final String DEFAULT_PACKAGE_NAME = "com.cyvilin.sdk";
	
	private static String getDefaultPackageName() {
		// A null, empty or whitespace-only override falls back to DEFAULT_PACKAGE_NAME.
		if (packageName == null || packageName.trim().length() == 0) return DEFAULT_PACKAGE_NAME;
		return packageName;
	}

	public static int getResId(String packageName, String type, String name) {
		try {
			// The nested classes of packageName.R are matched by simple name to the type, so
			// "layout" selects R.layout, and then its public fields are matched by name.
			Class<?>[] clazzes = Class.forName(packageName + ".R").getClasses();
			for (Class<?> clazz : clazzes) {
				if (clazz.getSimpleName().equals(type)) {
					Field[] fields = clazz.getFields();
					for (Field field : fields) {
						if (field.getName().equals(name)) {
							return (Integer) field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any reflection failure, including a field whose value is not an Integer, is only
			// printed. Control then reaches the throw below, as it does for a name that matches no
			// field.
			e.printStackTrace();
		}
		throw new RuntimeException("获取资源ID失败:(packageName=" + packageName
				+ " type=" + type + " name=" + name);
	}

	public static String getString(Context ctx, String strResId) {
		return ctx.getString(ResLoader.getResourceId(ctx, STRING, strResId));
	}

	public synchronized Map<String, SocializeResource> batch() {
		Map<String, SocializeResource> res = mResources;
		if (res == null) return null;
		Set<String> keys = res.keySet();
		for (String key : keys) {
			SocializeResource r = res.get(key);
			// getResourceId throws on the first missing entry, leaving earlier entries marked
			// completed and later ones untouched. The map is updated in place and also returned.
			r.mId = getResourceId(mContext, r.mType, r.mName);
			r.mIsCompleted = true;
		}
		return res;
	}

	public static class SocializeResource {
		/**
		 * Mutable holder for one pending lookup. Type and name are inputs, and mId and
		 * mIsCompleted are written by batch.
		 */
		public SocializeResource(String type, String name) {
			mType = type;
			mName = name;
		}

		public String mType;
		public String mName;
		public boolean mIsCompleted = false;
		public int mId;
	}

	/**
	 * 取到styleable中name对应的索引,如果获取不到,或报错,返回0
	 */
	public static int getStyleableFieldId(Context ctx, String typeName,
			String attrName) {
		final String className = ctx.getPackageName() + ".R";
		// Styleable attribute indexes are generated as <styleable>_<attr>, so typeName "MyView"
		// with attrName "textColor" looks for the field MyView_textColor.
		final String fieldName = typeName + "_" + attrName;
		try {
			Class<?>[] clazzes = Class.forName(className).getClasses();
			for (Class<?> clazz : clazzes) {
				if (clazz.getSimpleName().equals(STYLEABLE)) {
					Field[] fields = clazz.getFields();
					for (Field field : fields) {
						if (field.getName().equals(fieldName)) {
							return (Integer) field.get(null);
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// 0 is returned both when nothing matches and on any error.
		return 0;
	}

	public static int[] getStyleableArrts(Context ctx, String resName) {
		return getResourceDeclareStyleableIntArray(ctx, resName);
	}
	
	public static int[] getStyleableArrts(String resName) {
		return getResourceDeclareStyleableIntArray(null, resName);
	}

	private final static int[] getResourceDeclareStyleableIntArray(
			Context ctx, String name) {
		try {
			// Loads the nested styleable class directly by its binary name. A null context selects
			// the default package, as the one-argument getStyleableArrts does.
			Field[] fields = Class.forName(
					(ctx == null ? getDefaultPackageName() : ctx.getPackageName()) + ".R$styleable").getFields();
			for (Field field : fields) {
				if (field.getName().equals(name)) {
					return (int[]) field.get(null);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// null means no matching array was found or a reflection error occurred.
		return null;

	}

}
