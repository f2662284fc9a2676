/*
 * Builds the shared ITheme from the asset properties file fs_theme_config.properties.
 * FSSDK_THEME_NAME gives a class name that is instantiated by reflection. FSSDK_PARENT_THEME_NAME
 * optionally names a parent theme that is attached to it. ThemeController is used when no theme
 * results. create must run before get, which only returns the stored instance.
 */
package com.cyvilin.theme;

import android.content.Context;
import android.text.TextUtils;

import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class SDKThemeFactory {

	private static final String THEME_FILE_NAME = "fs_theme_config.properties";
	private static final String THEME_KEY = "FSSDK_THEME_NAME";
	private static final String THEME_PARENT_KEY = "FSSDK_PARENT_THEME_NAME";

	/**
	 * Overwritten by each create whose config names a theme; otherwise an earlier value is kept.
	 */
	private static ITheme singleton;

	public static ITheme create(IPresenter iPresenter, Context context) {
		synchronized (SDKThemeFactory.class) {
			Map<String, String> params = Utils.getAssetPropConfig(context, THEME_FILE_NAME);
			if (params != null && !params.isEmpty() && params.containsKey(THEME_KEY)) {
				singleton = createTheme(context,iPresenter, params.get(THEME_KEY));
				// A parent that fails to load is ignored and the child theme stays.
				if (singleton != null && params.containsKey(THEME_PARENT_KEY)) {
					ITheme parent = createTheme(context,iPresenter, params.get(THEME_PARENT_KEY));
					if (parent != null) {
						singleton.setParentTheme(parent);
					}
				}
			}
			// Reached when the file or key is missing or reflection failed, so create never
			// returns null.
			if (singleton == null) {
				singleton = new ThemeController(context, iPresenter);
			}
		}
		return singleton;
	}

	private static ITheme createTheme(Context context,IPresenter presenter, String classname) {
		if (TextUtils.isEmpty(classname)) {
			return null;
		}
		ITheme result = null;
		try {
			Class<?> clazz = Class.forName(classname);
			// The theme class needs a public (Context, IPresenter) constructor; any reflection
			// failure is printed and yields null.
			Constructor<?> creator = clazz.getConstructor(new Class[]{Context.class,IPresenter.class});
			result = (ITheme) creator.newInstance(new Object[]{context,presenter});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ITheme get(){
		if (singleton == null) {
			throw new IllegalArgumentException("YJThemeFactory must be create");
		}
		return singleton;
	}
}
