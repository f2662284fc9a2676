/*
 * Parses an XML reply into a status code and a message. readXmlDataQuery walks the document with a
 * pull parser, creates the result when it meets the ldmnq element, and fills status and msg from
 * later elements of those names. It returns null for null or blank input, when no ldmnq element
 * appears, or when any parse or number error occurs.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class LdCoinQuery {
    public int status;
    public String msg;

    /**
     * Tag names are matched exactly and case-sensitively. A status or msg element seen before
     * ldmnq is ignored, and a second ldmnq starts a new object, dropping values read so far.
     * Example: <ldmnq><status>1</status><msg>ok</msg></ldmnq> gives status 1 and msg "ok".
     */
    public static LdCoinQuery readXmlDataQuery(String xmlDataStr) {
        LdCoinQuery LdCoinQuery = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            if (xmlDataStr != null) {
                if (xmlDataStr.trim().equals("")) {
                } else {
                    // getBytes uses the platform default charset, which is UTF-8 on Android,
                    // matching the encoding handed to the parser below.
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
                                        LdCoinQuery = new LdCoinQuery();
                                    } else if ((nodeName != null) && "status".trim().equals(nodeName)) {
                                        if (LdCoinQuery != null) {
                                            // nextText leaves the parser on the element's end tag,
                                            // so the next() call below steps past it. Empty or
                                            // non-numeric text such as " 1" throws
                                            // NumberFormatException, and the catch then discards
                                            // the whole result.
                                            LdCoinQuery.status = Integer.valueOf(xmlPullParser.nextText());
                                        }
                                    } else if ((nodeName != null) && "msg".trim().equals(nodeName)) {
                                        if (LdCoinQuery != null) {
                                            LdCoinQuery.msg = xmlPullParser.nextText();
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
            // a failed parse yields no partial result
            LdCoinQuery = null;
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return LdCoinQuery;
    }
}
