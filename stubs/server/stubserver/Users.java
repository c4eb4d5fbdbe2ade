/*
 * Stand-in for the backend server that can't be had here: users and their accounts (the app's UserApi):
 * phone-code, password, WeChat and QQ sign-in, register, tokens and refresh, profile, bindings,
 * balances (coins, beans, coupons, fragments), VIP, recharge orders (created, never paid: payment
 * goes through the billing stand-in), growth levels, gift books and bean withdrawals.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.day;
import static stubserver.StubServer.date;
import static stubserver.StubServer.m;
import static stubserver.StubServer.now;

final class Users {
    /** A coupon (书券): Type "1" activity, "2" sign-in, "3" purchase, "4" lottery, "6" share; used "5", expired "7". */
    static final class Cert {
        String type;
        final long start, end;
        boolean used;

        Cert(String type, long start, long end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }

    static final class User {
        final int id;
        String mobile = "", pwd = "", nickName, headimgurl = "", sex = "", openId = "", qqOpenId = "";
        int coins, beans, fragments, active, exp;
        long vipEnd; // millis
        final List<Cert> certs = new ArrayList<>();
        final Set<String> levelRewards = new HashSet<>();
        final Map<String, Shelf.Rec> records = new LinkedHashMap<>();
        final Map<String, Set<Integer>> unlocked = new HashMap<>();
        final Set<String> wholeBought = new HashSet<>();
        final List<Map<String, Object>> purchases = new ArrayList<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final Set<String> signDays = new HashSet<>();
        final Map<String, Integer> readSeconds = new HashMap<>();
        long readStart;
        final Set<Integer> readMsgs = new HashSet<>();
        long nextLottery;
        final List<Map<String, Object>> withdraws = new ArrayList<>();
        final Set<String> welfareClaims = new HashSet<>();
        final Map<Integer, Integer> activities = new HashMap<>(); // activity id -> 1 joined, 2 rewarded
        int invites;
        boolean loginPrize, giftClaimed;
        /** Gift books: the one this user picked to give and the one a friend's invite gave this user; "0" none. */
        String giverNovel = "0", givenNovel = "0";

        User(int id) {
            this.id = id;
            this.nickName = "读者" + id;
        }

        boolean vip() {
            return vipEnd > System.currentTimeMillis();
        }

        int coupons() {
            int n = 0;
            for (Cert c : certs) if (!c.used && c.end > now()) n++;
            return n;
        }

        boolean useCoupon() {
            for (Cert c : certs)
                if (!c.used && c.end > now()) {
                    c.used = true;
                    return true;
                }
            return false;
        }

        int readMinutesToday() {
            int s = readSeconds.getOrDefault(day(System.currentTimeMillis()), 0);
            if (readStart > 0) s += (int) ((System.currentTimeMillis() - readStart) / 1000);
            return s / 60;
        }

        int readMinutesTotal() {
            int s = 0;
            for (int v : readSeconds.values()) s += v;
            return s / 60 + (readStart > 0 ? (int) ((System.currentTimeMillis() - readStart) / 60000) : 0);
        }

        int level(JsonElement levels) {
            int lv = 0;
            for (JsonElement e : levels.getAsJsonArray())
                if (exp >= e.getAsJsonObject().get("Need").getAsInt()) lv = e.getAsJsonObject().get("Level").getAsInt();
            return lv;
        }
    }

    final Map<Integer, User> all = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final StubServer s;
    private int nextId = 10001;
    private int nextOrder = 1;

    Users(StubServer s) {
        this.s = s;
    }

    User create() {
        User u = new User(nextId++);
        all.put(u.id, u);
        return u;
    }

    User byMobile(String mobile) {
        for (User u : all.values()) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        return null;
    }

    User byOpenId(String openId, boolean qq) {
        for (User u : all.values()) if (!openId.isEmpty() && openId.equals(qq ? u.qqOpenId : u.openId)) return u;
        return null;
    }

    /** Adds a prize of the app's PrizeType: 1 beans, 2 coupons, 3 fragments, 4 activity, 5 free-reading days, 6 exp, 7 coins. */
    static void credit(User u, int type, int n, String certType) {
        switch (type) {
            case 1: u.beans += n; break;
            case 2:
                for (int i = 0; i < n; i++) u.certs.add(new Cert(certType, now(), now() + 30 * 86400L));
                break;
            case 3: u.fragments += n; break;
            case 4: u.active += n; break;
            case 5: u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + n * 86400000L; break;
            case 6: u.exp += n; break;
            case 7: u.coins += n; break;
            default: break;
        }
    }

    static String prizeName(int type) {
        return new String[]{"", "书豆", "书券", "书券碎片", "活跃度", "天畅读卡", "经验", "书币"}[type];
    }

    private void checkCode(String mobile, String code) {
        if (mobile.isEmpty() || code.isEmpty() || !code.equals(codes.get(mobile))) throw new Fail(StubServer.WRONG_CODE, "验证码错误");
    }

    private void logout(User u) {
        s.sessions.values().removeIf(x -> x.user == u);
    }

    /** LoginUserBean with a new session's token. */
    Map<String, Object> login(User u) {
        StubServer.Session ses = s.openSession(u);
        return m("Token", ses.token, "UserId", String.valueOf(u.id), "NickName", u.nickName, "Headimgurl", u.headimgurl,
                "Mobile", u.mobile.isEmpty() ? null : u.mobile, "OpenId", u.openId, "QQOpenId", u.qqOpenId, "Sex", u.sex, "Pwd", u.pwd);
    }

    Map<String, Object> account(User u) {
        return m("BookCoin", u.coins, "BookBean", u.beans, "BookCoupon", u.coupons(),
                "Level", u.level(s.catalog.seed.get("levels")) * 10,
                "VipType", u.vip() ? 1 : 0, "VipEndTime", u.vip() ? day(u.vipEnd) : "",
                "ReadTime", u.readMinutesTotal(), "FragmentValue", u.fragments, "CutValue", 10,
                "ActiveValue", u.active, "ActiveTotal", 100,
                "Mark", "10个书券碎片可合成1张书券；活跃度来自签到与活动。", "VipImgUrl", s.img("vip_banner.png"));
    }

    private JsonObject product(String key, int id) {
        for (JsonElement e : s.catalog.arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key.equals("products") ? "ProductId" : "Id").getAsInt() == id) return o;
        }
        throw new Fail(StubServer.WRONG_PARAM, "商品不存在");
    }

    private JsonObject withdrawSetting(String id) {
        for (JsonElement e : s.catalog.arr("withdrawSettings"))
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Fail(StubServer.WRONG_PARAM, "提现档位不存在");
    }

    private final Map<String, Integer> stock = new HashMap<>();

    private int stock(JsonObject setting) {
        String id = setting.get("Id").getAsString();
        return stock.computeIfAbsent(id, k -> Integer.parseInt(setting.get("Number").getAsString()));
    }

    boolean pay(String orderNo) {
        for (User u : all.values())
            for (Map<String, Object> o : u.orders) {
                if (!o.get("PaymentRecordId").equals(orderNo) || Boolean.TRUE.equals(o.get("Paid"))) continue;
                o.put("Paid", true);
                int productId = (Integer) o.get("ProductId");
                if (Boolean.TRUE.equals(o.get("Vip"))) {
                    credit(u, 5, product("vipProducts", productId).get("Days").getAsInt(), "3");
                } else {
                    JsonObject p = product("products", productId);
                    if (p.has("VipDays")) credit(u, 5, p.get("VipDays").getAsInt(), "3");
                    u.coins += p.get("CoinNum").getAsInt();
                }
                u.exp += (int) Double.parseDouble((String) o.get("TotalMoney"));
                return true;
            }
        return false;
    }

    String inviteCode(User u) {
        return "DM" + u.id;
    }

    void routes() {
        s.route("api/Msg/SendMobileCode", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(StubServer.WRONG_PARAM, "手机号格式不正确");
            String code = String.format("%06d", s.nextInt(1000000));
            codes.put(mobile, code);
            StubServer.log("SMS code for " + mobile + ": " + code);
            return "验证码已发送";
        });
        s.route("api/Msg/VerificationCode", r -> {
            checkCode(r.s("mobile"), r.s("code"));
            return "验证成功";
        });
        s.route("api/Login/UserLogin", r -> {
            String type = r.s("Type"), name = r.s("UserName", "unionid", "mobile");
            User u;
            if (type.equals("2")) {
                checkCode(name, r.s("code"));
                u = byMobile(name);
                if (u == null) {
                    u = create();
                    u.mobile = name;
                }
            } else if (type.equals("3")) {
                u = all.get(r.i(0, "UserName", "unionid"));
                if (u == null) throw new Fail(StubServer.LOGIN_FAILED, "登录失败");
            } else {
                u = byMobile(name);
                if (u == null) throw new Fail(StubServer.REGISTER_FIRST, "请先注册");
                if (u.pwd.isEmpty() || !u.pwd.equals(r.s("Password", "pwd"))) throw new Fail(StubServer.LOGIN_FAILED, "账号或密码错误");
            }
            return login(u);
        });
        s.route("api/Register/UserRegister", r -> {
            String mobile = r.s("UserName", "mobile");
            checkCode(mobile, r.s("code"));
            if (byMobile(mobile) != null) throw new Fail(StubServer.ACCOUNT_EXISTS, "该手机号已注册");
            User u = create();
            u.mobile = mobile;
            u.pwd = r.s("Password", "pwd");
            if (!r.s("NickName").isEmpty()) u.nickName = r.s("NickName");
            if (r.s("sex").matches("[12]")) u.sex = r.s("sex");
            return login(u);
        });
        s.route("api/Login/UserSecurity", r -> {
            String mobile = r.s("mobile");
            checkCode(mobile, r.s("code"));
            User u = byMobile(mobile);
            if (u == null) throw new Fail(StubServer.REGISTER_FIRST, "请先注册");
            String pwd = r.s("password", "pwd");
            if (pwd.isEmpty()) throw new Fail(7, "请输入密码");
            u.pwd = pwd;
            logout(u);
            return "密码修改成功";
        });
        s.route("api/Login/RefreshToken", r -> {
            StubServer.Session old = s.sessions.remove(r.token);
            if (old == null) throw new Fail(StubServer.UNLOGIN, "请重新登录");
            return login(old.user);
        });
        s.route("api/Login/WecthatLogin", r -> thirdLogin(r, false));
        s.route("api/Login/AppQQLogin", r -> thirdLogin(r, true));
        s.route("api/Login/ReceivePrizes", r -> {
            User u = r.user();
            if (u.loginPrize) return "已领取";
            u.loginPrize = true;
            credit(u, 2, 1, "1");
            return "领取成功，获得1张书券";
        });

        s.route("api/ChangeAccount/MobileVerify", r -> {
            User u = r.user();
            if (!u.mobile.equals(r.s("OldMobile"))) throw new Fail(StubServer.WRONG_PARAM, "原手机号不正确");
            if (u.mobile.equals(r.s("NewMobile"))) throw new Fail(StubServer.WRONG_PARAM, "新手机号与原手机号相同");
            return "验证通过";
        });
        s.route("api/ChangeAccount/MobileChange", r -> {
            User u = r.user();
            String mobile = r.s("NewMobile");
            checkCode(mobile, r.s("code"));
            User other = byMobile(mobile);
            if (other != null && other != u) {
                if (!r.s("Confirm").equals("2")) throw new Fail(StubServer.BOUND_ELSEWHERE, "该手机号已绑定其他账号");
                other.mobile = "";
            }
            u.mobile = mobile;
            logout(u);
            return "手机号更换成功，请重新登录";
        });
        s.route("api/ChangeAccount/WechatAppChange", r -> {
            User u = r.user();
            String openId = r.s("openId", "wxId");
            if (openId.isEmpty()) throw new Fail(7, "缺少微信信息");
            User other = byOpenId(openId, false);
            if (other != null && other != u) {
                if (!r.s("Confirm", "wxCode").equals("2")) throw new Fail(StubServer.BOUND_ELSEWHERE, "该微信已绑定其他账号");
                other.openId = "";
            }
            u.openId = openId;
            if (u.mobile.isEmpty()) logout(u);
            return "微信绑定成功";
        });
        s.route("api/User/BindingWeChat", r -> {
            User u = r.user();
            String data = r.s("bindingData", "data"), type = r.s("type");
            if (data.isEmpty()) throw new Fail(7, "缺少绑定信息");
            if (type.equals("1")) {
                checkCode(data, r.s("code"));
                User other = byMobile(data);
                if (other != null && other != u) throw new Fail(StubServer.BOUND_ELSEWHERE, "该手机号已绑定其他账号");
                u.mobile = data;
                return "手机号绑定成功";
            }
            boolean qq = type.equals("3");
            User other = byOpenId(data, qq);
            if (other != null && other != u) throw new Fail(StubServer.BOUND_ELSEWHERE, "该账号已绑定其他用户");
            if (qq) u.qqOpenId = data;
            else u.openId = data;
            return qq ? "QQ绑定成功" : "微信绑定成功";
        });
        s.route("api/ChangeAccount/GetUsersBindAccounts", r -> {
            User u = r.user();
            return m("Moblie", u.mobile, "IsWXopenId", u.openId.isEmpty() ? 0 : 1);
        });

        s.route("api/User/Account", r -> account(r.user()));
        s.route("api/User/EditInfo", r -> {
            User u = r.user();
            String nick = r.s("nickName", "nick"), sex = r.s("sex"), head = r.s("headImg");
            if (!nick.isEmpty()) u.nickName = nick;
            if (sex.matches("[12]")) u.sex = sex;
            if (head.startsWith("data:")) {
                u.headimgurl = s.img("avatar/" + u.id + "_" + now() + ".jpg");
                s.uploads.put(u.headimgurl.substring(s.baseUrl().length()),
                        java.util.Base64.getMimeDecoder().decode(head.substring(head.indexOf(',') + 1)));
            }
            else if (!head.isEmpty()) u.headimgurl = head;
            return m("msg", "修改成功", "headImgUrl", u.headimgurl);
        });
        s.route("api/User/IsDisplay", r -> {
            User u = r.user;
            return u == null || (!u.mobile.isEmpty() && !u.sex.isEmpty()) ? "1" : "0";
        });
        s.route("api/User/Agreement", r -> s.catalog.seed.get("agreement").getAsString());
        s.route("api/User/UserGrowthSystem", r -> {
            User u = r.user();
            List<Object> info = new ArrayList<>();
            for (JsonElement e : s.catalog.arr("levels")) {
                JsonObject o = e.getAsJsonObject();
                List<Object> prizes = new ArrayList<>();
                for (JsonElement p : o.getAsJsonArray("Prizes"))
                    prizes.add(m("PrizeNum", p.getAsJsonArray().get(1).getAsString(), "PrizeType", p.getAsJsonArray().get(0).getAsInt()));
                String lv = o.get("Level").getAsString();
                info.add(m("IsArrive", u.exp >= o.get("Need").getAsInt() ? 1 : 0, "IsReceivePrize", u.levelRewards.contains(lv) ? 1 : 0,
                        "Level", lv, "NeedEmpiricalValues", o.get("Need").getAsString(), "Prizes", prizes));
            }
            return m("EmpiricalValues", String.valueOf(u.exp), "Headimgurl", u.headimgurl,
                    "Level", String.valueOf(u.level(s.catalog.seed.get("levels"))), "LevelInfo", info);
        });
        s.route("api/User/UserLevelReward", r -> {
            User u = r.user();
            String lv = r.s("Level");
            for (JsonElement e : s.catalog.arr("levels")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("Level").getAsString().equals(lv)) continue;
                if (u.exp < o.get("Need").getAsInt()) throw new Fail(StubServer.WRONG_PARAM, "尚未达到该等级");
                if (!u.levelRewards.add(lv)) throw new Fail(StubServer.WRONG_PARAM, "奖励已领取");
                StringBuilder msg = new StringBuilder("领取成功：");
                for (JsonElement p : o.getAsJsonArray("Prizes")) {
                    int type = p.getAsJsonArray().get(0).getAsInt(), n = p.getAsJsonArray().get(1).getAsInt();
                    credit(u, type, n, "1");
                    msg.append(n).append(prizeName(type)).append(' ');
                }
                return msg.toString().trim();
            }
            throw new Fail(StubServer.WRONG_PARAM, "等级不存在");
        });
        s.route("api/User/FeedBack", r -> {
            String text = r.s("describes");
            if (text.isEmpty() && r.s("Type").isEmpty()) throw new Fail(7, "请填写反馈内容");
            feedback.add(m("UserId", r.user == null ? 0 : r.user.id, "Type", r.s("Type"), "NovelId", r.s("NovelId"),
                    "NovelDesc", r.s("NovelDesc"), "Describes", text, "Time", date(now())));
            StubServer.log("feedback: " + r.s("Type") + " " + r.s("NovelDesc") + " " + text);
            return "提交成功，感谢反馈";
        });
        s.route("api/User/InstalRecord", r -> {
            installs.add(r.s("deviceId"));
            return "success";
        });

        // payment
        s.route("api/Payment/GetProducts", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.catalog.arr("products")) {
                JsonObject o = e.getAsJsonObject();
                list.add(m("Appid", "stub", "CoinNum", o.get("CoinNum").getAsInt(), "Hint1", o.get("Hint1").getAsString(),
                        "Hint2", "", "Hint3", "", "IsDelete", false, "IsRecommend", o.get("IsRecommend").getAsString(),
                        "IsYear", o.has("IsYear") && o.get("IsYear").getAsBoolean(), "Name", o.get("Name").getAsString(),
                        "OrderNum", list.size() + 1, "Price", o.get("Price").getAsString(),
                        "ProductId", o.get("ProductId").getAsInt(), "PromotionId", 0,
                        "VipDays", o.has("VipDays") ? o.get("VipDays").getAsInt() : 0));
            }
            return m("coin", r.user == null ? 0 : r.user.coins, "mark", "<p>1元=100书币，充值后书币即时到账。</p>",
                    "recommend", "推荐", "privacyProtocol", s.baseUrl() + "agreement/privacy",
                    "products", list, "userAgreement", s.baseUrl() + "agreement/user");
        });
        s.route("api/Payment/ProductRecharge", r -> {
            User u = r.user();
            boolean vipCash = r.s("RechargeType").equals("1");
            JsonObject p = product(vipCash ? "vipProducts" : "products", r.i(0, "ProductId"));
            String money = (vipCash ? p.get("FeeAmount") : p.get("Price")).getAsString();
            String orderNo = "R" + now() + (nextOrder++);
            int payType = r.i(0, "Type");
            u.orders.add(m("PaymentRecordId", orderNo, "ProductId", r.i(0, "ProductId"), "TotalMoney", money,
                    "CoinNum", vipCash ? "0" : p.get("CoinNum").getAsString(), "PayState", payType == 1 ? "2" : "1",
                    "NovelId", r.s("NovelId"), "CreateTime", now(), "Paid", false, "Vip", vipCash));
            // The prepayid here is this server's own order number, and sign is only the hex of
            // Java's String hashCode over order number, nonce and timestamp. WeChat Pay's APP
            // payment differs: prepayid comes from WeChat's unified order, and sign is an MD5 or
            // HMAC-SHA256 digest of the sorted parameters keyed with the merchant key. WeChat will
            // therefore not accept these values as a real payment, and such orders are settled
            // only through pay.
            String nonce = s.newToken().substring(0, 16), ts = String.valueOf(now());
            return m("appid", "stub-app", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "stub-partner",
                    "prepayid", orderNo, "sign", Integer.toHexString((orderNo + nonce + ts).hashCode()), "timestamp", ts,
                    "payData", "out_trade_no=" + orderNo + "&total_amount=" + money + "&subject=" + p.get("Name").getAsString());
        });
        s.route("api/Bills/GetRechargeList", r -> {
            User u = r.user();
            List<Object> bills = new ArrayList<>();
            double money = 0;
            for (Map<String, Object> o : u.orders) {
                if (!Boolean.TRUE.equals(o.get("Paid")) || !inMonth(r, (Long) o.get("CreateTime"))) continue;
                bills.add(m("CoinNum", o.get("CoinNum"), "CreateTime", o.get("CreateTime"), "PayState", o.get("PayState"),
                        "PaymentRecordId", o.get("PaymentRecordId"), "TotalMoney", o.get("TotalMoney")));
                money += Double.parseDouble((String) o.get("TotalMoney"));
            }
            return m("Bills", Catalog.page(bills, r.i(1, "page"), r.i(10, "pagesize")), "BookCoin", String.valueOf(u.coins),
                    "Money", String.valueOf(money).replaceAll("\\.0$", ""));
        });
        s.route("api/Bills/GetShopping", r -> {
            User u = r.user();
            int type = r.i(1, "Type");
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (int i = u.purchases.size() - 1; i >= 0; i--) {
                Map<String, Object> p = u.purchases.get(i);
                if ((Integer) p.get("Kind") != type || !inMonth(r, (Long) p.get("CreateTime"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.remove("Kind");
                rows.add(row);
                total += (Integer) p.get("PayCoin");
            }
            return m("Money", String.valueOf(total), "TitleList", Catalog.page(rows, r.i(1, "page"), r.i(10, "pagesize")));
        });
        s.route("api/Payment/GetVipProducts", r -> {
            User u = r.user;
            List<Object> list = new ArrayList<>();
            int recommend = 0;
            for (JsonElement e : s.catalog.arr("vipProducts")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("IsRecommend").getAsString().equals("1")) recommend = o.get("Id").getAsInt();
                list.add(m("Remark", o.get("Remark").getAsString(), "PriceRemark", o.get("PriceRemark").getAsString(),
                        "Name", o.get("Name").getAsString(), "IsRecommend", o.get("IsRecommend").getAsString(),
                        "CoinNumber", o.get("CoinNumber").getAsInt(), "FeeAmount", o.get("FeeAmount").getAsString(),
                        "Id", o.get("Id").getAsInt()));
            }
            long left = u == null || !u.vip() ? 0 : u.vipEnd - System.currentTimeMillis();
            return m("Coin", u == null ? 0 : u.coins, "FreeDays", (int) ((left + 86399999L) / 86400000L),
                    "ImgUrl", u == null ? "" : u.headimgurl, "Name", u == null ? "" : u.nickName,
                    "RecommendProducts", recommend, "Products", list, "UserId", u == null ? 0 : u.id,
                    "FreeEndTime", u == null || !u.vip() ? 0L : u.vipEnd / 1000);
        });
        s.route("api/Payment/PurchaseVip", r -> {
            User u = r.user();
            JsonObject p = product("vipProducts", r.i(0, "ProductId", "TypeId"));
            int price = p.get("CoinNumber").getAsInt();
            if (u.coins < price) throw new Fail(StubServer.NO_BALANCE, "书币余额不足");
            u.coins -= price;
            credit(u, 5, p.get("Days").getAsInt(), "3");
            u.exp += price / 100;
            u.purchases.add(m("Kind", 1, "CreateTime", now(), "MyNovelSectionId", 0, "NovelId", 0, "NovelName", "",
                    "PayCoin", price, "SectionNum", 0, "TitleName", p.get("Name").getAsString(),
                    "Remarks", "购买" + p.get("Name").getAsString()));
            return "开通成功，VIP有效期至" + day(u.vipEnd);
        });

        // gift books and sharing
        s.route("api/Activity/GiftBook", r -> {
            User u = r.user;
            JsonObject g = s.catalog.seed.getAsJsonObject("giftBook");
            List<Object> catalog = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("Catalog")) {
                List<Object> books = new ArrayList<>();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("Books")) {
                    Catalog.Book b = s.catalog.book(id.getAsString());
                    books.add(m("Author", b.author, "ChapterNum", String.valueOf(b.chapters.size()),
                            "ChapterPrice", String.valueOf(b.payMoney), "Description", b.description,
                            "EndState", b.isEnd ? "1" : "0", "ImgUrl", s.catalog.cover(b), "NovelId", b.id,
                            "NovelName", b.name, "TypeId", b.typeId, "TypeName", b.typeName));
                }
                catalog.add(m("Name", e.getAsJsonObject().get("Name").getAsString(), "Books", books));
            }
            return m("GiverNovelId", u == null ? "0" : u.giverNovel, "GivenNovelId", u == null ? "0" : u.givenNovel,
                    "data", m("Catalog", catalog, "Id", g.get("Id").getAsString(), "Remark", g.get("Remark").getAsString(),
                            "Rules", g.get("Rules").getAsString()));
        });
        s.route("api/home/GetGiftBooksStatus", r ->
                m("isShow", "1", "settingId", s.catalog.seed.getAsJsonObject("giftBook").get("Id").getAsString()));
        s.route("api/Shared/SharedGiftBook", r -> {
            User u = r.user();
            JsonObject g = s.catalog.seed.getAsJsonObject("giftBook");
            // one pick a user: the first book shared stays the one given
            Catalog.Book b = s.catalog.book(u.giverNovel.equals("0") ? r.s("novelId") : u.giverNovel);
            u.giverNovel = b.id;
            return m("Remark", "我送你一本《" + b.name + "》，快来领取吧", "Title", g.get("Remark").getAsString(),
                    "Rules", g.get("Rules").getAsString(), "Url", s.baseUrl() + "share/gift?key=" + inviteCode(u) + "&novelId=" + b.id);
        });
        s.route("api/Shared/GiftBookReward", r -> {
            User u = r.user();
            String key = r.s("key");
            User giver = key.matches("DM\\d{1,9}") ? all.get(Integer.parseInt(key.substring(2))) : null;
            if (giver == null || giver == u) throw new Fail(StubServer.WRONG_PARAM, "邀请码无效");
            if (u.giftClaimed) throw new Fail(24, "你已经领取过赠书了");
            u.giftClaimed = true;
            JsonObject g = s.catalog.seed.getAsJsonObject("giftBook");
            // the friend gets the book the inviter picked (the catalogue's default if none), the inviter gets one too
            Catalog.Book given = s.catalog.book(giver.giverNovel.equals("0") ? g.get("GivenNovelId").getAsString() : giver.giverNovel);
            Catalog.Book gift = s.catalog.book(giver.giverNovel.equals("0") ? g.get("GiverNovelId").getAsString() : giver.giverNovel);
            u.givenNovel = given.id;
            u.wholeBought.add(given.id);
            Shelf.rec(u, given.id).onShelf = true;
            giver.invites++;
            giver.wholeBought.add(gift.id);
            Shelf.rec(giver, gift.id).onShelf = true;
            return m("ActivityId", "0", "News", "领取成功，《" + given.name + "》已放入书架");
        });
        s.route("api/Shared/ShareActive", r -> {
            User u = r.user();
            String today = "share" + day(System.currentTimeMillis());
            if (u.welfareClaims.add(today)) {
                credit(u, 2, 1, "6");
                return "分享成功，获得1张书券";
            }
            return "分享成功";
        });
        s.route("api/Novel/ShareUrl", r -> s.baseUrl() + "share/book/" + s.catalog.book(r.s("NovelId")).id);

        // counters the app reports
        s.route("api/Activity/DiscoveryClick", r -> count("discovery:" + r.s("DiscoverySettingsId")));
        s.route("api/DataBuryingStat/AppDataBurying", r -> count("burying:" + r.s("Type")));
        s.route("api/NewSign/SignStat", r -> count("sign"));
        s.route("api/DataBuryingStat/SexSelect", r -> {
            for (Map.Entry<String, JsonElement> e : r.body.entrySet())
                if (e.getKey().toLowerCase().contains("sex")) count("sex:" + e.getValue().getAsString());
            return "success";
        });
        s.route("api/Search/SearchStat", r -> {
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                String k = e.getKey().toLowerCase();
                if (!k.equals("token") && !k.equals("deviceid") && !k.equals("source") && !k.equals("belongtochanneltid"))
                    count("search:" + e.getValue().getAsString());
            }
            return "success";
        });

        s.route("api/Home/GetWelcomeImg", r -> {
            JsonObject o = s.catalog.seed.getAsJsonObject("splash");
            return m("ChannelId", "172", "ImgUrl", s.img("splash.jpg"), "SourceId", o.get("SourceId").getAsString(),
                    "SourceType", o.get("SourceType").getAsString());
        });
        s.route("api/VersionInfo/GetVersionInfo", r -> {
            JsonObject o = s.catalog.seed.getAsJsonObject("version");
            return m("PackageUrl", s.baseUrl() + "download/app.apk", "ReleseNote", o.get("ReleseNote").getAsString(),
                    "UpgradeNum", o.get("UpgradeNum").getAsInt(), "VerCode", o.get("VerCode").getAsString(),
                    "VerNum", o.get("VerNum").getAsInt(), "State", o.get("State").getAsBoolean());
        });

        // bean withdrawals
        s.route("api/WithdrawBookBeans/WithdrawInfo", r -> m("IsOpen", "1"));
        s.route("api/WithdrawBookBeans/WithdrawRecords", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = r.user().withdraws.size() - 1; i >= 0; i--) out.add(r.user().withdraws.get(i));
            return Catalog.page(out, r.i(1, "page"), r.i(10, "pagesize"));
        });
        s.route("api/WithdrawBookBeans/GenWithdrawCode", r -> "W" + r.user().id + String.format("%04d", s.nextInt(10000)));
        s.route("api/WithdrawBookBeans/WithdrawMsgs", r -> {
            List<Object> out = new ArrayList<>();
            for (User u : all.values())
                for (Map<String, Object> w : u.withdraws) {
                    String who = u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.nickName;
                    out.add(m("Id", w.get("Id"), "Msg", who + " 成功提现" + w.get("Amount") + "元",
                            "EffectiveTime", w.get("CreateTime"), "ExpiredTime", date(now() + 86400)));
                }
            return out;
        });
        s.route("api/WithdrawBookBeans/WithdrawBookbean", r -> {
            User u = r.user();
            JsonObject set = withdrawSetting(r.s("Id"));
            if (u.mobile.isEmpty()) throw new Fail(StubServer.WRONG_PARAM, "请先绑定手机号");
            if (u.welfareClaims.contains("withdraw" + day(System.currentTimeMillis()))) throw new Fail(16, "今天已经提现过了");
            if (stock(set) <= 0) throw new Fail(StubServer.ACTIVITY_ENDED, "该档位已兑完");
            int need = set.get("BookbeansCount").getAsInt();
            if (u.beans < need) throw new Fail(StubServer.NO_BALANCE, "书豆不足");
            u.beans -= need;
            stock.put(set.get("Id").getAsString(), stock(set) - 1);
            u.welfareClaims.add("withdraw" + day(System.currentTimeMillis()));
            Map<String, Object> w = m("Amount", set.get("Amount").getAsString(), "ArrivalTime", "", "CreateTime", date(now()),
                    "Id", String.valueOf(u.id * 1000 + u.withdraws.size() + 1), "Number", String.valueOf(need), "Status", "1");
            u.withdraws.add(w);
            return w;
        });
        s.route("api/WithdrawBookBeans/WithdrawLoad", r -> {
            User u = r.user();
            List<Object> settings = new ArrayList<>();
            for (JsonElement e : s.catalog.arr("withdrawSettings")) {
                JsonObject o = e.getAsJsonObject();
                settings.add(m("Amount", o.get("Amount").getAsInt(), "BookbeansCount", o.get("BookbeansCount").getAsInt(),
                        "Id", o.get("Id").getAsString(), "ImgUrl", s.img("withdraw_" + o.get("Id").getAsString() + ".png"),
                        "Number", String.valueOf(stock(o))));
            }
            List<Object> income = new ArrayList<>();
            for (int d = 6; d >= 0; d--) {
                String key = day(System.currentTimeMillis() - d * 86400000L);
                income.add(m("BookBean", (float) (u.readSeconds.getOrDefault(key, 0) / 60), "Time", key.substring(5), "Title", "阅读"));
            }
            List<Object> record = new ArrayList<>();
            for (Map<String, Object> p : u.purchases)
                if ((Integer) p.get("Kind") == 2) record.add(m("BookBean", (float) -(Integer) p.get("PayCoin"), "Time", date((Long) p.get("CreateTime")), "Title", p.get("Remarks")));
            return m("BookbeansCount", String.valueOf(u.beans), "IsBindMobile", u.mobile.isEmpty() ? "0" : "1",
                    "IsSubscrible", "1", "WithdrawCount", String.valueOf(u.withdraws.size()),
                    "TodayIsWithdraw", u.welfareClaims.contains("withdraw" + day(System.currentTimeMillis())) ? "1" : "0",
                    "SubscribleName", "书城服务号", "Description", "每天可提现一次，1000书豆=1元。",
                    "WithdrawableAmount", u.beans / 1000f, "IncomeList", income, "IncomeRecord", record, "SettingList", settings);
        });
    }

    /** Whether a time (seconds) falls in the month of the request's Time ("yyyy-MM-dd", the 1st); no Time = any. */
    private static boolean inMonth(Req r, long seconds) {
        String t = r.s("Time");
        return t.length() < 7 || day(seconds * 1000).startsWith(t.substring(0, 7));
    }

    final List<Object> feedback = new ArrayList<>();
    final Set<String> installs = new HashSet<>();
    final Map<String, Integer> counters = new HashMap<>();

    String count(String key) {
        counters.merge(key, 1, Integer::sum);
        return "success";
    }

    private Object thirdLogin(Req r, boolean qq) {
        String openId = r.s("openid", "unionid");
        if (openId.isEmpty()) throw new Fail(StubServer.LOGIN_FAILED, "登录失败");
        User u = byOpenId(openId, qq);
        if (u == null) {
            u = create();
            if (qq) u.qqOpenId = openId;
            else u.openId = openId;
            if (!r.s("nickname").isEmpty()) u.nickName = r.s("nickname");
            u.headimgurl = r.s("headimgurl");
            if (r.s("sex").matches("[12]")) u.sex = r.s("sex");
        }
        return login(u);
    }
}
