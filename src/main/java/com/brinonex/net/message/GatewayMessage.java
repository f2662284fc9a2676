/*
 * Mutable in-memory form of one gateway frame shared by the codec handlers: the header ints travel
 * in Header, and the body exists either as raw bytes or as a parsed object.
 */
package com.brinonex.net.message;

/**
 * One gateway frame: int length (counting itself), int messageId, int seqId, int errorCode,
 * then the body as UTF-8 JSON (possibly empty).
 */
public class GatewayMessage {

    /**
     * Four 4-byte ints with the length field included, which is why EncodeHandler adds this to the
     * body size.
     */
    public static final int HEADER_LENGTH = 16;

    private Header header = new Header();

    /**
     * Set by DecodeHandler on inbound messages; EncodeHandler ignores it whenever bodyObj is
     * non-null.
     */
    private byte[] body;

    /**
     * Filled by ResponseHandler from body for registered ids, or set by request subclasses before
     * sending.
     */
    private Object bodyObj;

    public Header getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Object getBodyObj() {
        return bodyObj;
    }

    public void setBodyObj(Object bodyObj) {
        this.bodyObj = bodyObj;
    }

    public static class Header {
        private int messageId;
        private int seqId;
        private int errorCode;

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public int getSeqId() {
            return seqId;
        }

        public void setSeqId(int seqId) {
            this.seqId = seqId;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
