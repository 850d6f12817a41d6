/*
 * Requests one position fix from the AMap location client and passes it to a caller's listener as
 * a LocationInfo. getLocationInfo sets up a high-accuracy client with a 2000 ms interval,
 * registers this object as its listener, starts it, and keeps the caller's callback in a field.
 * onLocationChanged stops the client on the first non-null result. On success it copies the
 * address fields, calls the callback once and clears it; on failure it only logs.
 */
package cn.solledor.lib.service.gaode;

import android.content.Context;
import android.util.Log;

import cn.solledor.lib.bean.LocationInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 自定义地区定位服务类
 *
 */

public class LocationService implements AMapLocationListener {
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;

    //声明监听器
    public LocationListener response;

    /**
     * 实例化定位服务,并获取地址等信息
     * @param context:上下文
     * @param response:地址信息回调
     */
    public void getLocationInfo(Context context, LocationListener response) {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //初始化locationClient
        mLocationClient = new AMapLocationClient(context);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
        // The callback is kept in a field because the result does not come back from this call but
        // later through onLocationChanged.
        this.response = response;
    }

    /**
     * 获取地址信息
     *
     * @param amapLocation 地址信息
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Updates stop on any non-null result, error or not, so a failed fix is logged and not
            // retried; a new fix needs another getLocationInfo call.
            mLocationClient.stopLocation();
            // In the AMap SDK, an error code of 0 means the fix succeeded; any other code takes
            // the logging branch.
            if (amapLocation.getErrorCode() == 0) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLatitude(amapLocation.getLatitude());
                locationInfo.setLongitude(amapLocation.getLongitude());
                locationInfo.setAddress(amapLocation.getAddress());
                locationInfo.setCityCode(amapLocation.getCityCode());
                locationInfo.setPoiName(amapLocation.getPoiName());
                locationInfo.setProvince(amapLocation.getProvince());
                locationInfo.setCity(amapLocation.getCity());
                locationInfo.setDistrict(amapLocation.getDistrict());

                response.onResponseLocation(locationInfo);
                // The callback is cleared after one delivery, so each getLocationInfo call serves
                // one listener with one result.
                response = null;
            } else {
                //定位失败
                Log.e("AmapError","" + amapLocation.getErrorCode() + ":" + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 地区信息回调接口
     */
    public interface LocationListener {
        /**
         * Receives only successful fixes; a failed fix produces no call.
         */
        void onResponseLocation(LocationInfo locationInfo);
    }
}
