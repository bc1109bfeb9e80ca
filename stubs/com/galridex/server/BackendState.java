/*
 * 替身：App 后台服务（为了在这里运行 App）。
 * A stand-in for the app's backend server, for running the app here: the whole state it keeps in
 * memory (users and sessions, follows, channels, gifts and balances, ranks, live sessions, records,
 * reports, banners, uploads), seeded from seed.json beside it. BackendServer answers HTTP from it
 * and RoomChatServer the room socket.
 * Every method that reads or changes it holds the lock of this object.
 */
package com.galridex.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendState {

    public static final int CHANNEL_PAGE_SIZE = 5;
    public static final int RECORD_PAGE_SIZE = 10;
    public static final int FLY_MESSAGE_PRICE = 1;
    public static final int COINS_PER_YUAN = 10;
    public static final int ROBOT_COUNT = 3;
    /** The newest Android version code this server offers: the one the app has, so no update. */
    public static final String LATEST_ANDROID_VERSION = "1";

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");

    /** http://127.0.0.1:port/ and ws://127.0.0.1:port/ of the running server */
    public final String base;
    public final String wsBase;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Channel> channels = new LinkedHashMap<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final List<LiveSession> sessions = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Plate> plates = new ArrayList<>();
    /** countryId -> Chinese name (flag picture pic/flag_<id>.png); the app keeps this table locally (config "country") */
    public final Map<Integer, String> countries = new LinkedHashMap<>();
    /** pic/<name> -> the stored file */
    public final Map<String, Upload> uploads = new HashMap<>();

    private long nextUserId = 10001;
    private int nextId = 1;

    public static class User {
        public long userid;
        public String username, phone, password, token, roles = "user", profileImageURL, provider = "phone",
                openid, signature = "", email = "", createdAt, updatedAt;
        public int countryId = 1, rich, anchorrich, income, money, level = 1, vlevel = 1, charm, status = 1, gender = 1;
    }

    public static class Channel {
        public String channelName, channelTopic, channelImage, planStartAt = "", streamKey, createdAt;
        public long owner;
        public boolean live;
        public int location = 1;
        public LiveSession session;
        public final Set<Long> managers = new LinkedHashSet<>();
        public final Set<Long> gagged = new LinkedHashSet<>();
        public final Set<Long> kicked = new LinkedHashSet<>();
        /** users in the room now (room socket) */
        public final Set<Long> online = new LinkedHashSet<>();
    }

    public static class Gift {
        public int id, giftPrice, giftSalePrice, giftAddIncome, giftSunnyMoney, giftType, giftWeight;
        public String giftName, giftTypeName, giftImage, giftEffectUrl = "", tag = "", createdAt;
    }

    public static class Follow {
        public int id;
        public long followFrom, followTo;
        public String createdAt;
    }

    /** logType 1 = gift, 2 = fly message */
    public static class Trade {
        public int id, giftId, logType, count, cost;
        public long from, to, time;
        public String channel, transName, createdAt;
    }

    /** tradeStatus 0 unpaid, 1 in progress, 2 done (as the app's recharge record reads it) */
    public static class Recharge {
        public int id, tradeStatus, coins;
        public double tradeMoney;
        public long userid;
        public String tradeNo, tradeType, createdAt;
    }

    public static class LiveSession {
        public int id, focus, income, peakOnline;
        public long userid, start, end;
        public String channel;
    }

    public static class Report {
        public long from, host;
        public String channel, createdAt;
    }

    public static class Banner {
        public String picUrl, carouselUrl, title;
        public int platform;
    }

    public static class Plate {
        public int activityIndex, platform;
        public String activityStart, activityEnd, activitylUrl, picUrl, title, createdAt;
    }

    public static class Upload {
        public final String type;
        public final byte[] data;

        Upload(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A request the state refuses: msg is shown to the user. */
    public static class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refused(String msg) {
            this(1, msg);
        }
    }

    public BackendState(String base, String wsBase) {
        this.base = base;
        this.wsBase = wsBase;
        seed();
    }

    // ---------------------------------------------------------------- time, ids, levels

    /** Wall-clock time; java.util.Date keeps it real even where a test host freezes System time. */
    public static long now() {
        return new Date().getTime();
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private int nextId() {
        return nextId++;
    }

    /** Level n starts at 100 * (n - 1)^2 points, from 1 up to 99. */
    public static int levelStart(int level) {
        return 100 * (level - 1) * (level - 1);
    }

    public static int levelOf(int value) {
        int level = 1;
        while (level < 99 && value >= levelStart(level + 1)) {
            level++;
        }
        return level;
    }

    private static void relevel(User user) {
        user.level = levelOf(user.income);
        user.vlevel = levelOf(user.charm);
        user.updatedAt = time(now());
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed

    /** seed.json beside this class: countries, users, channels, gifts, banners, plates, gifts sent, follows. */
    private static class Seed {
        Map<Integer, String> countries;
        List<User> users;
        List<Channel> channels;
        List<Gift> gifts;
        List<Banner> banners;
        List<Plate> plates;
        List<Trade> trades;
        List<Follow> follows;
    }

    private void seed() {
        Seed seed;
        try (Reader in = new InputStreamReader(BackendState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        countries.putAll(seed.countries);
        for (int id : countries.keySet()) {
            storeImage("flag_" + id + ".png", id * 41);
        }
        for (User user : seed.users) {
            addUser(user);
        }
        for (Channel channel : seed.channels) {
            channel.channelName = String.valueOf(channel.owner);
            channel.channelImage = storeImage("cover_" + channel.owner + ".png", (int) channel.owner * 7);
            channel.createdAt = time(now());
            channels.put(channel.channelName, channel);
            if (channel.live) {
                startLive(users.get(channel.owner), channel.channelName, channel.channelTopic, "", 1);
            }
        }
        for (Gift gift : seed.gifts) {
            gift.id = gifts.size() + 1;
            gift.giftSalePrice = gift.giftPrice;
            gift.giftSunnyMoney = gift.giftPrice;
            gift.giftWeight = gift.id;
            gift.giftImage = storeImage("gift_" + gift.id + ".png", gift.id * 31);
            gift.createdAt = time(now());
            gifts.put(gift.id, gift);
        }
        for (Banner banner : seed.banners) {
            banner.carouselUrl = banner.carouselUrl == null ? page(banner.title) : banner.carouselUrl;
            banner.picUrl = storeImage("banner_" + (banners.size() + 1) + ".png", banners.size() * 53 + 5);
            banners.add(banner);
        }
        for (Plate plate : seed.plates) {
            plate.activityIndex = plates.size() + 1;
            plate.activitylUrl = plate.activitylUrl == null ? page(plate.title) : plate.activitylUrl;
            plate.activityStart = time(now());
            plate.activityEnd = time(now() + 30L * 24 * 3600 * 1000);
            plate.picUrl = storeImage("plate_" + plate.activityIndex + ".png", plate.activityIndex * 97);
            plate.createdAt = time(now());
            plates.add(plate);
        }
        // 排行榜来自真实送出的礼物
        for (Trade trade : seed.trades) {
            sendGift(users.get(trade.from), channel(trade.channel), trade.giftId, trade.count);
        }
        for (Follow follow : seed.follows) {
            addFollow(users.get(follow.followFrom), follow.followTo);
        }
    }

    /** The page this server shows for a banner or plate without a link of its own. */
    private String page(String title) {
        return base + "page?title=" + URLEncoder.encode(title, StandardCharsets.UTF_8);
    }

    private User newUser(String nick, String phone, String password, String roles) {
        User user = new User();
        user.userid = nextUserId;
        user.username = nick;
        user.phone = phone;
        user.password = password;
        user.roles = roles;
        return addUser(user);
    }

    /** Stores a user with a plain password (hashed here, none for platform sign-ins). */
    private User addUser(User user) {
        user.password = user.password == null ? null : hash(user.password);
        user.createdAt = time(now());
        user.updatedAt = user.createdAt;
        user.profileImageURL = storeImage("avatar_" + user.userid + ".png", (int) user.userid);
        users.put(user.userid, user);
        nextUserId = Math.max(nextUserId, user.userid + 1);
        return user;
    }

    /** A plain one-colour picture for the seed data, stored like an upload. */
    private String storeImage(String name, int seed) {
        try {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((seed % 360) / 360f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return storeUpload(name, "image/png", out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the absolute URL of the stored file. */
    public synchronized String storeUpload(String name, String type, byte[] data) {
        uploads.put(name, new Upload(type, data));
        return base + "pic/" + name;
    }

    // ---------------------------------------------------------------- users

    public synchronized User userById(long userid) {
        return users.get(userid);
    }

    public synchronized User userByName(String name) {
        for (User user : users.values()) {
            if (name.equals(user.username) || name.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    public synchronized void checkRegister(String nick, String password, String phone) {
        if (empty(nick) || nick.length() > 20) {
            throw new Refused("昵称不能为空且不能超过20个字");
        }
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new Refused("手机号格式不正确");
        }
        if (password == null || !PASSWORD.matcher(password).matches()) {
            throw new Refused("密码须为6-20位字母和数字的组合");
        }
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                throw new Refused("该手机号已注册");
            }
            if (nick.equals(user.username)) {
                throw new Refused("该昵称已被使用");
            }
        }
    }

    public synchronized User register(String nick, String password, String phone) {
        checkRegister(nick, password, phone);
        return newUser(nick, phone, password, "user");
    }

    public synchronized User login(String name, String password) {
        User user = empty(name) ? null : userByName(name.trim());
        if (user == null || user.password == null || !user.password.equals(hash(password == null ? "" : password))) {
            throw new Refused("用户名或密码错误");
        }
        return signIn(user);
    }

    private User signIn(User user) {
        if (user.status != 1) {
            throw new Refused("账号已被冻结");
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    /** Sign-in through a platform account; the first sign-in creates the user. */
    public synchronized User authLogin(String platform, String openid, String nick, String headImg) {
        if (empty(platform) || empty(openid)) {
            throw new Refused("授权登录失败");
        }
        for (User user : users.values()) {
            if (platform.equals(user.provider) && openid.equals(user.openid)) {
                return signIn(user);
            }
        }
        String name = empty(nick) ? "用户" + nextUserId : nick;
        while (userByName(name) != null) {
            name = name + nextUserId % 100;
        }
        User user = newUser(name, null, null, "user");
        user.provider = platform;
        user.openid = openid;
        if (!empty(headImg)) {
            user.profileImageURL = headImg;
        }
        return signIn(user);
    }

    public synchronized User updateUser(User user, String key, String value) {
        try {
            if ("countryId".equals(key)) {
                int countryId = Integer.parseInt(value.trim());
                if (!countries.containsKey(countryId)) {
                    throw new Refused("国家不存在");
                }
                user.countryId = countryId;
            } else if ("gender".equals(key)) {
                // 1 男，2 女
                user.gender = Integer.parseInt(value.trim()) == 1 ? 1 : 2;
            } else if ("signature".equals(key)) {
                user.signature = value == null ? "" : value;
            } else {
                throw new Refused("不支持修改该资料");
            }
        } catch (NumberFormatException e) {
            throw new Refused("资料格式不正确");
        }
        user.updatedAt = time(now());
        return user;
    }

    public synchronized User setAvatar(User user, String type, byte[] data) {
        String name = "avatar_" + user.userid + "_" + nextId() + ext(type);
        user.profileImageURL = storeUpload(name, type, data);
        user.updatedAt = time(now());
        return user;
    }

    public synchronized String storeCover(User user, String type, byte[] data) {
        return storeUpload("cover_" + user.userid + "_" + nextId() + ext(type), type, data);
    }

    private static String ext(String type) {
        return "image/png".equals(type) ? ".png" : ".jpg";
    }

    // ---------------------------------------------------------------- follows

    public synchronized Follow findFollow(long from, long to) {
        for (Follow follow : follows) {
            if (follow.followFrom == from && follow.followTo == to) {
                return follow;
            }
        }
        return null;
    }

    public synchronized void addFollow(User from, long to) {
        if (from.userid == to) {
            throw new Refused("不能关注自己");
        }
        if (users.get(to) == null) {
            throw new Refused("用户不存在");
        }
        if (findFollow(from.userid, to) == null) {
            Follow follow = new Follow();
            follow.id = nextId();
            follow.followFrom = from.userid;
            follow.followTo = to;
            follow.createdAt = time(now());
            follows.add(follow);
            Channel channel = channelOf(to);
            if (channel != null && channel.session != null) {
                channel.session.focus++;
            }
        }
    }

    public synchronized void deleteFollow(User from, long to) {
        Follow follow = findFollow(from.userid, to);
        if (follow != null) {
            follows.remove(follow);
        }
    }

    public synchronized List<Follow> followsOf(long from) {
        List<Follow> list = new ArrayList<>();
        for (Follow follow : follows) {
            if (follow.followFrom == from) {
                list.add(follow);
            }
        }
        return list;
    }

    public synchronized int fansOf(long userid) {
        int fans = 0;
        for (Follow follow : follows) {
            if (follow.followTo == userid) {
                fans++;
            }
        }
        return fans;
    }

    // ---------------------------------------------------------------- channels

    /** Accepts the raw form with a leading '#' too. */
    public synchronized Channel channel(String name) {
        if (name == null) {
            return null;
        }
        return channels.get(name.trim().replace("#", ""));
    }

    public synchronized Channel channelOf(long owner) {
        for (Channel channel : channels.values()) {
            if (channel.owner == owner) {
                return channel;
            }
        }
        return null;
    }

    /** Live channels first, then by online count. */
    public synchronized List<Channel> sortedChannels() {
        List<Channel> list = new ArrayList<>(channels.values());
        Collections.sort(list, new Comparator<Channel>() {
            @Override
            public int compare(Channel a, Channel b) {
                if (a.live != b.live) {
                    return a.live ? -1 : 1;
                }
                return b.online.size() - a.online.size();
            }
        });
        return list;
    }

    /** By room number, host id or host name. */
    public synchronized List<Channel> search(String keyword) {
        List<Channel> list = new ArrayList<>();
        String key = keyword == null ? "" : keyword.replace(" ", "");
        if (key.isEmpty()) {
            return list;
        }
        for (Channel channel : sortedChannels()) {
            User owner = users.get(channel.owner);
            if (channel.channelName.contains(key) || owner.username.contains(key)) {
                list.add(channel);
            }
        }
        return list;
    }

    public synchronized void report(User from, String channelName) {
        Channel channel = channel(channelName);
        if (channel == null) {
            throw new Refused("房间不存在");
        }
        Report report = new Report();
        report.from = from.userid;
        report.host = channel.owner;
        report.channel = channel.channelName;
        report.createdAt = time(now());
        reports.add(report);
    }

    public synchronized Channel ownChannel(User user) {
        Channel channel = channelOf(user.userid);
        if (channel == null || !"anchor".equals(user.roles)) {
            throw new Refused("您还不是主播");
        }
        return channel;
    }

    public synchronized String setPlanTime(User user, String channelName, String time) {
        Channel channel = ownChannel(user);
        if (channelName != null && !channelName.isEmpty() && channel(channelName) != channel) {
            throw new Refused("只能设置自己的房间");
        }
        String[] parts = time == null ? new String[0] : time.split(":");
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (parts.length != 2 || hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                throw new NumberFormatException();
            }
            channel.planStartAt = String.format("%02d:%02d", hour, minute);
        } catch (RuntimeException e) {
            throw new Refused("时间格式不正确");
        }
        return channel.planStartAt;
    }

    // ---------------------------------------------------------------- live sessions

    public synchronized Channel startLive(User user, String channelName, String title, String image, int location) {
        Channel channel = ownChannel(user);
        if (channelName != null && !channelName.isEmpty() && channel(channelName) != channel) {
            throw new Refused("只能在自己的房间开播");
        }
        if (title != null && !title.trim().isEmpty()) {
            channel.channelTopic = title.trim();
        }
        if (image != null && !image.trim().isEmpty()) {
            channel.channelImage = image.trim();
        }
        channel.location = location;
        channel.streamKey = channel.channelName + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        if (channel.session == null) {
            LiveSession session = new LiveSession();
            session.id = nextId();
            session.userid = user.userid;
            session.channel = channel.channelName;
            session.start = now();
            session.peakOnline = channel.online.size();
            sessions.add(session);
            channel.session = session;
        }
        channel.live = true;
        return channel;
    }

    public synchronized Channel channelByStreamKey(String key) {
        for (Channel channel : channels.values()) {
            if (key != null && key.equals(channel.streamKey)) {
                return channel;
            }
        }
        return null;
    }

    /** Ends the live session; returns it, or null when the channel was not live. */
    public synchronized LiveSession stopLive(Channel channel) {
        LiveSession session = channel.session;
        channel.live = false;
        channel.session = null;
        if (session != null) {
            session.end = now();
        }
        return session;
    }

    public synchronized List<LiveSession> sessionsOf(long userid) {
        List<LiveSession> list = new ArrayList<>();
        for (LiveSession session : sessions) {
            if (session.userid == userid) {
                list.add(0, session);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- room presence

    public synchronized void join(Channel channel, User user) {
        channel.online.add(user.userid);
        if (channel.session != null) {
            channel.session.peakOnline = Math.max(channel.session.peakOnline, channel.online.size());
        }
    }

    public synchronized void leave(Channel channel, User user) {
        channel.online.remove(user.userid);
    }

    // ---------------------------------------------------------------- gifts, fly, balances

    /** Charges the sender and credits the channel's host. */
    public synchronized Trade sendGift(User from, Channel channel, int giftId, int count) {
        Gift gift = gifts.get(giftId);
        if (gift == null || count <= 0) {
            throw new Refused("礼物不存在");
        }
        User host = users.get(channel.owner);
        int cost = gift.giftPrice * count;
        if (from.money < cost) {
            throw new Refused(2, "余额不足，请先充值");
        }
        from.money -= cost;
        from.rich += cost;
        from.income += gift.giftAddIncome * count;
        relevel(from);
        host.anchorrich += cost;
        host.charm += cost;
        relevel(host);
        if (channel.session != null) {
            channel.session.income += cost;
        }
        return trade(from, host, channel, 1, gift.id, gift.giftName, count, cost);
    }

    public synchronized Trade sendFly(User from, Channel channel) {
        if (from.money < FLY_MESSAGE_PRICE) {
            throw new Refused(2, "余额不足，请先充值");
        }
        from.money -= FLY_MESSAGE_PRICE;
        from.rich += FLY_MESSAGE_PRICE;
        relevel(from);
        return trade(from, users.get(channel.owner), channel, 2, 0, "飞屏", 1, FLY_MESSAGE_PRICE);
    }

    private Trade trade(User from, User to, Channel channel, int logType, int giftId, String name, int count, int cost) {
        Trade trade = new Trade();
        trade.id = nextId();
        trade.from = from.userid;
        trade.to = to.userid;
        trade.channel = channel.channelName;
        trade.logType = logType;
        trade.giftId = giftId;
        trade.transName = name;
        trade.count = count;
        trade.cost = cost;
        trade.time = now();
        trade.createdAt = time(trade.time);
        trades.add(trade);
        return trade;
    }

    public synchronized List<Trade> tradesFrom(long userid) {
        List<Trade> list = new ArrayList<>();
        for (Trade trade : trades) {
            if (trade.from == userid) {
                list.add(0, trade);
            }
        }
        return list;
    }

    /** Gifts received by a host. */
    public synchronized List<Trade> giftsTo(long userid) {
        List<Trade> list = new ArrayList<>();
        for (Trade trade : trades) {
            if (trade.to == userid && trade.logType == 1) {
                list.add(0, trade);
            }
        }
        return list;
    }

    /** An order of yuan opened by the pay page for the pay service tradeType: unpaid (tradeStatus 0) until that service says it is paid. */
    public synchronized Recharge order(User user, int yuan, String tradeType) {
        if (yuan <= 0 || yuan > 10000) {
            throw new Refused("充值金额不正确");
        }
        Recharge recharge = new Recharge();
        recharge.id = nextId();
        recharge.userid = user.userid;
        recharge.tradeNo = "R" + now() + recharge.id;
        recharge.tradeMoney = yuan;
        recharge.coins = yuan * COINS_PER_YUAN;
        recharge.tradeStatus = 0;
        recharge.tradeType = tradeType;
        recharge.createdAt = time(now());
        recharges.add(0, recharge);
        return recharge;
    }

    /** The pay service's notice that order tradeNo is paid, yuan in all: its coins are credited once (tradeStatus 2). */
    public synchronized Recharge paid(String tradeNo, double yuan) {
        Recharge recharge = recharge(tradeNo);
        if (recharge == null || recharge.tradeMoney != yuan) {
            throw new Refused("订单不存在");
        }
        if (recharge.tradeStatus != 2) {
            recharge.tradeStatus = 2;
            User user = userById(recharge.userid);
            user.money += recharge.coins;
            user.updatedAt = time(now());
        }
        return recharge;
    }

    /** A recharge that is done (paid at once), as seed data. */
    public synchronized Recharge recharge(User user, int yuan) {
        return paid(order(user, yuan, "本地充值").tradeNo, yuan);
    }

    public synchronized Recharge recharge(String tradeNo) {
        for (Recharge recharge : recharges) {
            if (recharge.tradeNo.equals(tradeNo)) {
                return recharge;
            }
        }
        return null;
    }

    public synchronized List<Recharge> rechargesOf(long userid) {
        List<Recharge> list = new ArrayList<>();
        for (Recharge recharge : recharges) {
            if (recharge.userid == userid) {
                list.add(recharge);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- ranks

    /** Senders by coins spent (rich), highest first. */
    public synchronized List<User> richRank() {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (user.rich > 0) {
                list.add(user);
            }
        }
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Integer.compare(b.rich, a.rich);
            }
        });
        return list.size() > 50 ? list.subList(0, 50) : list;
    }

    /** Hosts by charm, highest first. */
    public synchronized List<User> charmRank() {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if ("anchor".equals(user.roles)) {
                list.add(user);
            }
        }
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Integer.compare(b.charm, a.charm);
            }
        });
        return list.size() > 50 ? list.subList(0, 50) : list;
    }

    /**
     * Gift score per sender in one channel since the given time, highest first: userid -> coins.
     */
    public synchronized List<Map.Entry<Long, Integer>> channelRank(Channel channel, long since) {
        Map<Long, Integer> scores = new LinkedHashMap<>();
        for (Trade trade : trades) {
            if (trade.logType == 1 && trade.channel.equals(channel.channelName) && trade.time >= since) {
                Integer score = scores.get(trade.from);
                scores.put(trade.from, (score == null ? 0 : score) + trade.cost);
            }
        }
        List<Map.Entry<Long, Integer>> list = new ArrayList<>(scores.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Long, Integer>>() {
            @Override
            public int compare(Map.Entry<Long, Integer> a, Map.Entry<Long, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        return list;
    }

    public static long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long startOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
