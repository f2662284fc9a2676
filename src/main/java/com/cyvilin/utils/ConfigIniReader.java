/*
 * Parses an INI-style asset into a map. Each line loses its BOM and its ';' or '#' comments, blank
 * lines are skipped, a line ending in a backslash is joined to the next, and [name] headers switch
 * the section that collects lines. buildParams then turns each section into a key/value map when
 * its first line holds '=', or keeps the raw line list otherwise.
 */
package com.cyvilin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigIniReader {
	private static final String UTF8_BOM = "\ufeff";
	/**
	 * Section for lines before any header; its keys are merged into the top level of the result.
	 */
	private static final String DEFAULT_SECTION = "global";//全局变量

	private Context context;

	public ConfigIniReader(Context context){
		this.context = context;
	}

	/**
	 * 去除 BOM 及行内注释（; 或 # 之后的内容）
	 */
	private String removeIniComments(String line){
		if (line.startsWith(UTF8_BOM)) {
			line = line.substring(1);
		}
		// ';' is cut before '#', so neither character can appear inside a value.
		if (line.contains(";")) {
			line = line.substring(0, line.indexOf(";"));
		}
		if (line.contains("#")) {
			line = line.substring(0, line.indexOf("#"));
		}
		return line.trim();
	}

	private InputStreamReader getFileInputStream(String filePath) throws FileNotFoundException {
		File file = new File(filePath);
		return new InputStreamReader(new FileInputStream(file));
	}

	private InputStreamReader getAssetInputStream(String fileName) throws IOException {
		AssetManager am = context.getAssets();
		return new InputStreamReader(am.open(fileName));
	}

	/**
	 * filePath is opened as an asset name through the AssetManager, not as a file on disk.
	 */
	public Map<String, Object> readIni(String filePath){
		BufferedReader br = null;

		Map<String,List<String>> cfgMap = new HashMap<String,List<String>>();
		String line, section = DEFAULT_SECTION;
		String lineCommentRemoved = "";
		String lineBreak = "";
		List<String> config = new ArrayList<String>();

		try {
			br = new BufferedReader(getAssetInputStream(filePath));

			boolean flag = false;
			// On an IOException the loop stops and the current section's list is not stored; only
			// sections already switched away from reach the result.
			while ((line = br.readLine()) != null) {
				//去注释
				lineCommentRemoved = removeIniComments(line).trim();
				//空行
				if (TextUtils.isEmpty(lineCommentRemoved)) {
					continue;
				}

				//带换行
				if (flag) {
					lineCommentRemoved = lineBreak + lineCommentRemoved;
				}
				// The backslash is dropped and the text is held for the next non-blank line. For
				// example, "k = a \" followed by "b" becomes "k = a b".
				if (lineCommentRemoved.endsWith("\\")) {
					lineBreak = lineCommentRemoved.substring(0, lineCommentRemoved.length() - 1);
					flag = true;
					continue;
				}
				if (lineCommentRemoved.startsWith("[") && lineCommentRemoved.endsWith("]")) {
					String tmpSection = lineCommentRemoved.substring(1, lineCommentRemoved.length() - 1).trim();
					// The previous list is stored before switching. A section seen earlier gets
					// its old list back so new lines append to it, and a repeated header for the
					// current section changes nothing.
					if (!section.equals(tmpSection)) {
						cfgMap.put(section, config);
						List<String> tmpVal = cfgMap.get(tmpSection);
						//若tmpSection已存在，取出list，沿用list加入值
						if (tmpVal != null) {
							config = tmpVal;
						}
						// 若tmpSection不存在，清空list，开始全新的加入值
						else {
							config = new ArrayList<String>();
						}
						section = tmpSection;
					}
					flag = false;
				} else {
					// 值
					config.add(lineCommentRemoved);
					flag = false;
				}
			}
			cfgMap.put(section, config);
			br.close();

		} catch (IOException e) {
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}
		return buildParams(cfgMap);
	}

	private Map<String, Object> buildParams(Map<String,List<String>> cfgMap) {
		Map<String, Object> cfgResult = new HashMap<String, Object>();
		for (String section : cfgMap.keySet()) {
			//获取区间内各个变量
			List<String> list = cfgMap.get(section);

			// Empty lists are skipped, such as the global list stored when the file starts with a
			// header.
			if (list == null || list.size() == 0){
				continue;
			} else {
				// Only the first line decides the form. Later lines without '=' are skipped, empty
				// values are dropped, and a repeated key keeps its last value.
				if (list.get(0).contains("=")){
					Map<String, String> map = new HashMap<String, String>();//config
					for (String str : list){
						int point = str.indexOf("=");
						if (point < 0) {
							continue;
						}
						String key = str.substring(0,point).trim();//键
						String value = str.substring(point + 1,str.length()).trim();//其值
						if (!TextUtils.isEmpty(value)) {
							map.put(key, value);
						}
					}
					// For example, "a=1" before any header and "b=2" under [s] give {a=1,
					// s={b=2}}.
					if (section.equals(DEFAULT_SECTION)){
						cfgResult.putAll(map);
					} else {
						cfgResult.put(section, map);
					}
				} else {
					cfgResult.put(section, cfgMap.get(section));
				}
			}
		}
		return cfgResult;
	}
}
