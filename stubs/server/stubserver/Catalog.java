/*
 * Stand-in for the backend server that can't be had here: its catalogue, read from the seed data file
 * catalog.json (books with their chapters, categories, store tabs and sections, book lists, offers),
 * and the lists the store computes from it (rankings, new, free, search, "guess you like").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.m;

final class Catalog {
    static final int SEX_MALE = 5, SEX_FEMALE = 4;

    /** A reading sex as the app sends it: 5 or 1 (CommonConstants.SEX_MALE) boy, 4 or 2 girl, else 0 (all). */
    static int sex(int v) {
        return v == 1 || v == SEX_MALE ? SEX_MALE : v == 2 || v == SEX_FEMALE ? SEX_FEMALE : 0;
    }

    static final class Chapter {
        final int no;
        final String title, text;

        Chapter(int no, String title, String text) {
            this.no = no;
            this.title = title;
            this.text = text;
        }
    }

    static final class Book {
        String id, name, author, typeId, typeName, description;
        int sex, payMoney, bookBeans, freeChapters, viewCount, discount;
        double grade;
        boolean isEnd;
        long updateTime;
        List<String> labels = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();

        boolean paid(int chapterNo) {
            return payMoney > 0 && chapterNo > freeChapters;
        }

        int paidChapters() {
            int n = 0;
            for (Chapter c : chapters) if (paid(c.no)) n++;
            return n;
        }

        /** Price of the whole book in coins: the paid chapters at the book's discount (8 = 80%). */
        int wholePrice() {
            return payMoney * paidChapters() * discount / 10;
        }

        Chapter chapter(int no) {
            return no >= 1 && no <= chapters.size() ? chapters.get(no - 1) : null;
        }
    }

    final JsonObject seed;
    final Map<String, Book> books = new LinkedHashMap<>();
    private final StubServer server;

    private Catalog(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        long now = StubServer.now();
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = o.get("NovelId").getAsString();
            b.name = o.get("NovelName").getAsString();
            b.author = o.get("Author").getAsString();
            b.typeId = o.get("TypeId").getAsString();
            b.typeName = o.get("TypeName").getAsString();
            b.description = o.get("Description").getAsString();
            b.sex = o.get("Sex").getAsInt();
            b.payMoney = o.get("PayMoney").getAsInt();
            b.bookBeans = o.get("BookBeans").getAsInt();
            b.freeChapters = o.get("FreeChapters").getAsInt();
            b.viewCount = o.get("ViewCount").getAsInt();
            b.discount = o.get("Discount").getAsInt();
            b.grade = o.get("Grade").getAsDouble();
            b.isEnd = o.get("IsEnd").getAsBoolean();
            b.updateTime = now - o.get("UpdateDaysAgo").getAsLong() * 86400 - 3600;
            for (JsonElement l : o.getAsJsonArray("Label")) b.labels.add(l.getAsString());
            int no = 1;
            for (JsonElement c : o.getAsJsonArray("Chapters")) {
                JsonObject co = c.getAsJsonObject();
                b.chapters.add(new Chapter(no++, co.get("TitleName").getAsString(), co.get("TitleContent").getAsString()));
            }
            books.put(b.id, b);
        }
    }

    static Catalog load(StubServer server) {
        InputStream in = Catalog.class.getResourceAsStream("catalog.json");
        if (in == null) throw new IllegalStateException("stubserver/catalog.json is not on the class path");
        return new Catalog(server, new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    JsonArray arr(String key) {
        return seed.getAsJsonArray(key);
    }

    Book book(String id) {
        Book b = books.get(id == null ? "" : id.trim());
        if (b == null) throw new StubServer.Fail(StubServer.WRONG_PARAM, "书籍不存在");
        return b;
    }

    Book find(String id) {
        return id == null ? null : books.get(id.trim());
    }

    String cover(Book b) {
        return server.img("cover/" + b.id + ".jpg");
    }

    /** Books picked by a rule of the seed data: rank, grade, new, end, free, category:ID, with a sex filter (0 = all). */
    List<Book> select(String rule, int sex) {
        List<Book> out = new ArrayList<>();
        for (Book b : books.values()) {
            if (sex != 0 && b.sex != sex) continue;
            if (rule.equals("end") && !b.isEnd) continue;
            if (rule.equals("free") && b.payMoney != 0) continue;
            if (rule.startsWith("category:") && !b.typeId.equals(rule.substring(9))) continue;
            out.add(b);
        }
        switch (rule) {
            case "grade":
                out.sort(Comparator.comparingDouble((Book b) -> -b.grade));
                break;
            case "new":
                out.sort(Comparator.comparingLong((Book b) -> -b.updateTime));
                break;
            default:
                out.sort(Comparator.comparingInt((Book b) -> -b.viewCount));
        }
        return out;
    }

    /** Books of the book list with this id, in its order. */
    List<Book> bookList(String id) {
        List<Book> out = new ArrayList<>();
        JsonObject bl = bookListSeed(id);
        if (bl != null) for (JsonElement e : bl.getAsJsonArray("Novels")) out.add(books.get(e.getAsString()));
        return out;
    }

    JsonObject bookListSeed(String id) {
        for (JsonElement e : arr("bookLists"))
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonObject category(String typeId) {
        for (JsonElement e : arr("categories"))
            if (e.getAsJsonObject().get("TypeId").getAsString().equals(typeId)) return e.getAsJsonObject();
        return null;
    }

    /** Books whose name, author, category or description contains the word. */
    List<Book> search(String word) {
        List<Book> out = new ArrayList<>();
        String w = word.trim();
        if (w.isEmpty()) return out;
        for (Book b : select("rank", 0))
            if (b.name.contains(w) || b.author.contains(w) || b.typeName.contains(w) || b.description.contains(w)) out.add(b);
        return out;
    }

    /** Books like this one: same category first, then the same reading sex, by popularity. */
    List<Book> similar(Book b) {
        List<Book> out = new ArrayList<>();
        for (Book x : select("rank", b.sex)) if (x != b && x.typeId.equals(b.typeId)) out.add(x);
        for (Book x : select("rank", b.sex)) if (x != b && !out.contains(x)) out.add(x);
        return out;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- the shapes the beans read ----

    /** IndexTabBean.Lists.DicType.Novel */
    Map<String, Object> novel(Book b, String bookListId) {
        return m("Author", b.author, "Description", b.description, "BookListId", bookListId, "Grade", b.grade,
                "ImgUrl", cover(b), "NovelId", b.id, "NovelName", b.name, "TypeName", b.typeName,
                "IsEnd", b.isEnd, "ViewCount", String.valueOf(b.viewCount));
    }

    /** IndexTypeBean / SearchResultBean / BookListDetailsBean novel ("Novel2"). */
    Map<String, Object> novel2(Book b) {
        return m("Author", b.author, "Description", b.description, "Grade", String.valueOf(b.grade),
                "ImgUrl", cover(b), "NovelId", b.id, "NovelName", b.name, "TypeName", b.typeName,
                "PayMoney", b.payMoney, "SexTypeId", b.sex, "IsEnd", b.isEnd, "ViewCount", String.valueOf(b.viewCount));
    }

    /** SexRankingBean / NovelBean / GuestLikeNovel / SimiPopuBean share these keys. */
    Map<String, Object> novelShort(Book b) {
        return m("Author", b.author, "Description", b.description, "Grade", b.grade, "ImgUrl", cover(b),
                "NovelId", b.id, "NovelName", b.name, "TypeName", b.typeName, "IsEnd", b.isEnd,
                "ViewCount", String.valueOf(b.viewCount));
    }

    List<Object> novels(List<Book> list, String bookListId) {
        List<Object> out = new ArrayList<>();
        for (Book b : list) out.add(novel(b, bookListId));
        return out;
    }

    List<Object> novels2(List<Book> list) {
        List<Object> out = new ArrayList<>();
        for (Book b : list) out.add(novel2(b));
        return out;
    }
}
