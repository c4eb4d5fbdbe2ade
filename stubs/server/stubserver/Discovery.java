/*
 * Stand-in for the backend server that can't be had here: the discovery tab's activities and their
 * rewards (the app's DiscoveryApi), the daily lottery (LotteryApi) and the messages (MsgApi) with the web
 * pages their links open.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Users.User;

import static stubserver.StubServer.date;
import static stubserver.StubServer.day;
import static stubserver.StubServer.m;
import static stubserver.StubServer.now;

/**
 * Serves the discovery routes from seed data in s.catalog, keeping per-user state on each User and
 * the reads of anonymous devices in memory by device id. The constructor numbers the seeded
 * messages from 1, registers an HTML page for each one that has a Page field, and backdates its
 * time by DaysAgo days; routes() must be called afterwards to register the handlers. An activity's
 * status combines the stored value in u.activities (absent or 0 not joined, 1 joined, 2 rewarded)
 * with live progress from today's sign-in, invites or the reading record, and ReceiveAwards
 * credits every prize before storing 2. Message lists return up to 10 entries of one kind, newest
 * first, below the MsgId cursor, and the lottery draws a random entry with s.nextInt and blocks
 * further draws until the next local midnight.
 */
final class Discovery {
    private static final int PAGE = 10;

    private final StubServer s;
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<Integer, Long> messageTime = new HashMap<>();
    /** Messages read by anonymous devices, by device id. */
    private final Map<String, Set<Integer>> deviceReads = new HashMap<>();

    Discovery(StubServer s) {
        this.s = s;
        int id = 1;
        for (JsonElement e : s.catalog.arr("messages")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("Id", id);
            if (o.has("Page"))
                s.pages.put("news/" + id, "<html><head><meta charset=\"utf-8\"><title>" + o.get("Title").getAsString()
                        + "</title></head><body>" + o.get("Page").getAsString() + "</body></html>");
            messageTime.put(id++, now() - o.get("DaysAgo").getAsLong() * 86400 - 600);
            messages.add(o);
        }
    }

    // ---- activities ----

    private JsonObject activityOfType(int type) {
        for (JsonElement e : s.catalog.arr("activities"))
            if (e.getAsJsonObject().get("Type").getAsInt() == type) return e.getAsJsonObject();
        return null;
    }

    private int progress(User u, JsonObject a) {
        switch (a.get("Type").getAsInt()) {
            case 1:
                return u.signDays.contains(day(System.currentTimeMillis())) ? 1 : 0;
            case 2:
                return u.invites;
            default:
                Shelf.Rec r = u.records.get(a.get("NovelId").getAsString());
                return r == null ? 0 : r.sectionNo;
        }
    }

    /** 2 not joined, 0 joined and under way, 1 done and its reward waiting; -1 rewarded. */
    private int status(User u, JsonObject a) {
        int st = u.activities.getOrDefault(a.get("Id").getAsInt(), 0);
        if (st == 2) return -1;
        if (st == 0) return 2;
        return progress(u, a) >= a.get("TotalProgress").getAsInt() ? 1 : 0;
    }

    private List<Object> prizes(JsonObject a) {
        List<Object> out = new ArrayList<>();
        int grade = 1;
        for (JsonElement p : a.getAsJsonArray("Prizes")) {
            JsonArray x = p.getAsJsonArray();
            out.add(m("Grade", grade++, "PrizeMsg", x.get(2).getAsString(), "PrizeType", x.get(0).getAsInt(),
                    "PrizeNumber", x.get(1).getAsInt()));
        }
        return out;
    }

