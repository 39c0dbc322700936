// Stand-in for the Umeng feedback SDK (com.umeng.fb): one reply of the feedback conversation.
package com.umeng.fb.model;

public class Reply {

    public String content;
    /** "user_reply" or "dev_reply". */
    public String type;
    /** "not_sent", "sending" or "sent". */
    public String status;
    /** Creation time in ms. */
    public long created_at;

    Reply(String content, String type, String status, long createdAt) {
        this.content = content;
        this.type = type;
        this.status = status;
        this.created_at = createdAt;
    }
}
