/*
 * Stand-in for the backend server that can't be had here: each user's shelf and reading history (the
 * app's BookshelfApi), the last-read card, daily sign-in with its streak and rewards, and the welfare
 * centre's reading-time rewards.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.Users.User;

import static stubserver.StubServer.day;
import static stubserver.StubServer.m;
import static stubserver.StubServer.now;

/**
 * Keeps each user's shelf and reading history as one Rec per novel in u.records, created on demand
 * by rec() with ids from a counter shared by all users; the onShelf and inHistory flags decide
 * which list a Rec appears in. Lists are sorted by last time, newest first, or by book name, and
 * then paged with Catalog.page. The sign-in streak counts back over consecutive days from today,
 * or from yesterday when today is not yet signed, and that count modulo 7 picks the day's row of
 * signAwards. A reading-time step pays only when its key of "read", the day, "#" and the step
 * index is newly added to u.welfareClaims.
 */
final class Shelf {
    /** A book a user has read or shelved. */
    static final class Rec {
        final int recordId;
        final String novelId;
        int sectionNo;
        long time;
        boolean onShelf, inHistory, updated;

        Rec(int recordId, String novelId) {
            this.recordId = recordId;
            this.novelId = novelId;
            this.time = now();
        }
    }

    private static int nextRecord = 1;
    private final StubServer s;

    Shelf(StubServer s) {
        this.s = s;
    }

    static Rec rec(User u, String novelId) {
        Rec r = u.records.get(novelId);
        if (r == null) {
            r = new Rec(nextRecord++, novelId);
            u.records.put(novelId, r);
        }
        return r;
    }