    private Map<String, Object> activityModel(User u, JsonObject a) {
        int novelId = a.has("NovelId") ? a.get("NovelId").getAsInt() : 0;
        JsonObject promo = a.has("PromotionInfo") ? a.getAsJsonObject("PromotionInfo") : null;
        Map<String, Object> o = m("UserStatus", status(u, a), "Progress", Math.min(progress(u, a), a.get("TotalProgress").getAsInt()),
                "Id", a.get("Id").getAsInt(), "Type", a.get("Type").getAsInt(), "Title", a.get("Title").getAsString(),
                "Remark", a.get("Remark").getAsString(), "Button", s.img("activity/button.png"), "IsBanner", 0,
                "BannerUrl", "", "EffectiveTime", date(now() - 86400 * 7), "ExpiredTime", date(now() + 86400 * 30),
                "IsPermanent", 1, "NovelId", novelId, "IsNovel", 0, "ActiveValues", 10,
                "IsShowProgress", 1, "TotalProgress", a.get("TotalProgress").getAsInt(), "prizeList", prizes(a),
                "Keys", a.get("Type").getAsInt() == 2 ? s.users.inviteCode(u) : "");
        if (promo != null)
            o.put("PromotionInfo", m("Title", promo.get("Title").getAsString(), "Description", promo.get("Description").getAsString(),
                    "Link", s.baseUrl() + "share/gift?key=" + s.users.inviteCode(u)));
        return o;
    }

    // ---- messages ----

    private Set<Integer> reads(Req r) {
        return r.user != null ? r.user.readMsgs : deviceReads.computeIfAbsent(r.s("deviceId"), k -> new HashSet<>());
    }

    private Map<String, Object> msg(JsonObject o, Set<Integer> reads) {
        int id = o.get("Id").getAsInt();
        int novelId = o.has("NovelId") ? o.get("NovelId").getAsInt() : 0;
        return m("Id", id, "Type", o.get("Type").getAsInt(), "SourceId", novelId, "Title", o.get("Title").getAsString(),
                "URL", o.has("Page") ? s.baseUrl() + "news/" + id : "", "Description", o.get("Description").getAsString(), "Status", reads.contains(id) ? 1 : 0,
                "NovelId", novelId, "CreateTime", date(messageTime.get(id)), "ImgUrl", novelId == 0 ? "" : s.img("cover/" + novelId + ".jpg"));
    }

    private List<Object> page(Req r, String kind) {
        int cursor = r.i(0, "MsgId");
        Set<Integer> reads = reads(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : messages)
            if (o.get("Kind").getAsString().equals(kind) && (cursor == 0 || o.get("Id").getAsInt() < cursor)) list.add(o);
        list.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
        List<Object> out = new ArrayList<>();
        for (JsonObject o : list.subList(0, Math.min(PAGE, list.size()))) out.add(msg(o, reads));
        return out;
    }

    private String read(Req r, String kind) {
        int id = r.i(0, "MsgId");
        Set<Integer> reads = reads(r);
        for (JsonObject o : messages)
            if (o.get("Kind").getAsString().equals(kind) && (id == 0 || o.get("Id").getAsInt() == id)) reads.add(o.get("Id").getAsInt());
        return "success";
    }

    private static long tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private List<Object> lotteryPrize(JsonObject p) {
        List<Object> out = new ArrayList<>();
        out.add(m("Grade", p.get("Grade").getAsInt(), "PrizeMsg", p.get("PrizeMsg").getAsString(),
                "PrizeType", p.get("PrizeType").getAsString(), "PrizeNumber", p.get("PrizeNumber").getAsString()));
        return out;
    }

    private int nextLottery(User u) {
        return (int) Math.max(0, (u.nextLottery - System.currentTimeMillis()) / 1000);
    }

