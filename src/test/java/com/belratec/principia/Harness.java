package com.belratec.principia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belratec.principia.Utils.Helpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: a fresh backend stand-in in its own JVM, its output, and waiting on the main looper. */
public final class Harness {
    private static Process server;
    private static final List<String> output = new CopyOnWriteArrayList<>();

    private Harness() {}

    /** Starts the backend on 127.0.0.1:443 with the seed data, replacing any earlier one (state starts afresh). */
    public static void startBackend() throws Exception {
        start("backend.LocalBackend", System.getProperty("backend.seed"));
    }

    /** Puts a server in the backend's place that answers every call with this HTTP status and body. */
    public static void replyWith(int status, String body) throws Exception {
        start(ReplyServer.class.getName(), String.valueOf(status), body);
    }

    private static void start(String main, String... args) throws Exception {
        stopBackend();
        output.clear();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<>(List.of(java,
                "-Dbackend.keystore=" + System.getProperty("backend.keystore"),
                "-Dbackend.storepass=" + System.getProperty("backend.storepass"),
                "-cp", System.getProperty("backend.classpath"), main, "443"));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        if (first == null || !first.contains(" listening on ")) {
            p.destroyForcibly();
            throw new IllegalStateException("backend did not start: " + first);
        }
        Thread drain = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) output.add(line);
            } catch (Exception ended) {
                // the process ended
            }
        });
        drain.setDaemon(true);
        drain.start();
        server = p;
    }

    /** A fresh backend for each test: {@code @Rule public final TestRule backend = Harness.backend();} */
    public static TestRule backend() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startBackend();
            }

            @Override
            protected void after() {
                try {
                    stopBackend();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** Stores a signed-in user and course as SignInActivity and the dashboard do. */
    public static void signIn(String token, int course) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, 0).edit()
                .putString("userToken", token).putInt("userValidity", 1).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_mycourse, 0).edit()
                .putInt("mycourseID", course).commit();
    }

    public static void stopBackend() throws Exception {
        if (server != null) {
            server.destroy();
            if (!server.waitFor(5, TimeUnit.SECONDS)) server.destroyForcibly();
            server = null;
        }
    }

    /** The rest of the newest output line that starts with prefix (e.g. "SMS to 9876543210: "), or null. */
    public static String lastOutput(String prefix) {
        String found = null;
        for (String line : output) if (line.startsWith(prefix)) found = line.substring(prefix.length());
        return found;
    }

    /** Runs the main looper until done holds (network callbacks arrive there), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met within 10 s");
            Thread.sleep(10);
        }
    }

    /** Lets posted work and layout run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
