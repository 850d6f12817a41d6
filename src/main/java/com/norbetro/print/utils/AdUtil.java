/*
 * Caches one advertisement on the device. loadMyAd fetches the ad list. When nothing is cached, or
 * the first entry's image URL differs from the cached one, cacheAdImage downloads the image and
 * replaces the AdModel records in Realm. A failed or empty reply triggers clearCache, which
 * deletes the local image and every AdModel record. Each step opens and closes its own default
 * Realm instance.
 */
package com.norbetro.print.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norbetro.print.bean.AdResp;
import com.norbetro.print.bean.add.AdModel;
import com.norbetro.print.utils.api.ApiCommon;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import io.realm.Realm;

import java.io.File;

import okhttp3.Call;

public class AdUtil {

    /**
     * Returns a copy detached by copyFromRealm, so callers can still read it after the instance is
     * closed in finally; returns null when nothing is cached.
     */
    public static AdModel getMyAd() {
        Realm realm = Realm.getDefaultInstance();
        try {
            AdModel adModel = realm.where(AdModel.class).findFirst();
            return adModel == null ? null : realm.copyFromRealm(adModel);
        } finally {
            realm.close();
        }
    }

    public static void loadMyAd() {
        String url = ApiCommon.getAdUrl();

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, leaving any cached ad in place.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            AdResp resp = new Gson().fromJson(response, AdResp.class);
                            // A reply with result false or an empty list counts as no ad and
                            // clears the cache. A parse failure or a missing data block throws
                            // into the catch below and leaves the cache as it was.
                            if (resp != null && resp.isResult() && resp.getData().getDatas().size() > 0) {
                                AdModel adModel = getMyAd();
                                if (adModel == null) {
                                    cacheAdImage(resp);

                                } else {
                                    String localPath = adModel.getImgurl();
                                    String newPath = resp.getData().getDatas().get(0).getImgurl();
                                    // The image is downloaded again only when the first entry's
                                    // URL differs from the cached record's, so an unchanged ad
                                    // costs just the list request.
                                    if (!TextUtils.equals(localPath, newPath)) {
                                        cacheAdImage(resp);

                                    }
                                }
                            } else {
                                clearCache();
                            }
                        } catch (Exception e) {

                        }

                    }
                });

    }

    private static void cacheAdImage(final AdResp resp) {
        String url = resp.getData().getDatas().get(0).getImgurl();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(com.norbetro.print.utils.file.FileUtil.getImageTempDir(), "advertisement.jpg") {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        if (response != null && response.isFile()) {
                            try {
                                Realm realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        AdResp.DataBean.DatasBean item = resp.getData().getDatas().get(0);
                                        int id = item.getId();
                                        // Existing records are deleted before createObject, which
                                        // takes the entry id as primary key. Creating first would
                                        // collide with the old record when the id is unchanged.
                                        realm.where(AdModel.class).findAll().deleteAllFromRealm();
                                        AdModel adModel = realm.createObject(AdModel.class, id);
                                        adModel.setData(item);
                                        adModel.setLocalPath(response.getAbsolutePath());
                                    }
                                });
                                realm.close();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }

    /**
     * Deletes the local image first, while the record holding its path still exists, then removes
     * every AdModel record.
     */
    private static void clearCache() {
        AdModel adModel = getMyAd();
        if (adModel != null && adModel.getLocalPath() != null) {
            new File(adModel.getLocalPath()).delete();
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(AdModel.class).findAll().deleteAllFromRealm();
            }
        });

        realm.close();
    }
}
