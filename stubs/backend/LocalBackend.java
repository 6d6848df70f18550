/*
 * Reads the seed file with snake_case keys into Seed. The constructor indexes courses, subjects,
 * chapters and lessons by id and sets each child's back link to its parent, so lookups by id and
 * walks from a lesson up to its course need no search. Each exchange merges query and body form
 * fields (a body field replaces a query field of the same name), and answer runs under the
 * instance lock, so the fixed pool of four threads never changes user state at once. Paths outside
 * both switch lists get 404. The startup line printed by main carries " listening on ", which
 * Harness waits for before it goes on.
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend server (https://&lt;host&gt;.example/course/api/), which can't be had here.
 * It answers the paths and parameters of Network.Api with real work over seed.json, keeping what users do
 * (OTP codes, bound devices, progress, last videos, notification tokens, payments) in memory. The SMS codes it
 * would send, notification tokens and payments are printed to standard output. Calls that need a user answer
 * 401 {"status":"fail"} for an unknown token (userdata and verify_otp answer 200 with "fail").
 * Run alone:
 * java -Dbackend.keystore=server.p12 -Dbackend.storepass=changeit -cp target/classes:gson-2.8.5.jar
 *     backend.LocalBackend 8443 stubs/backend/seed.json
 */
public class LocalBackend {