    private List<Rec> sorted(User u, boolean shelf, boolean byTitle) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : u.records.values()) if (shelf ? r.onShelf : r.inHistory) out.add(r);
        if (byTitle) out.sort(Comparator.comparing((Rec r) -> s.catalog.book(r.novelId).name));
        else out.sort(Comparator.comparingLong((Rec r) -> -r.time));
        return out;
    }

    private String billRow(Rec r) {
        return String.format(java.util.Locale.ROOT, "%.2f%%", r.sectionNo * 100.0 / s.catalog.book(r.novelId).chapters.size());
    }

    private Map<String, Object> record(User u, Rec r) {
        Catalog.Book b = s.catalog.book(r.novelId);
        return m("BillRow", billRow(r), "ImgUrl", s.catalog.cover(b), "NovelId", b.id, "NovelName", b.name,
                "TitlesName", b.chapters.get(b.chapters.size() - 1).title, "CreateTime", r.time, "RecordId", r.recordId,
                "SectionNo", r.sectionNo, "IsPurchase", u.wholeBought.contains(b.id), "IsEnd", b.isEnd ? 1 : 0,
                "IsUpdate", r.updated ? 1 : 0, "RecordType", r.onShelf ? 2 : 1, "IsRecommended", 0);
    }

    private Map<String, Object> lately(User u) {
        List<Rec> read = sorted(u, false, false);
        if (read.isEmpty()) return null;
        Rec r = read.get(0);
        Catalog.Book b = s.catalog.book(r.novelId);
        return m("BillRow", billRow(r), "ImgUrl", s.catalog.cover(b), "NovelId", b.id, "NovelName", b.name,
                "RecordId", r.recordId, "SectionNo", Math.max(r.sectionNo, 1), "ReadTime", u.readMinutesToday());
    }

    private int streak(User u) {
        long t = System.currentTimeMillis();
        if (!u.signDays.contains(day(t))) t -= 86400000L;
        int n = 0;
        while (u.signDays.contains(day(t))) {
            n++;
            t -= 86400000L;
        }
        return n;
    }

    /** Position of today in the 7-day sign-in cycle. */
    private int cyclePos(User u) {
        int streak = u == null ? 0 : streak(u);
        boolean today = u != null && u.signDays.contains(day(System.currentTimeMillis()));
        return today ? (streak - 1) % 7 : streak % 7;
    }

    private int[] steps(int i) {
        JsonArray a = s.catalog.arr("welfareSteps").get(i).getAsJsonArray();
        return new int[]{a.get(0).getAsInt(), a.get(1).getAsInt()};
    }

    void routes() {
        s.route("api/Shelves/ShelvesList", r -> {
            User u = r.user;
            int type = r.i(2, "typeId"), page = r.i(1, "page"), size = r.i(10, "pagesize");
            List<Object> list = new ArrayList<>();
            if (u != null)
                for (Rec x : Catalog.page(sorted(u, type == 2, r.i(0, "Sort") == 1), page, size)) list.add(record(u, x));
            if (type == 1) return list;
            return m("Lately", u == null ? null : lately(u), "records", list);
        });
        s.route("api/Shelves/ShelvesDel", r -> {
            User u = r.user();
            boolean history = r.s("RecordType").equals("1");
            int n = 0;
            for (String id : r.s("ListId").split(",")) {
                for (Rec x : u.records.values())
                    if (id.trim().equals(String.valueOf(x.recordId)) && (history ? x.inHistory : x.onShelf)) {
                        if (history) x.inHistory = false;
                        else x.onShelf = false;
                        n++;
                    }
            }
            if (n == 0) throw new Fail(StubServer.NOT_ON_SHELF, "书籍不在书架上");
            return "已删除" + n + "本";
        });
        s.route("api/Shelves/ShelvesListNovelUpdate", r -> {
            Rec x = r.user().records.get(r.s("novelid"));
            if (x != null) x.updated = false;
            return "success";
        });
        s.route("api/Shelves/addshelves", r -> {
            User u = r.user();
            Rec x = rec(u, s.catalog.book(r.s("NovelId")).id);
            x.onShelf = !x.onShelf;
            if (x.onShelf) x.time = now();
            return m("code", x.onShelf ? 1 : 2);
        });
        s.route("api/Shelves/UpdateTime", r -> {
            for (Rec x : r.user().records.values())
                if (x.recordId == r.i(0, "RecordId")) {
                    x.time = now();
                    return "success";
                }
            throw new Fail(StubServer.NOT_ON_SHELF, "书籍不在书架上");
        });
        s.route("api/Shelves/BatchShelves", r -> {
            User u = r.user();
            int n = 0;
            for (String id : r.s("NovelId").split(",")) {
                Catalog.Book b = s.catalog.find(id);
                if (b == null) continue;
                Rec x = rec(u, b.id);
                if (!x.onShelf) n++;
                x.onShelf = true;
                x.time = now();
            }
            return "已加入书架" + n + "本";
        });
        s.route("api/Shelves/GetLastRead", r -> {
            User u = r.user;
            Map<String, Object> l = u == null ? null : lately(u);
            if (l != null) {
                l.remove("RecordId");
                l.remove("ReadTime");
            }
            return m("IsVip", u != null && u.vip() ? 1 : 0, "Lately", l == null ? m() : l);
        });

        s.route("api/NewSign/GetSignGrade", r -> {
            User u = r.user;
            JsonArray awards = s.catalog.arr("signAwards");
            int pos = cyclePos(u);
            List<Object> info = new ArrayList<>();
            for (int i = 0; i < awards.size(); i++) {
                long t = System.currentTimeMillis() + (i - pos) * 86400000L;
                String d = day(t);
                List<Object> prizes = new ArrayList<>();
                for (JsonElement a : awards.get(i).getAsJsonArray())
                    prizes.add(m("PrizeNum", a.getAsJsonArray().get(1).getAsString(), "PrizeType", a.getAsJsonArray().get(0).getAsInt()));
                info.add(m("Day", d.substring(8), "IsSign", u != null && u.signDays.contains(d) ? 1 : 0, "Month", d.substring(5, 7),
                        "ToDaysAward", prizes));
            }
            return m("IsSign", u != null && u.signDays.contains(day(System.currentTimeMillis())) ? 1 : 0,
                    "SignDaysCount", u == null ? 0 : u.signDays.size(), "Signdays", u == null ? 0 : streak(u), "SignInfo", info);
        });
        s.route("api/NewSign/SignPrize", r -> {
            User u = r.user();
            String today = day(System.currentTimeMillis());
            if (u.signDays.contains(today)) throw new Fail(StubServer.WRONG_PARAM, "今天已经签到过了");
            int pos = cyclePos(u);
            u.signDays.add(today);
            u.exp += 5;
            List<Object> out = new ArrayList<>();
            for (JsonElement a : s.catalog.arr("signAwards").get(pos).getAsJsonArray()) {
                int type = a.getAsJsonArray().get(0).getAsInt(), n = a.getAsJsonArray().get(1).getAsInt();
                Users.credit(u, type, n, "2");
                out.add(m("PrizeMsg", n + Users.prizeName(type), "PrizeNumber", n, "PrizeType", type, "Grade", pos + 1));
            }
            return out;
        });

        s.route("api/Activity/WelfareCenter", r -> {
            User u = r.user();
            int minutes = u.readMinutesToday(), n = s.catalog.arr("welfareSteps").size();
            String today = day(System.currentTimeMillis());
            int claimed = 0, reached = 0, pending = 0;
            for (int i = 0; i < n; i++) {
                boolean got = u.welfareClaims.contains("read" + today + "#" + i);
                if (got) claimed++;
                if (minutes >= steps(i)[0]) {
                    reached++;
                    if (!got) pending += steps(i)[1];
                }
            }
            int[] next = reached < n ? steps(reached) : new int[]{0, 0};
            boolean shelved = false, paid = false, paidToday = false;
            for (Rec x : u.records.values()) shelved |= x.onShelf;
            for (Map<String, Object> o : u.orders)
                if (Boolean.TRUE.equals(o.get("Paid"))) {
                    paid = true;
                    paidToday |= day((Long) o.get("CreateTime") * 1000).equals(today);
                }
            return m("Subscrible", "0", "DataCompletion", !u.mobile.isEmpty() && !u.sex.isEmpty() ? "1" : "0",
                    "FirstRecharge", paid ? "1" : "0", "BookShelves", shelved ? "1" : "0", "FreeReadingCards", u.vip() ? "1" : "0",
                    "IsSign", u.signDays.contains(today) ? "1" : "0",
                    "SharedBook", u.welfareClaims.contains("share" + today) ? "1" : "0", "TodayRecharge", paidToday ? "1" : "0",
                    "GiftBooksSettingsId", s.catalog.seed.getAsJsonObject("giftBook").get("Id").getAsString(), "Status", "1",
                    "ActualMinutes", minutes, "NextMinutes", String.valueOf(Math.max(0, next[0] - minutes)),
                    "NextPrizeNum", String.valueOf(next[1]), "PrizeNum", String.valueOf(pending),
                    "ReceiveAwards", pending > 0 ? "1" : "0", "FinishStep", claimed, "NotFinishStep", Math.min(reached + 1, n));
        });
        s.route("api/WithdrawBookBeans/GetUserReadBookBeans", r -> {
            User u = r.user();
            int minutes = u.readMinutesToday(), got = 0;
            String today = day(System.currentTimeMillis());
            for (int i = 0; i < s.catalog.arr("welfareSteps").size(); i++)
                if (minutes >= steps(i)[0] && u.welfareClaims.add("read" + today + "#" + i)) got += steps(i)[1];
            if (got == 0) throw new Fail(StubServer.WRONG_PARAM, "暂无可领取的书豆");
            u.beans += got;
            return "领取成功，获得" + got + "书豆";
        });
    }
}
