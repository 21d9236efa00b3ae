/*
 * Nothing here is saved. Each new Store rebuilds the same seed with the same fixed ids, and its
 * times are set relative to the clock, so a restart drops every user, post and audit added since.
 * The seeded plans cover the current month, and the handbook entries cover the current and the
 * previous term week.
 */
package stub.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's backend, which can't be had here: the in-memory data (users, sessions,
 * schools, classes, babies, guardianships, class circle, notices, handbook, audits, albums, plans,
 * collections, observations) with a small seed, and the JSON views the app's beans read.
 * Not thread-safe by itself: BackendServer runs every call under one lock.
 */
public class Store {

    // Relation ids as the app names them (MineBabyPresenter.getParentRelationName)
    static final String[] RELATIONS = {"爸爸", "妈妈", "亲属", "爷爷", "奶奶", "外公", "外婆"};

    public static class User {
        String id, phone, name, head = "", birthday = "", position = "", imToken;
        int sex = 1, type = 1, phonePrivate;
        boolean used;
        long created;
    }

    public static class School {
        String id, name, adr, province, city, area, tel;
        boolean upgrading;
        long upgradedAt;
        Set<String> prompted = new HashSet<>();
    }

    public static class Grade {
        String id, schoolId, name, self;
    }

    public static class Clazz {
        String id, schoolId, gradeId, name, img, version;
        long created;
        List<String> teachers = new ArrayList<>();
    }

    public static class Baby {
        String id, name, birthday = "", head = "", classId, pendingClassId, studentId, letter;
        int sex, joinChannel;
        boolean inClass;
        long addTime;
    }

    public static class Guard {
        String parentId, babyId, state; // active, pending, refused
        int relation;
        long created;
    }

    public static class Post {
        String id, authorId, content;
        List<String> images = new ArrayList<>();
        Map<String, String> cds = new LinkedHashMap<>(); // class id -> class_dynamic_id
        long time;
        boolean deleted;
    }

    public static class Like {
        String id, postId, userId;

        Like(String id, String postId, String userId) {
            this.id = id;
            this.postId = postId;
            this.userId = userId;
        }
    }

    public static class Comment {
        String id, postId, userId, toUserId, beReplyId, content;
        long time;

        Comment(String id, String postId, String userId, String toUserId, String beReplyId, String content, long time) {
            this.id = id;
            this.postId = postId;
            this.userId = userId;
            this.toUserId = toUserId;
            this.beReplyId = beReplyId;
            this.content = content;
            this.time = time;
        }
    }

    public static class CircleNotice {
        String recipientId, classId, actorId, content, extend, postId, cdId;
        int extendType;
        long time;
    }

    public static class Notice {
        String id, classId, authorId, text;
        List<String> imgs = new ArrayList<>();
        long time;
    }

    public static class Topic {
        String id, classId, name, summary, color;
    }

    public static class Question {
        int id;
        String question;
        String[] labels;
        int[] values;
    }

    public static class Courseware {
        int id;
        String name, content;
        List<Question> questions = new ArrayList<>();
    }

    public static class ObsRecord {
        String id;
        List<Map<String, Object>> answers;
        String result;
        long time;
    }

    public static class Guide {
        String id, classId, babyId, authorId, type, title, text, summary;
        int reads;
        long time;

        Guide(String id, String classId, String babyId, String authorId, String type, String title, String summary, long time) {
            this.id = id;
            this.classId = classId;
            this.babyId = babyId;
            this.authorId = authorId;
            this.type = type;
            this.text = type.equals("11") ? "亲子指南" : "幼儿评测";
            this.title = title;
            this.summary = summary;
            this.time = time;
        }
    }

    public static class Handbook {
        String id, classId, babyId, teacherId, content, type, img, reply = "", evaluate, review;
        int week;
        long time;
    }

    public static class Audit {
        String id, key, recipientId, applicantId, babyId, classId;
        int type, status; // status 2 pending, 1 agreed, 0 refused, -1 withdrawn
        long time;
    }

    public static class Photo {
        String id, url, userId;

        Photo(String id, String url, String userId) {
            this.id = id;
            this.url = url;
            this.userId = userId;
        }
    }

    public static class Album {
        String id, classId, name;
        long time;
        List<Photo> photos = new ArrayList<>();
    }

    public static class Plan {
        String id, classId, date, lessonName, summary, focus; // focus: the lesson's areas, split by "、"
    }

