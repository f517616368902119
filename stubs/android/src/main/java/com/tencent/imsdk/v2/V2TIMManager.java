/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): an in-process replacement with no server.
 * Users, groups and group messages live in static in-memory maps for the life of the process, so
 * what one screen sends another reads back. initSDK, which the app calls once per start, begins a
 * new app process's login and listeners. Callbacks run synchronously on the caller's thread.
 * Error codes used (the stand-in's own): 1001 invalid parameter (empty user ID, sig, group ID or
 * text; count <= 0; unknown get type), 1002 not logged in, 1003 group not found, 1004 not a
 * member of the group. Group message listeners belong to the user logged in when they were added
 * (or, if none was, to whoever is logged in when a message arrives); each hears messages that
 * other users send to groups its user is a member of. Not the vendor's code.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    static final int ERR_INVALID_PARAMETER = 1001;
    static final int ERR_NOT_LOGGED_IN = 1002;
    static final int ERR_GROUP_NOT_FOUND = 1003;
    static final int ERR_NOT_GROUP_MEMBER = 1004;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    static final Object LOCK = new Object();
    static final Map<String, V2TIMUserFullInfo> USERS = new HashMap<>();
    static final Map<String, Group> GROUPS = new HashMap<>();
    private static final List<ListenerEntry> LISTENERS = new ArrayList<>();
    static String loginUser;
    private static long nextMsgID;

    static final class Group {
        final Set<String> members = new LinkedHashSet<>();
        final List<V2TIMMessage> messages = new ArrayList<>();
    }

    private static final class ListenerEntry {
        final V2TIMSimpleMsgListener listener;
        final String owner;

        ListenerEntry(V2TIMSimpleMsgListener listener, String owner) {
            this.listener = listener;
            this.owner = owner;
        }
    }

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    /**
     * Starts the SDK of a new app process (the app calls it once, at its start): no one is logged in
     * and no listener is added; users, groups and messages stay, as on the vendor's servers. Always
     * succeeds: there is no server to reach, so the listener hears connecting, then connected.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        synchronized (LOCK) {
            loginUser = null;
            LISTENERS.clear();
        }
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    /** Logs in (replacing any current user); the user's profile is created on first login. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (isEmpty(userID) || isEmpty(userSig)) {
            error(callback, ERR_INVALID_PARAMETER, isEmpty(userID) ? "userID is empty" : "userSig is empty");
            return;
        }
        synchronized (LOCK) {
            if (!USERS.containsKey(userID)) {
                USERS.put(userID, new V2TIMUserFullInfo());
            }
            loginUser = userID;
        }
        if (callback != null) callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (LOCK) {
            loginUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    /** The logged-in user's ID, or null. */
    public String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    /** Joins the group, creating it on first join. Joining a group one is already in succeeds. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (isEmpty(groupID)) {
            error(callback, ERR_INVALID_PARAMETER, "groupID is empty");
            return;
        }
        boolean loggedIn;
        synchronized (LOCK) {
            loggedIn = loginUser != null;
            if (loggedIn) {
                Group group = GROUPS.get(groupID);
                if (group == null) {
                    group = new Group();
                    GROUPS.put(groupID, group);
                }
                group.members.add(loginUser);
            }
        }
        if (!loggedIn) error(callback, ERR_NOT_LOGGED_IN, "not logged in");
        else if (callback != null) callback.onSuccess();
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int err;
        synchronized (LOCK) {
            Group group = groupID == null ? null : GROUPS.get(groupID);
            err = loginUser == null ? ERR_NOT_LOGGED_IN : group == null ? ERR_GROUP_NOT_FOUND
                    : !group.members.remove(loginUser) ? ERR_NOT_GROUP_MEMBER : 0;
        }
        if (err != 0) error(callback, err, describe(err, groupID));
        else if (callback != null) callback.onSuccess();
    }

    /** Sets the logged-in user's nickname and avatar URL (fields left null are kept). */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (info == null) {
            error(callback, ERR_INVALID_PARAMETER, "info is null");
            return;
        }
        boolean loggedIn;
        synchronized (LOCK) {
            loggedIn = loginUser != null;
            if (loggedIn) {
                V2TIMUserFullInfo self = USERS.get(loginUser);
                if (info.getNickName() != null) self.setNickname(info.getNickName());
                if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
            }
        }
        if (!loggedIn) error(callback, ERR_NOT_LOGGED_IN, "not logged in");
        else if (callback != null) callback.onSuccess();
    }

    /**
     * Sends a text message from the logged-in user, who must be a member of the group. The
     * priority is ignored. Returns the new message's ID, or null if it was not sent.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        if (isEmpty(text) || isEmpty(groupID)) {
            error(callback, ERR_INVALID_PARAMETER, isEmpty(text) ? "text is empty" : "groupID is empty");
            return null;
        }
        V2TIMMessage msg = null;
        List<V2TIMSimpleMsgListener> receivers = new ArrayList<>();
        int err;
        synchronized (LOCK) {
            Group group = GROUPS.get(groupID);
            err = loginUser == null ? ERR_NOT_LOGGED_IN : group == null ? ERR_GROUP_NOT_FOUND
                    : !group.members.contains(loginUser) ? ERR_NOT_GROUP_MEMBER : 0;
            if (err == 0) msg = post(group, text, receivers);
        }
        if (err != 0) {
            error(callback, err, describe(err, groupID));
            return null;
        }
        if (callback != null) callback.onSuccess(msg);
        V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(msg.getSender(), msg.getNickName(), msg.getFaceUrl());
        for (V2TIMSimpleMsgListener listener : receivers) {
            listener.onRecvGroupTextMessage(msg.getMsgID(), groupID, sender, text);
        }
        return msg.getMsgID();
    }

    /** Appends a message from the logged-in user and collects the listeners to tell; called under LOCK. */
    private static V2TIMMessage post(Group group, String text, List<V2TIMSimpleMsgListener> receivers) {
        V2TIMUserFullInfo self = USERS.get(loginUser);
        V2TIMMessage msg = new V2TIMMessage(loginUser + "-" + (++nextMsgID), loginUser, self.getNickName(), self.getFaceUrl(),
                text, System.currentTimeMillis() / 1000);
        group.messages.add(msg);
        for (ListenerEntry entry : LISTENERS) {
            String owner = entry.owner != null ? entry.owner : loginUser;
            if (!owner.equals(loginUser) && group.members.contains(owner)) receivers.add(entry.listener);
        }
        return msg;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener == null) return;
        synchronized (LOCK) {
            for (ListenerEntry entry : LISTENERS) {
                if (entry.listener == listener) return;
            }
            LISTENERS.add(new ListenerEntry(listener, loginUser));
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        synchronized (LOCK) {
            for (int i = LISTENERS.size() - 1; i >= 0; i--) {
                if (LISTENERS.get(i).listener == listener) LISTENERS.remove(i);
            }
        }
    }

    static String describe(int err, String groupID) {
        switch (err) {
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_GROUP_NOT_FOUND: return "group not found: " + groupID;
            case ERR_NOT_GROUP_MEMBER: return "not a member of group " + groupID;
            default: return "invalid parameter";
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static void error(V2TIMCallback callback, int code, String desc) {
        if (callback != null) callback.onError(code, desc);
    }

    static void error(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) callback.onError(code, desc);
    }
}
