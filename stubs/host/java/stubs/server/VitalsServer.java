/*
 * Stand-in for the SDK's vitals server. The real server cannot be had, so this small local
 * server takes its place. It serves the five routes of app.network.vitals.VitalsApi and works
 * out every answer from the posted data:
 *   /vitals, /interm_vitals              face scan: green channel of the three face regions
 *   /finger_vitals, /finger_interm_vitals finger scan: red channel of region 1
 *   /validate_channel                    the SDK's licence check. It refuses every request (401).
 * Heart rate, HRV, respiratory rate and the region choice come from the spectrum and beat
 * peaks of the pulse signal. Stress and blood pressure are stand-in estimates made from heart
 * rate and HRV (see estimates()). They are not clinical. oxygenSaturation is always 0 because
 * the app computes it itself. Every reply is HTTP 200 with a BaseResponse-shaped JSON body;
 * unknown paths get HTTP 404.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VitalsServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Set<String> ROUTES = Set.of("/vitals", "/interm_vitals",
            "/finger_vitals", "/finger_interm_vitals", "/validate_channel");

    private final HttpServer server;
    private final ExecutorService pool;
    private boolean stopped;

    private VitalsServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static VitalsServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "vitals-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.createContext("/", VitalsServer::handle);
            server.start();
            return new VitalsServer(server, pool);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start vitals server on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        VitalsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
        Thread.currentThread().join(); // serve until the process is killed
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int http = 200;
            JsonObject reply;
            if (!ROUTES.contains(path)) {
                http = 404;
                reply = base(404, "Not Found", "No such route: " + path, null);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                http = 405;
                reply = base(405, "Method Not Allowed", "Use POST", null);
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = route(path, body);
            }
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(http, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static JsonObject route(String path, String body) {
        JsonObject req;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) throw new JsonParseException("body is not a JSON object");
            req = e.getAsJsonObject();
        } catch (JsonParseException e) {
            return base(400, "Bad Request", "Malformed JSON: " + e.getMessage(), null);
        }
        if (path.equals("/validate_channel")) {
            return base(401, "Unauthorized", "This channel is not authorized", null);
        }
        try {
            return vitals(req, path.startsWith("/finger"));
        } catch (RuntimeException e) {
            return base(400, "Bad Request", "Malformed vitals request: " + e.getMessage(), null);
        }
    }

    private static JsonObject base(int code, String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("responseData", data == null ? JsonNull.INSTANCE : data);
        o.add("violations", new JsonArray());
        return o;
    }

    // ---- signal processing ----

    /** A pulse series resampled onto a uniform grid with sample rate fs (Hz). */
    private record Sig(double[] x, double fs) {
        boolean usable() { return x.length >= 20 && (x.length - 1) / fs >= 2.0; }
    }

    private static JsonObject vitals(JsonObject req, boolean finger) {
        int channel = finger ? 0 : 1; // red for finger, green for face
        double frameRate = req.has("frameRate") ? req.get("frameRate").getAsDouble() : 0;
        int regions = finger ? 1 : 3;
        int best = 0;
        double bestSnr = -1, bestHz = 0;
        Sig sig = null;
        for (int r = 1; r <= regions; r++) {
            Sig s = series(req.get("pixels" + r), channel, frameRate);
            if (s == null || !s.usable()) continue;
            double[] pk = scan(detrend(s), s.fs, 0.7, 3.0); // {freq, peak power, band power}
            double snr = pk[2] > 0 ? pk[1] / pk[2] : 0;
            if (snr > bestSnr) { bestSnr = snr; best = r; bestHz = pk[0]; sig = s; }
        }
        if (sig == null) return base(400, "Bad Request", "Not enough frames", null);

        double hr = 60 * bestHz;
        double hrv = rmssd(detrend(sig), sig.fs, bestHz);
        double mean = 0;
        for (double v : sig.x) mean += v / sig.x.length;
        double[] centred = sig.x.clone();
        for (int i = 0; i < centred.length; i++) centred[i] -= mean;
        double rr = 60 * scan(centred, sig.fs, 0.1, 0.5)[0];
        double[] est = estimates(hr, hrv);

        JsonObject d = new JsonObject();
        d.addProperty("heartRate", round1(hr));
        d.addProperty("heartRateVariability", round1(hrv));
        d.addProperty("respiratoryRate", round1(rr));
        d.addProperty("oxygenSaturation", 0.0);
        d.addProperty("stress", est[0]);
        d.addProperty("systolic", est[1]);
        d.addProperty("diastolic", est[2]);
        d.addProperty("roisIndex", best);
        return base(200, "OK", "", d);
    }

    /**
     * Stand-in estimates, NOT clinical and not what the real server computes.
     * stress is on a 0-5 scale: it rises with heart rate and falls with RMSSD.
     * Blood pressure is a linear function of heart rate: systolic = 90 + 0.4*HR and
     * diastolic = 55 + 0.25*HR, rounded.
     */
    private static double[] estimates(double hr, double rmssdMs) {
        double stress = Math.max(0, Math.min(5, 2.5 + (hr - 75) / 25 - (rmssdMs - 30) / 40));
        return new double[] {round1(stress), Math.round(90 + 0.4 * hr), Math.round(55 + 0.25 * hr)};
    }

    /** One channel of a pixelsN array, resampled by linear interpolation on its timestamps (ns). */
    private static Sig series(JsonElement arr, int channel, double frameRate) {
        if (arr == null || !arr.isJsonArray()) return null;
        List<double[]> pts = new ArrayList<>(); // {time s, value}
        for (JsonElement e : arr.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonElement row = e.getAsJsonObject().get("row"), ts = e.getAsJsonObject().get("timestamp");
            if (row == null || !row.isJsonArray() || row.getAsJsonArray().size() <= channel) continue;
            double t = ts == null || ts.isJsonNull() ? Double.NaN : ts.getAsLong() / 1e9;
            pts.add(new double[] {t, row.getAsJsonArray().get(channel).getAsDouble()});
        }
        if (pts.size() < 2) return null;
        pts.sort((a, b) -> Double.compare(a[0], b[0]));
        List<double[]> clean = new ArrayList<>(); // strictly increasing times only
        for (double[] p : pts) {
            if (Double.isNaN(p[0])) { clean.clear(); break; }
            if (clean.isEmpty() || p[0] > clean.get(clean.size() - 1)[0]) clean.add(p);
        }
        if (clean.size() < 2) { // no usable timestamps: fall back to the nominal frame rate
            clean = pts;
            for (int i = 0; i < clean.size(); i++) clean.get(i)[0] = i / (frameRate > 0 ? frameRate : 30);
        }
        int n = clean.size();
        double t0 = clean.get(0)[0], span = clean.get(n - 1)[0] - t0, fs = (n - 1) / span;
        double[] x = new double[n];
        for (int k = 0, j = 0; k < n; k++) {
            double t = t0 + k / fs;
            while (j < n - 2 && clean.get(j + 1)[0] < t) j++;
            double[] a = clean.get(j), b = clean.get(j + 1);
            x[k] = a[1] + (b[1] - a[1]) * Math.max(0, Math.min(1, (t - a[0]) / (b[0] - a[0])));
        }
        return new Sig(x, fs);
    }

    /** x minus its centred moving average over a window of w samples. */
    private static double[] smooth(double[] x, int w) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            int lo = Math.max(0, i - w / 2), hi = Math.min(x.length - 1, i + w / 2);
            double s = 0;
            for (int j = lo; j <= hi; j++) s += x[j];
            y[i] = s / (hi - lo + 1);
        }
        return y;
    }

    /** Signal minus its ~1 s moving average. */
    private static double[] detrend(Sig s) {
        double[] avg = smooth(s.x, Math.max(3, (int) Math.round(s.fs)));
        double[] y = new double[s.x.length];
        for (int i = 0; i < y.length; i++) y[i] = s.x[i] - avg[i];
        return y;
    }

    /** Hann-windowed periodogram scanned over [lo, hi] Hz in 0.01 Hz steps: {peak Hz, peak power, band power}. */
    private static double[] scan(double[] x, double fs, double lo, double hi) {
        int n = x.length;
        double bestF = lo, bestP = -1, total = 0;
        for (int i = 0; lo + i * 0.01 <= hi + 1e-9; i++) {
            double f = lo + i * 0.01, w = 2 * Math.PI * f / fs, re = 0, im = 0;
            for (int k = 0; k < n; k++) {
                double v = x[k] * (0.5 - 0.5 * Math.cos(2 * Math.PI * k / (n - 1)));
                re += v * Math.cos(w * k);
                im -= v * Math.sin(w * k);
            }
            double p = re * re + im * im;
            total += p;
            if (p > bestP) { bestP = p; bestF = f; }
        }
        return new double[] {bestF, bestP, total};
    }

    /** RMSSD (ms) of beat-to-beat intervals; beats are peaks at least 0.6 beat periods apart. */
    private static double rmssd(double[] detrended, double fs, double hrHz) {
        double[] y = smooth(detrended, Math.max(1, (int) Math.round(fs / (3 * hrHz)))); // light low-pass
        int minDist = (int) Math.max(1, Math.round(0.6 * fs / hrHz));
        List<Integer> cand = new ArrayList<>();
        for (int i = 1; i < y.length - 1; i++) if (y[i] > 0 && y[i] > y[i - 1] && y[i] >= y[i + 1]) cand.add(i);
        cand.sort((a, b) -> Double.compare(y[b], y[a])); // tallest first
        List<Integer> peaks = new ArrayList<>();
        for (int c : cand) {
            boolean far = true;
            for (int p : peaks) if (Math.abs(p - c) < minDist) { far = false; break; }
            if (far) peaks.add(c);
        }
        if (peaks.size() < 3) return 0;
        peaks.sort(null);
        double[] t = new double[peaks.size()]; // beat times (s), refined by parabolic interpolation
        for (int k = 0; k < t.length; k++) {
            int i = peaks.get(k);
            double a = y[i - 1], b = y[i], c = y[i + 1], den = a - 2 * b + c;
            t[k] = (i + (den != 0 ? 0.5 * (a - c) / den : 0)) / fs;
        }
        double sum = 0;
        for (int k = 2; k < t.length; k++) {
            double d = 1000 * ((t[k] - t[k - 1]) - (t[k - 1] - t[k - 2]));
            sum += d * d;
        }
        return Math.sqrt(sum / (t.length - 2));
    }

    private static double round1(double v) { return Math.round(v * 10) / 10.0; }
}