    public static class Collect {
        String id, userId, rootId, bodyId, content, tag;
        int type;
        long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // token -> user id
    final Map<String, String> codes = new HashMap<>();    // phone -> pending verify code
    final Map<String, String> lastCodes = new HashMap<>(); // phone -> last code sent
    final Map<String, School> schools = new LinkedHashMap<>();
    final Map<String, Grade> grades = new LinkedHashMap<>();
    final Map<String, Clazz> classes = new LinkedHashMap<>();
    final Map<String, Baby> babies = new LinkedHashMap<>();
    final List<Guard> guards = new ArrayList<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<CircleNotice> circleNotices = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Topic> topics = new ArrayList<>();
    final Map<Integer, Courseware> coursewares = new LinkedHashMap<>();
    final Map<String, ObsRecord> obsRecords = new HashMap<>(); // courseware id + "/" + baby id
    final List<Guide> guides = new ArrayList<>();
    final List<Handbook> handbooks = new ArrayList<>();
    final List<Audit> audits = new ArrayList<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final List<Plan> plans = new ArrayList<>();
    final List<Collect> collects = new ArrayList<>();
    final Map<String, Long> stsKeys = new HashMap<>(); // AccessKeyId -> expiry

    // Base URL of the request being served ("http://host:port/"), for the absolute URLs in answers
    static final ThreadLocal<String> base = ThreadLocal.withInitial(() -> "http://127.0.0.1/");

    private int seq = 1000;
    private long lastTick;

    String next() {
        return String.valueOf(++seq);
    }

    /** Current time in whole seconds, never the same twice, so list cursors do not loop. */
    long tick() {
        long t = System.currentTimeMillis() / 1000 * 1000;
        lastTick = Math.max(t, lastTick + 1000);
        return lastTick;
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
    }

    static String fmtSlash(long t) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(t);
    }

