/*
 * Parses XML replies to payment requests into one Serializable result. Both readers create the
 * result at the ldmnq element, then copy the attributes of each state element onto fields.
 * readXmlDataAlipay reads the code, description, scan address, order string and referer;
 * readXmlDataWx reads those plus the WeChat app parameters. Null or blank input, or no ldmnq
 * element, gives null, while an exception after the result exists returns it partly filled.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * resultCode starts at -1 and message at an empty string, so a state element without value or desc
 * leaves those defaults rather than 0 or null.
 */
public class Result implements Serializable
{
	/**
	 * 结果状态码
	 */
	public int resultCode = -1;
	/**
	 * 原申请报文的key
	 */
	public String key;
	/**
	 * 申请交易结果的状态码
	 */
	public String content;
	/**
	 * 申请交易结果的状态详细信息. 即desc
	 */
	public String message = "";
	/**
	 * 扫码地址
	 */
	public String scanUrl;

	/**
	 * 商品信息，支付宝和微信h5的商品基本信息
	 */
	public String orderString;

	public String referer; // 返回支付宝参数

	/**
	 * Reads only the attributes of state elements, never element text, applying them in document
	 * order, so a later state element overwrites earlier values. Example: <ldmnq><state value="0"
	 * desc="ok"/></ldmnq> gives resultCode 0 and message "ok", with the other fields null.
	 */
	public static Result readXmlDataAlipay(String xmlDataStr)
	{
		Result result = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try
		{
			if (xmlDataStr != null)
			{
				if (xmlDataStr.trim().equals(""))
				{
					return result;
				} else
				{
					byteArrayInputStream = new ByteArrayInputStream(xmlDataStr.getBytes());
					if (byteArrayInputStream != null)
					{

						XmlPullParser xmlPullParser = Xml.newPullParser();
						xmlPullParser.setInput(byteArrayInputStream, "utf-8");

						int eventType = xmlPullParser.getEventType();

						while (eventType != XmlPullParser.END_DOCUMENT)
						{
							String nodeName = xmlPullParser.getName();
							switch (eventType)
							{
								case XmlPullParser.START_TAG:
									if (nodeName != null && "ldmnq".trim().equals(nodeName))
									{
										// A state element before any ldmnq finds result still null
										// and throws NullPointerException at its first recognised
										// attribute. The catch then returns null.
										result = new Result();
									}
									if ((nodeName != null) && "state".trim().equals(nodeName))
									{
										int leng = xmlPullParser.getAttributeCount();
										for (int i = 0; i < leng; i++)
										{
											String attributeName = xmlPullParser.getAttributeName(i);
											String attributeValue = xmlPullParser.getAttributeValue(i);
											if ("orderString".equals(attributeName))
											{
												result.orderString = attributeValue;
											} else if ("value".equals(attributeName))
											{
												// A non-numeric value throws NumberFormatException.
												// Attributes listed before it in the element stay
												// set, the rest are skipped, and that partly filled
												// result is returned.
												result.resultCode = Integer.valueOf(attributeValue);
											} else if ("desc".equals(attributeName))
											{
												result.message = attributeValue;
											} else if ("code__url".equals(attributeName))
											{
												result.scanUrl = attributeValue;
											} else if ("referer".equals(attributeName))
											{ // alipay h5
												result.referer = attributeValue;
											}
										}
									}
									break;
								case XmlPullParser.END_TAG:
									break;
							}
							eventType = xmlPullParser.next();
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (byteArrayInputStream != null)
			{
				try
				{
					byteArrayInputStream.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Neither reader in this class assigns these four fields, key and content above, or tn and
	 * version_code below; they stay null unless set directly.
	 */
	public String bargainor_id;
	public String token_id;
	public String sign; // 签名
	public String rand;

	// wei xin
	public String wxId;
	public String wxPrepayId;
	public String wxPartnerId;
	public String wxPackageValue;
	public String wxNonceStr;
	public String wxTimeStamp;
	public String wxSign;
	public String tn; // 银联的通道订单号
	public String version_code;

	/**
	 * Same walk as readXmlDataAlipay with the WeChat app payment attributes added; appid maps to
	 * wxId and package to wxPackageValue. The shared value, desc, code__url, orderString and
	 * referer attributes fill the same fields as there, and unknown attributes are ignored.
	 */
	public static Result readXmlDataWx(String xmlDataStr)
	{
		Result result = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try
		{
			if (xmlDataStr != null)
			{
				if (xmlDataStr.trim().equals(""))
				{
					return result;
				} else
				{
					byteArrayInputStream = new ByteArrayInputStream(xmlDataStr.getBytes());
					if (byteArrayInputStream != null)
					{

						XmlPullParser xmlPullParser = Xml.newPullParser();
						xmlPullParser.setInput(byteArrayInputStream, "utf-8");

						int eventType = xmlPullParser.getEventType();

						while (eventType != XmlPullParser.END_DOCUMENT)
						{
							String nodeName = xmlPullParser.getName();
							switch (eventType)
							{
								case XmlPullParser.START_TAG:
									if (nodeName != null && "ldmnq".trim().equals(nodeName))
									{
										result = new Result();
									}
									if ((nodeName != null) && "state".trim().equals(nodeName))
									{
										int leng = xmlPullParser.getAttributeCount();
										for (int i = 0; i < leng; i++)
										{
											String attributeName = xmlPullParser.getAttributeName(i);
											String attributeValue = xmlPullParser.getAttributeValue(i);
											if ("appid".equals(attributeName))
											{
												result.wxId = attributeValue;
											} else if ("prepayid".equals(attributeName))
											{
												result.wxPrepayId = attributeValue;
											} else if ("partnerid".equals(attributeName))
											{
												result.wxPartnerId = attributeValue;
											} else if ("package".equals(attributeName))
											{
												result.wxPackageValue = attributeValue;
											} else if ("noncestr".equals(attributeName))
											{
												result.wxNonceStr = attributeValue;
											} else if ("timestamp".equals(attributeName))
											{
												result.wxTimeStamp = attributeValue;
											} else if ("sign".equals(attributeName))
											{
												result.wxSign = attributeValue;
											} else if ("value".equals(attributeName))
											{
												// Same NumberFormatException handling as in
												// readXmlDataAlipay: attributes before value in the
												// element stay set, and later ones are dropped.
												result.resultCode = Integer.valueOf(attributeValue);
											} else if ("desc".equals(attributeName))
											{
												result.message = attributeValue;
											} else if ("code__url".equals(attributeName))
											{
												result.scanUrl = attributeValue;
											} else if ("orderString".equals(attributeName))
											{ // wxh5
												result.orderString = attributeValue;
											} else if ("referer".equals(attributeName))
											{ // wxh5
												result.referer = attributeValue;
											}
										}
									}
									break;
								case XmlPullParser.END_TAG:
									break;
							}
							eventType = xmlPullParser.next();
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (byteArrayInputStream != null)
			{
				try
				{
					byteArrayInputStream.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
