// Stand-in for the Umeng feedback SDK and its server (com.umeng.fb): the feedback conversation and the
// user's contact are kept on the device, in SharedPreferences "umeng_feedback" (see model.Conversation).
// Key "user_info": the contact map as a JSON object, written by updateUserInfo (the stand-in's upload).
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

    static final String PREFS = "umeng_feedback";

    private static final Map<SharedPreferences, Conversation> conversations = new HashMap<SharedPreferences, Conversation>();

    private final SharedPreferences prefs;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The one conversation kept for this store, shared by every caller as the server's would be. */
    public Conversation getDefaultConversation() {
        Conversation conversation = conversations.get(prefs);
        if (conversation == null) {
            conversation = new Conversation(prefs);
            conversations.put(prefs, conversation);
        }
        return conversation;
    }

    /** The user info set or stored, or null when there is none. */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        String json = prefs.getString("user_info", null);
        if (json == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                contact.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    /** Stores the user info set last. */
    public void updateUserInfo() {
        if (userInfo != null) {
            prefs.edit().putString("user_info", new JSONObject(userInfo.getContact()).toString()).commit();
        }
    }
}