    /** Cursor parameter ("" = newest) as a time; both date styles and unix seconds are read. */
    static long cursor(String s) {
        if (s == null || s.trim().isEmpty()) {
            return Long.MAX_VALUE;
        }
        s = s.trim();
        if (s.matches("\\d{9,13}")) {
            long v = Long.parseLong(s);
            return s.length() <= 10 ? v * 1000 : v;
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p).parse(s).getTime();
            } catch (ParseException e) {
                // try the next style
            }
        }
        return Long.MAX_VALUE;
    }

    static String abs(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url == null ? "" : url;
        }
        return base.get() + url;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    // ---- seed --------------------------------------------------------------------------------

    Store() {
        long now = System.currentTimeMillis() / 1000 * 1000;
        long h = 3600 * 1000L;
        School s = new School();
        s.id = "101";
        s.name = "阳光幼儿园";
        s.adr = "科技园南路8号";
        s.province = "广东省";
        s.city = "深圳市";
        s.area = "南山区";
        s.tel = "075586000000";
        schools.put(s.id, s);
        String[][] gs = {{"201", "小班", "1"}, {"202", "中班", "2"}, {"203", "大班", "3"}};
        for (String[] g : gs) {
            Grade gr = new Grade();
            gr.id = g[0];
            gr.name = g[1];
            gr.self = g[2];
            gr.schoolId = s.id;
            grades.put(gr.id, gr);
        }
        User t = newUser("151", "13900000001", 2);
        t.name = "王丽";
        t.sex = 0;
        t.position = "班主任";
        t.used = true;
        Clazz c1 = newClass("301", "201", "小一班", "2.0", now - 900 * h);
        Clazz c2 = newClass("302", "202", "中一班", "3.0", now - 900 * h);
        newClass("303", "203", "大一班", "2.0", now - 900 * h); // no teacher yet
        c1.teachers.add(t.id);
        c2.teachers.add(t.id);
        Baby b1 = newBaby("401", "李小明", 1, "2020-03-12", "L", c1.id, now - 800 * h);
        newBaby("402", "张小红", 0, "2020-06-01", "Z", c1.id, now - 800 * h);
        newBaby("403", "王乐乐", 1, "2020-09-20", "W", c1.id, now - 800 * h);
        Baby b4 = newBaby("404", "陈果果", 0, "2019-05-08", "C", c2.id, now - 800 * h);
        newBaby("405", "刘一一", 1, "2019-11-11", "L", c2.id, now - 800 * h);
        User p = newUser("161", "13800000001", 1);
        p.name = "李强";
        p.used = true;
        addGuard(p.id, b1.id, 0, "active", now - 700 * h);
        addGuard(p.id, b4.id, 0, "active", now - 700 * h);

        // A second school in the middle of its class upgrade: its parents get the upgrade code
        School s2 = new School();
        s2.id = "102";
        s2.name = "彩虹幼儿园";
        s2.adr = "滨海大道1号";
        s2.province = "广东省";
        s2.city = "深圳市";
        s2.area = "福田区";
        s2.tel = "075586000001";
        s2.upgrading = true;
        schools.put(s2.id, s2);
        Grade g2 = new Grade();
        g2.id = "204";
        g2.name = "小班";
        g2.self = "1";
        g2.schoolId = s2.id;
        grades.put(g2.id, g2);
        newClass("304", g2.id, "彩虹小班", "2.0", now - 900 * h);
        Baby b6 = newBaby("406", "周小雨", 0, "2020-04-18", "Z", "304", now - 800 * h);
        User p2 = newUser("162", "13800000002", 1);
        p2.name = "周敏";
        p2.used = true;
        addGuard(p2.id, b6.id, 1, "active", now - 700 * h);

        Post post = new Post();
        post.id = "501";
        post.authorId = t.id;
        post.content = "今天小朋友们在户外做游戏，玩得很开心！";
        post.images.addAll(Arrays.asList("img/circle_1.png", "img/circle_2.png"));
        post.time = now - 5 * h;
        post.cds.put(c1.id, "511");
        posts.put(post.id, post);
        likes.add(new Like("521", post.id, p.id));
        comments.add(new Comment("531", post.id, p.id, "", "", "谢谢老师！", now - 4 * h));

        addNotice(c1.id, t.id, "本周五下午举行亲子运动会，请家长准时参加。", now - 30 * h, "img/notice_1.png");
        addNotice(c1.id, t.id, "天气转凉，请给孩子多带一件外套。", now - 6 * h);
        addNotice(c2.id, t.id, "下周一开始春季学期，请按时入园。", now - 20 * h);

        addTopic(c1.id, "春天来了", "认识春天的花草和小动物。", "8BC34A");
        addTopic(c1.id, "我爱我家", "说说家里的人和事。", "FF9800");
        addTopic(c2.id, "奇妙的水", "观察水的变化。", "03A9F4");

        Courseware cw = new Courseware();
        cw.id = 1;
        cw.name = "春天来了·观察记录";
        cw.content = "请根据孩子在家中的表现回答下列问题。";
        String[] qs = {"孩子能说出三种以上春天的花吗？", "孩子愿意主动照顾家里的植物吗？", "孩子能用完整的句子描述看到的景色吗？"};
        for (int i = 0; i < qs.length; i++) {
            Question q = new Question();
            q.id = i + 1;
            q.question = qs[i];
            q.labels = new String[]{"经常", "有时", "很少"};
            q.values = new int[]{3, 2, 1};
            cw.questions.add(q);
        }
        coursewares.put(cw.id, cw);

        guides.add(new Guide("601", c2.id, null, t.id, "11", "如何培养孩子的阅读习惯", "每天十五分钟的亲子共读，让孩子爱上书本。", now - 10 * h));
        guides.add(new Guide("602", c2.id, b4.id, t.id, "23", "陈果果的学期评测", "语言表达进步明显，动手能力良好。", now - 8 * h));

        int week = currentWeek();
        addHandbook(c1.id, b1.id, t.id, week - 1, "本周能独立吃饭，午睡很安静。", "2", "0",
                "[{\"name\":\"进餐\",\"value\":\"great\"},{\"name\":\"午睡\",\"value\":\"good\"}]", "[\"img/handbook_1.png\"]", now - 170 * h);
        addHandbook(c1.id, b1.id, t.id, week, "本周积极参加集体活动。", "2", "1",
                "[{\"name\":\"社交\",\"value\":\"good\"},{\"name\":\"运动\",\"value\":\"normal\"}]", "", now - 2 * h);

        Album al = new Album();
        al.id = "701";
        al.classId = c1.id;
        al.name = "春游";
        al.time = now - 50 * h;
        al.photos.addAll(Arrays.asList(new Photo("711", "img/album_1.png", t.id), new Photo("712", "img/album_2.png", t.id),
                new Photo("713", "img/album_3.png", p.id)));
        albums.put(al.id, al);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int month = cal.get(Calendar.MONTH), today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String[] lessons = {"儿歌：小雨沙沙", "美工：撕纸画", "数学：认识图形", "科学：沉与浮", "体育：小青蛙跳荷叶"};
        String[] areas = {"语言、艺术", "艺术", "科学", "科学、语言", "健康、社会"};
        while (cal.get(Calendar.MONTH) == month) {
            int dow = cal.get(Calendar.DAY_OF_WEEK);
            // weekdays, and today too: this week's plans always have one to come
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY || cal.get(Calendar.DAY_OF_MONTH) == today) {
                Plan pl = new Plan();
                pl.id = next();
                pl.classId = c1.id;
                pl.date = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                pl.lessonName = lessons[(dow + 5) % 7 % lessons.length];
                pl.summary = "今日活动：" + pl.lessonName;
                pl.focus = areas[(dow + 5) % 7 % areas.length];
                plans.add(pl);
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        Collect col = new Collect();
        col.id = "801";
        col.userId = p.id;
        col.type = 4;
        col.rootId = al.id;
        col.bodyId = "711";
        col.content = "img/album_1.png";
        col.tag = "春游";
        col.time = now - 40 * h;
        collects.add(col);
    }

    /** A user named by the phone until a name is set; id null gives the next free id. */
    User newUser(String id, String phone, int type) {
        User u = new User();
        u.id = id == null ? next() : id;
        u.phone = phone;
        u.name = phone;
        u.type = type;
        u.created = tick();
        // Made locally as a random UUID, whereas RongCloud issues real tokens from its own server.
        // The RongIMClient stub's connect accepts any non-empty token.
        u.imToken = UUID.randomUUID().toString(); // the IM service's token for this user
        users.put(u.id, u);
        return u;
    }

    private Clazz newClass(String id, String gradeId, String name, String version, long time) {
        Clazz c = new Clazz();
        c.id = id;
        c.schoolId = grades.get(gradeId).schoolId;
        c.gradeId = gradeId;
        c.name = name;
        c.img = "img/class_" + id + ".png";
        c.version = version;
        c.created = time;
        classes.put(id, c);
        return c;
    }

    Baby newBaby(String id, String name, int sex, String birthday, String letter, String classId, long time) {
        Baby b = new Baby();
        b.id = id == null ? next() : id;
        b.name = name;
        b.sex = sex;
        b.birthday = birthday == null ? "" : birthday;
        b.letter = letter;
        b.classId = classId;
        b.inClass = classId != null;
        b.studentId = "S" + b.id;
        b.addTime = time;
        babies.put(b.id, b);
        return b;
    }

    Guard addGuard(String parentId, String babyId, int relation, String state, long time) {
        Guard g = new Guard();
        g.parentId = parentId;
        g.babyId = babyId;
        g.relation = relation;
        g.state = state;
        g.created = time;
        guards.add(g);
        return g;
    }

    private void addNotice(String classId, String authorId, String text, long time, String... imgs) {
        Notice n = new Notice();
        n.id = next();
        n.classId = classId;
        n.authorId = authorId;
        n.text = text;
        n.imgs.addAll(Arrays.asList(imgs));
        n.time = time;
        notices.add(n);
    }

    private void addTopic(String classId, String name, String summary, String color) {
        Topic t = new Topic();
        t.id = next();
        t.classId = classId;
        t.name = name;
        t.summary = summary;
        t.color = color;
        topics.add(t);
    }

    private void addHandbook(String classId, String babyId, String teacherId, int week, String content, String type,
                             String review, String evaluate, String img, long time) {
        Handbook hb = new Handbook();
        hb.id = next();
        hb.classId = classId;
        hb.babyId = babyId;
        hb.teacherId = teacherId;
        hb.week = week;
        hb.content = content;
        hb.type = type;
        hb.review = review;
        hb.evaluate = evaluate;
        hb.img = img;
        hb.time = time;
        handbooks.add(hb);
    }

    /** Week of the term: weeks since 1 March or 1 September, whichever was last. */
    static int currentWeek() {
        Calendar c = Calendar.getInstance();
        Calendar start = (Calendar) c.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        int mon = c.get(Calendar.MONTH);
        start.set(Calendar.MONTH, mon >= Calendar.SEPTEMBER ? Calendar.SEPTEMBER : mon >= Calendar.MARCH ? Calendar.MARCH : Calendar.SEPTEMBER);
        if (mon < Calendar.MARCH) {
            start.add(Calendar.YEAR, -1);
        }
        return (int) ((c.getTimeInMillis() - start.getTimeInMillis()) / (7 * 24 * 3600 * 1000L)) + 1;
    }

    // ---- lookups -----------------------------------------------------------------------------

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Guard guard(String parentId, String babyId, String... states) {
        for (Guard g : guards) {
            if (g.parentId.equals(parentId) && g.babyId.equals(babyId) && (states.length == 0 || Arrays.asList(states).contains(g.state))) {
                return g;
            }
        }
        return null;
    }

    List<Guard> guardsOfBaby(String babyId, String state) {
        List<Guard> list = new ArrayList<>();
        for (Guard g : guards) {
            if (g.babyId.equals(babyId) && g.state.equals(state)) {
                list.add(g);
            }
        }
        return list;
    }

    List<Baby> babiesInClass(String classId) {
        List<Baby> list = new ArrayList<>();
        for (Baby b : babies.values()) {
            if (classId.equals(b.classId) && b.inClass) {
                list.add(b);
            }
        }
        return list;
    }

    /** A teacher of the class, or an active guardian of a baby in it. */
    boolean inClass(User u, String classId) {
        Clazz c = classes.get(classId);
        if (c == null) {
            return false;
        }
        if (c.teachers.contains(u.id)) {
            return true;
        }
        for (Baby b : babiesInClass(classId)) {
            if (guard(u.id, b.id, "active") != null) {
                return true;
            }
        }
        return false;
    }

    /** 2 with any active guardianship, 1 with one pending, 3 when only refused ones are left, else 0. */
    int status(User u) {
        boolean pending = false, refused = false;
        for (Guard g : guards) {
            if (g.parentId.equals(u.id)) {
                if (g.state.equals("active")) {
                    return 2;
                }
                pending |= g.state.equals("pending");
                refused |= g.state.equals("refused");
            }
        }
        return pending ? 1 : refused ? 3 : 0;
    }

    List<Guard> babyGuards(User u) {
        List<Guard> list = new ArrayList<>();
        for (String st : new String[]{"active", "pending"}) {
            for (Guard g : guards) {
                if (g.parentId.equals(u.id) && g.state.equals(st)) {
                    list.add(g);
                }
            }
        }
        if (list.isEmpty()) {
            for (Guard g : guards) {
                if (g.parentId.equals(u.id) && g.state.equals("refused")) {
                    list.add(0, g);
                }
            }
        }
        return list;
    }

    // ---- JSON views --------------------------------------------------------------------------

    Map<String, Object> userJson(User u) {
        return m("user_id", u.id, "phone", u.phone, "name", u.name, "nickname", u.name, "address", "",
                "birthday", u.birthday, "lat", "", "lng", "", "tags", "", "head_img", abs(u.head),
                "sex", u.sex, "sex_text", u.sex == 1 ? "男" : "女", "im_token", u.imToken, "is_phone_private", u.phonePrivate,
                "point", 0, "level", 0, "status", 1, "updatetime", fmt(u.created), "createtime", fmt(u.created),
                "chanel", "android", "location", "", "user_type", u.type);
    }

    Map<String, Object> schoolJson(School s) {
        int cc = 0, tc = 0, sc = 0, pc = 0;
        for (Clazz c : classes.values()) {
            if (c.schoolId.equals(s.id)) {
                Map<String, Object> j = classJson(c);
                cc++;
                tc += c.teachers.size();
                sc += (Integer) j.get("student_count");
                pc += (Integer) j.get("parent_count");
            }
        }
        return m("school_id", s.id, "school_type", 1, "school_name", s.name, "school_adr", s.adr, "area", s.area,
                "city", s.city, "province", s.province, "weburl", "", "logo_url", abs("img/school_" + s.id + ".png"),
                "school_summary", s.name + "，位于" + s.city + s.area + "。", "student_count", sc, "parent_count", pc,
                "class_count", cc, "teacher_count", tc);
    }

    Map<String, Object> classJson(Clazz c) {
        List<Baby> kids = babiesInClass(c.id);
        int parents = 0;
        for (Baby b : kids) {
            parents += guardsOfBaby(b.id, "active").size();
        }
        int photos = 0, sent = 0;
        for (Album a : albums.values()) {
            photos += a.classId.equals(c.id) ? a.photos.size() : 0;
        }
        for (Post p : posts.values()) {
            sent += !p.deleted && p.cds.containsKey(c.id) ? 1 : 0;
        }
        Grade g = grades.get(c.gradeId);
        School s = schools.get(c.schoolId);
        // grade_id as the app labels it (MyBabyInfoActivity, ClassroomInfoActivity): 1 小班, 3 中班, 5 大班
        return m("class_id", c.id, "type", 1, "class_img", abs(c.img), "school_id", c.schoolId, "school_name", s.name,
                "grade_id", String.valueOf(Integer.parseInt(g.self) * 2 - 1), "school_grade_id", c.gradeId, "self_grade_id", g.self,
                "class_name", c.name,
                "student_count", kids.size(), "parent_count", parents, "teacher_count", c.teachers.size(), "class_rank", 0,
                "class_photos", photos, "class_sendarticles", sent, "total_lessons", 0, "class_lessons", 0,
                "class_members", kids.size() + parents + c.teachers.size(), "class_qrc", classQr(c, s), "status", 1,
                "createtime", fmt(c.created), "creator", c.teachers.isEmpty() ? "" : c.teachers.get(0), "updatetime", fmt(c.created));
    }

    /** The class code, in the form of the app's own codes (BabyQRCodeActivity) that CaptureActivity reads. */
    static String classQr(Clazz c, School s) {
        try {
            return abs("app/download.html?type=" + s.id + "&class_id=" + c.id + "&schoolName=" + URLEncoder.encode(s.name, "UTF-8")
                    + "&schoolAddress=" + URLEncoder.encode(s.adr, "UTF-8") + "&className=" + URLEncoder.encode(c.name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> babyClassJson(Baby b) {
        Clazz c = b.classId == null ? null : classes.get(b.classId);
        if (c == null) {
            return null; // no class: none (HomeFragment and MainActivity test baby_class for null)
        }
        Map<String, Object> j = classJson(c);
        j.put("grade_id", Integer.parseInt((String) j.get("grade_id")));
        j.put("school_adr", schools.get(c.schoolId).adr);
        j.put("resource_version", c.version);
        j.put("add_school_time", fmt(b.addTime));
        j.remove("school_grade_id");
        return j;
    }

    int babyStatus(Guard g, Baby b) {
        if (g.state.equals("pending")) {
            return 0;
        }
        if (g.state.equals("refused")) {
            return 2;
        }
        if (b.inClass) {
            return 1;
        }
        return b.pendingClassId != null ? 0 : -1;
    }

    /** One baby as this parent sees it (AccountBean.DataBean.StudentParentBean). */
    Map<String, Object> studentParentJson(Guard g) {
        Baby b = babies.get(g.babyId);
        User parent = users.get(g.parentId);
        List<Guard> active = guardsOfBaby(b.id, "active");
        boolean main = !active.isEmpty() && active.get(0) == g;
        return m("user_id", b.id, "user_type", 3, "student_id", b.studentId, "name", b.name, "birthday", b.birthday,
                "head_img", abs(b.head), "phone", parent.phone, "sex", b.sex, "relationship", g.relation,
                "relation_name", RELATIONS[g.relation], "baby_status", babyStatus(g, b),
                "status", g.state.equals("active") ? 1 : g.state.equals("pending") ? 0 : 2, "join_channel", b.joinChannel,
                "baby_class_status", b.inClass ? 1 : 0, "baby_parent_status", main ? 1 : 0, "parent_id", parent.id,
                "school_name", b.classId == null ? "" : schools.get(classes.get(b.classId).schoolId).name,
                "baby_class", babyClassJson(b));
    }

    List<Object> babyList(User u) {
        List<Object> list = new ArrayList<>();
        for (Guard g : babyGuards(u)) {
            list.add(studentParentJson(g));
        }
        return list;
    }

    /** AccountBean.DataBean: the session, the user, the babies and their schools and classes. */
    Map<String, Object> account(User u, String token) {
        List<Object> schoolList = new ArrayList<>(), classList = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Guard g : babyGuards(u)) {
            Baby b = babies.get(g.babyId);
            if (b.classId != null && seen.add(b.classId)) {
                Clazz c = classes.get(b.classId);
                classList.add(classJson(c));
                if (seen.add("s" + c.schoolId)) {
                    schoolList.add(schoolJson(schools.get(c.schoolId)));
                }
            }
        }
        return m("access", m("token", token, "expire", 30 * 24 * 3600), "user", userJson(u), "school", schoolList,
                "classes", classList, "baby_list", babyList(u), "status", status(u));
    }

    /** Class circle post for one viewer (ClassCircleMainListBean.DataBean). */
    Map<String, Object> postJson(Post p, User viewer, Set<String> classIds) {
        List<Object> classList = new ArrayList<>(), likeList = new ArrayList<>(), commentList = new ArrayList<>();
        String cd = null;
        for (Map.Entry<String, String> e : p.cds.entrySet()) {
            classList.add(m("class_dynamic_id", e.getValue(), "class_id", e.getKey(), "class_name", classes.get(e.getKey()).name));
            if (cd == null && (classIds == null || classIds.contains(e.getKey()))) {
                cd = e.getValue();
            }
        }
        boolean liked = false;
        for (Like l : likes) {
            if (l.postId.equals(p.id)) {
                likeList.add(likeJson(l));
                liked |= l.userId.equals(viewer.id);
            }
        }
        for (Comment c : comments) {
            if (c.postId.equals(p.id)) {
                User a = users.get(c.userId), to = users.get(c.toUserId);
                commentList.add(m("comment_id", c.id, "user_id", a.id, "user_type", a.type, "user_name", a.name,
                        "to_user_id", to == null ? "" : to.id, "to_user_name", to == null ? "" : to.name,
                        "to_user_type", to == null ? "" : String.valueOf(to.type), "content", c.content));
            }
        }
        User author = users.get(p.authorId);
        List<String> images = new ArrayList<>();
        for (String i : p.images) {
            images.add(abs(i));
        }
        return m("dynamic_id", p.id, "class_dynamic_id", cd == null ? p.cds.values().iterator().next() : cd,
                "class_list", classList, "user_id", author.id, "name", author.name, "avatar", abs(author.head),
                "user_type", author.type, "content", p.content, "image", items(images), "createtime", fmt(p.time),
                "like_list", items(likeList), "comment_list", items(commentList), "comment_num", commentList.size(),
                "like_num", likeList.size(), "liked", liked, "type", 1, "statue", 0);
    }

    /** A list the app tests for null only (the class circle's): sent only when it has items. */
    static <T> List<T> items(List<T> list) {
        return list.isEmpty() ? null : list;
    }

    Map<String, Object> likeJson(Like l) {
        User u = users.get(l.userId);
        return m("like_id", l.id, "user_id", u.id, "user_type", String.valueOf(u.type), "user_name", u.name);
    }

    /** Post that owns a class_dynamic_id, or null. */
    Post postOfCd(String cd) {
        for (Post p : posts.values()) {
            if (p.cds.containsValue(cd)) {
                return p;
            }
        }
        return null;
    }

    /** Tells the recipient (not the actor) about a like or comment on a post. */
    void circleNotice(String recipientId, User actor, Post p, String cd, String content) {
        if (recipientId == null || recipientId.isEmpty() || recipientId.equals(actor.id)) {
            return;
        }
        CircleNotice n = new CircleNotice();
        n.recipientId = recipientId;
        n.actorId = actor.id;
        n.postId = p.id;
        n.cdId = cd;
        for (Map.Entry<String, String> e : p.cds.entrySet()) {
            if (e.getValue().equals(cd)) {
                n.classId = e.getKey();
            }
        }
        n.content = content;
        n.extendType = p.images.isEmpty() ? 2 : 1;
        n.extend = p.images.isEmpty() ? p.content : p.images.get(0);
        n.time = tick();
        circleNotices.add(n);
    }

    Map<String, Object> numberJson(User u, String relation) {
        return m("user_id", u.id, "name", u.name, "phone", u.phone, "head_img", abs(u.head), "relation", relation,
                "position", u.position, "is_used", u.used ? 1 : 0, "is_phone_private", u.phonePrivate);
    }

    /** followbaby BabyInfoBean: a baby of a class with its parents. */
    Map<String, Object> followBabyJson(Baby b) {
        List<Object> parents = new ArrayList<>();
        for (Guard g : guardsOfBaby(b.id, "active")) {
            User u = users.get(g.parentId);
            parents.add(m("user_id", u.id, "name", u.name, "relation", RELATIONS[g.relation], "phone", u.phone,
                    "is_phone_private", u.phonePrivate));
        }
        Clazz c = b.classId == null ? null : classes.get(b.classId);
        return m("user_id", b.id, "name", b.name, "head_img", abs(b.head), "sex", b.sex, "sex_text", b.sex == 1 ? "男" : "女",
                "birthday", b.birthday, "letter", b.letter, "parents", parents,
                "baby_class", c == null ? null : m("class_id", c.id, "class_name", c.name, "school_id", c.schoolId,
                        "school_name", schools.get(c.schoolId).name));
    }

    /** Observation answer sheet (ObservationBean) of a baby for one courseware. */
    Map<String, Object> observationJson(Courseware cw, String babyId) {
        List<Object> qs = new ArrayList<>();
        for (Question q : cw.questions) {
            List<Object> opts = new ArrayList<>();
            for (int i = 0; i < q.labels.length; i++) {
                opts.add(m("label", q.labels[i], "value", q.values[i]));
            }
            qs.add(m("id", q.id, "question", q.question, "options", opts));
        }
        ObsRecord r = obsRecords.get(cw.id + "/" + babyId);
        return m("id", r == null ? "" : r.id, "result", r == null ? "" : r.result, "updated_at", r == null ? "" : fmt(r.time),
                "observation_records", r == null ? null : m("result", r.result, "updated_at", fmt(r.time), "answers", r.answers),
                "courseware_observation", m("name", cw.name, "content", cw.content, "observation_questions", qs));
    }

    /** Audit message (ReviewMessageBean.AuditMessageBean); msg_content is a JSON string. */
    Map<String, Object> auditJson(Audit a) {
        User ap = users.get(a.applicantId);
        Baby b = babies.get(a.babyId);
        Clazz c = classes.get(a.classId);
        School s = schools.get(c.schoolId);
        Guard g = guard(ap.id, b.id);
        String rel = g == null ? "" : RELATIONS[g.relation];
        String text = a.type == 1 ? ap.name + "申请宝宝“" + b.name + "”加入" + c.name
                : ap.name + "申请以" + rel + "身份关注宝宝“" + b.name + "”";
        Map<String, Object> detail = m("user_id", ap.id, "class_id", c.id, "class_name", c.name, "school_id", s.id,
                "school_name", s.name, "baby_name", b.name, "baby_user_id", b.id,
                "class_list", Collections.singletonList(m("class_id", c.id, "class_name", c.name)));
        String content = BackendServer.GSON.toJson(m("url", "", "content", text, "imageUrl", abs(ap.head),
                "extra", m("content", text, "detail", detail)));
        return m("msg_id", a.id, "msg_type", 1, "msg_text", text, "msg_img", "", "msg_video", "", "msg_content", content,
                "createtime", fmt(a.time), "user_id", ap.id, "user_name", ap.name, "user_head_img", abs(ap.head),
                "msg_audit_type", a.type, "msg_target", a.recipientId, "status", a.status);
    }

    /** Sends a join request to whoever must approve it: the baby's parents, else the class teachers. */
    boolean requestAudit(User applicant, Baby b, String classId, int type) {
        List<String> to = new ArrayList<>();
        if (type == 2) {
            for (Guard g : guardsOfBaby(b.id, "active")) {
                to.add(g.parentId);
            }
        }
        if (to.isEmpty()) {
            to.addAll(classes.get(classId).teachers);
            type = 1;
        }
        String key = next();
        long t = tick();
        for (String r : to) {
            Audit a = new Audit();
            a.id = next();
            a.key = key;
            a.recipientId = r;
            a.applicantId = applicant.id;
            a.babyId = b.id;
            a.classId = classId;
            a.type = type;
            a.status = 2;
            a.time = t;
            audits.add(a);
        }
        return !to.isEmpty();
    }

    /** The pending audits of one applicant for a baby. */
    List<Audit> pendingAudits(String applicantId, String babyId) {
        List<Audit> list = new ArrayList<>();
        for (Audit a : audits) {
            if (a.status == 2 && a.applicantId.equals(applicantId) && a.babyId.equals(babyId)) {
                list.add(a);
            }
        }
        return list;
    }
}