    private static final String CONTEXT = "/course/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Seed seed;
    private final Map<Integer, Integer> categoryOfSubCategory = new HashMap<>();
    private final Map<Integer, Course> courses = new HashMap<>();
    private final Map<Integer, Subject> subjects = new HashMap<>();
    private final Map<Integer, Chapter> chapters = new HashMap<>();
    private final Map<Integer, Lesson> lessons = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Seed seed;
        try (Reader reader = new FileReader(args[1], UTF_8)) {
            seed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(reader, Seed.class);
        }
        LocalBackend backend = new LocalBackend(seed);
        HttpsServer server = listen(Integer.parseInt(args[0]));
        server.createContext(CONTEXT, backend::handle);
        server.start();
        print("LocalBackend listening on https://127.0.0.1:" + args[0] + CONTEXT);
    }

    /** An HTTPS server on 127.0.0.1:port with the key pair of -Dbackend.keystore, not started yet. */
    public static HttpsServer listen(int port) throws Exception {
        char[] pass = System.getProperty("backend.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        return server;
    }

    LocalBackend(Seed seed) {
        this.seed = seed;
        for (Category category : seed.categories) {
            for (SubCategory sub : category.subCategories) {
                categoryOfSubCategory.put(sub.id, category.id);
            }
        }
        for (Course course : seed.courses) {
            courses.put(course.id, course);
            for (Subject subject : course.subjects) {
                subject.course = course;
                subjects.put(subject.id, subject);
                for (Chapter chapter : subject.chapters) {
                    chapter.subject = subject;
                    chapters.put(chapter.id, chapter);
                    for (Section section : chapter.sections) {
                        for (Lesson lesson : section.lessons) {
                            lesson.chapter = chapter;
                            lessons.put(lesson.id, lesson);
                        }
                    }
                }
            }
        }
    }

    private static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8), params);
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        Reply reply;
        synchronized (this) {
            reply = answer(path, params);
        }
        byte[] body = GSON.toJson(reply.body()).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    private Reply answer(String path, Map<String, String> p) {
        User user = userByToken(p.get("auth_token"));
        switch (path) {
            case "login": return ok(login(p.get("phone"), p.get("password")));
            case "forgot_password": return ok(forgotPassword(p.get("phone")));
            case "verify_otp": return ok(verifyOtp(user, p.get("otp"), p.get("device_id")));
            case "signup": return ok(signUp(p.get("phone"), p.get("first_name"), p.get("last_name"), p.get("email"),
                    p.get("password"), p.get("course_id")));
            case "signup_mobile": return ok(signUp(p.get("phone"), p.get("name"), "", "", "", p.get("course_id")));
            case "filter_course": return ok(filterCourses(p));
            case "categories": return ok(categories());
            case "category_wise_sub_category": return ok(subCategories(number(p.get("category_id"))));
            case "sub_category_wise_course": return ok(coursesOfSubCategory(number(p.get("sub_category_id"))));
            case "check_app_version": return ok(obj("status", isOlder(p.get("version"), seed.latestVersion) ? 1 : 0));
            case "userdata": return ok(user == null ? obj("status", "fail") : userReply(user));
            default:
        }
        if (!ANSWERS_FOR_USERS.contains(path)) return new Reply(404, obj("status", "fail"));
        if (user == null) return new Reply(401, obj("status", "fail"));
        switch (path) {
            case "my_courses": return ok(myCourses(user));
            case "subjects": return ok(subjectsOf(user, courses.get(number(p.get("course_id")))));
            case "chapters": return ok(chaptersOf(user, subjects.get(number(p.get("subject_id")))));
            case "sections": return ok(sectionsOf(user, chapters.get(number(p.get("chapter_id")))));
            case "save_course_progress": return ok(saveProgress(user, lessons.get(number(p.get("lesson_id"))),
                    "1".equals(p.get("progress"))));
            case "save_last_video": return ok(saveLastVideo(user, lessons.get(number(p.get("lesson_id"))),
                    number(p.get("progress"))));
            case "get_last_video": return ok(lastVideo(user, null));
            case "get_last_video_by_subject":
                Subject subject = subjects.get(number(p.get("subject_id")));
                return ok(subject == null ? List.of() : lastVideo(user, subject));
            case "scroll_text": return ok(notices(user));
            case "add_notification_token": return ok(addNotificationToken(user, p.get("token")));
            case "plans": return ok(plans(user, chapters.get(number(p.get("video_id")))));
            case "apply_coupon": return ok(applyCoupon(p.get("package_type"), p.get("coupon_code"),
                    basePrice(p.get("package_type"), number(p.get("course_id")), number(p.get("video_id")))));
            case "save_payment_info": return ok(savePayment(user, p.get("package_type"), number(p.get("course_id")),
                    number(p.get("video_id")), p.get("payment_id")));
            default: // combo_offer
                return ok(comboOffer(user, courses.get(number(p.get("course_id")))));
        }
    }

    private static final Set<String> ANSWERS_FOR_USERS = Set.of("my_courses", "subjects", "chapters", "sections",
            "save_course_progress", "save_last_video", "get_last_video", "get_last_video_by_subject", "scroll_text",
            "add_notification_token", "plans", "apply_coupon", "save_payment_info", "combo_offer");

    // ---- users ----

    private User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : seed.users) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    private User userByPhone(String phone) {
        for (User u : seed.users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private Object login(String phone, String password) {
        User u = userByPhone(phone);
        if (u == null || !(u.password.isEmpty() || u.password.equals(password))) return obj("validity", 0);
        if (u.token == null || u.token.isEmpty()) u.token = String.format("%032x", new BigInteger(128, RANDOM));
        sendOtp(u);
        return userReply(u);
    }

    private Object forgotPassword(String phone) {
        User u = userByPhone(phone);
        if (u == null) return obj("validity", 0);
        sendOtp(u);
        return userReply(u);
    }

    private void sendOtp(User u) {
        u.otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        print("SMS to " + u.phone + ": " + u.otp);
    }

    private Object verifyOtp(User u, String otp, String deviceId) {
        if (u == null || u.otp == null || !u.otp.equals(otp)) return obj("status", "fail", "validity", 0);
        u.deviceId = deviceId == null ? "" : deviceId;
        u.otp = null;
        return userReply(u);
    }

    private Object signUp(String phone, String firstName, String lastName, String email, String password,
                          String courseId) {
        if (phone == null || phone.isEmpty() || userByPhone(phone) != null) return obj("status", "fail");
        User u = new User();
        for (User other : seed.users) u.id = Math.max(u.id, other.id + 1);
        u.phone = phone;
        u.firstName = firstName == null ? "" : firstName;
        u.lastName = lastName == null ? "" : lastName;
        u.email = email == null ? "" : email;
        u.password = password == null ? "" : password;
        u.courseId = number(courseId);
        seed.users.add(u);
        return obj("status", "success");
    }

    private Map<String, Object> userReply(User u) {
        return obj("validity", 1, "token", u.token, "user_id", u.id, "first_name", u.firstName,
                "last_name", u.lastName, "role", u.role, "status", "success", "device_id", u.deviceId, "image", u.image);
    }

    private Object addNotificationToken(User u, String token) {
        u.notificationToken = token;
        print("Notification token for user " + u.id + ": " + token);
        return obj("status", "success");
    }

    // ---- catalogue ----

    private Object categories() {
        List<Object> list = new ArrayList<>();
        for (Category c : seed.categories) {
            long count = seed.courses.stream().filter(course -> categoryOf(course) == c.id).count();
            list.add(obj("id", c.id, "name", c.name, "thumbnail", c.thumbnail, "number_of_courses", count));
        }
        return list;
    }

    private Object subCategories(int categoryId) {
        List<Object> list = new ArrayList<>();
        for (Category c : seed.categories) {
            if (c.id != categoryId) continue;
            for (SubCategory s : c.subCategories) list.add(obj("id", s.id, "title", s.title, "thumbnail", s.thumbnail));
        }
        return list;
    }

    private int categoryOf(Course course) {
        return categoryOfSubCategory.getOrDefault(course.subCategoryId, 0);
    }

    private Object coursesOfSubCategory(int subCategoryId) {
        return seed.courses.stream().filter(c -> c.subCategoryId == subCategoryId).map(c -> courseReply(c, null))
                .collect(Collectors.toList());
    }

    private Object filterCourses(Map<String, String> p) {
        return seed.courses.stream()
                .filter(c -> matches(p.get("selected_category"), String.valueOf(categoryOf(c)))
                        && matches(p.get("selected_price"), c.price)
                        && matches(p.get("selected_level"), c.level)
                        && matches(p.get("selected_language"), c.language)
                        && matches(p.get("selected_rating"), String.valueOf(c.rating)))
                .map(c -> courseReply(c, null)).collect(Collectors.toList());
    }

    private static boolean matches(String selected, String value) {
        return "all".equals(selected) || value.equals(selected);
    }

    private Object myCourses(User u) {
        Course course = courses.get(u.courseId);
        return course == null ? List.of() : List.of(courseReply(course, u));
    }

    private Map<String, Object> courseReply(Course c, User u) {
        long enrolled = seed.users.stream().filter(user -> user.courseId == c.id).count();
        Map<String, Object> reply = obj("id", c.id, "title", c.title, "thumbnail", c.thumbnail, "price", c.price,
                "instructor_name", c.instructorName, "rating", c.rating, "number_of_ratings", c.numberOfRatings,
                "total_enrollment", enrolled, "shareable_link", c.shareableLink,
                "course_overview_provider", c.courseOverviewProvider, "course_overview_url", c.courseOverviewUrl);
        if (u != null) {
            List<Lesson> all = new ArrayList<>();
            for (Subject s : c.subjects) all.addAll(lessonsOf(s));
            int done = completed(u, all);
            reply.put("completion", all.isEmpty() ? 0 : done * 100 / all.size());
            reply.put("total_number_of_lessons", all.size());
            reply.put("total_number_of_completed_lessons", done);
        }
        return reply;
    }

    private Object subjectsOf(User u, Course course) {
        List<Object> list = new ArrayList<>();
        if (course == null) return list;
        for (Subject s : course.subjects) {
            List<Lesson> all = lessonsOf(s);
            boolean bought = u.boughtSubjects.contains(s.id) || u.boughtCourses.contains(course.id);
            list.add(obj("id", s.id, "title", s.title, "thumbnail", s.thumbnail, "icon", s.icon,
                    "completed_lesson_number", completed(u, all), "video_count", all.size(),
                    "price", s.plan == null || bought ? "0" : String.valueOf(s.plan.price),
                    "discount", s.plan == null ? "0" : String.valueOf(s.plan.discount)));
        }
        return list;
    }

    private Object chaptersOf(User u, Subject subject) {
        List<Object> list = new ArrayList<>();
        if (subject == null) return list;
        for (Chapter c : subject.chapters) {
            List<Lesson> all = lessonsOf(c);
            list.add(obj("id", c.id, "title", c.title, "thumbnail", c.thumbnail, "icon", c.icon,
                    "completed_lesson_number", completed(u, all), "video_count", all.size(),
                    "price", owns(u, c) ? "0" : String.valueOf(c.plan.price),
                    "discount", owns(u, c) ? "0" : String.valueOf(c.plan.discount)));
        }
        return list;
    }

    private Object sectionsOf(User u, Chapter chapter) {
        List<Object> list = new ArrayList<>();
        if (chapter == null) return list;
        int counter = 1;
        for (Section s : chapter.sections) {
            List<Object> lessonReplies = new ArrayList<>();
            int seconds = 0;
            for (Lesson l : s.lessons) {
                lessonReplies.add(obj("id", l.id, "title", l.title, "duration", l.duration, "lesson_type", l.lessonType,
                        "video_type", l.videoType, "video_url", l.videoUrl, "attachment_url", l.attachmentUrl,
                        "is_completed", u.completed.contains(l.id) ? 1 : 0));
                seconds += seconds(l.duration);
            }
            list.add(obj("id", s.id, "title", s.title, "lessons", lessonReplies,
                    "completed_lesson_number", completed(u, s.lessons),
                    "total_duration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                    "lesson_counter_starts", counter, "lesson_counter_ends", counter + s.lessons.size() - 1));
            counter += s.lessons.size();
        }
        return list;
    }

    private static int seconds(String duration) {
        int total = 0;
        for (String part : duration.split(":")) {
            if (!part.matches("\\d+")) return 0;
            total = total * 60 + Integer.parseInt(part);
        }
        return total;
    }

    private static List<Lesson> lessonsOf(Chapter c) {
        List<Lesson> all = new ArrayList<>();
        for (Section s : c.sections) all.addAll(s.lessons);
        return all;
    }

    private static List<Lesson> lessonsOf(Subject s) {
        List<Lesson> all = new ArrayList<>();
        for (Chapter c : s.chapters) all.addAll(lessonsOf(c));
        return all;
    }

    private static int completed(User u, List<Lesson> lessons) {
        return (int) lessons.stream().filter(l -> u.completed.contains(l.id)).count();
    }

    private Object notices(User u) {
        Course course = courses.get(u.courseId);
        return course == null ? List.of() : course.notices;
    }

    // ---- progress ----

    private Object saveProgress(User u, Lesson lesson, boolean done) {
        if (lesson == null) return obj("status", "fail");
        if (done) u.completed.add(lesson.id);
        else u.completed.remove(lesson.id);
        return obj("status", "success");
    }

    private Object saveLastVideo(User u, Lesson lesson, int progress) {
        if (lesson == null) return obj("status", "fail");
        u.lastVideos.remove(lesson.id);
        u.lastVideos.put(lesson.id, progress);
        return obj("status", "success");
    }

    private Object lastVideo(User u, Subject subject) {
        Lesson latest = null;
        for (int id : u.lastVideos.keySet()) {
            Lesson l = lessons.get(id);
            if (subject == null || l.chapter.subject == subject) latest = l;
        }
        if (latest == null) return List.of();
        return obj("title", latest.title, "subject", latest.chapter.subject.title, "chapter", latest.chapter.title,
                "duration", latest.duration, "video_type", latest.videoType, "video_url", latest.videoUrl,
                "chapter_id", String.valueOf(latest.chapter.id), "lesson_id", String.valueOf(latest.id),
                "progress", u.lastVideos.get(latest.id));
    }

    private static boolean isOlder(String version, String latest) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Math.max(number(a[i]), 0) : 0;
            int y = i < b.length ? Math.max(number(b[i]), 0) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    // ---- payments ----

    private boolean owns(User u, Chapter c) {
        return c.plan == null || u.boughtChapters.contains(c.id) || u.boughtSubjects.contains(c.subject.id)
                || u.boughtCourses.contains(c.subject.course.id);
    }

    private Object plans(User u, Chapter chapter) {
        if (chapter == null || (chapter.plan == null && chapter.subject.plan == null)) return obj("status", "fail");
        return obj("status", "success", "phone", u.phone, "email", u.email, "razorpay_api_key", seed.razorpayApiKey,
                "course_price", planReply(chapter.plan), "section_price", planReply(chapter.subject.plan));
    }

    private static Object planReply(Plan plan) {
        if (plan == null) return obj("status", 0);
        return obj("title", plan.title, "price", String.valueOf(plan.price), "discount", String.valueOf(plan.discount));
    }

    /** The price a package is sold at before any coupon, or -1 when there is no such package. */
    private int basePrice(String packageType, int courseId, int chapterId) {
        Chapter chapter = chapters.get(chapterId);
        Course course = courses.get(courseId);
        if ("0".equals(packageType) && chapter != null && chapter.plan != null) {
            return chapter.plan.price - chapter.plan.discount;
        }
        if ("1".equals(packageType) && chapter != null && chapter.subject.plan != null) {
            return chapter.subject.plan.price - chapter.subject.plan.discount;
        }
        if ("2".equals(packageType) && course != null && course.combo != null) return course.combo.payableAmount;
        return -1;
    }

    private Object applyCoupon(String packageType, String code, int price) {
        for (Coupon coupon : seed.coupons) {
            if (price >= 0 && coupon.code.equals(code) && coupon.packageTypes.contains(packageType)) {
                return obj("status", "success", "valid", "1",
                        "offer_price", String.valueOf(price - price * coupon.percent / 100),
                        "discount_applied", String.valueOf(coupon.percent), "price", String.valueOf(price),
                        "coupon_id", String.valueOf(coupon.id));
            }
        }
        return obj("status", "success", "valid", "0");
    }

    private Object savePayment(User u, String packageType, int courseId, int chapterId, String paymentId) {
        Chapter chapter = chapters.get(chapterId);
        if ("0".equals(packageType) && chapter != null) u.boughtChapters.add(chapter.id);
        else if ("1".equals(packageType) && chapter != null) u.boughtSubjects.add(chapter.subject.id);
        else if ("2".equals(packageType) && courses.containsKey(courseId)) u.boughtCourses.add(courseId);
        else return obj("status", "fail");
        print("Payment " + paymentId + " by user " + u.id);
        return obj("status", "success");
    }

    private Object comboOffer(User u, Course course) {
        if (course == null || course.combo == null || u.boughtCourses.contains(course.id)) return obj("status", "0");
        Combo combo = course.combo;
        return obj("status", "1", "data", obj("offer_title", combo.offerTitle, "description", combo.description,
                "payable_amount", String.valueOf(combo.payableAmount),
                "discount", String.valueOf(combo.totalAmount - combo.payableAmount),
                "total_amount", String.valueOf(combo.totalAmount), "phone", u.phone, "email", u.email,
                "razorpay_api_key", seed.razorpayApiKey));
    }

    // ---- helpers ----

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private record Reply(int code, Object body) {
    }

    // ---- seed.json, read with snake_case keys; transient fields are the in-memory state ----

    static class Seed {
        String latestVersion;
        String razorpayApiKey;
        List<Category> categories;
        List<Course> courses;
        List<User> users;
        List<Coupon> coupons;
    }

    static class Category {
        int id;
        String name;
        String thumbnail;
        List<SubCategory> subCategories;
    }

    static class SubCategory {
        int id;
        String title;
        String thumbnail;
    }

    static class Course {
        int id;
        int subCategoryId;
        String title;
        String thumbnail;
        String price;
        String level;
        String language;
        int rating;
        int numberOfRatings;
        String instructorName;
        String shareableLink;
        String courseOverviewProvider;
        String courseOverviewUrl;
        List<Subject> subjects;
        List<Map<String, String>> notices;
        Combo combo;
    }

    static class Combo {
        String offerTitle;
        String description;
        int totalAmount;
        int payableAmount;
    }

    static class Plan {
        String title;
        int price;
        int discount;
    }

    static class Subject {
        int id;
        String title;
        String thumbnail;
        String icon;
        Plan plan;
        List<Chapter> chapters;
        transient Course course;
    }

    static class Chapter {
        int id;
        String title;
        String thumbnail;
        String icon;
        Plan plan;
        List<Section> sections;
        transient Subject subject;
    }

    static class Section {
        int id;
        String title;
        List<Lesson> lessons;
    }

    static class Lesson {
        int id;
        String title;
        String duration;
        String lessonType;
        String videoType;
        String videoUrl;
        String attachmentUrl;
        transient Chapter chapter;
    }

    static class Coupon {
        int id;
        String code;
        int percent;
        List<String> packageTypes;
    }

    static class User {
        int id;
        String phone;
        String password = "";
        String firstName;
        String lastName;
        String role = "user";
        String image = "";
        String email = "";
        int courseId;
        String token = "";
        String deviceId = "";
        transient String otp;
        transient String notificationToken;
        transient Set<Integer> completed = new HashSet<>();
        transient Map<Integer, Integer> lastVideos = new LinkedHashMap<>();
        transient Set<Integer> boughtChapters = new HashSet<>();
        transient Set<Integer> boughtSubjects = new HashSet<>();
        transient Set<Integer> boughtCourses = new HashSet<>();
    }
}
