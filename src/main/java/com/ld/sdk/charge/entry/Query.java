/*
 * Parses an XML transaction query reply into a transaction id and an integer state.
 * readXmlDataQuery creates the result at the ldmnq element and fills state and transactionID from
 * later elements with those exact names. Null or blank input, a missing ldmnq element, or any
 * parse or number error returns null.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class Query
{
    /**
     * 交易ID 
     */
    public String transactionID;
    
    /**
     * 交易状态值
     */
    public int state;
    public static Query readXmlDataQuery(String xmlDataStr){
        Query query = null;
        ByteArrayInputStream byteArrayInputStream=null;
        
        try {
            if(xmlDataStr!=null){
                // Blank input returns at once; the finally block still runs but has no stream to
                // close.
                if(xmlDataStr.trim().equals("")){
                    return query;
                }else{
                    byteArrayInputStream = new ByteArrayInputStream(xmlDataStr.getBytes());
                    if(byteArrayInputStream!=null){
                        
                        XmlPullParser xmlPullParser=Xml.newPullParser();
                        xmlPullParser.setInput(byteArrayInputStream, "utf-8");
                        
                        int eventType=xmlPullParser.getEventType();
                        
                        // Each pass reads the current event's name, acts only on start tags, then
                        // advances. A state or transactionID element before ldmnq is skipped
                        // because query is still null, and a repeated ldmnq replaces the object.
                        // Example:
                        // <ldmnq><transactionID>T1</transactionID><state>2</state></ldmnq> gives
                        // transactionID "T1" and state 2.
                        while(eventType!=XmlPullParser.END_DOCUMENT){
                                 String nodeName=xmlPullParser.getName();
                                 switch(eventType){
                                 case XmlPullParser.START_TAG:
                                     if(nodeName!=null&&"ldmnq".trim().equals(nodeName)){
                                         query=new Query();
                                     }else if((nodeName!=null)&&"state".trim().equals(nodeName)){
                                         if(query!=null){
                                         // The text is not trimmed, so a value with surrounding
                                         // spaces throws NumberFormatException, and the catch then
                                         // turns the whole result into null.
                                         query.state = Integer.valueOf(xmlPullParser.nextText());
                                         }
                                     }else if((nodeName!=null)&&"transactionID".trim().equals(nodeName)){
                                         if(query!=null){
                                             query.transactionID = xmlPullParser.nextText();
                                             }
                                     }
                                     break;
                                case XmlPullParser.END_TAG:
                                    break;
                                }
                                eventType=xmlPullParser.next();
                          }
                        
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a failed parse yields no partial result
            query = null;
        }finally{
            if(byteArrayInputStream!=null){
                try {
                    byteArrayInputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return query;
    }
}