    void routes() {
        s.route("api/Activity/ActivityLoad", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.catalog.arr("activities"))
                if (status(u, e.getAsJsonObject()) >= 0) list.add(activityModel(u, e.getAsJsonObject()));
            return m("IsShowLotteryButton", 1, "Active", u.active, "ActiveTotal", 100, "ActivityList", list);
        });
        s.route("api/Activity/ActivityCanReceivePrize", r -> {
            User u = r.user();
            int n = 0;
            for (JsonElement e : s.catalog.arr("activities")) if (status(u, e.getAsJsonObject()) == 1) n++;
            return m("Count", n);
        });
        s.route("api/Activity/RecommendBooks", r -> {
            JsonObject a = activityOfType(3);
            Catalog.Book b = s.catalog.book(a.get("NovelId").getAsString());
            return m("NovelName", b.name, "Id", a.get("Id").getAsInt(), "NovelId", Integer.parseInt(b.id));
        });
        s.route("api/Activity/ReceiveActivity", r -> {
            User u = r.user();
            JsonObject a = activityOfType(r.i(-1, "Type"));
            if (a == null) throw new Fail(StubServer.WRONG_PARAM, "活动不存在");
            int id = a.get("Id").getAsInt();
            if (u.activities.getOrDefault(id, 0) == 0) u.activities.put(id, 1);
            return activityModel(u, a);
        });
        s.route("api/Activity/ReceiveAwards", r -> {
            User u = r.user();
            JsonObject a = activityOfType(r.i(-1, "Type"));
            if (a == null) throw new Fail(StubServer.WRONG_PARAM, "活动不存在");
            int st = status(u, a);
            if (st == -1) throw new Fail(StubServer.WRONG_PARAM, "奖励已领取");
            if (st != 1) throw new Fail(StubServer.WRONG_PARAM, "任务尚未完成");
            u.activities.put(a.get("Id").getAsInt(), 2);
            for (JsonElement p : a.getAsJsonArray("Prizes"))
                Users.credit(u, p.getAsJsonArray().get(0).getAsInt(), p.getAsJsonArray().get(1).getAsInt(), "1");
            return m("PrizeList", prizes(a));
        });
        s.route("api/Activity/ActivityContent", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.catalog.arr("activeContent")) {
                JsonObject o = e.getAsJsonObject();
                out.add(m("Url", s.img("discovery/" + o.get("Id").getAsInt() + ".jpg"), "Type", o.get("Type").getAsInt(),
                        "SourceId", o.get("SourceId").getAsInt(), "Id", o.get("Id").getAsInt(),
                        "Remark", o.get("Remark").getAsString(), "Status", 1, "CreateTime", date(now() - 86400)));
            }
            return out;
        });

        s.route("api/Lottery/GetAllLotteryPrize", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.catalog.arr("lottery"))
                list.add(m("Grade", e.getAsJsonObject().get("Grade").getAsInt(), "PrizesList", lotteryPrize(e.getAsJsonObject())));
            return m("NextLotterySeconds", nextLottery(r.user()), "LotteryPrizesList", list);
        });
        s.route("api/Lottery/GetLottery", r -> {
            User u = r.user();
            if (nextLottery(u) > 0) throw new Fail(16, "今天已经抽过奖了，明天再来");
            JsonArray all = s.catalog.arr("lottery");
            JsonObject p = all.get(s.nextInt(all.size())).getAsJsonObject();
            Users.credit(u, Integer.parseInt(p.get("PrizeType").getAsString()), Integer.parseInt(p.get("PrizeNumber").getAsString()), "4");
            u.nextLottery = tomorrow();
            return m("NextLotterySeconds", nextLottery(u), "Grade", p.get("Grade").getAsInt(), "PrizeList", lotteryPrize(p));
        });

        s.route("api/News/ShowPageNews", r -> page(r, "business"));
        s.route("api/News/ReadNews", r -> read(r, "business"));
        s.route("api/News/SystemNews", r -> page(r, "system"));
        s.route("api/News/ReadNotices", r -> read(r, "system"));
        s.route("api/News/GetHomeAnnouncement", r -> {
            Set<Integer> reads = reads(r);
            List<Object> out = new ArrayList<>();
            for (JsonObject o : messages)
                if (o.get("Kind").getAsString().equals("notice") && o.get("PageType").getAsString().equals(r.s("PageType")))
                    out.add(msg(o, reads));
            return out;
        });
    }
}
