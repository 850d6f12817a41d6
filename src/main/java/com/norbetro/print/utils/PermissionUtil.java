/*
 * Checks Android runtime permissions for storage, camera, fine location and phone state, and asks
 * for the missing ones. Every check first calls checkSDK, so below API 23 (Android 6.0) nothing is
 * checked and the check methods report success. Each check*Permission method reads the grant state
 * through the application context. If something is missing, it starts a request from the given
 * fragment or activity and returns false, and the answer arrives later in that component's
 * onRequestPermissionsResult with the matching request code. isPermissionsGranted then reduces the
 * grantResults array from that callback to one yes or no.
 */
package com.norbetro.print.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Request codes handed to the request calls; onRequestPermissionsResult receives the same
     * value back, which is how a caller tells which request it is answering.
     */
    public static final int PERMISSION_ALL_REQUEST_CODE = 1000;
    public static final int PERMISSION_SCAN_REQUEST_CODE = 1001;
    public static final int PERMISSION_MAP_REQUEST_CODE = 1002;
    public static final int PERMISSION_FILE_REQUEST_CODE = 1003;
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 1004;
    public static int LINKMAN_PERMISSION_REQUEST_CODE = 1004;           // 联系人权限请求码
    public static int CALL_PERMISSION_REQUEST_CODE = 1005;           // 拨号权限申请


    //在android6.0之后，判断权限
    public static boolean checkSDK() {
        // Runtime permissions exist only from API 23 (M); below it every check method here returns
        // true and checkPermission returns an empty list without asking the system.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //检查所有权限
    public static List<String> checkPermission() {
        // Only reports and requests nothing: it returns the missing permissions in a fixed order
        // (storage, camera, location, phone), and the list is empty when all are granted or the
        // SDK is below 23.
        List<String> permissionsNeeded = new ArrayList<>();
        if (checkSDK()) {
            int storage = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.CAMERA);
            int location = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int phone = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE);

            if (storage != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (camera != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }
            if (location != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (phone != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        return permissionsNeeded;
    }

    //检查扫描所需的权限
    public static boolean checkScanPermission(Fragment fragment) {
        boolean result = true;
        if (checkSDK()) {
            int storage = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.CAMERA);

            // If either permission is missing, both are requested together, so a user who already
            // granted one still sees a request naming both; false tells the caller to wait for the
            // callback with PERMISSION_SCAN_REQUEST_CODE.
            if (storage != PackageManager.PERMISSION_GRANTED || camera != PackageManager.PERMISSION_GRANTED) {
                requestScanPermission(fragment);
                result = false;
            }
        }

        return result;
    }

    private static void requestScanPermission(Fragment fragment) {
        List<String> permissionsNeeded = new ArrayList<>();
        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsNeeded.add(Manifest.permission.CAMERA);

        // Fragment.requestPermissions routes the answer to this fragment's own
        // onRequestPermissionsResult rather than only the host activity's.
        fragment.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                PERMISSION_SCAN_REQUEST_CODE);
    }

    //检查地图
    public static boolean checkMapPermission(Fragment fragment) {
        boolean result = true;
        if (checkSDK()) {
            int location = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION);

            // A missing location grant starts a request answered under
            // PERMISSION_MAP_REQUEST_CODE, and the method returns false without waiting for it.
            if (location != PackageManager.PERMISSION_GRANTED) {
                requestMapPermission(fragment);
                result = false;
            }
        }

        return result;
    }

    private static void requestMapPermission(Fragment fragment) {
        List<String> permissionsNeeded = new ArrayList<>();
        permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        fragment.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                PERMISSION_MAP_REQUEST_CODE);
    }

    public static boolean checkLocationPermission(Context context) {
        boolean result = true;
        if (checkSDK()) {
            // The grant state is read from the application context, not from the passed context,
            // which is used only to make the request.
            int location = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (location != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission(context);
                result = false;
            }
        }

        return result;
    }

    private static void requestLocationPermission(Context context) {
        List<String> permissionsNeeded = new ArrayList<>();
        permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // context must be an Activity, otherwise the cast throws ClassCastException; the answer
        // arrives in that activity's onRequestPermissionsResult with
        // PERMISSION_LOCATION_REQUEST_CODE.
        ActivityCompat.requestPermissions((Activity) context, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                PERMISSION_LOCATION_REQUEST_CODE);
    }

    //检查读写文件
    public static boolean checkFilePermission(Fragment fragment) {
        boolean result = true;
        if (checkSDK()) {
            int storage = ContextCompat.checkSelfPermission(YDApplication.getInstance().getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Only WRITE_EXTERNAL_STORAGE is checked; a missing grant leads to a request under
            // PERMISSION_FILE_REQUEST_CODE and a false result.
            if (storage != PackageManager.PERMISSION_GRANTED) {
                requestFilePermission(fragment);
                result = false;
            }
        }

        return result;
    }

    private static void requestFilePermission(Fragment fragment) {
        List<String> permissionsNeeded = new ArrayList<>();
        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        fragment.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                PERMISSION_FILE_REQUEST_CODE);
    }

    public static boolean isPermissionsGranted(int[] grantResults) {
        boolean result = false;
        int flag = 0;
        // Each entry is PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so no entry is positive
        // and the sum is zero only when every entry is granted; for example {0, -1} sums to -1 and
        // gives false. An empty array sums to 0 and gives true.
        for(int t:grantResults){
            flag = flag + t;
        }

        if(flag == 0){
            result = true;
        }

        return result;
    }
}
