package com.norbetro.print.resume;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/** What the resume tests share: fresh accounts on the stand-in server, their files, and shown dialogs. */
final class Resumes {

    static final String NET = "http://www.print-app.example/Ajax/";
    static final String NEW = "http://newapi.print-app.example/";

    private Resumes() {
    }

    /** Lets the screen's own requests be answered: their answers fill fields that a test then changes. */
    static void settle() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Host.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, 10000);
        Host.idle();
    }

    /** Opens the screen the program started, once its own requests are answered. */
    static <T extends android.app.Activity> T follow(Class<T> type, long millis) {
        T screen = Host.follow(type, millis);
        settle();
        return screen;
    }

    /** Registers the phone (with its SMS code); returns the server's answer data (user_id, token). */
    static JsonObject register(String phone) {
        Host.server(NET + "AjaxUser.aspx?oper=getcodebymobile&phone=" + phone);
        String resp = Host.server(NET + "AjaxUser.aspx?oper=registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
        return json(resp).getAsJsonObject("data");
    }

    /** Uploads a PDF of the given pages into the user's files, as the app's upload does; returns the file id. */
    static int upload(JsonObject user, String phone, String name, int pages) throws IOException {
        byte[] bytes;
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            bytes = out.toByteArray();
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/pdf"), bytes)).build();
        Request request = new Request.Builder().post(body).url("http://upload.print-app.example/uploadmodle/v1/uploadfile?userid="
                + user.get("user_id").getAsString() + "&phone=" + phone + "&filesize=" + bytes.length).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return json(r.body().string()).get("data").getAsInt();
        }
    }

    /** A registered user whose uploaded PDF is set as the resume (what the upload screen does). */
    static JsonObject userWithResume(String phone, String fileName) throws IOException {
        JsonObject user = register(phone);
        int fileId = upload(user, phone, fileName, 1);
        Host.server(NEW + "recruits/personalresume/addpersonalresume?userid=" + user.get("user_id").getAsString()
                + "&ofileid=" + fileId + "&token=" + user.get("token").getAsString());
        return user;
    }

    /** The user's stored file of that name (a row of the server's files), or null. */
    static JsonObject file(JsonObject user, String name) {
        for (com.google.gson.JsonElement e : json(Host.server("http://api-c.example/__test/get?table=files")).getAsJsonArray("data")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("fileName").getAsString().equals(name) && f.get("userId").getAsString().equals(user.get("user_id").getAsString())) {
                return f;
            }
        }
        return null;
    }

    /** The view with that id in the popup window shown last. */
    static android.view.View popup(int id) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            android.view.View root = windows.getRootView(names[i]);
            if (root.getClass().getName().contains("PopupDecorView")) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("no popup shown");
    }

    /** The views of the dialog shown last, depth first. */
    static java.util.List<android.view.View> dialogViews() {
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** The shown dialog fragment with that tag, once it is up. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        Host.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        Host.idleUntil(() -> d.getDialog() != null && d.getDialog().isShowing(), 5000);
        return d;
    }
}
