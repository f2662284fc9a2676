/*
 * Reads plugin entries from an XML asset into a map keyed by plugin type, recording for each a
 * class name and an optional listener instance. initPlugin later creates the plugin object for a
 * type through reflection, while appAttach and appCreate pass Application callbacks on to every
 * loaded listener. All three read only the map, so loadPluginInfo has to run first or they find
 * nothing. The single instance is created on first use of getInstance.
 */
package com.cyvilin.game.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.cyvilin.common.Log;
import com.cyvilin.common.StringUtils;
import com.cyvilin.game.sdk.base.IApplicationListener;
import com.cyvilin.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 插件工厂：按类型反射创建插件，并将Application的回调转发给插件监听器
 *
 */
@SuppressLint("UseSparseArrays")
public final class SDKPluginFactory {
    /**
     * One entry per plugin element: the class to create, its numeric type, and a listener created
     * when loading.
     */
    class PluginConfig {
        String name;
        int type;
        IApplicationListener listener;
    }

    /**
     * A later entry with the same type replaces the earlier one. HashMap iteration gives listeners
     * no fixed call order.
     */
    private Map<Integer, PluginConfig> supportedPlugins = new HashMap<>();

    private static SDKPluginFactory instance;

    private SDKPluginFactory() {
    }

    public static SDKPluginFactory getInstance() {
        if (instance == null) {
            instance = new SDKPluginFactory();
        }
        return instance;
    }

    /**
     * 查询插件类型是否支持
     */
    private boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    /**
     * 获得插件类型配置的类名
     */
    private String getPluginName(int type) {
        if (supportedPlugins.containsKey(type)) {
            return supportedPlugins.get(type).name;
        }
        return null;
    }

    /**
     * 根据插件类型初始化插件类
     */
    public Object initPlugin(int type) {
        try {
            if (isSupportPlugin(type)) {
                // Needs an accessible no-argument constructor. Any reflective failure below prints
                // the stack trace and returns null, just as an unsupported type does.
                Class<?> clazz = Class.forName(getPluginName(type));
                return clazz.newInstance();
            } else {
                // A missing type 1 or 2 is logged as a warning, and any other missing type only at
                // info level.
                if (type == 1 || type == 2) {
                    Log.w("The config of the sdk is not support plugin type:" + type);
                } else {
                    Log.i("The config of the sdk is not support plugin type:" + type);
                }
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从assets配置加载插件类型与类名
     *
     * @throws FileNotFoundException
     */
    public void loadPluginInfo(Context context, String fileName) throws FileNotFoundException {
        // If the asset yields no text, the map stays as it was.
        String xmlText = Utils.getAssetConfigs(context, fileName);
        if (null == xmlText) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlText));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {
                    if ("plugin".equals(parser.getName())) {
                        // For example, plugin name="a.B" type="3" listener="a.L" stores a.B under
                        // type 3 with a new a.L listener. Attributes are read without a namespace.
                        final String pluginName = parser.getAttributeValue(null, "name");
                        final String pluginType = parser.getAttributeValue(null, "type");
                        final String listenerName = parser.getAttributeValue(null, "listener");
                        IApplicationListener listener = getListenerByClassName(listenerName);
                        PluginConfig pluginConfig = new PluginConfig();
                        pluginConfig.name = pluginName.trim();
                        // 0 is passed as the fallback for a type that cannot be parsed.
                        pluginConfig.type = StringUtils.string2Num(pluginType, 0);
                        pluginConfig.listener = listener;
                        supportedPlugins.put(pluginConfig.type, pluginConfig);
                        Log.d("Curr Supported Plugin: " + pluginConfig.type + "; name:" + pluginName);
                    }
                }

                // parser next event
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error ends loading, but entries already put in the map remain.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private IApplicationListener getListenerByClassName(String name) {
        // A missing or empty listener attribute leaves the entry with no listener, and the
        // callbacks skip it.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        try {
            Class<?> clazz = Class.forName(name);
            // A class that does not implement IApplicationListener fails the cast. The error is
            // caught and the result is null.
            return (IApplicationListener) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An exception from one listener is logged and the loop moves on to the rest.
     */
    public void appCreate(SDKParams params) {
        for (PluginConfig config : supportedPlugins.values()) {
            if (config.listener == null) {
                continue;
            }

            try {
                config.listener.onProxyCreate(params);
            } catch (Exception e) {
                Log.e("didn't find class: " + config.listener.getClass());
            }
        }
    }

    /**
     * Same forwarding as appCreate, passing the base context, with each listener's failure kept
     * apart from the others.
     */
    public void appAttach(Context base) {
        for (PluginConfig config : supportedPlugins.values()) {
            if (config.listener == null) {
                continue;
            }

            try {
                config.listener.onProxyAttachBaseContext(base);
            } catch (Exception e) {
                Log.e("didn't find class: " + config.listener.getClass());
            }
        }
    }
}
