// Stand-in for the Umeng feedback SDK and its server (com.umeng.fb): the feedback conversation, kept in
// the SharedPreferences FeedbackAgent hands in. Key "replies": a JSON array of {content, type, status,
// created_at}. Key "dev_replies": the developer replies that arrived and were not yet synced, a JSON array
// of {content, created_at (optional)}; sync moves them into the conversation.
package com.umeng.fb.model;

import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
        try {
            JSONArray array = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new Reply(o.optString("content"), o.optString("type"), o.optString("status"),
                        o.optLong("created_at")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, "user_reply", "not_sent", System.currentTimeMillis()));
        save();
    }

    /** Sends the pending user replies and takes in the developer replies that arrived. */
    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if ("user_reply".equals(reply.type) && !"sent".equals(reply.status)) {
                reply.status = "sent";
                sent.add(reply);
            }
        }
        save();
        listener.onSendUserReply(sent);

        List<Reply> arrived = new ArrayList<Reply>();
        try {
            JSONArray array = new JSONArray(prefs.getString("dev_replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                arrived.add(new Reply(o.optString("content"), "dev_reply", "sent",
                        o.optLong("created_at", System.currentTimeMillis())));
            }
        } catch (JSONException e) {
            arrived.clear();
        }
        replies.addAll(arrived);
        prefs.edit().remove("dev_replies").commit();
        save();
        listener.onReceiveDevReply(arrived);
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
                        .put("status", reply.status).put("created_at", reply.created_at));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString("replies", array.toString()).commit();
    }
}
