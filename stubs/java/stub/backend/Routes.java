/*
 * Registers handlers by path on the BackendServer. Each handler reads its parameters from a Req,
 * works on the shared in-memory Store and returns a map or list, or throws Fail with a code and a
 * text. Most refusals use ERR, and only a few carry their own codes. A new baby or a change of
 * class produces a pending guard or a pending class, plus audits. /v3/user/mgr/audit later settles
 * every audit that shares the same key and updates the guard and the class. List endpoints use
 * page(), which sorts the given list in place by time and returns the items older than the cursor.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import stub.backend.BackendServer.Fail;
import stub.backend.BackendServer.Req;
import stub.backend.BackendServer.Top;
import stub.backend.Store.Album;
import stub.backend.Store.Audit;
import stub.backend.Store.Baby;
import stub.backend.Store.Clazz;
import stub.backend.Store.Collect;
import stub.backend.Store.Comment;
import stub.backend.Store.Courseware;
import stub.backend.Store.Guard;
import stub.backend.Store.Guide;
import stub.backend.Store.Handbook;
import stub.backend.Store.Like;
import stub.backend.Store.Notice;
import stub.backend.Store.Photo;
import stub.backend.Store.Plan;
import stub.backend.Store.Post;
import stub.backend.Store.Question;
import stub.backend.Store.School;
import stub.backend.Store.User;

import static stub.backend.Store.abs;
import static stub.backend.Store.fmt;
import static stub.backend.Store.m;

/**
 * Stands in for the app's backend, which can't be had here: the endpoints, with the parameter
 * names of the app's Retrofit interfaces (HttpProtocol for /v3, the *Api interfaces for the root).
 */
class Routes {

    static final int ERR = 1001; // any refusal the app only shows as text
    static final SecureRandom RND = new SecureRandom();

    static void register(BackendServer s) {
        account(s);
        baby(s);
        circle(s);
        messages(s);
        school(s);
        legacy(s);
    }

    // ---- helpers -----------------------------------------------------------------------------

