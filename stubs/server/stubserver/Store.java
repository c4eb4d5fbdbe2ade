/*
 * Stand-in for the backend server that can't be had here: the bookstore and the reader (the app's
 * BookstoreApi and ReadingApi): store tabs and sections, categories, rankings, book lists, search,
 * preferences, pop-ups, the VIP area, book details, catalogues, chapter text, chapter unlocks and
 * purchases paid from the user's balance, reading records and reading time.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Catalog.Book;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Users.User;

import static stubserver.StubServer.date;
import static stubserver.StubServer.day;
import static stubserver.StubServer.l;
import static stubserver.StubServer.m;
import static stubserver.StubServer.now;

/**
 * Answers the bookstore, reader and payment routes from the seed data in Catalog and the per-user
 * state on User, plus in-memory category preferences keyed by user id (0 for anonymous) and view
 * counts per book list. cluster() resolves a type id by trying tab sections, then clusters, then
 * categories, then book lists, and throws WRONG_PARAM when none match. readable() decides chapter
 * access: a free chapter is open to everyone, and a paid one needs a user who is VIP, has bought
 * the whole book or has unlocked that chapter; locked(), GetCatalog, GetDetail and the unlock
 * routes all go through it. Each purchase route checks and deducts coins, beans or fragments
 * before it grants the rights and appends a purchase entry, and coin purchases add a tenth of the
 * price as experience.
 */
final class Store {
    static final String COIN = "1", BEANS = "2", COUPON = "3";

    private final StubServer s;
    private final Catalog c;
    /** Preferred category ids per user id (0 = anonymous). */
    private final Map<Integer, Set<String>> prefs = new HashMap<>();
    private final Map<String, Integer> listViews = new HashMap<>();

    Store(StubServer s) {
        this.s = s;
        this.c = s.catalog;
    }

    // ---- reading rights ----

    static boolean readable(User u, Book b, int no) {
        if (!b.paid(no)) return true;
        if (u == null) return false;
        return u.vip() || u.wholeBought.contains(b.id) || u.unlocked.getOrDefault(b.id, new HashSet<Integer>()).contains(no);
    }

    private List<Catalog.Chapter> locked(User u, Book b, int after) {
        List<Catalog.Chapter> out = new ArrayList<>();
        for (Catalog.Chapter ch : b.chapters) if (ch.no > after && !readable(u, b, ch.no)) out.add(ch);
        return out;
    }

    private void unlock(User u, Book b, int no) {
        u.unlocked.computeIfAbsent(b.id, k -> new HashSet<>()).add(no);
    }

    private void purchase(User u, int kind, Book b, int no, int pay, String remark) {
        Catalog.Chapter ch = no > 0 ? b.chapter(no) : null;
        u.purchases.add(m("Kind", kind, "CreateTime", now(), "MyNovelSectionId", u.purchases.size() + 1,
                "NovelId", Integer.parseInt(b.id), "NovelName", b.name, "PayCoin", pay, "SectionNum", no,
                "TitleName", ch == null ? "全本" : ch.title, "Remarks", remark));
        if (kind == 1) u.exp += pay / 10;
    }

