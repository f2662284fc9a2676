/*
 * Reads an XML extension list from app assets and creates every named class by reflection,
 * returning the instances keyed by class name. Each entry loads independently, so one bad class
 * name is logged and skipped while the rest still load; only a missing config or malformed XML
 * changes the overall result.
 */
package com.cyvilin.game.sdk.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKConstants;
import com.cyvilin.utils.Utils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 扩展模块工厂：从assets配置读取扩展类名并反射创建
 */
final class ExtensionFactory {

    private static ExtensionFactory instance;

    private ExtensionFactory() {
    }

    static ExtensionFactory getInstance() {
        if (instance == null) {
            instance = new ExtensionFactory();
        }
        return instance;
    }

    /**
     * 按配置创建扩展模块，以类名为键；无配置时返回null
     */
    Map<String, IExtensionComponent> init(Context context) throws Exception {
        String xmlText = Utils.getAssetConfigs(context, SDKConstants.CONFIG_FILE_EXTENSION);
        // A missing config yields null, while a config without usable entries yields an empty map.
        if (null == xmlText) {
            return null;
        }

        Map<String, IExtensionComponent> extensions = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xmlText));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // Matches <extension name="..."> at any nesting depth, because only the tag name
                // is checked.
                if ("extension".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    if (!TextUtils.isEmpty(name)) {
                        name = name.trim();
                        try {
                            Class<?> clazz = Class.forName(name);
                            // Each class needs a public no-arg constructor and the
                            // IExtensionComponent type; a repeated name replaces the earlier
                            // instance.
                            extensions.put(name, (IExtensionComponent) clazz.newInstance());
                            Log.d("Curr Supported Extension: " + name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // XML errors thrown here propagate to the caller, and no map is returned.
            eventType = parser.next();
        }
        return extensions;
    }
}
