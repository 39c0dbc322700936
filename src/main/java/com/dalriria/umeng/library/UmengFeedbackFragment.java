/*
 * Feedback chat screen backed by the Umeng feedback SDK. onCreate picks the layout, onCreateView
 * inflates it, and onActivityCreated reads the arguments (an avatar location plus contact fields),
 * pushes contact info through a FeedbackAgent on a background thread, binds ReplyAdapter to the
 * default Conversation, syncs once and starts a polling loop. Sending, pull-to-refresh, tapping a
 * failed reply and the poll all call Conversation.sync. ReplyAdapter reads the conversation's
 * reply list directly, so every change is followed by notifyDataSetChanged, mostly posted through
 * the shared Handler.
 */
package com.dalriria.umeng.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalriria.uikit.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UmengFeedbackFragment extends UmengFragment {

    /**
     * Set in onCreate and read by onCreateView, so it must be assigned before the view is created.
     */
    private int layoutId;

    /**
     * Context used to inflate reply rows; assigned in onActivityCreated before the adapter exists.
     */
    private Context activity;

    /**
     * getItemViewType returns only 0 or 1, which must stay below this count so ListView recycles
     * rows only between rows of the same layout.
     */
    private final int viewTypeCount = 2;
    private final int viewTypeUser = 0;
    private final int viewTypeDev = 1;

    /**
     * Every argument key, including "avatar"; stays null when there are no arguments, which skips
     * the contact upload.
     */
    private Set<String> contactKeys;

    private Button sendButton;
    private EditText inputView;
    private ListView replyList;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Uses findView, so it needs getView() to be non-null; onActivityCreated calls it after
     * onCreateView has returned the view.
     */
    private void initViews() {
        replyList = (ListView) findView(R.id.fb_reply_list);
        sendButton = (Button) findView(R.id.fb_send_btn);
        inputView = (EditText) findView(R.id.fb_send_content);
        inputView.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.fb_reply_refresh);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read before clearing, and the field is cleared even when empty, so a
                // blank send only hides the keyboard.
                String content = inputView.getText().toString();
                inputView.getEditableText().clear();
                hideKeyboard(inputView);

                if (!TextUtils.isEmpty(content)) {
                    // The reply is added to the conversation before the sync, so the posted
                    // refresh can show it while syncReplies sends it.
                    conversation.addUserReply(content);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            replyList.smoothScrollToPosition(adapter.getCount() - 1);
                        }
                    });

                    syncReplies();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                syncReplies();
            }
        });
    }
    /**
     * True until the first syncReplies call, which jumps to the last row without animation; later
     * calls leave the scroll position to the callbacks.
     */
    boolean firstLoad = true;

    /**
     * Starts a sync and refreshes the list at once from local data; the callbacks post further
     * refreshes that scroll to the newest row.
     */
    private void syncReplies() {
        conversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replies) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        replyList.smoothScrollToPosition(adapter.getCount() - 1);
                    }
                });
            }

            @Override
            public void onReceiveDevReply(List<Reply> replies) {
                // The pull-to-refresh spinner is stopped only here, whether or not any developer
                // replies arrived.
                refreshLayout.setRefreshing(false);

                // Only a non-empty batch of developer replies triggers the refresh and scroll.
                if (replies != null && replies.size() >= 1) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            replyList.smoothScrollToPosition(adapter.getCount() - 1);
                        }
                    });

                }
            }
        });

        // Runs right after starting the sync, not after it completes, so it shows what the
        // conversation already holds.
        adapter.notifyDataSetChanged();
        if (firstLoad) {
            firstLoad = false;
            replyList.setSelection(replyList.getCount() - 1);
        }
    }

    public void setLayoutId(int res) {
        this.layoutId = res;
    }

    /**
     * Keeps no copy of the data: count and rows come from conversation.getReplyList() on every
     * call.
     */
    class ReplyAdapter extends BaseAdapter {

        /**
         * Stored as the row's tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView icon;
            TextView content;
            ProgressBar progress;
            ImageView failedIcon;
            TextView dateView;
        }

        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Return the number of types of Views that will be created by
        // getView(int,
        // android.view.View, android.view.ViewGroup)
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        /**
         * Only the type "dev_reply" marks a developer row; any other type, null included, is a
         * user row.
         */
        public int getItemViewType(int pos) {
            Reply reply = conversation.getReplyList().get(pos);
            if ("dev_reply".equals(reply.type)) {
                return viewTypeDev;
            } else {
                return viewTypeUser;
            }
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final Reply reply = conversation.getReplyList().get(pos);
            ViewHolder holderView;
            if (convertView == null) {
                // The layout is chosen only when inflating; a recycled convertView already matches
                // because getItemViewType splits on the same test.
                if ("dev_reply".equals(reply.type)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.i_umeng_fb_item_dev_reply, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.i_umeng_fb_item_user_reply, null);
                }

                holderView = new ViewHolder();
                holderView.icon = (ImageView) convertView.findViewById(R.id.user_portrait);
                holderView.content = (TextView) convertView.findViewById(R.id.fb_reply_content);
                holderView.progress = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                holderView.failedIcon = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
                holderView.dateView = (TextView) convertView.findViewById(R.id.fb_reply_date);
                convertView.setTag(holderView);
            } else {
                holderView = (ViewHolder) convertView.getTag();
            }

            holderView.content.setText(reply.content);

            // Each branch sets failedIcon and progress visibility explicitly because a recycled
            // row keeps the previous row's state.
            if (!"dev_reply".equals(reply.type)) {
                // A failed send shows an icon whose tap syncs the whole conversation again.
                if ("not_sent".equals(reply.status)) {
                    holderView.failedIcon.setVisibility(View.VISIBLE);
                    holderView.failedIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            syncReplies();
                        }
                    });
                } else {
                    holderView.failedIcon.setVisibility(View.GONE);
                }

                if ("sending".equals(reply.status)) {
                    holderView.progress.setVisibility(View.VISIBLE);
                } else {
                    holderView.progress.setVisibility(View.GONE);
                }

                // With no avatar the icon is left as is, showing the layout's image or whatever
                // the recycled row last held.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.getInstance().displayImage(avatarUrl, holderView.icon);
                }
            } else {
                holderView.failedIcon.setVisibility(View.GONE);
                holderView.progress.setVisibility(View.GONE);
                holderView.icon.setImageResource(R.drawable.fb_default_dev_portrait);
            }

            // The first row never shows a date; later rows show one only when more than two
            // minutes (120000 ms) passed since the previous reply.
            if (pos > 0) {
                Reply lastReply = conversation.getReplyList().get(pos - 1);
                if ((reply.created_at - lastReply.created_at) > 2 * 60 * 1000L) {
                    Date replyDate = new Date(reply.created_at);
                    Date nowDate = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The first ten characters are the yyyy-MM-dd part, used to compare calendar
                    // days in the default time zone.
                    String replyDateStr = sdf.format(replyDate).substring(0, 10);
                    String nowDateStr = sdf.format(nowDate).substring(0, 10);

                    if (replyDateStr.equals(nowDateStr)) {
                        sdf = new SimpleDateFormat("HH:mm");
                        holderView.dateView.setText(sdf.format(replyDate));
                    } else {
                        // If the reply time plus one day (86400000 ms) falls on today, the reply
                        // was yesterday and gets the yesterday prefix with only the time.
                        String beforeDateStr = sdf.format(new Date(reply.created_at + 86400000L)).substring(0, 10);
                        if (beforeDateStr.equals(nowDateStr)) {
                            sdf = new SimpleDateFormat("HH:mm");
                            holderView.dateView.setText("昨天 " + sdf.format(replyDate));
                        } else {
                            // Replies older than yesterday show the full date and time.
                            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            holderView.dateView.setText(sdf.format(replyDate));
                        }
                    }
                    holderView.dateView.setVisibility(View.VISIBLE);
                } else {
                    holderView.dateView.setVisibility(View.GONE);
                }
            } else {
                holderView.dateView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    private ReplyAdapter adapter;
    /**
     * Created with the fragment; carries the posted list refreshes and the polling task.
     */
    private Handler handler = new Handler();
    /**
     * The adapter and the conversation stay null until onActivityCreated, so clicks, refreshes and
     * the poll depend on it having run.
     */
    private Conversation conversation;

    /**
     * Hides the soft keyboard only when the input method manager reports it active; flag 0 asks
     * for no extra hide options.
     */
    public void hideKeyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) edittext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0); // 隐藏键盘
        }
    }

    /**
     * Each run starts a sync and reschedules itself, so it repeats until onDestroy removes it.
     * Unlike syncReplies, it neither scrolls nor stops the refresh spinner.
     */
    private Runnable syncTask = new Runnable() {
        public void run() {
            conversation.sync(new SyncListener() {
                @Override
                public void onReceiveDevReply(List<Reply> replies) {
                    if (replies != null && replies.size() >= 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }

                @Override
                public void onSendUserReply(List<Reply> replies) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            // Rescheduled right after starting the sync rather than when it finishes, giving a
            // fixed 10000 ms period.
            handler.postDelayed(syncTask, 10 * 1000);
        }
    };

    /**
     * Image location for user rows; empty or null leaves their icons untouched.
     */
    private String avatarUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();
        if (getArguments() != null) {
            avatarUrl = getArguments().getString("avatar");
            if(avatarUrl!=null && !(avatarUrl.startsWith("http")||avatarUrl.startsWith("drawable")||avatarUrl.startsWith("file")))
                avatarUrl = "file:///"+avatarUrl;
            contactKeys = getArguments().keySet();
        }
        // Runs before the conversation exists; the listeners it installs use the conversation only
        // when triggered.
        initViews();

        final FeedbackAgent agent = new FeedbackAgent(getActivity());
        if (contactKeys != null) {
            UserInfo info = agent.getUserInfo();
            // With no stored user info, a fresh UserInfo is filled and stored instead.
            if (info == null)
                info = new UserInfo();
            Map<String, String> contact = info.getContact();
            for (String key : contactKeys) {
                Logger.log("feedback", key);
                // Every key except "avatar" whose value reads back as a non-empty string becomes a
                // contact entry; a non-string value reads back as null and is skipped.
                if (!"avatar".equals(key) && !TextUtils.isEmpty(getArguments().getString(key)))
                    contact.put(key, getArguments().getString(key));
            }

            info.setContact(contact);
            agent.setUserInfo(info);
            // updateUserInfo runs on a new thread so onActivityCreated does not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    agent.updateUserInfo();
                }
            }).start();
        }

        conversation = agent.getDefaultConversation();
        adapter = new ReplyAdapter();
        replyList.setAdapter(adapter);

        // The first sync also sets the initial scroll to the last row through firstLoad.
        syncReplies();

        // The first poll waits 2 * 10 * 1000 = 20000 ms; each later run reschedules itself every
        // 10000 ms.
        handler.postDelayed(syncTask, 2 * 10 * 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so onCreateView, which runs after onCreate, has a layout to inflate.
        this.setLayoutId(R.layout.i_umeng_fb_home_view);
    }

    @Override
    public void onDestroy() {
        // The poll stops with the screen.
        handler.removeCallbacks(syncTask);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment's existing view if there is one, otherwise inflates layoutId without
        // attaching it; the container only supplies layout params.
        View view = getView();
        return view == null ? inflater.inflate(layoutId, container, false) : view;
    }

    /**
     * Returns null while the fragment has no view, instead of throwing.
     */
    public final View findView(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