    static String random(int hexChars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexChars) {
            sb.append(Integer.toHexString(RND.nextInt(16)));
        }
        return sb.toString();
    }

    static Baby baby(Req r, String key) throws Fail {
        Baby b = r.st.babies.get(r.s(key));
        if (b == null) {
            throw new Fail(ERR, "宝宝不存在");
        }
        return b;
    }

    static Clazz clazz(Req r, String key) throws Fail {
        Clazz c = r.st.classes.get(r.s(key));
        if (c == null) {
            throw new Fail(ERR, "班级不存在");
        }
        return c;
    }

    static Guard mustGuard(Req r, User u, Baby b) throws Fail {
        Guard g = r.st.guard(u.id, b.id, "active");
        if (g == null) {
            throw new Fail(ERR, "您不是该宝宝的家长");
        }
        return g;
    }

    /** A guardian of the baby, or a teacher of its class. */
    static void mayView(Req r, User u, Baby b) throws Fail {
        Clazz c = b.classId == null ? null : r.st.classes.get(b.classId);
        if (c == null || !c.teachers.contains(u.id)) {
            mustGuard(r, u, b);
        }
    }

    static void member(Req r, User u, String classId) throws Fail {
        if (!r.st.inClass(u, classId)) {
            throw new Fail(ERR, "您不在该班级");
        }
    }

    static int relation(Req r, String key) throws Fail {
        int rel = r.i(key, -1);
        if (rel < 0 || rel >= Store.RELATIONS.length) {
            throw new Fail(ERR, "请选择与宝宝的关系");
        }
        return rel;
    }

    /** ["1","2"], [1,2] or a bare id. */
    static Set<String> ids(String s) {
        Set<String> set = new HashSet<>();
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    set.add(x.getAsString());
                }
                return set;
            }
        } catch (RuntimeException e) {
            // not JSON: a bare id
        }
        if (!s.isEmpty()) {
            set.add(s);
        }
        return set;
    }

    static String date(Req r, String key) throws Fail {
        String d = r.s(key);
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            if (f.parse(d).getTime() > System.currentTimeMillis()) {
                throw new Fail(ERR, "日期不能晚于今天");
            }
        } catch (ParseException e) {
            throw new Fail(ERR, "日期格式不正确");
        }
        return d;
    }

    /** Items older than the cursor, newest first, at most size of them. */
    static <T> List<T> page(List<T> all, java.util.function.ToLongFunction<T> time, String cursor, int size) {
        long before = Store.cursor(cursor);
        all.sort(Comparator.comparingLong(time).reversed());
        List<T> out = new ArrayList<>();
        for (T t : all) {
            if (time.applyAsLong(t) < before && out.size() < Math.max(size, 1)) {
                out.add(t);
            }
        }
        return out;
    }

    static void notUpgrading(Store st, User u) throws Fail {
        for (Guard g : st.guards) {
            Baby b = st.babies.get(g.babyId);
            if (g.parentId.equals(u.id) && g.state.equals("active") && b.classId != null
                    && st.schools.get(st.classes.get(b.classId).schoolId).upgrading) {
                throw new Fail(15729218, "园所正在升班中，请稍后再试");
            }
        }
    }

    // ---- login, session, profile (LoginApi, UserInfoApi, UpgradecClassesApi) -----------------

    static void account(BackendServer s) {
        s.on("/api/user/guard/verifycode", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(ERR, "请输入正确的手机号");
            }
            User u = r.st.byPhone(phone);
            if (u != null) {
                notUpgrading(r.st, u);
            }
            // the login screen takes exactly four characters
            String code = String.format("%04d", RND.nextInt(10000));
            r.st.codes.put(phone, code);
            r.st.lastCodes.put(phone, code);
            s.sms(phone, code);
            return m("phone", phone);
        });
        s.on("/api/user/guard/login", r -> {
            String phone = r.s("phone");
            String want = r.st.codes.get(phone);
            if (want == null) {
                throw new Fail(ERR, "请先获取验证码");
            }
            if (!want.equals(r.s("code"))) {
                throw new Fail(ERR, "验证码错误");
            }
            r.st.codes.remove(phone);
            User u = r.st.byPhone(phone);
            if (u == null) {
                u = r.st.newUser(null, phone, 1);
            }
            notUpgrading(r.st, u);
            u.used = true;
            String token = random(32);
            r.st.sessions.put(token, u.id);
            return r.st.account(u, token);
        });
        s.on("/api/user/guard/sync-login", r -> r.st.account(r.user(), r.token()));
        s.on("/v3/user/mgr/user_status", r -> r.st.account(r.user(), r.token()));
        s.on("/api/user/guard/logout", r -> {
            r.user();
            r.st.sessions.remove(r.token());
            return m();
        });
        s.on("/api/personal/info", r -> r.st.userJson(r.user()));
        s.on("/api/personal/modify", r -> {
            User u = r.user();
            if (!r.p.containsKey("sex") && !r.p.containsKey("birthday") && !r.p.containsKey("head_img") && !r.p.containsKey("name")
                    && !r.p.containsKey("is_phone_private")) {
                throw new Fail(ERR, "没有要修改的内容");
            }
            if (r.p.containsKey("sex")) {
                int sex = r.i("sex", -1);
                if (sex != 0 && sex != 1) {
                    throw new Fail(ERR, "性别不正确");
                }
                u.sex = sex;
            }
            if (r.p.containsKey("birthday")) {
                u.birthday = date(r, "birthday");
            }
            if (r.p.containsKey("head_img")) {
                u.head = r.s("head_img");
            }
            if (r.p.containsKey("name")) {
                if (r.s("name").isEmpty() || r.s("name").length() > 20) {
                    throw new Fail(ERR, "请输入1到20个字的姓名");
                }
                u.name = r.s("name");
            }
            if (r.p.containsKey("is_phone_private")) {
                u.phonePrivate = r.i("is_phone_private", 0) == 1 ? 1 : 0;
            }
            return r.st.userJson(u);
        });
        s.on("/api/school/upgrade-status", r -> {
            r.user();
            School sc = r.st.schools.get(r.s("school_id"));
            if (sc == null) {
                throw new Fail(ERR, "园所不存在");
            }
            boolean done = sc.upgradedAt > 0 && !sc.upgrading;
            return m("should_prompt", done && sc.prompted.add(r.s("baby_user_id")), "upgrade_success", done);
        });
        s.on("/v3/user/access/sts", r -> {
            User u = r.user();
            String keyId = "STS." + random(20);
            long expire = System.currentTimeMillis() + 3600 * 1000L;
            r.st.stsKeys.put(keyId, expire);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return m("RequestId", random(32).toUpperCase(),
                    "AssumedRoleUser", m("Arn", "acs:ram::1:role/app-upload/" + u.id, "AssumedRoleId", "3" + random(16) + ":" + u.id),
                    "Credentials", m("AccessKeyId", keyId, "AccessKeySecret", random(30), "Expiration", iso.format(expire),
                            "SecurityToken", random(64)));
        });
    }

    // ---- babies, guardians, following (MineApi, FollowBabyApi, /v3/school/baby/*) -------------

    static void baby(BackendServer s) {
        s.on("/v3/school/baby/lists", r -> r.st.babyList(r.user()));
        s.on("/api/baby-relation-list", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Store.RELATIONS.length; i++) {
                list.add(m("relation_id", i, "name", Store.RELATIONS[i]));
            }
            return m("list", list);
        });
        s.on("/api/user/parents", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mayView(r, u, b);
            List<Object> list = new ArrayList<>();
            for (Guard g : r.st.guardsOfBaby(b.id, "active")) {
                list.add(r.st.numberJson(r.st.users.get(g.parentId), Store.RELATIONS[g.relation]));
            }
            return m("result", list);
        });
        s.on("/api/user/teachers", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mayView(r, u, b);
            List<Object> list = new ArrayList<>();
            if (b.classId != null && b.inClass) {
                for (String t : r.st.classes.get(b.classId).teachers) {
                    list.add(r.st.numberJson(r.st.users.get(t), ""));
                }
            }
            return m("result", list);
        });
        s.on("/api/baby/baby-relation", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            Guard g = mustGuard(r, u, b);
            if (!r.s("user_id").isEmpty() && !r.s("user_id").equals(u.id)) {
                throw new Fail(ERR, "只能修改自己与宝宝的关系");
            }
            g.relation = relation(r, "relation_id");
            return m();
        });
        s.on("/api/head-image-list", r -> {
            r.user();
            String kind = r.i("sex", 1) == 1 ? "boy" : "girl";
            List<String> list = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                list.add(abs("img/head_" + kind + "_" + i + ".png"));
            }
            return m("list", list);
        });
        s.on("/api/baby/baby-image", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mustGuard(r, u, b);
            if (r.s("head_img").isEmpty()) {
                throw new Fail(ERR, "请选择头像");
            }
            b.head = r.s("head_img");
            return m();
        });
        s.on("/api/baby/baby-birthday", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mustGuard(r, u, b);
            b.birthday = date(r, "birthday");
            return m();
        });
        s.on("/api/user/baby/remove", r -> {
            unbind(r, "parents_user_id", 5247041);
            return m();
        });
        s.on("/api/class/baby-list", r -> {
            r.user();
            Clazz c = clazz(r, "class_id");
            TreeMap<String, List<Object>> groups = new TreeMap<>((a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
            for (Baby b : r.st.babiesInClass(c.id)) {
                groups.computeIfAbsent(b.letter, k -> new ArrayList<>()).add(r.st.followBabyJson(b));
            }
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
                result.add(m("letter", e.getKey(), "babys", e.getValue()));
            }
            return m("result", result);
        });
        s.on("/api/class/baby-info", r -> {
            r.user();
            return r.st.followBabyJson(baby(r, "baby_user_id"));
        });
        s.on("/api/class/baby-follow", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            if (r.st.guard(u.id, b.id, "active", "pending") != null) {
                throw new Fail(5246994, "您已关注该宝贝");
            }
            int rel = relation(r, "relation_id");
            if (!r.s("name").isEmpty()) {
                u.name = r.s("name");
            }
            Guard old = r.st.guard(u.id, b.id);
            if (old != null) {
                r.st.guards.remove(old);
            }
            r.st.addGuard(u.id, b.id, rel, "active", r.st.tick());
            return r.st.account(u, r.token());
        });
        s.on("/api/baby/join-class", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mustGuard(r, u, b);
            Clazz c = clazz(r, "class_id");
            if (!r.s("school_id").isEmpty() && !r.s("school_id").equals(c.schoolId)) {
                throw new Fail(ERR, "班级不属于该园所");
            }
            b.classId = c.id;
            b.inClass = true;
            b.pendingClassId = null;
            b.addTime = r.st.tick();
            return r.st.account(u, r.token());
        });
        s.on("/v3/school/baby/get", Routes::babyInfo);
        s.on("/v3/school/baby/parent_lists", Routes::babyInfo);
        s.on("/v3/school/baby/add", r -> {
            User u = r.user();
            Clazz c = clazz(r, "class_id");
            int rel = relation(r, "relationship");
            if (!r.s("parent_name").isEmpty()) {
                u.name = r.s("parent_name");
            }
            Baby b;
            if (r.s("baby_user_id").isEmpty()) {
                String name = r.s("baby_name");
                if (name.isEmpty()) {
                    throw new Fail(ERR, "请输入宝宝姓名");
                }
                char first = Character.toUpperCase(name.charAt(0));
                b = r.st.newBaby(null, name, r.i("sex", 1) == 0 ? 0 : 1, r.s("birthday"), first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", null, r.st.tick());
                b.head = r.s("head_img");
                b.pendingClassId = c.id;
                b.joinChannel = r.i("join_channel", 0);
                r.st.addGuard(u.id, b.id, rel, "pending", r.st.tick());
                r.st.requestAudit(u, b, c.id, 1);
            } else {
                b = baby(r, "baby_user_id");
                if (r.st.guard(u.id, b.id, "pending") != null) {
                    throw new Fail(ERR, "您的申请正在审核中");
                }
                if (r.st.guard(u.id, b.id, "active") != null) {
                    // an own baby: join or change class, approved by the class teacher
                    if (c.id.equals(b.classId) && b.inClass) {
                        throw new Fail(ERR, "宝宝已在该班级");
                    }
                    b.pendingClassId = c.id;
                    b.joinChannel = r.i("join_channel", 0);
                    r.st.requestAudit(u, b, c.id, 1);
                } else {
                    Guard old = r.st.guard(u.id, b.id);
                    if (old != null) {
                        r.st.guards.remove(old);
                    }
                    r.st.addGuard(u.id, b.id, rel, "pending", r.st.tick());
                    r.st.requestAudit(u, b, b.classId != null ? b.classId : c.id, 2);
                }
            }
            return r.st.account(u, r.token());
        });
        s.on("/v3/user/mgr/audit_info", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            List<Audit> pending = r.st.pendingAudits(u.id, b.id);
            Clazz c = r.st.classes.get(b.pendingClassId != null ? b.pendingClassId : b.classId);
            if (pending.isEmpty()) {
                if (c != null && (r.st.guard(u.id, b.id, "pending") != null || b.pendingClassId != null)) {
                    // nobody in the class can approve yet: the school has to
                    School sc = r.st.schools.get(c.schoolId);
                    throw new Fail(3001, "该班级暂无老师，请联系园所'" + sc.tel + "'处理");
                }
                throw new Fail(ERR, "没有待审核的申请");
            }
            Audit a = pending.get(0);
            c = r.st.classes.get(a.classId);
            User auditor = r.st.users.get(a.recipientId);
            return m("audit_user", m("user_id", auditor.id, "user_type", auditor.type, "name", auditor.name, "phone", auditor.phone),
                    "baby_name", b.name, "school_name", r.st.schools.get(c.schoolId).name, "class_name", c.name);
        });
        s.on("/v3/user/audit/cancel", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            Guard g = r.st.guard(u.id, b.id, "pending");
            List<Audit> pending = r.st.pendingAudits(u.id, b.id);
            if (pending.isEmpty() && g == null && b.pendingClassId == null) {
                throw new Fail(ERR, "没有待审核的申请");
            }
            for (Audit a : pending) {
                a.status = -1;
            }
            b.pendingClassId = g == null ? null : b.pendingClassId;
            if (g != null) {
                r.st.guards.remove(g);
                if (b.classId == null && r.st.guard(u.id, b.id) == null && r.st.guardsOfBaby(b.id, "active").isEmpty()) {
                    r.st.babies.remove(b.id); // the baby only existed in this request
                }
            }
            return m();
        });
    }

    static Object babyInfo(Req r) throws Fail {
        r.user();
        Baby b = baby(r, "baby_user_id");
        List<Object> parents = new ArrayList<>();
        for (Guard g : r.st.guardsOfBaby(b.id, "active")) {
            User p = r.st.users.get(g.parentId);
            parents.add(m("user_id", p.id, "name", p.name, "head_img", abs(p.head), "phone", p.phone, "relationship", g.relation,
                    "relation_name", Store.RELATIONS[g.relation]));
        }
        return m("baby_user", m("user_id", b.id, "name", b.name, "sex", b.sex, "birthday", b.birthday, "head_img", abs(b.head)),
                "student_parent", parents);
    }

    /** Removes a parent from a baby; the last parent stays (lastCode is the refusal). */
    static void unbind(Req r, String userKey, int lastCode) throws Fail {
        User u = r.user();
        Baby b = baby(r, "baby_user_id");
        mustGuard(r, u, b);
        Guard target = r.st.guard(r.s(userKey), b.id, "active");
        if (target == null) {
            throw new Fail(ERR, "该家长未关注宝宝");
        }
        if (r.st.guardsOfBaby(b.id, "active").size() == 1) {
            throw new Fail(lastCode, "宝宝至少需要保留一位家长");
        }
        r.st.guards.remove(target);
    }

    // ---- class circle (/v3/class_circle/dynamic/*) -------------------------------------------

    static Post livePost(Req r, String cd) throws Fail {
        Post p = r.st.postOfCd(cd);
        if (p == null || p.deleted) {
            throw new Fail(6006, "该条动态已被删除");
        }
        return p;
    }

    static void circle(BackendServer s) {
        s.on("/v3/class_circle/dynamic/lists", r -> {
            User u = r.user();
            Set<String> cls = ids(r.s("class_ids"));
            for (String c : cls) {
                member(r, u, c);
            }
            List<Post> all = new ArrayList<>();
            for (Post p : r.st.posts.values()) {
                if (!p.deleted && !java.util.Collections.disjoint(p.cds.keySet(), cls)) {
                    all.add(p);
                }
            }
            int size = r.i("size", 10);
            List<Post> list;
            if (!r.s("date").isEmpty()) {
                list = page(all, p -> p.time, r.s("date"), size);
            } else {
                list = page(all, p -> p.time, "", Integer.MAX_VALUE);
                // pages count from 1, and 0 is the first page too: the new screen asks for page 0
                // and the old one (ClassCircleDataCenter) for page 1 on a refresh; later pages go by date
                int from = Math.min(list.size(), Math.max(0, r.i("page", 0) - 1) * size);
                list = list.subList(from, Math.min(list.size(), from + size));
            }
            List<Object> out = new ArrayList<>();
            for (Post p : list) {
                out.add(r.st.postJson(p, u, cls));
            }
            return Store.items(out);
        });
        s.on("/v3/class_circle/dynamic/get_user_notice_list", r -> {
            User u = r.user();
            long since = r.s("date").isEmpty() ? 0 : Store.cursor(r.s("date"));
            List<Object> list = new ArrayList<>();
            for (int i = r.st.circleNotices.size() - 1; i >= 0; i--) {
                Store.CircleNotice n = r.st.circleNotices.get(i);
                if (n.recipientId.equals(u.id) && n.classId.equals(r.s("class_id")) && n.time >= since) {
                    User a = r.st.users.get(n.actorId);
                    list.add(m("avatar", abs(a.head), "user_name", a.name, "user_type", a.type, "content", n.content,
                            "extend", n.extendType == 1 ? abs(n.extend) : n.extend, "extend_type", n.extendType,
                            "dynamic_id", n.postId, "class_dynamic_id", n.cdId, "class_id", n.classId, "createtime", fmt(n.time)));
                }
            }
            return m("notice_list", list, "notice_num", list.size());
        });
        s.on("/v3/class_circle/dynamic/like", r -> {
            User u = r.user();
            String cd = r.s("class_dynamic_id");
            Post p = livePost(r, cd);
            Like mine = null;
            for (Like l : r.st.likes) {
                if (l.postId.equals(p.id) && (l.userId.equals(u.id) && (r.s("like_id").isEmpty() || l.id.equals(r.s("like_id"))))) {
                    mine = l;
                }
            }
            if (r.i("type", 0) == 1) {
                if (mine == null) {
                    throw new Fail(ERR, "您还没有点赞");
                }
                r.st.likes.remove(mine);
                return r.st.likeJson(mine);
            }
            if (mine == null) {
                mine = new Like(r.st.next(), p.id, u.id);
                r.st.likes.add(mine);
                r.st.circleNotice(p.authorId, u, p, cd, "赞了你的动态");
            }
            return r.st.likeJson(mine);
        });
        s.on("/v3/class_circle/dynamic/add_comment", r -> {
            User u = r.user();
            String cd = r.s("class_dynamic_id");
            Post p = livePost(r, cd);
            if (r.s("content").isEmpty()) {
                throw new Fail(ERR, "评论内容不能为空");
            }
            String to = r.s("to_user_id");
            if (!r.s("be_reply_id").isEmpty()) {
                Comment replied = null;
                for (Comment c : r.st.comments) {
                    replied = c.id.equals(r.s("be_reply_id")) ? c : replied;
                }
                if (replied == null) {
                    throw new Fail(ERR, "该评论已被删除");
                }
                to = replied.userId;
            }
            User toUser = r.st.users.get(to);
            Comment c = new Comment(r.st.next(), p.id, u.id, toUser == null ? "" : toUser.id, r.s("be_reply_id"), r.s("content"), r.st.tick());
            r.st.comments.add(c);
            r.st.circleNotice(p.authorId, u, p, cd, c.content);
            if (toUser != null && !toUser.id.equals(p.authorId)) {
                r.st.circleNotice(toUser.id, u, p, cd, "回复了你：" + c.content);
            }
            return m("reply_id", c.id, "to_user_id", c.toUserId, "to_user_name", toUser == null ? "" : toUser.name,
                    "to_user_type", toUser == null ? "" : String.valueOf(toUser.type), "user_id", u.id, "user_name", u.name,
                    "user_type", u.type, "be_reply_id", c.beReplyId, "content", c.content, "class_dynamic_id", cd);
        });
        s.on("/v3/class_circle/dynamic/delete_comment", r -> {
            User u = r.user();
            Comment c = null;
            for (Comment x : r.st.comments) {
                c = x.id.equals(r.s("comment_id")) ? x : c;
            }
            if (c == null) {
                throw new Fail(ERR, "该评论已被删除");
            }
            Post p = r.st.posts.get(c.postId);
            if (p.deleted) {
                throw new Fail(6006, "该条动态已被删除");
            }
            if (!c.userId.equals(u.id) && !p.authorId.equals(u.id)) {
                throw new Fail(ERR, "只能删除自己的评论");
            }
            r.st.comments.remove(c);
            return m();
        });
        s.on("/v3/class_circle/dynamic/detail", r -> {
            User u = r.user();
            Post p = r.st.posts.get(r.s("dynamic_id"));
            if (p == null || p.deleted) {
                throw new Fail(6006, "当前动态已被删除");
            }
            boolean allowed = false;
            for (String c : p.cds.keySet()) {
                allowed |= r.st.inClass(u, c);
            }
            if (!allowed) {
                throw new Fail(ERR, "您不在该班级");
            }
            return r.st.postJson(p, u, ids(r.s("class_ids")));
        });
        s.on("/v3/class_circle/dynamic/delete", r -> {
            User u = r.user();
            Set<String> cds = ids(r.s("class_dynamic_id"));
            if (cds.isEmpty()) {
                throw new Fail(ERR, "请选择要撤销的动态");
            }
            Set<Post> targets = new HashSet<>();
            for (String cd : cds) {
                targets.add(livePost(r, cd));
            }
            for (Post p : targets) {
                if (!p.authorId.equals(u.id)) {
                    throw new Fail(ERR, "只能撤销自己的动态");
                }
            }
            for (Post p : targets) {
                p.deleted = true;
            }
            return m();
        });
        s.on("/v3/class_circle/dynamic/add", r -> {
            User u = r.user();
            Set<String> cls = new java.util.TreeSet<>(ids(r.s("class_ids")));
            if (cls.isEmpty()) {
                throw new Fail(ERR, "请选择班级");
            }
            for (String c : cls) {
                member(r, u, c);
            }
            List<String> images = new ArrayList<>(); // keys of uploaded objects (app/img/photo/...) or URLs
            if (!r.s("image").isEmpty()) {
                for (JsonElement x : JsonParser.parseString(r.s("image")).getAsJsonArray()) {
                    images.add(x.getAsString());
                }
            }
            if (r.s("content").trim().isEmpty() && images.isEmpty()) {
                throw new Fail(ERR, "请输入内容或添加图片");
            }
            Post p = new Post();
            p.id = r.st.next();
            p.authorId = u.id;
            p.content = r.s("content");
            p.images.addAll(images);
            p.time = r.st.tick();
            for (String c : cls) {
                p.cds.put(c, r.st.next());
            }
            r.st.posts.put(p.id, p);
            return m("circle_id", p.id, "class_id", cls.iterator().next(), "content_text", p.content,
                    "content_img", BackendServer.GSON.toJson(images), "createtime", fmt(p.time), "user", r.st.userJson(u));
        });
    }

    // ---- notices, guides, audits, handbook, observations, topics -----------------------------

    static void messages(BackendServer s) {
        s.on("/v3/msg/notice/lists", r -> {
            User u = r.user();
            member(r, u, r.s("class_id"));
            List<Notice> all = new ArrayList<>();
            for (Notice n : r.st.notices) {
                if (n.classId.equals(r.s("class_id"))) {
                    all.add(n);
                }
            }
            List<Object> out = new ArrayList<>();
            String version = "";
            for (Notice n : page(all, n -> n.time, r.s("next_timestamp"), r.i("page_size", 10))) {
                User a = r.st.users.get(n.authorId);
                List<String> imgs = new ArrayList<>();
                for (String i : n.imgs) {
                    imgs.add(abs(i));
                }
                String dv = String.valueOf(n.time / 1000);
                version = version.isEmpty() ? dv : version;
                out.add(m("msg_id", n.id, "msg_type", imgs.isEmpty() ? 1 : n.text.isEmpty() ? 2 : 3, "msg_text", n.text,
                        "msg_img", imgs.isEmpty() ? "" : BackendServer.GSON.toJson(imgs), "msg_video", "", "msg_content", "",
                        "createtime", Store.fmtSlash(n.time), "user_id", a.id, "user_name", a.name,
                        "user_head_img", abs(a.head), "dataversion", dv));
            }
            return top(version, out);
        });
        s.on("/v3/msg/mgr/lists", r -> {
            User u = r.user();
            member(r, u, r.s("class_id"));
            List<Guide> all = new ArrayList<>();
            for (Guide g : r.st.guides) {
                if (g.classId.equals(r.s("class_id")) && (g.babyId == null || g.babyId.equals(r.s("baby_user_id")))) {
                    all.add(g);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Guide g : page(all, g -> g.time, r.s("next_time"), r.i("page_size", 20))) {
                User a = r.st.users.get(g.authorId);
                String cover = abs("img/guide_" + g.id + ".png");
                String content = g.type.equals("11")
                        ? BackendServer.GSON.toJson(java.util.Collections.singletonList(m("resource_id", g.id, "label_ids", "",
                        "sort_id", 0, "status", 1, "createtime", fmt(g.time), "updatetime", fmt(g.time), "title", g.title,
                        "summary", g.summary, "cover_url", cover, "h5_url", Store.base.get(), "read_count", g.reads)))
                        : BackendServer.GSON.toJson(m("title", g.title, "content", g.summary, "imageUri", cover,
                        "extra", m("detail", m("parent_h5_url", abs("evaluation/report?id=" + g.id)))));
                out.add(m("msg_id", g.id, "msg_type", g.type, "msg_text", g.text, "msg_img", "", "msg_video", "",
                        "msg_content", content, "createtime", fmt(g.time), "user_id", a.id, "user_name", a.name,
                        "dataversion", String.valueOf(g.time / 1000), "user_header_img", abs(a.head)));
            }
            return top(out.isEmpty() ? "" : ((Map<?, ?>) out.get(0)).get("dataversion"), out);
        });
        s.on("/v3/msg/audit/lists", r -> {
            User u = r.user();
            boolean history = r.i("type", 0) == 1;
            List<Audit> all = new ArrayList<>();
            for (Audit a : r.st.audits) {
                if (a.recipientId.equals(u.id) && (a.status == 2) != history) {
                    all.add(a);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Audit a : page(all, a -> a.time, r.s("next_time"), r.i("page_size", 20))) {
                out.add(r.st.auditJson(a));
            }
            return out;
        });
        s.on("/v3/user/mgr/audit", r -> {
            User u = r.user();
            Audit a = null;
            for (Audit x : r.st.audits) {
                a = x.id.equals(r.s("msg_id")) && x.recipientId.equals(u.id) ? x : a;
            }
            if (a == null) {
                throw new Fail(ERR, "审核消息不存在");
            }
            if (a.status != 2) {
                throw new Fail(1010101, "该审核消息已失效");
            }
            int result;
            try {
                result = JsonParser.parseString(r.s("audit_info")).getAsJsonObject().get("result").getAsInt();
            } catch (RuntimeException e) {
                throw new Fail(ERR, "审核信息不正确");
            }
            for (Audit x : r.st.audits) {
                if (x.key.equals(a.key)) {
                    x.status = result == 1 ? 1 : 0;
                }
            }
            Baby b = r.st.babies.get(a.babyId);
            Guard g = r.st.guard(a.applicantId, b.id, "pending");
            if (g != null) {
                g.state = result == 1 ? "active" : "refused";
            }
            if (a.type == 1 && a.classId.equals(b.pendingClassId)) {
                if (result == 1) {
                    b.classId = a.classId;
                    b.inClass = true;
                    b.addTime = r.st.tick();
                }
                b.pendingClassId = null;
            }
            return m();
        });
        s.on("/h5/topic-list", r -> {
            User u = r.user();
            member(r, u, r.s("class_id"));
            List<Object> list = new ArrayList<>();
            for (Store.Topic t : r.st.topics) {
                if (t.classId.equals(r.s("class_id"))) {
                    list.add(m("name", t.name, "fml_subject_explain", m("subject_detail_url", abs("topic/" + t.id),
                            "bg_img_url", abs("img/topic_" + t.id + ".png"), "bg_color", t.color)));
                }
            }
            return m("result", list);
        });
        s.on("/api/observations/info", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mayView(r, u, b);
            return r.st.observationJson(courseware(r), b.id);
        });
        s.on("/api/observations/observe", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_user_id");
            mustGuard(r, u, b);
            Courseware cw = courseware(r);
            List<Map<String, Object>> answers = new ArrayList<>();
            int score = 0, max = 0;
            try {
                for (Question q : cw.questions) {
                    Integer v = null;
                    for (JsonElement e : JsonParser.parseString(r.s("answer")).getAsJsonArray()) {
                        if (e.getAsJsonObject().get("observation_question_id").getAsInt() == q.id) {
                            v = e.getAsJsonObject().get("answer_value").getAsInt();
                        }
                    }
                    int idx = -1;
                    for (int i = 0; i < q.values.length; i++) {
                        idx = v != null && q.values[i] == v ? i : idx;
                        max = Math.max(max, q.values[i]);
                    }
                    if (idx < 0) {
                        throw new Fail(ERR, "请回答第" + (cw.questions.indexOf(q) + 1) + "题");
                    }
                    score += v;
                    answers.add(m("observation_question_id", q.id, "answer_label", q.labels[idx], "answer_value", v));
                }
            } catch (RuntimeException e) {
                throw new Fail(ERR, "答案格式不正确");
            }
            int full = max * cw.questions.size();
            Store.ObsRecord rec = new Store.ObsRecord();
            rec.id = r.st.next();
            rec.answers = answers;
            rec.time = r.st.tick();
            rec.result = b.name + "本次观察得分" + score + "/" + full + "，"
                    + (score * 10 >= full * 8 ? "表现优秀，请继续保持。" : score * 2 >= full ? "发展良好，可多加鼓励。" : "需要多加关注，建议在家多陪伴练习。");
            r.st.obsRecords.put(cw.id + "/" + b.id, rec);
            return r.st.observationJson(cw, b.id);
        });
        s.on("/v3/xsd/handbook/info", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_id");
            mayView(r, u, b);
            List<Object> info = new ArrayList<>();
            for (Handbook h : page(handbooks(r, b), h -> h.time, r.s("next_timestamp"), r.i("page_size", 20))) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(h.time);
                List<String> imgs = new ArrayList<>();
                if (!h.img.isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(h.img).getAsJsonArray()) {
                        imgs.add(abs(e.getAsString()));
                    }
                }
                int mon = cal.get(Calendar.MONTH);
                info.add(m("detail_id", h.id, "baby_id", h.babyId, "teacher_id", h.teacherId,
                        "teacher_name", r.st.users.get(h.teacherId).name, "class_id", h.classId, "content", h.content,
                        "type", h.type, "img", imgs.isEmpty() ? "" : BackendServer.GSON.toJson(imgs), "reply", h.reply,
                        "createtime", fmt(h.time), "year", String.valueOf(cal.get(Calendar.YEAR)),
                        "term", mon >= Calendar.MARCH && mon < Calendar.SEPTEMBER ? "2" : "1", "week", String.valueOf(h.week),
                        "evaluate", h.evaluate, "review", h.review));
            }
            return m("week", Store.currentWeek(), "info", info);
        });
        s.on("/v3/xsd/handbook/refresh", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_id");
            mayView(r, u, b);
            int great = 0, good = 0, normal = 0, evaluated = 0, replied = 0;
            Handbook last = null;
            for (Handbook h : handbooks(r, b)) {
                great += h.review.equals("0") ? 1 : 0;
                good += h.review.equals("1") ? 1 : 0;
                normal += h.review.equals("2") ? 1 : 0;
                evaluated += h.type.isEmpty() ? 0 : 1;
                replied += h.reply.isEmpty() ? 0 : 1;
                last = last == null || h.time > last.time ? h : last;
            }
            return m("handbook_id", last == null ? "" : last.id, "baby_id", b.id, "greates", String.valueOf(great),
                    "replys", String.valueOf(replied), "goods", String.valueOf(good), "remarks", String.valueOf(evaluated),
                    "normals", String.valueOf(normal), "createtime", last == null ? "" : fmt(last.time),
                    "currentweek", Store.currentWeek(), "week_status", "1");
        });
        s.on("/v3/xsd/handbook/reply", r -> {
            User u = r.user();
            Baby b = baby(r, "baby_id");
            mustGuard(r, u, b);
            Handbook h = null;
            for (Handbook x : handbooks(r, b)) {
                h = x.id.equals(r.s("detail_id")) ? x : h;
            }
            if (h == null) {
                throw new Fail(ERR, "手册记录不存在");
            }
            String name, content;
            try {
                com.google.gson.JsonObject o = JsonParser.parseString(r.s("reply_content")).getAsJsonObject();
                name = o.has("name") ? o.get("name").getAsString() : u.name;
                content = o.get("content").getAsString().trim();
            } catch (RuntimeException e) {
                throw new Fail(ERR, "回复内容不正确");
            }
            if (content.isEmpty()) {
                throw new Fail(ERR, "回复内容不能为空");
            }
            h.reply = BackendServer.GSON.toJson(m("name", name, "content", content));
            return m();
        });
    }

    static Courseware courseware(Req r) throws Fail {
        Courseware cw = r.st.coursewares.get(r.i("attendance_courseware_id", -1));
        if (cw == null) {
            throw new Fail(ERR, "观察任务不存在");
        }
        return cw;
    }

    static List<Handbook> handbooks(Req r, Baby b) {
        List<Handbook> list = new ArrayList<>();
        for (Handbook h : r.st.handbooks) {
            if (h.babyId.equals(b.id) && (r.s("class_id").isEmpty() || h.classId.equals(r.s("class_id")))) {
                list.add(h);
            }
        }
        return list;
    }

    // ---- schools and classes (/v3/school/*) ---------------------------------------------------

    static void school(BackendServer s) {
        s.on("/v3/school/mgr/get", r -> {
            r.user();
            School sc = r.st.schools.get(r.s("school_id"));
            if (sc == null) {
                throw new Fail(ERR, "园所不存在");
            }
            List<Object> grades = new ArrayList<>();
            for (Store.Grade g : r.st.grades.values()) {
                if (g.schoolId.equals(sc.id)) {
                    List<Object> cl = new ArrayList<>();
                    for (Clazz c : r.st.classes.values()) {
                        if (c.gradeId.equals(g.id)) {
                            cl.add(r.st.classJson(c));
                        }
                    }
                    grades.add(m("school_grade_name", g.name, "school_grade_id", g.id, "self_grade_id", g.self,
                            "school_id", sc.id, "class_num", cl.size(), "class_list", cl));
                }
            }
            return m("school", r.st.schoolJson(sc), "grade", grades);
        });
        s.on("/v3/school/mgr/search", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (School sc : r.st.schools.values()) {
                if (sc.name.contains(r.s("keyword")) && (r.s("city").isEmpty() || sc.city.contains(r.s("city")) || r.s("city").contains(sc.city))) {
                    // SearchSchoolBean holds every value as a string
                    Map<String, Object> row = r.st.schoolJson(sc);
                    row.replaceAll((k, v) -> String.valueOf(v));
                    row.put("linktel", sc.tel);
                    list.add(row);
                }
            }
            int from = Math.min(list.size(), Math.max(0, r.i("page", 1) - 1) * 20);
            return list.subList(from, Math.min(list.size(), from + 20));
        });
        s.on("/v3/school/member/lists", r -> {
            User u = r.user();
            Clazz c = clazz(r, "class_id");
            List<Object> list = new ArrayList<>();
            if (r.i("user_type", 0) == 0) {
                for (Baby b : r.st.babiesInClass(c.id)) {
                    list.add(m("phone", "", "name", b.name, "user_id", b.id, "user_type", "3", "head_img", abs(b.head),
                            "sex", String.valueOf(b.sex), "birthday", b.birthday, "position", ""));
                }
            } else {
                member(r, u, c.id);
                for (String t : c.teachers) {
                    User x = r.st.users.get(t);
                    list.add(contact(x, x.position));
                }
                for (Baby b : r.st.babiesInClass(c.id)) {
                    for (Guard g : r.st.guardsOfBaby(b.id, "active")) {
                        list.add(contact(r.st.users.get(g.parentId), b.name + Store.RELATIONS[g.relation]));
                    }
                }
            }
            return top(String.valueOf(list.size()), list);
        });
        s.on("/v3/school/classes/search", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            User t = r.st.byPhone(r.s("keyword"));
            for (Clazz c : r.st.classes.values()) {
                if ((t != null && c.teachers.contains(t.id)) || (!r.s("keyword").isEmpty() && c.name.contains(r.s("keyword")))) {
                    list.add(r.st.classJson(c));
                }
            }
            return list;
        });
        s.on("/v3/school/classes/get", r -> {
            r.user();
            return r.st.classJson(clazz(r, "class_id"));
        });
        s.on("/v3/school/member/add", r -> {
            User u = r.user();
            Clazz c = clazz(r, "class_id");
            Baby b = r.st.babies.get(r.s("user_id"));
            if (b == null && r.s("user_id").equals(u.id)) {
                // the parent itself (ClassroomInfoActivity): its first baby not in that class
                for (Guard g : r.st.babyGuards(u)) {
                    Baby x = r.st.babies.get(g.babyId);
                    b = b == null && g.state.equals("active") && !c.id.equals(x.classId) ? x : b;
                }
            }
            if (b == null) {
                throw new Fail(ERR, "请先添加宝宝");
            }
            mustGuard(r, u, b);
            if (c.id.equals(b.classId) && b.inClass) {
                throw new Fail(ERR, "宝宝已在该班级");
            }
            b.pendingClassId = c.id;
            r.st.requestAudit(u, b, c.id, 1);
            return m();
        });
    }

    /** A list answer with its dataversion beside data. */
    static Top top(Object version, Object data) {
        Top t = new Top();
        t.put("dataversion", version);
        t.put("data", data);
        return t;
    }

    static Map<String, Object> contact(User x, String position) {
        return m("phone", x.phonePrivate == 1 ? "" : x.phone, "name", x.name, "user_id", x.id, "user_type", String.valueOf(x.type),
                "head_img", abs(x.head), "sex", String.valueOf(x.sex), "birthday", x.birthday, "position", position);
    }

    // ---- screens no tab opens: albums, plans, collections, legacy profile ---------------------

    static void legacy(BackendServer s) {
        s.on("/v3/user/mgr/update", r -> {
            User u = r.user();
            Baby b = r.st.babies.get(r.s("user_id"));
            if (b != null) {
                mustGuard(r, u, b);
                b.name = r.s("name").isEmpty() ? b.name : r.s("name");
                b.head = r.s("head_img").isEmpty() ? b.head : r.s("head_img");
                b.birthday = r.s("birthday").isEmpty() ? b.birthday : date(r, "birthday");
                b.sex = r.p.containsKey("sex") ? (r.i("sex", 1) == 0 ? 0 : 1) : b.sex;
            } else if (r.s("user_id").equals(u.id)) {
                u.name = r.s("name").isEmpty() ? u.name : r.s("name");
                u.head = r.s("head_img").isEmpty() ? u.head : r.s("head_img");
                u.birthday = r.s("birthday").isEmpty() ? u.birthday : date(r, "birthday");
                u.sex = r.p.containsKey("sex") ? (r.i("sex", 1) == 0 ? 0 : 1) : u.sex;
            } else {
                throw new Fail(ERR, "无权修改该用户");
            }
            return m();
        });
        s.on("/v3/school/baby/unbind", r -> {
            unbind(r, "unbind_user_id", ERR);
            return m();
        });
        s.on("/v3/social/album/lists", r -> {
            User u = r.user();
            member(r, u, r.s("uid"));
            List<Album> all = new ArrayList<>();
            for (Album a : r.st.albums.values()) {
                if (a.classId.equals(r.s("uid"))) {
                    all.add(a);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Album a : page(all, a -> a.time, r.s("next_timestamp"), r.i("page_size", 20))) {
                List<String> urls = new ArrayList<>();
                for (Photo p : a.photos) {
                    urls.add(abs(p.url));
                }
                out.add(albumJson(a, urls));
            }
            return top(String.valueOf(out.size()), out);
        });
        s.on("/v3/social/album/get", r -> {
            User u = r.user();
            Album a = r.st.albums.get(r.s("album_id"));
            if (a == null) {
                throw new Fail(ERR, "相册不存在");
            }
            member(r, u, a.classId);
            List<Object> photos = new ArrayList<>();
            for (Photo p : a.photos) {
                photos.add(m("photos_id", p.id, "url", abs(p.url), "user_id", p.userId));
            }
            Map<String, Object> album = albumJson(a, null);
            album.remove("photos");
            return top(String.valueOf(a.photos.size()), m("album", album, "photos", photos));
        });
        s.on("/v3/res/photos/del", r -> {
            User u = r.user();
            for (Album a : r.st.albums.values()) {
                for (Iterator<Photo> it = a.photos.iterator(); it.hasNext(); ) {
                    Photo p = it.next();
                    if (p.id.equals(r.s("photos_id"))) {
                        if (!p.userId.equals(u.id) && !r.st.classes.get(a.classId).teachers.contains(u.id)) {
                            throw new Fail(ERR, "只能删除自己上传的照片");
                        }
                        it.remove();
                        return m();
                    }
                }
            }
            throw new Fail(ERR, "照片不存在");
        });
        s.on("/v3/xsd/plan/lists", r -> {
            User u = r.user();
            member(r, u, r.s("class_id"));
            List<Object> out = new ArrayList<>();
            // plan_status as DutyPlanFragment reads it: 0 not started, 2 completed
            String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
            for (Plan p : r.st.plans) {
                if (p.classId.equals(r.s("class_id")) && (r.s("from").isEmpty() || p.date.compareTo(r.s("from")) >= 0)
                        && (r.s("to").isEmpty() || p.date.compareTo(r.s("to")) <= 0)) {
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(p.date));
                    } catch (ParseException e) {
                        throw new IllegalStateException(e);
                    }
                    Map<String, Object> lesson = m("name", p.lessonName, "lesson_id", p.id, "plan_id", p.id,
                            "createtime", p.date + " 08:00:00", "grade_id", r.st.classes.get(p.classId).gradeId, "content", p.summary,
                            "cover_url", abs("img/plan_" + p.id + ".png"), "status", "1", "summary", p.summary, "focus", p.focus,
                            "article", new ArrayList<>(), "plan_status", p.date.compareTo(today) < 0 ? "2" : "0");
                    out.add(m("week", String.valueOf(cal.get(Calendar.DAY_OF_WEEK) - 1), "date", p.date,
                            "lesson", java.util.Collections.singletonList(lesson)));
                }
            }
            int size = Math.max(1, r.i("page_size", 20));
            int from = Math.min(out.size(), Math.max(0, r.i("page_num", 1) - 1) * size);
            return m("plan", out.subList(from, Math.min(out.size(), from + size)));
        });
        s.on("/v3/social/collect/lists", r -> {
            User u = r.user();
            List<Collect> all = new ArrayList<>();
            for (Collect c : r.st.collects) {
                if (c.userId.equals(u.id)) {
                    all.add(c);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Collect c : page(all, c -> c.time, r.s("next_timestamp"), r.i("page_size", 20))) {
                Map<String, Object> j = collectJson(c);
                j.put("type", String.valueOf(c.type));
                j.put("dataversion", String.valueOf(c.time / 1000));
                j.put("name", u.name);
                j.put("head_img", abs(u.head));
                out.add(j);
            }
            return top(String.valueOf(out.size()), out);
        });
        s.on("/v3/social/collect/del", r -> {
            User u = r.user();
            for (Collect c : r.st.collects) {
                if (c.id.equals(r.s("collect_id")) && c.userId.equals(u.id)) {
                    r.st.collects.remove(c);
                    return m();
                }
            }
            throw new Fail(ERR, "收藏不存在");
        });
    }

    static Map<String, Object> albumJson(Album a, List<String> urls) {
        return m("album_id", a.id, "album_name", a.name, "album_owner_id", a.classId,
                "album_cover_url", a.photos.isEmpty() ? "" : abs(a.photos.get(0).url), "album_photos", String.valueOf(a.photos.size()),
                "album_type", "1", "createtime", fmt(a.time), "photos", urls);
    }

    static Map<String, Object> collectJson(Collect c) {
        return m("collect_id", c.id, "user_id", c.userId, "createtime", fmt(c.time), "type", c.type, "root_id", c.rootId,
                "body_id", c.bodyId, "content", c.content.startsWith("img/") ? abs(c.content) : c.content, "tag", c.tag);
    }
}
