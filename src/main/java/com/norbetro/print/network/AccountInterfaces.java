/*
 * Retrofit declarations for account calls. Each method is a GET to the same AjaxUser.aspx
 * endpoint, told apart by the fixed oper value in its path, with the arguments added as further
 * query parameters. Each returns a Retrofit Call, which sends nothing until it is executed or
 * enqueued.
 */
package com.norbetro.print.network;

import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.account.RegisterStateResp;
import com.norbetro.print.bean.login.LoginResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccountInterfaces {
    @GET("/Ajax/AjaxUser.aspx?oper=havephonesj")
    Call<RegisterStateResp> checkRegisterState(@Query("phone") String phone);

    /**
     * The SMS code goes under the query name code, the same name that checkSmsCode uses.
     */
    @GET("/Ajax/AjaxUser.aspx?oper=registeruser")
    Call<LoginResp> register(@Query("phone") String phone,
                             @Query("pwd") String pwd,
                             @Query("code") String smsCode);

    @GET("/Ajax/AjaxUser.aspx?oper=getcodebymobile")
    Call<DotNetResponse> sendSmsCode(@Query("phone") String phone);

    @GET("/Ajax/AjaxUser.aspx?oper=yzcode")
    Call<DotNetResponse> checkSmsCode(@Query("phone") String phone,
                                      @Query("code") String smsCode);

    @GET("/Ajax/AjaxUser.aspx?oper=login")
    Call<LoginResp> doLogin(@Query("phone") String phone,
                            @Query("pwd") String pwd,
                            @Query("logintype") String loginType);
}
