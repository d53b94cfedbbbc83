/*
 * Declares the Retrofit endpoints the SDK calls. Each one is a POST whose JSON body is a single
 * request object and whose reply is mapped to an entity type. Every method returns an RxJava
 * Observable, and Retrofit sends the request only when that Observable is subscribed, so the
 * caller chooses the threads and the error handling. Paths are relative to the base URL of the
 * Retrofit instance that creates this interface. The account, payment, role and real-name calls
 * send a token field that the caller fills, while the login, register, phoneLogin and sendSms
 * bodies declare no token field of their own.
 */
package com.ad1717.sdk.service.net.retrofiApi;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.BaseRequest;
import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.entity.NotifyEntity;
import com.ad1717.sdk.entity.OrderResultEntity;
import com.ad1717.sdk.entity.PayEntity;
import com.ad1717.sdk.entity.PayTypeEntity;
import com.ad1717.sdk.entity.RealNameEntity;
import com.ad1717.sdk.entity.UpdateGameEntity;
import com.ad1717.sdk.entity.UpdateSDKEntity;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.service.net.req.ReqGetPayType;
import com.ad1717.sdk.service.net.req.ReqIsVerified;
import com.ad1717.sdk.service.net.req.ReqLebiList;
import com.ad1717.sdk.service.net.req.ReqPay;
import com.ad1717.sdk.service.net.req.ReqPhoneLogin;
import com.ad1717.sdk.service.net.req.ReqQueryOrder;
import com.ad1717.sdk.service.net.req.ReqRole;
import com.ad1717.sdk.service.net.req.ReqSendSms;
import com.ad1717.sdk.service.net.req.ReqSubmitAppInfo;
import com.ad1717.sdk.service.net.req.ReqToken;
import com.ad1717.sdk.service.net.req.ReqUpdateGame;
import com.ad1717.sdk.service.net.req.ReqUpdateSDK;
import com.ad1717.sdk.service.net.req.ReqUserLogin;
import com.ad1717.sdk.service.net.req.ReqUserRegister;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SociatyService {



    /**
     * 初始化
     * @return
     */
    @POST("v1.startup/index.html")
    Observable<BaseEntity> submitAppInfo(@Body ReqSubmitAppInfo reqSubmitAppInfo);

    /**
     * 游戏更新
     * @return
     */
    @POST("v1.check_update/checkClientUpdate.html")
    Observable<UpdateGameEntity> updateGame(@Body ReqUpdateGame reqUpdateGame);

    /**
     * sdk 更新
     * @param reqUpdateSDK
     * @return
     */
    @POST("v2.check_update/version")
    Observable<UpdateSDKEntity> updateSDK(@Body ReqUpdateSDK reqUpdateSDK);

    /**
     * 公告
     * @return
     */
    @POST("v1.game_notify/index.html")
    Observable<NotifyEntity> getNotify(@Body BaseRequest baseRequest);

    /**
     * 随机生成用户名
     */
    @POST("v1.register/createUsername.html")
    Observable<UserEntity> generateUser(@Body BaseRequest baseRequest);

    /**
     * 用户注册
     * @return
     */
    @POST("v1.register/index.html")
    Observable<UserEntity> register(@Body ReqUserRegister reqUserRegister);

    /**
     * 用户登录
     * @return
     */
    @POST("v1.login/index.html")
    Observable<UserEntity> login(@Body ReqUserLogin reqUserLogin);

    /**
     * 登出
     * @param reqToken
     * @return
     */
    @POST("v1.login/logout.html")
    Observable<BaseEntity> logout(@Body ReqToken reqToken);

    /**
     * 验证token
     * @param reqToken
     * @return
     */
    @POST("v1.login/checkToken.html")
    Observable<BaseEntity> checkToken(@Body ReqToken reqToken);

    /**
     * 支付渠道
     * @param reqGetPayType
     * @return
     */
    @POST("v1.game_pay_type/index.html")
    Observable<PayTypeEntity> getPayTypeList(@Body ReqGetPayType reqGetPayType);

    /**
     * 平台币列表
     * @param reqLebiList
     * @return
     */
    @POST("v1.coin/index.html")
    Observable<LebiEntity> getLebiList(@Body ReqLebiList reqLebiList);

    /**
     * 平台币说明
     * @param reqToken
     * @return
     */
    @POST("v1.coin/coininstruction.html")
    Observable<BaseEntity> getPtbDescribe(@Body ReqToken reqToken);

    /**
     * 默认选中平台币卡券
     * @param reqToken
     * @return
     */
    @POST("v1.coin/defaultcoin.html")
    Observable<LebiEntity> getDefaultLebi(@Body ReqToken reqToken);

    /**
     * 支付接口
     * @param reqPay
     * @return
     */
    @POST("v1.pay/index.html")
    Observable<PayEntity> pay(@Body ReqPay reqPay);

    /**
     *查询订单状态
     * @param reqQueryOrder
     * @return
     */
    @POST("v1.pay/querypay.html")
    Observable<OrderResultEntity> queryOrder(@Body ReqQueryOrder reqQueryOrder);

    /**
     * This call sends the same body and uses the same result type as queryOrder, but posts to a
     * separate path under v1.pay. Choosing between the two is left to the caller.
     */
    @POST("v1.pay/weixinOrderQuery.html")
    Observable<OrderResultEntity> queryWxpayOrder(@Body ReqQueryOrder reqQueryOrder);

    /**
     * 添加角色信息
     * @param reqRole
     * @return
     */
    @POST("v1.role/add.html")
    Observable<BaseEntity> addRoleInfo(@Body ReqRole reqRole);

    /**
     * 更新角色信息
     * @param reqRole
     * @return
     */
    @POST("v1.role/update.html")
    Observable<BaseEntity> updateRoleInfo(@Body ReqRole reqRole);

    /**
     * This is the only call here that takes a mobile number. The register and phoneLogin bodies
     * each carry an sms_code field to go with it.
     */
    @POST("v1.send_sms/index.html")
    Observable<BaseEntity> sendSms(@Body ReqSendSms request);

    /**
     * Logs in with a phone number and sms_code. Like login and register, it maps the reply to
     * UserEntity.
     */
    @POST("v1.login/loginSms.html")
    Observable<UserEntity> phoneLogin(@Body ReqPhoneLogin reqToken);


    /**
     * Maps its reply to RealNameEntity. The two popup calls below send the same token-only body
     * but map their replies to plain BaseEntity.
     */
    @POST("v1.is_identity/isVerified.html")
    Observable<RealNameEntity> isVerified(@Body ReqIsVerified request);

    /**
     * Sends the same token-only body as isVerified, posted to the login popup path, and returns
     * BaseEntity.
     */
    @POST("v1.Is_Identity/isLoginPopup.html")
    Observable<BaseEntity> isLoginRealPop(@Body ReqIsVerified request);

    /**
     * Uses the same body and result type as isLoginRealPop but posts to the pay popup path.
     */
    @POST("v1.Is_Identity/isPayPopup.html")
    Observable<BaseEntity> isPayRealPop(@Body ReqIsVerified request);



}