    /** The books behind a section, cluster, category or book list id. */
    private List<Book> cluster(String typeId) {
        for (JsonElement e : c.arr("tabs"))
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("Sections")) {
                JsonObject sec = x.getAsJsonObject();
                if (!sec.get("TypeId").getAsString().equals(typeId)) continue;
                int sex = e.getAsJsonObject().get("Sex").getAsInt();
                String rule = sec.get("Rule").getAsString();
                if (rule.equals("booklist")) return c.bookList(sec.get("BookListId").getAsString());
                return c.select(rule.equals("categories") ? "rank" : rule, sex);
            }
        for (JsonElement e : c.arr("clusters")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("TypeId").getAsString().equals(typeId)) return c.select(o.get("Rule").getAsString(), o.get("Sex").getAsInt());
        }
        if (c.category(typeId) != null) return c.select("category:" + typeId, 0);
        if (c.bookListSeed(typeId) != null) return c.bookList(typeId);
        throw new Fail(StubServer.WRONG_PARAM, "分类不存在");
    }

    private Map<String, Object> slider(Book b, String title) {
        return m("LinkUrl", "", "BookListId", "", "HomeReferrals", "", "Title", title, "TypeLable", b.typeName,
                "NovelId", b.id, "ImgUrl", s.img("banner/" + b.id + ".jpg"), "BookTotal", "", "SliderType", "1",
                "SliderItemId", Integer.parseInt(b.id), "SliderItemName", b.name, "ViewCount", b.viewCount);
    }

    private Map<String, Object> listSlider(JsonObject bl) {
        String id = bl.get("Id").getAsString();
        return m("LinkUrl", "", "BookListId", id, "HomeReferrals", bl.get("HomeReferrals").getAsString(),
                "Title", bl.get("Title").getAsString(), "TypeLable", bl.get("Type").getAsString(), "NovelId", id,
                "ImgUrl", s.img("booklist/" + id + ".jpg"), "BookTotal", String.valueOf(bl.getAsJsonArray("Novels").size()),
                "SliderType", "2", "SliderItemId", Integer.parseInt(id), "SliderItemName", bl.get("Name").getAsString(),
                "ViewCount", listViews.getOrDefault(id, 0));
    }

    private Map<String, Object> indexTab(String tabId) {
        JsonObject tab = null;
        for (JsonElement e : c.arr("tabs"))
            if (e.getAsJsonObject().get("DicTypeId").getAsString().equals(tabId)) tab = e.getAsJsonObject();
        if (tab == null) throw new Fail(StubServer.WRONG_PARAM, "频道不存在");
        int sex = tab.get("Sex").getAsInt();
        List<Object> header = new ArrayList<>();
        List<Object> headerIndex = new ArrayList<>();
        for (JsonElement e : c.arr("headerTypes")) {
            JsonObject h = e.getAsJsonObject();
            headerIndex.add(header.size());
            header.add(m("DicTypeId", tabId, "DicTypeName", h.get("DicTypeName").getAsString(),
                    "ImgUrl", s.img("header/" + h.get("Type").getAsString() + ".png"), "Name", h.get("Name").getAsString(),
                    "Type", h.get("Type").getAsString()));
        }
        List<Object> sliders = new ArrayList<>();
        for (JsonElement e : c.arr("banners")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("SliderType").getAsString().equals("2")) {
                Map<String, Object> sl = listSlider(c.bookListSeed(o.get("NovelId").getAsString()));
                sl.put("Title", o.get("Title").getAsString());
                sliders.add(sl);
            } else {
                Book b = c.book(o.get("NovelId").getAsString());
                if (sex == 0 || b.sex == sex) sliders.add(slider(b, o.get("Title").getAsString()));
            }
        }
        List<Object> sections = new ArrayList<>();
        for (JsonElement e : tab.getAsJsonArray("Sections")) {
            JsonObject sec = e.getAsJsonObject();
            String typeId = sec.get("TypeId").getAsString(), rule = sec.get("Rule").getAsString();
            List<Object> types = new ArrayList<>(), secSliders = new ArrayList<>();
            String bookListId = "", referrals = "";
            List<Book> books;
            if (rule.equals("booklist")) {
                JsonObject bl = c.bookListSeed(sec.get("BookListId").getAsString());
                bookListId = bl.get("Id").getAsString();
                referrals = bl.get("HomeReferrals").getAsString();
                secSliders.add(listSlider(bl));
                books = c.bookList(bookListId);
            } else {
                books = cluster(typeId);
            }
            if (rule.equals("categories"))
                for (JsonElement ce : c.arr("categories")) {
                    JsonObject cat = ce.getAsJsonObject();
                    if (sex != 0 && cat.get("Sex").getAsInt() != sex) continue;
                    String id = cat.get("TypeId").getAsString();
                    List<Book> top = c.select("category:" + id, 0);
                    types.add(m("Nmae", cat.get("TypeName").getAsString(), "ImgUrl", s.img("category/" + id + ".png"),
                            "TypeId", id, "PopularityTitle", top.isEmpty() ? "" : top.get(0).name,
                            "PopularityRemark", top.size() + "本"));
                }
            sections.add(m("Nmae", sec.get("Nmae").getAsString(), "NovelList", c.novels(books, bookListId),
                    "ImgUrl", secSliders.isEmpty() ? "" : s.img("booklist/" + bookListId + ".jpg"), "TypeId", typeId,
                    "HomeReferrals", referrals, "BookListId", bookListId, "TypeList", types, "Sliders", secSliders,
                    "Stamp", now(), "ShowType", sec.get("ShowType").getAsInt()));
        }
        List<Object> hobby = new ArrayList<>();
        for (JsonElement ce : c.arr("categories")) {
            JsonObject cat = ce.getAsJsonObject();
            if (sex != 0 && cat.get("Sex").getAsInt() != sex) continue;
            hobby.add(m("ImgUrl", s.img("category/" + cat.get("TypeId").getAsString() + ".png"), "Sex", cat.get("Sex").getAsInt(),
                    "TypeId", cat.get("TypeId").getAsString(), "TypeName", cat.get("TypeName").getAsString()));
        }
        return m("HeaderIndex", headerIndex, "HeaderTypes", header,
                "List", m("DicTypeList", sections, "HobbyList", m("DicName", "兴趣分类", "DicTypes", hobby)),
                "Sliders", sliders);
    }

    private Map<String, Object> bookListBean(JsonObject bl) {
        String id = bl.get("Id").getAsString();
        List<Book> books = c.bookList(id);
        long updated = 0;
        for (Book b : books) updated = Math.max(updated, b.updateTime);
        return m("BookList", m("Content", bl.get("Content").getAsString(), "Id", id, "ImgUrl", s.img("booklist/" + id + ".jpg"),
                "Name", bl.get("Name").getAsString(), "Status", "1", "Title", bl.get("Title").getAsString(),
                "Type", bl.get("Type").getAsString(), "UpdateTime", date(updated),
                "BookListShareUrl", s.baseUrl() + "share/booklist/" + id, "ViewCount", String.valueOf(listViews.getOrDefault(id, 0)),
                "ShareCount", "0", "HomeReferrals", bl.get("HomeReferrals").getAsString(), "UpdateUserId", "0"),
                "Novels", c.novels2(books));
    }

    private Set<String> prefs(Req r) {
        return prefs.computeIfAbsent(r.user == null ? 0 : r.user.id, k -> new LinkedHashSet<>());
    }

    private List<Object> customized(int sex, Set<String> chosen) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : c.arr("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.get("Sex").getAsInt() != sex) continue;
            String id = cat.get("TypeId").getAsString();
            out.add(m("DicTypeId", Integer.parseInt(id), "TypeName", cat.get("TypeName").getAsString(),
                    "ImgUrl", s.img("category/" + id + ".png"), "ImgUrl1", s.img("category/" + id + "_on.png"),
                    "State", chosen.contains(id) ? 1 : 0));
        }
        return out;
    }

    private Map<String, Object> vipDetail(String imgType, String name, String describe, String id, String img, List<Book> books) {
        return m("DefaultViewCount", "0", "BookListName", name, "Describe", describe, "ImgType", imgType, "ImgUrl", img,
                "IncreaseViewCount", 0, "MinutesInterval", 0, "NovelList", c.novels(books, imgType.equals("2") ? id : ""),
                "ShareCount", "0", "SharePercent", "0", "SorcesId", id, "UpdateTime", day(System.currentTimeMillis()),
                "ViewCount", String.valueOf(listViews.getOrDefault(id, 0)));
    }

    void routes() {
        s.route("api/Home/GetIndexDatas", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : c.arr("tabs")) {
                JsonObject t = e.getAsJsonObject();
                out.add(m("DicTypeId", t.get("DicTypeId").getAsInt(), "TypeName", t.get("TypeName").getAsString(),
                        "Color", t.get("Color").getAsString()));
            }
            return out;
        });
        s.route("api/Home/GetIndexType", r -> indexTab(r.s("TypeId")));
        s.route("api/NovelType/ClusterData", r -> {
            List<Book> books = cluster(r.s("TypeId"));
            List<Object> sliders = new ArrayList<>();
            if (!r.s("IsSearch").equals("1") && !books.isEmpty()) {
                Map<String, Object> sl = slider(books.get(0), books.get(0).name);
                sl.remove("BookListId");
                sl.remove("HomeReferrals");
                sl.remove("Title");
                sl.remove("TypeLable");
                sl.remove("BookTotal");
                sliders.add(sl);
            }
            return m("Novels", c.novels2(books), "Sliders", sliders);
        });
        s.route("api/NovelType/ShukuIndex", r -> {
            int sex = Catalog.sex(r.i(0, "Sex"));
            List<Object> out = new ArrayList<>();
            for (JsonElement e : c.arr("categories")) {
                JsonObject cat = e.getAsJsonObject();
                if (sex != 0 && cat.get("Sex").getAsInt() != sex) continue;
                out.add(m("ImgUrl", s.img("category/" + cat.get("TypeId").getAsString() + ".png"),
                        "TypeId", cat.get("TypeId").getAsString(), "TypeName", cat.get("TypeName").getAsString(),
                        "Label", cat.get("Label")));
            }
            return out;
        });
        s.route("api/NovelType/GetRanking", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : c.arr("clusters")) {
                JsonObject o = e.getAsJsonObject();
                String rule = o.get("Rule").getAsString();
                int sex = o.get("Sex").getAsInt();
                String name = (sex == Catalog.SEX_MALE ? "男生" : sex == Catalog.SEX_FEMALE ? "女生" : "")
                        + (rule.equals("rank") ? "人气榜" : rule.equals("grade") ? "好评榜" : rule.equals("new") ? "新书榜" : "免费榜");
                out.add(m("TypeId", o.get("TypeId").getAsInt(), "TypeName", name));
            }
            return out;
        });
        s.route("api/NovelType/GetSexRanking", r -> {
            String typeId = r.s("TypeId");
            List<Book> books = c.category(typeId) != null ? c.select("category:" + typeId, 0) : c.select("rank", Catalog.sex(r.i(0, "Sex")));
            List<Object> out = new ArrayList<>();
            for (Book b : Catalog.page(books, r.i(1, "page"), r.i(10, "pagesize"))) {
                Map<String, Object> n = c.novelShort(b);
                n.remove("IsEnd");
                n.remove("ViewCount");
                out.add(n);
            }
            return out;
        });
        s.route("api/NovelType/GetTypeId", r -> {
            String typeId = r.s("TypeId");
            JsonObject cat = c.category(typeId);
            if (cat == null) throw new Fail(StubServer.WRONG_PARAM, "分类不存在");
            List<Book> books = c.select("category:" + typeId, 0);
            List<Object> list = new ArrayList<>(), sons = new ArrayList<>();
            for (Book b : Catalog.page(books, r.i(1, "page"), r.i(10, "pagesize"))) {
                Map<String, Object> n = c.novelShort(b);
                n.remove("IsEnd");
                n.remove("ViewCount");
                list.add(n);
            }
            for (JsonElement e : c.arr("categories")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("Sex").getAsInt() == cat.get("Sex").getAsInt())
                    sons.add(m("ImgUrl", s.img("category/" + o.get("TypeId").getAsString() + ".png"),
                            "TypeId", o.get("TypeId").getAsString(), "TypeName", o.get("TypeName").getAsString()));
            }
            int week = 0;
            for (Book b : books) if (b.updateTime > now() - 7 * 86400) week++;
            return m("NovelList", list, "SonList", sons, "Total", books.size(), "WeekNum", week);
        });
        StubServer.Route novelList = r -> {
            List<Object> out = new ArrayList<>();
            for (Book b : Catalog.page(cluster(r.s("TypeId")), r.i(1, "page"), r.i(10, "pagesize"))) out.add(c.novelShort(b));
            return out;
        };
        s.route("api/Home/GetfatherList", novelList);
        s.route("api/Home/GetSonList", novelList);

        s.route("api/Novel/GetNovelDetails", r -> {
            Book b = c.book(r.s("novelid", "NovelId"));
            b.viewCount++;
            User u = r.user;
            Shelf.Rec rec = u == null ? null : u.records.get(b.id);
            int need = locked(u, b, 0).size();
            return m("Author", b.author, "Catalog", b.chapters.size(), "Description", b.description, "Discount", b.discount,
                    "FreeEndTime", 0L, "FreeStartTime", 0L, "Grade", b.grade, "ImgUrl", c.cover(b), "IsEnd", b.isEnd,
                    "Label", b.labels, "NeedBuyCount", need, "NovelId", b.id, "NovelName", b.name,
                    "Person", String.valueOf(b.viewCount), "PayMoney", b.payMoney, "IsFree", 0,
                    "IsShelves", rec != null && rec.onShelf,
                    "PurchaseState", u != null && (u.wholeBought.contains(b.id) || (b.paidChapters() > 0 && need == 0 && !u.vip())),
                    "TypeName", b.typeName, "TotalMoney", b.wholePrice(), "UpdateTime", b.updateTime,
                    "IsVip", u != null && u.vip() ? 1 : 0, "VipFreeEndTime", u != null && u.vip() ? day(u.vipEnd) : "",
                    "TypeImgUrl", s.img("category/" + b.typeId + "_bg.jpg"), "SectionNo", rec == null ? 0 : rec.sectionNo,
                    "SexTypeId", b.sex);
        });
        s.route("api/Novel/GetCatalog", r -> {
            Book b = c.book(r.s("novelid", "NovelId"));
            List<Object> out = new ArrayList<>();
            for (Catalog.Chapter ch : b.chapters)
                out.add(m("NovelTitleId", String.valueOf(ch.no), "TitleName", ch.title, "PurchaseState", readable(r.user, b, ch.no),
                        "PayMoney", b.paid(ch.no) ? b.payMoney : 0, "BookBeans", b.paid(ch.no) ? b.bookBeans : 0,
                        "NovelId", b.id, "SectionNo", ch.no));
            return out;
        });
        s.route("api/Home/GetGuessYoulike", r -> {
            Book b = c.book(r.s("novelid", "NovelId"));
            List<Object> out = new ArrayList<>();
            for (Book x : c.similar(b)) {
                if (r.user != null && r.user.records.containsKey(x.id)) continue;
                Map<String, Object> n = c.novelShort(x);
                n.put("Grade", String.valueOf(x.grade));
                out.add(n);
                if (out.size() == 6) break;
            }
            return out;
        });
        s.route("api/Novel/GetSimilarPopular", r -> {
            List<Object> out = new ArrayList<>();
            for (Book x : c.similar(c.book(r.s("novelid", "NovelId")))) {
                Map<String, Object> n = c.novelShort(x);
                n.remove("IsEnd");
                n.put("Grade", (int) Math.round(x.grade));
                out.add(n);
            }
            return out;
        });
        s.route("api/Novel/ShareStat", r -> {
            s.users.count("share:" + c.book(r.s("novelId")).id);
            return "分享成功";
        });

        // search
        s.route("api/Search/NewHostWords", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement e : c.arr("hotWords")) words.add(e.getAsString());
            words.sort((a, b) -> s.users.counters.getOrDefault("search:" + b, 0) - s.users.counters.getOrDefault("search:" + a, 0));
            List<Object> hot = new ArrayList<>();
            for (String w : words) hot.add(m("Name", w, "SourceId", "0", "Type", "3"));
            for (Book b : c.select("rank", 0).subList(0, 3)) hot.add(0, m("Name", b.name, "SourceId", b.id, "Type", "1"));
            JsonObject bl = c.bookListSeed("1");
            hot.add(m("Name", bl.get("Name").getAsString(), "SourceId", "1", "Type", "2"));
            return m("defultWords", c.seed.get("defaultWord").getAsString(), "HostWords", hot);
        });
        s.route("api/Search/Word", r -> {
            String word = r.s("novelName");
            s.users.count("search:" + word);
            List<Book> found = c.search(word);
            return m("Count", String.valueOf(found.size()),
                    "list", c.novels2(Catalog.page(found, r.i(1, "page"), r.i(10, "pagesize"))),
                    "lookNovel", c.novels(c.select("rank", 0).subList(0, 6), ""));
        });
        s.route("api/Search/PopularHots", r -> c.novels(c.select("rank", 0).subList(0, 6), ""));

        // preferences
        s.route("api/Customized/GetDicTypes", r -> {
            Set<String> chosen = prefs(r);
            List<Object> out = new ArrayList<>();
            for (JsonElement e : c.arr("categories")) {
                JsonObject cat = e.getAsJsonObject();
                int sex = Catalog.sex(r.i(0, "sex"));
                if (sex != 0 && cat.get("Sex").getAsInt() != sex) continue;
                String id = cat.get("TypeId").getAsString();
                out.add(m("ImgUrl", s.img("category/" + id + ".png"), "DicTypeId", Integer.parseInt(id),
                        "TypeName", cat.get("TypeName").getAsString(), "IsState", chosen.contains(id)));
            }
            return out;
        });
        s.route("api/Customized/AddCustomizedType", r -> {
            Set<String> chosen = prefs(r);
            chosen.clear();
            for (String id : r.s("DicTypeId").split(",")) if (c.category(id.trim()) != null) chosen.add(id.trim());
            return "保存成功";
        });
        s.route("api/Customized/Preference", r -> {
            Set<String> chosen = prefs(r);
            return m("ManList", customized(Catalog.SEX_MALE, chosen), "WomanList", customized(Catalog.SEX_FEMALE, chosen));
        });
        s.route("api/Customized/PreferenceBook", r -> {
            Set<String> chosen = prefs(r);
            chosen.clear();
            for (String id : r.s("TypeId").split(",")) if (c.category(id.trim()) != null) chosen.add(id.trim());
            List<Object> out = new ArrayList<>();
            for (Book b : c.select("rank", 0)) {
                if (!chosen.contains(b.typeId)) continue;
                out.add(m("NovelId", Integer.parseInt(b.id), "NovelName", b.name, "ImgUrl", c.cover(b), "Author", b.author,
                        "Description", b.description, "TypeName", b.typeName, "State", out.size() < 3 ? 1 : 0));
            }
            return out;
        });
        s.route("api/Customized/PreferenceRecommend", r -> {
            Set<String> chosen = prefs(r);
            List<Book> out = new ArrayList<>();
            for (Book b : c.select("grade", 0)) if (chosen.isEmpty() || chosen.contains(b.typeId)) out.add(b);
            return c.novels(out, "");
        });
        s.route("api/Customized/JustLooking", r -> {
            int sex = r.i(1, "Type") == 1 ? Catalog.SEX_MALE : Catalog.SEX_FEMALE;
            List<Object> out = new ArrayList<>();
            for (Book b : c.select("rank", sex))
                if (r.user == null || !r.user.records.containsKey(b.id)) out.add(m("NovelId", b.id));
            return out;
        });

        s.route("api/News/PopUpWindows", r -> {
            Set<String> cached = new HashSet<>();
            JsonElement ids = r.get("Id");
            if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) cached.add(e.getAsString());
            List<Object> add = new ArrayList<>();
            Set<String> live = new HashSet<>();
            for (JsonElement e : c.arr("popups")) {
                JsonObject p = e.getAsJsonObject();
                String id = p.get("Id").getAsString();
                live.add(id);
                if (cached.contains(id)) continue;
                add.add(m("BookStorePageIndex", p.get("BookStorePageIndex").getAsInt(), "ChannelId", "172", "Id", id,
                        "ImgUrl", s.img("popup/" + id + ".png"), "LogicType", p.get("LogicType").getAsString(),
                        "LogicValue", p.get("LogicValue").getAsInt(), "Name", p.get("Name").getAsString(),
                        "SourceId", p.get("SourceId").getAsInt(), "Type", p.get("Type").getAsString(),
                        "UserType", 0));
            }
            List<Object> remove = new ArrayList<>();
            for (String id : cached) if (!live.contains(id)) remove.add(id);
            return m("NewList", add, "RemoveList", remove);
        });

        s.route("api/BookList/GetAll", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : c.arr("bookLists")) out.add(bookListBean(e.getAsJsonObject()));
            return out;
        });
        s.route("api/BookList/GetBookListDetails", r -> {
            JsonObject bl = c.bookListSeed(r.s("Id"));
            if (bl == null) throw new Fail(StubServer.WRONG_PARAM, "书单不存在");
            listViews.merge(r.s("Id"), 1, Integer::sum);
            return bookListBean(bl);
        });

        s.route("api/VipAreaSettings/GetVipAreaSettings", r -> {
            List<Book> vip = new ArrayList<>();
            for (Book b : c.select("rank", 0)) if (b.payMoney > 0) vip.add(b);
            List<Object> banner = new ArrayList<>(), hot = new ArrayList<>(), lists = new ArrayList<>();
            for (Book b : vip.subList(0, 3)) banner.add(vipDetail("1", b.name, b.description, b.id, s.img("banner/" + b.id + ".jpg"), java.util.Collections.singletonList(b)));
            hot.add(vipDetail("1", "VIP热读", "", "0", "", vip.subList(0, Math.min(8, vip.size()))));
            for (JsonElement e : c.arr("bookLists")) {
                JsonObject bl = e.getAsJsonObject();
                lists.add(vipDetail("2", bl.get("Name").getAsString(), bl.get("HomeReferrals").getAsString(),
                        bl.get("Id").getAsString(), s.img("booklist/" + bl.get("Id").getAsString() + ".jpg"),
                        c.bookList(bl.get("Id").getAsString())));
            }
            List<Object> out = new ArrayList<>();
            out.add(m("Details", banner, "Name", "VIP专享", "Type", 1));
            out.add(m("Details", hot, "Name", "VIP热读", "Type", 2));
            out.add(m("Details", lists, "Name", "VIP书单", "Type", 3));
            out.add(m("Details", l(vipDetail("1", "开通VIP", "全站畅读", "0", s.img("vip_cover.jpg"), vip.subList(0, 1))),
                    "Name", "开通VIP", "Type", 4));
            for (int sex : new int[]{Catalog.SEX_MALE, Catalog.SEX_FEMALE}) {
                List<Book> part = new ArrayList<>();
                for (Book b : vip) if (b.sex == sex) part.add(b);
                out.add(m("Details", l(vipDetail("1", "", "", "0", "", part.subList(0, Math.min(6, part.size())))),
                        "Name", sex == Catalog.SEX_MALE ? "男生" : "女生", "Type", 5));
            }
            return out;
        });

        // coupons
        s.route("api/MyBookCert/GetMyBookCert", r -> certs(r.user(), false));
        s.route("api/MyBookCert/ConsumeMyBookCert", r -> certs(r.user(), true));

        // purchases
        s.route("api/Novel/IsUnlock", r -> {
            Book b = c.book(r.s("NovelId"));
            return readable(r.user, b, r.i(0, "SectionNo"));
        });
        s.route("api/Payment/BatchUnlockInfo", r -> {
            User u = r.user();
            Book b = c.book(r.s("NovelId"));
            List<Object> discount = new ArrayList<>(), titles = new ArrayList<>();
            for (JsonElement e : c.arr("unlockDiscount"))
                discount.add(m("ChapterNum", e.getAsJsonArray().get(0).getAsInt(), "Discount", e.getAsJsonArray().get(1).getAsDouble()));
            for (Catalog.Chapter ch : locked(u, b, r.i(0, "SectionNum")))
                titles.add(m("NovelId", b.id, "NovelTitleId", ch.no, "PayMoney", (double) b.payMoney,
                        "SectionNum", String.valueOf(ch.no), "Status", 0, "TitleName", ch.title, "TitleNo", String.valueOf(ch.no)));
            return m("UnlockDiscount", discount, "TitleInfo", titles, "CoinNum", u.coins, "BookVoucher", u.coupons());
        });
        s.route("api/Payment/BatchUnlock", r -> {
            User u = r.user();
            Book b = c.book(r.s("NovelId"));
            int from = r.i(0, "StartChapterId"), to = r.i(0, "EndChapterId");
            List<Catalog.Chapter> todo = new ArrayList<>();
            for (Catalog.Chapter ch : locked(u, b, from - 1)) if (ch.no <= to) todo.add(ch);
            if (todo.isEmpty()) throw new Fail(StubServer.WRONG_PARAM, "所选章节已解锁");
            int n = todo.size(), vouchers = Math.min(u.coupons(), n);
            double discount = 0;
            for (JsonElement e : c.arr("unlockDiscount"))
                if (e.getAsJsonArray().get(0).getAsInt() <= n) discount = e.getAsJsonArray().get(1).getAsDouble();
            // the discounted price of one chapter is truncated, as PurchaseChapterDialog shows it
            int price = (int) (b.payMoney * (discount == 0 ? 10 : discount) / 10) * (n - vouchers);
            if (u.coins < price) throw new Fail(StubServer.NO_BALANCE, "书币余额不足");
            u.coins -= price;
            for (int i = 0; i < vouchers; i++) u.useCoupon();
            for (Catalog.Chapter ch : todo) unlock(u, b, ch.no);
            purchase(u, 1, b, todo.get(0).no, price, "批量解锁" + n + "章" + (vouchers > 0 ? "（使用" + vouchers + "张书券）" : ""));
            return "成功解锁" + n + "章";
        });
        s.route("api/Payment/UnlockChapter", r -> {
            User u = r.user();
            Book b = c.book(r.s("NovelId"));
            int no = r.i(0, "SectionNum", "SectionNo");
            Catalog.Chapter ch = b.chapter(no);
            if (ch == null) throw new Fail(StubServer.WRONG_PARAM, "章节不存在");
            if (readable(u, b, no)) return m("PrizeHint", "", "ProgressHint", "本章已解锁");
            boolean beans = r.s("TypeId").equals(BEANS);
            if (beans) {
                if (u.beans < b.bookBeans) throw new Fail(StubServer.NO_BALANCE, "书豆余额不足");
                u.beans -= b.bookBeans;
            } else {
                if (u.coins < b.payMoney) throw new Fail(StubServer.NO_BALANCE, "书币余额不足");
                u.coins -= b.payMoney;
            }
            unlock(u, b, no);
            purchase(u, beans ? 2 : 1, b, no, beans ? b.bookBeans : b.payMoney, "解锁《" + b.name + "》" + ch.title);
            int left = locked(u, b, 0).size();
            return m("PrizeHint", beans || b.payMoney < 10 ? "" : "获得" + b.payMoney / 10 + "经验",
                    "ProgressHint", left == 0 ? "全书已解锁" : "还有" + left + "章待解锁");
        });
        s.route("api/Payment/PurchaseWhole", r -> {
            User u = r.user();
            Book b = c.book(r.s("NovelId"));
            if (u.wholeBought.contains(b.id)) throw new Fail(StubServer.WRONG_PARAM, "已购买全本");
            if (r.s("TypeId").equals(COUPON)) {
                if (u.fragments < 10) throw new Fail(StubServer.NO_BALANCE, "书券不足");
                u.fragments -= 10;
                purchase(u, 3, b, 0, 1, "书券购买《" + b.name + "》全本");
            } else {
                int price = b.wholePrice();
                if (u.coins < price) throw new Fail(StubServer.NO_BALANCE, "书币余额不足");
                u.coins -= price;
                purchase(u, 1, b, 0, price, "购买《" + b.name + "》全本");
            }
            u.wholeBought.add(b.id);
            return "购买成功";
        });

        // reader
        s.route("api/Novel/GetDetail", r -> {
            Book b = c.book(r.s("novelId"));
            int no = r.i(0, "sectionNo");
            Catalog.Chapter ch = b.chapter(no);
            if (ch == null) throw new Fail(StubServer.WRONG_PARAM, "章节不存在");
            boolean open = readable(r.user, b, no);
            String text = open ? ch.text : ch.text.split("\n")[0];
            Map<String, Object> info = m("Content", ch.text.length(), "ImgUrl", c.cover(b), "NovelId", b.id, "NovelName", b.name,
                    "TitleContent", text, "TitleCount", b.chapters.size(), "TitleName", ch.title, "signCoin", b.payMoney);
            if (!open) throw new Fail(StubServer.NEED_PAY, "本章需要解锁后阅读", info);
            return info;
        });
        s.route("api/Novel/ReadRecord", r -> {
            Book b = c.book(r.s("NovelId"));
            User u = r.user;
            if (u == null) return "success";
            Shelf.Rec rec = Shelf.rec(u, b.id);
            rec.inHistory = true;
            rec.sectionNo = Math.max(1, r.i(1, "SectionNum"));
            rec.time = now();
            return "success";
        });
        s.route("api/Novel/UpdateStartEndReadTime", r -> {
            User u = r.user;
            if (u == null) return "success";
            long t = System.currentTimeMillis();
            if (u.readStart > 0) {
                u.readSeconds.merge(day(t), (int) ((t - u.readStart) / 1000), Integer::sum);
                u.readStart = 0;
            }
            if (r.i(1, "Type") == 1) u.readStart = t;
            return "success";
        });
        s.route("api/VersionInfo/GetLanguage", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : c.arr("typefaces")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> f = m("language", o.get("language").getAsString(), "Size", o.get("Size").getAsString(),
                        "languageUrl", o.has("File") ? s.baseUrl() + "fonts/" + o.get("File").getAsString() : "",
                        "CreateTime", day(System.currentTimeMillis()));
                if (o.has("File")) f.put("Id", o.get("Id").getAsInt());
                out.add(f);
            }
            return out;
        });
    }

    private Map<String, Object> certs(User u, boolean used) {
        List<Object> list = new ArrayList<>();
        for (Users.Cert x : u.certs) {
            boolean expired = !x.used && x.end <= now();
            if (used != (x.used || expired)) continue;
            list.add(m("EndTime", day(x.end * 1000), "Number", "1", "StartTime", day(x.start * 1000),
                    "Type", used ? (expired ? "7" : "5") : x.type));
        }
        return m("BookCertCount", u.coupons(), "BookCertList", list);
    }
}
