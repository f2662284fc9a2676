/*
 * Parses an XML payment reply into a status, a message, a bill number and an outside order id.
 * readXmlData does the same pull-parser walk as LdCoinQuery: the ldmnq element creates the result,
 * and later status, billno, out_order_id and msg elements fill it. Null or blank input, or a
 * document without an ldmnq element, yields null.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class LdCoinResult {
    public int status;
    public String msg;
    public String billNo;
    public String outOrderId;

    /**
     * Unlike LdCoinQuery, an exception does not clear the result: if parsing fails after ldmnq was
     * seen, the object comes back with whatever fields were read before the failure. For
     * <ldmnq><billno>A</billno><status>x</status></ldmnq>, the bad status throws and the method
     * returns billNo "A", status 0 and msg null.
     */
    public static LdCoinResult readXmlData(String xmlDataStr) {
        LdCoinResult LdCoinResult = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            if (xmlDataStr != null) {
                if (xmlDataStr.trim().equals("")) {
                } else {
                    byteArrayInputStream = new ByteArrayInputStream(xmlDataStr.getBytes());
                    if (byteArrayInputStream != null) {
                        XmlPullParser xmlPullParser = Xml.newPullParser();
                        xmlPullParser.setInput(byteArrayInputStream, "utf-8");

                        int eventType = xmlPullParser.getEventType();

                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = xmlPullParser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if (nodeName != null && "ldmnq".trim().equals(nodeName)) {
                                        LdCoinResult = new LdCoinResult();
                                    }
                                    // Names are compared exactly, so only lower-case billno and
                                    // out_order_id with the underscores are picked up. Elements
                                    // that match none of these names are skipped.
                                    if ((nodeName != null) && "status".trim().equals(nodeName)) {
                                        if (LdCoinResult != null) {
                                            // Empty or non-numeric text throws
                                            // NumberFormatException, which ends parsing but keeps
                                            // the partly filled result.
                                            LdCoinResult.status = Integer.valueOf(xmlPullParser.nextText());
                                        }
                                    } else if ((nodeName != null) && "billno".trim().equals(nodeName)) {
                                        if (LdCoinResult != null) {
                                            LdCoinResult.billNo = xmlPullParser.nextText();
                                        }
                                    } else if ((nodeName != null) && "out_order_id".trim().equals(nodeName)) {
                                        if (LdCoinResult != null) {
                                            LdCoinResult.outOrderId = xmlPullParser.nextText();
                                        }
                                    } else if ((nodeName != null) && "msg".trim().equals(nodeName)) {
                                        if (LdCoinResult != null) {
                                            LdCoinResult.msg = xmlPullParser.nextText();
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
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return LdCoinResult;
    }
}
