package com.norbetro.print.printing;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.shadows.ShadowLooper;

/** What the printing tests share: fresh accounts and files on the stand-in server, and touches on list rows. */
final class Printing {

    static final String NET = "http://www.print-app.example/Ajax/";
    static final String PASSWORD = "123456";

    private Printing() {
    }

    /** Registers the phone as a new user (with its SMS code) and returns the user id. */
    static String register(String phone) {
        Host.server(NET + "AjaxUser.aspx?oper=getcodebymobile&phone=" + phone);
        String resp = Host.server(NET + "AjaxUser.aspx?oper=registeruser&phone=" + phone + "&pwd=" + PASSWORD + "&code=" + Host.smsCode(phone));
        return json(resp).getAsJsonObject("data").get("user_id").getAsString();
    }

    /** Uploads a document for the user the way the app's upload does; returns the file id. */
    static int upload(String userId, String phone, String name, byte[] bytes) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request request = new Request.Builder().post(body).url("http://upload.print-app.example/uploadmodle/v1/uploadfile?userid="
                + userId + "&phone=" + phone + "&filesize=" + bytes.length).build();
        try (okhttp3.Response r = new OkHttpClient.Builder().callTimeout(Duration.ofSeconds(20)).build().newCall(request).execute()) {
            return json(r.body().string()).get("data").getAsInt();
        }
    }

    static byte[] pdf(int pages) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Taps the row (or the view inside it) as a finger would; longPress holds it. */
    static void touch(RecyclerView list, View target, boolean longPress) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** The list's row at the data position. */
    static View row(RecyclerView list, int position) {
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
