/*
 * Stores one carousel ad as a Realm object, filled from an AdResp.DataBean.DatasBean item through
 * setData. Every public getter and setter routes through a realmGet$ or realmSet$ method. On a
 * plain instance these read and write the fields below, while a RealmObjectProxy subclass can
 * override them to reach the stored row instead. The id primary key and localPath are never set by
 * setData, so callers assign them separately.
 */
package com.norbetro.print.bean.add;

import com.norbetro.print.bean.AdResp;

import io.realm.AdModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class AdModel extends RealmObject implements Serializable, AdModelRealmProxyInterface
{

    /**
     * Primary key, so each stored ad needs a distinct id; setData never assigns it, so it stays 0
     * unless setId is called, and two such ads would share id 0.
     */
    @PrimaryKey
    private int id;
    private String name;
    private int sort;
    private int isshare;// 是否分享
    private String imgurl; // 轮播图的图片地址
    private String jumpurl; //需要跳转的地址
    private String sharetitle; //分享标题
    private String shareimageurl; //分享时要显示的图片
    private String sharedesc; //分享时要显示的文字描述
    private String localPath; //轮播图本地存储的路径

    private String nativePage; //对应的本地页面路径
    /**
     * Int flag copied from the response's isNative, set alongside nativePage in setData.
     */
    private int isNative;

    /**
     * The instanceof check is false for a plain new AdModel(), so such objects skip context
     * injection and their accessors touch only these fields.
     */
    public AdModel()
    {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The getter and setter call realmGet$ and realmSet$ rather than the field, so a proxy
     * subclass that overrides those methods sees every access.
     */
    public int getId()
    {
        return realmGet$id();
    }

    public void setId(int id)
    {
        realmSet$id(id);
    }

    public String getImgurl()
    {
        return realmGet$imgurl();
    }

    public void setImgurl(String imgurl)
    {
        realmSet$imgurl(imgurl);
    }

    public int getIsshare()
    {
        return realmGet$isshare();
    }

    public void setIsshare(int isshare)
    {
        realmSet$isshare(isshare);
    }

    public String getJumpurl()
    {
        return realmGet$jumpurl();
    }

    public void setJumpurl(String jumpurl)
    {
        realmSet$jumpurl(jumpurl);
    }

    public String getName()
    {
        return realmGet$name();
    }

    public void setName(String name)
    {
        realmSet$name(name);
    }

    public String getSharedesc()
    {
        return realmGet$sharedesc();
    }

    public void setSharedesc(String sharedesc)
    {
        realmSet$sharedesc(sharedesc);
    }

    public String getShareimageurl()
    {
        return realmGet$shareimageurl();
    }

    public void setShareimageurl(String shareimageurl)
    {
        realmSet$shareimageurl(shareimageurl);
    }

    public String getSharetitle()
    {
        return realmGet$sharetitle();
    }

    public void setSharetitle(String sharetitle)
    {
        realmSet$sharetitle(sharetitle);
    }

    public int getSort()
    {
        return realmGet$sort();
    }

    public void setSort(int sort)
    {
        realmSet$sort(sort);
    }

    public String getLocalPath()
    {
        return realmGet$localPath();
    }

    public void setLocalPath(String localPath)
    {
        realmSet$localPath(localPath);
    }

    public int getIsNative()
    {
        return realmGet$isNative();
    }

    public void setIsNative(int isNative)
    {
        realmSet$isNative(isNative);
    }

    public String getNativePage()
    {
        return realmGet$nativePage();
    }

    public void setNativePage(String nativePage)
    {
        realmSet$nativePage(nativePage);
    }

    /**
     * Copies ten display and share fields from a response item. All values are read into locals
     * before any setter runs, so a null item throws NullPointerException on the first getter
     * before anything changes. id and localPath are untouched, so an existing key and stored local
     * image path survive a refresh from new response data.
     */
    public void setData(AdResp.DataBean.DatasBean item)
    {
        int is_share = item.getIsshare();
        int sort = item.getSort();
        String imgurl = item.getImgurl();
        String jumpurl = item.getJumpurl();
        String name = item.getName();
        String sharedesc = item.getSharedesc();
        String shareimageurl = item.getShareimageurl();
        String sharetitle = item.getSharetitle();
        int isNative = item.getIsNative();
        // The response exposes the page under getAndroidNativePageName, and that value is what
        // fills nativePage.
        String nativePage = item.getAndroidNativePageName();

        setIsshare(is_share);
        setSort(sort);
        setImgurl(imgurl);
        setJumpurl(jumpurl);
        setName(name);
        setSharedesc(sharedesc);
        setShareimageurl(shareimageurl);
        setSharetitle(sharetitle);
        setIsNative(isNative);
        setNativePage(nativePage);

    }

    /**
     * Plain field reads backing the public getters; a proxy subclass can override these to read
     * the stored row instead of the fields.
     */
    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public String realmGet$imgurl()
    {
        return imgurl;
    }

    @Override
    public int realmGet$isNative()
    {
        return isNative;
    }

    @Override
    public int realmGet$isshare()
    {
        return isshare;
    }

    @Override
    public String realmGet$jumpurl()
    {
        return jumpurl;
    }

    @Override
    public String realmGet$localPath()
    {
        return localPath;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public String realmGet$nativePage()
    {
        return nativePage;
    }

    @Override
    public String realmGet$sharedesc()
    {
        return sharedesc;
    }

    @Override
    public String realmGet$shareimageurl()
    {
        return shareimageurl;
    }

    @Override
    public String realmGet$sharetitle()
    {
        return sharetitle;
    }

    @Override
    public int realmGet$sort()
    {
        return sort;
    }

    /**
     * Plain field writes backing the public setters, with no checks, so null strings and any int
     * value are stored exactly as given.
     */
    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$imgurl(String imgurl)
    {
        this.imgurl = imgurl;
    }

    @Override
    public void realmSet$isNative(int isNative)
    {
        this.isNative = isNative;
    }

    @Override
    public void realmSet$isshare(int isshare)
    {
        this.isshare = isshare;
    }

    @Override
    public void realmSet$jumpurl(String jumpurl)
    {
        this.jumpurl = jumpurl;
    }

    @Override
    public void realmSet$localPath(String localPath)
    {
        this.localPath = localPath;
    }

    @Override
    public void realmSet$name(String name)
    {
        this.name = name;
    }

    @Override
    public void realmSet$nativePage(String nativePage)
    {
        this.nativePage = nativePage;
    }

    @Override
    public void realmSet$sharedesc(String sharedesc)
    {
        this.sharedesc = sharedesc;
    }

    @Override
    public void realmSet$shareimageurl(String shareimageurl)
    {
        this.shareimageurl = shareimageurl;
    }

    @Override
    public void realmSet$sharetitle(String sharetitle)
    {
        this.sharetitle = sharetitle;
    }

    @Override
    public void realmSet$sort(int sort)
    {
        this.sort = sort;
    }

}
