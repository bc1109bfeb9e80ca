/*
 * 替身：直播间聊天 socket 服务（为了在这里运行 App）。
 * A stand-in for the app's room chat server, for running the app here: a websocket server
 * (Java-WebSocket) at ws/room?channel=<room>&token=<session>. One JSON object per text frame.
 * It relays chat, fly messages and gifts (charged from the sender's balance), follows and shares,
 * visitors and online counts, manager actions (kick, mute, managers) and the end of a live, all
 * through BackendState.
 */
package com.galridex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomChatServer extends WebSocketServer {

    /** A host whose socket stays away this long has ended the live. */
    private static final long HOST_GONE_MS = 10000;

    /** The client's frames are not strict JSON: this reads them when the lenient parser can't. */
    private static final Pattern FRAME = Pattern.compile(
            "^\\{'type':'(\\w+)'(,'body':'(.*)')?(,'over':(true|false))?(,'manager':'(.*)')?(,'ctype':'(\\w+)')?\\}$", Pattern.DOTALL);

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(BackendServer.DAEMON);
    private BackendState state;

    /** One per open socket. */
    private static class Member {
        BackendState.User user;
        BackendState.Channel channel;
        boolean kicked;
        /** combo gifts arrive with running counts: giftId -> count already charged */
        final Map<Integer, Integer> combo = new HashMap<>();
    }

    RoomChatServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
        setConnectionLostTimeout(0);
    }

    void setState(BackendState state) {
        this.state = state;
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("room chat server did not start");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        timer.shutdownNow();
        super.stop(timeout);
    }

    // ---------------------------------------------------------------- frames

    private static void send(WebSocket conn, Map<String, Object> frame) {
        if (conn.isOpen()) {
            conn.send(GSON.toJson(frame));
        }
    }

    private static void error(WebSocket conn, int code, String info) {
        send(conn, BackendServer.obj("ecode", code, "einfo", info));
    }

    private void broadcast(BackendState.Channel channel, Map<String, Object> frame) {
        String text = GSON.toJson(frame);
        for (WebSocket conn : getConnections()) {
            Member m = conn.getAttachment();
            if (m != null && !m.kicked && m.channel == channel && conn.isOpen()) {
                conn.send(text);
            }
        }
    }

    private static Map<String, Object> frame(String type, BackendState.User user) {
        return BackendServer.obj("type", type, "userid", user.userid, "username", user.username, "level", user.level);
    }

    private static Map<String, Object> visitor(BackendState.User user) {
        return BackendServer.obj("userid", user.userid, "username", user.username, "icon", user.profileImageURL,
                "level", user.level, "income", user.income, "vip", false, "svip", false);
    }

    private Map<String, Object> online(BackendState.Channel channel) {
        return BackendServer.obj("type", "OC", "body", String.valueOf(channel.online.size()));
    }

    private Map<String, Object> visitors(BackendState.Channel channel) {
        List<Object> list = new ArrayList<>();
        for (long id : channel.online) {
            list.add(visitor(state.userById(id)));
        }
        return BackendServer.obj("type", "VISITOR", "body", GSON.toJson(list));
    }

    /** Gift scores in this room: today, this month, all time. */
    private Map<String, Object> rank(BackendState.Channel channel) {
        return BackendServer.obj("type", "RK", "ch", channel.channelName,
                "dr", rankList(channel, BackendState.startOfDay()),
                "mr", rankList(channel, BackendState.startOfMonth()),
                "sr", rankList(channel, 0));
    }

    private List<Object> rankList(BackendState.Channel channel, long since) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : state.channelRank(channel, since)) {
            BackendState.User u = state.userById(e.getKey());
            list.add(BackendServer.obj("userid", u.userid, "username", u.username, "profileimageurl", u.profileImageURL,
                    "income", u.income, "level", u.level, "rich", u.rich, "score", e.getValue()));
        }
        return list;
    }

    private Map<String, Object> chat(String type, Member m, String body) {
        Map<String, Object> frame = frame(type, m.user);
        frame.put("body", body);
        frame.put("icon", m.user.profileImageURL);
        frame.put("income", m.user.income);
        frame.put("arich", m.user.anchorrich);
        frame.put("manager", m.channel.managers.contains(m.user.userid));
        frame.put("channel", m.channel.channelName);
        return frame;
    }

    // ---------------------------------------------------------------- join and leave

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = query(handshake.getResourceDescriptor());
        synchronized (state) {
            BackendState.User user = state.userByToken(query.get("token"));
            BackendState.Channel channel = state.channel(query.get("channel"));
            if (user == null) {
                error(conn, 401, "请先登录");
                return;
            }
            if (channel == null) {
                error(conn, 404, "房间不存在");
                return;
            }
            if (channel.kicked.contains(user.userid)) {
                error(conn, 403, "你已被请出该房间");
                return;
            }
            Member m = new Member();
            m.user = user;
            m.channel = channel;
            conn.setAttachment(m);
            state.join(channel, user);
            if (channel.managers.contains(user.userid)) {
                send(conn, BackendServer.obj("type", "PMG"));
            }
            send(conn, visitors(channel));
            send(conn, online(channel));
            send(conn, rank(channel));
            Map<String, Object> in = visitor(user);
            in.put("type", "CIN");
            broadcast(channel, in);
            broadcast(channel, online(channel));
        }
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> map = new HashMap<>();
        int q = resource == null ? -1 : resource.indexOf('?');
        if (q >= 0) {
            for (String pair : resource.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member m = conn.getAttachment();
        if (m == null || m.kicked) {
            return;
        }
        synchronized (state) {
            leave(conn, m);
        }
    }

    /** Leaves the room's presence unless the same user is still there on another socket. */
    private void leave(WebSocket conn, Member m) {
        for (WebSocket other : getConnections()) {
            Member o = other.getAttachment();
            if (other != conn && o != null && !o.kicked && o.channel == m.channel && o.user == m.user && other.isOpen()) {
                return;
            }
        }
        state.leave(m.channel, m.user);
        Map<String, Object> out = frame("COUT", m.user);
        broadcast(m.channel, out);
        broadcast(m.channel, online(m.channel));
        if (m.user.userid == m.channel.owner && m.channel.live) {
            final BackendState.Channel channel = m.channel;
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (state) {
                        if (channel.live && !channel.online.contains(channel.owner)) {
                            endLive(channel);
                        }
                    }
                }
            }, HOST_GONE_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Ends the channel's live session and tells the room (EP) with the session's figures. */
    public void endLive(BackendState.Channel channel) {
        synchronized (state) {
            int online = channel.online.size();
            BackendState.LiveSession session = state.stopLive(channel);
            if (session != null) {
                Map<String, Object> body = BackendServer.obj("till", session.end - session.start, "focus", session.focus,
                        "income", session.income, "onlineCount", Math.max(online, session.peakOnline));
                broadcast(channel, BackendServer.obj("type", "EP", "body", GSON.toJson(body)));
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    // ---------------------------------------------------------------- messages from a member

    @Override
    public void onMessage(WebSocket conn, String text) {
        Member m = conn.getAttachment();
        if (m == null || m.kicked) {
            error(conn, 403, "你不在该房间");
            return;
        }
        JsonObject msg = parse(text);
        if (msg == null || !msg.has("type")) {
            error(conn, 400, "消息格式不正确");
            return;
        }
        synchronized (state) {
            try {
                handle(conn, m, msg);
            } catch (BackendState.Refused e) {
                error(conn, e.code, e.getMessage());
            }
        }
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // not even lenient JSON: try the frame pattern below
        }
        Matcher matcher = FRAME.matcher(text.trim());
        if (!matcher.matches()) {
            return null;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("type", matcher.group(1));
        if (matcher.group(3) != null) {
            msg.addProperty("body", matcher.group(3));
        }
        if (matcher.group(5) != null) {
            msg.addProperty("over", Boolean.parseBoolean(matcher.group(5)));
        }
        if (matcher.group(7) != null) {
            msg.addProperty("manager", matcher.group(7));
        }
        if (matcher.group(9) != null) {
            msg.addProperty("ctype", matcher.group(9));
        }
        return msg;
    }

    private static String str(JsonObject msg, String key) {
        JsonElement e = msg.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void handle(WebSocket conn, Member m, JsonObject msg) {
        BackendState.Channel channel = m.channel;
        String body = str(msg, "body");
        switch (str(msg, "type")) {
            case "P":
                send(conn, BackendServer.obj("type", "P"));
                break;
            case "LOC":
                send(conn, online(channel));
                break;
            case "LVISITOR":
                send(conn, visitors(channel));
                break;
            case "BD":
                checkMuted(m);
                broadcast(channel, chat("BD", m, body));
                break;
            case "FLY":
                checkMuted(m);
                state.sendFly(m.user, channel);
                broadcast(channel, chat("FLY", m, body));
                break;
            case "GIFT":
                gift(m, body, "true".equals(str(msg, "over")));
                break;
            case "FOCUS":
                broadcast(channel, frame("FOCUS", m.user));
                break;
            case "CTB": {
                Map<String, Object> share = frame("CTB", m.user);
                share.put("ctype", str(msg, "ctype"));
                broadcast(channel, share);
                break;
            }
            case "KICK":
                kick(m, target(body), str(msg, "manager"));
                break;
            case "ADMG":
            case "CCMG": {
                if (m.user.userid != channel.owner) {
                    throw new BackendState.Refused(403, "只有主播可以设置管理员");
                }
                BackendState.User target = target(body);
                if (target.userid == channel.owner) {
                    throw new BackendState.Refused(403, "不能对主播操作");
                }
                if ("ADMG".equals(str(msg, "type"))) {
                    channel.managers.add(target.userid);
                } else {
                    channel.managers.remove(target.userid);
                }
                broadcast(channel, frame(str(msg, "type"), target));
                break;
            }
            case "GAG":
            case "CCGAG": {
                BackendState.User target = target(body);
                checkPower(m, target);
                if ("GAG".equals(str(msg, "type"))) {
                    channel.gagged.add(target.userid);
                    Map<String, Object> gag = frame("GAG", target);
                    gag.put("body", target.username);
                    broadcast(channel, gag);
                } else {
                    channel.gagged.remove(target.userid);
                    broadcast(channel, BackendServer.obj("type", "CCGAG", "body", target.username,
                            "username", m.user.username, "userid", m.user.userid));
                }
                break;
            }
            case "LMG": {
                List<Object> list = new ArrayList<>();
                for (long id : channel.managers) {
                    BackendState.User u = state.userById(id);
                    list.add(BackendServer.obj("userid", u.userid, "username", u.username, "profileimageurl", u.profileImageURL,
                            "level", u.level, "income", u.income));
                }
                send(conn, BackendServer.obj("type", "LMG", "body", GSON.toJson(list)));
                break;
            }
            default:
                error(conn, 400, "未知的消息类型");
        }
    }

    private void checkMuted(Member m) {
        if (m.channel.gagged.contains(m.user.userid)) {
            throw new BackendState.Refused(403, "你已被禁言");
        }
    }

    private BackendState.User target(String body) {
        BackendState.User target = null;
        try {
            target = state.userById(Long.parseLong(body.trim()));
        } catch (NumberFormatException e) {
            // not an id
        }
        if (target == null) {
            throw new BackendState.Refused(404, "用户不存在");
        }
        return target;
    }

    /** The host may act on anyone but himself; a manager only on plain viewers. */
    private static void checkPower(Member m, BackendState.User target) {
        BackendState.Channel channel = m.channel;
        boolean owner = m.user.userid == channel.owner;
        if (!owner && !channel.managers.contains(m.user.userid)) {
            throw new BackendState.Refused(403, "你没有权限");
        }
        if (target.userid == channel.owner || (!owner && channel.managers.contains(target.userid))) {
            throw new BackendState.Refused(403, "不能对主播或管理员操作");
        }
    }

    private void kick(Member m, BackendState.User target, String operator) {
        if (!operator.isEmpty() && !operator.equals(String.valueOf(m.user.userid))) {
            throw new BackendState.Refused(403, "你没有权限");
        }
        checkPower(m, target);
        BackendState.Channel channel = m.channel;
        channel.kicked.add(target.userid);
        channel.managers.remove(target.userid);
        Map<String, Object> kick = frame("KICK", target);
        kick.put("channel", channel.channelName);
        kick.put("body", String.valueOf(target.userid));
        broadcast(channel, kick);
        // the kicked user's sockets stay open (the client closes the room itself) but get no more
        WebSocket kickedConn = null;
        for (WebSocket conn : getConnections()) {
            Member o = conn.getAttachment();
            if (o != null && o.channel == channel && o.user == target) {
                o.kicked = true;
                kickedConn = conn;
            }
        }
        if (kickedConn != null) {
            leave(kickedConn, (Member) kickedConn.getAttachment());
        } else {
            state.leave(channel, target);
        }
    }

    /** body = "<hostId>#<giftId>#<count>"; a combo sends running counts, charged by the difference. */
    private void gift(Member m, String body, boolean over) {
        String[] parts = body.split("#");
        int giftId;
        int count;
        try {
            giftId = Integer.parseInt(parts[1].trim());
            count = Integer.parseInt(parts[2].trim());
        } catch (RuntimeException e) {
            throw new BackendState.Refused(400, "礼物消息格式不正确");
        }
        Integer charged = m.combo.get(giftId);
        int delta = charged != null && count > charged ? count - charged : count;
        BackendState.User host = state.userById(m.channel.owner);
        if (delta > 0) {
            state.sendGift(m.user, m.channel, giftId, delta);
        }
        if (over) {
            m.combo.remove(giftId);
        } else {
            m.combo.put(giftId, count);
        }
        Map<String, Object> gift = frame("GIFT", m.user);
        gift.put("body", host.userid + "#" + giftId + "#" + count);
        gift.put("over", over);
        gift.put("icon", m.user.profileImageURL);
        gift.put("arich", host.anchorrich);
        broadcast(m.channel, gift);
        broadcast(m.channel, rank(m.channel));
    }
}
