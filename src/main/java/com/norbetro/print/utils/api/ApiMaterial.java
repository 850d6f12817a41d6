/*
 * Builds URLs for the material purchase flow: checking whether the user may buy, listing goods by
 * type, managing shipping addresses, placing and listing orders, confirming arrival and checking
 * order quantities. Each method appends its query to SERVER_URL, starting with an empty callback
 * parameter, and passes the result to addCommonParams. Name and address text go through
 * encodeParams, while ids, counts and the phone number are appended as given.
 */
package com.norbetro.print.utils.api;

public class ApiMaterial extends ApiBase {

    public static String getPartnerInfo() {
        String url = SERVER_URL + "/erpuser/canbuy?callback=&uid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getMaterialList(int type, int userType){
        String url = SERVER_URL + "/erpgoods/getgoodslistbytype?callback=&type=" +
                type + "&usertype=" + userType;
        return addCommonParams(url);
    }

    /**
     * name and detailAdd pass through encodeParams, but phone is appended unchanged, so it must
     * hold only characters that are valid in a query string.
     */
    public static String addAddress(String name, String phone, int provinceCode,
                                    int cityCode, String detailAdd, int isDefault){
        String url = SERVER_URL + "/erpaddress/addaddress?callback=&userid=" + getUserId() +
                "&username=" + new ApiBase().encodeParams(name) + "&phone=" + phone + "&provinceid=" + provinceCode
                + "&cityid=" + cityCode + "&addressinfo=" + new ApiBase().encodeParams(detailAdd) + "&isdefault=" + isDefault;
        return addCommonParams(url);
    }

    public static String getAddressList(){
        String url = SERVER_URL + "/erpaddress/getaddressbyuserid?callback=&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getAddressInfo(int addressId){
        String url = SERVER_URL + "/erpaddress/getaddressbyid?callback=&id=" + addressId;
        return addCommonParams(url);
    }

    /**
     * Sends the same fields as addAddress plus the address id, against the update endpoint, with
     * userid placed last.
     */
    public static String editAddressInfo(int addressId, String name, String phone, int provinceCode,
                                    int cityCode, String detailAdd, int isDefault){
        String url = SERVER_URL + "/erpaddress/updataddress?callback=&id=" + addressId +
                "&username=" + new ApiBase().encodeParams(name) + "&phone=" + phone + "&provinceid=" + provinceCode
                + "&cityid=" + cityCode + "&addressinfo=" + new ApiBase().encodeParams(detailAdd) + "&isdefault="
                + isDefault + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    /**
     * The isdefault value is fixed to 1, so this can only make an address the default, never unset
     * it.
     */
    public static String update2Default(int addressId){
        String url = SERVER_URL + "/erpaddress/updateisdefault?callback=&id=" +
                addressId + "&isdefault=1&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String deleteAddress(int addressId){
        String url = SERVER_URL + "/erpaddress/deleteaddr?callback=&id=" + addressId;
        return addCommonParams(url);
    }

    /**
     * materialId and num are appended unchanged, so callers must supply them already query-safe
     * for the goodsids and nums fields.
     */
    public static String commitOrder(int addressId, String materialId, String num){
        String url = SERVER_URL + "/erporder/addOrder?callback=&uid=" + getUserId() +
                "&addressid=" + addressId + "&goodsids=" + materialId + "&nums=" + num;
        return addCommonParams(url);
    }

    public static String getOrderList(){
        String url = SERVER_URL + "/erporder/georderlistapp?callback=&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String confimGoods(int orderId){
        String url = SERVER_URL + "/erporder/updateorderarrive?callback=&orderid=" + orderId;
        return addCommonParams(url);
    }

    public static String checkMaterialCount(String goodsId, String goodsCount){
        String url = SERVER_URL + "/erporder/copyorder?callback=&&goodsids=" +
                goodsId + "&nums=" + goodsCount;
        return addCommonParams(url);
    }
}
