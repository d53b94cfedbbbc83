/*
 * Sends the SDK's HTTP calls through one shared Retrofit service and turns each reply into calls
 * on an ApiCallback. Each public endpoint method passes a request body to a SociatyService method
 * and hands the resulting Observable to subscribe. subscribe runs the request on an I/O thread and
 * delivers the results on the Android main thread. Replies are converted by
 * JacksonConverterFactory. SuccessConsumer, ErrorConsumer and CompleteAction then route them back
 * here to dispatchResult, dispatchError and dispatchComplete.
 */
package com.ad1717.sdk.service.net;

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
import com.ad1717.sdk.service.net.req.ReqQueryOrder;
import com.ad1717.sdk.service.net.req.ReqRole;
import com.ad1717.sdk.service.net.req.ReqSendSms;
import com.ad1717.sdk.service.net.req.ReqSubmitAppInfo;
import com.ad1717.sdk.service.net.req.ReqToken;
import com.ad1717.sdk.service.net.req.ReqUpdateGame;
import com.ad1717.sdk.service.net.req.ReqUpdateSDK;
import com.ad1717.sdk.service.net.req.ReqUserLogin;
import com.ad1717.sdk.service.net.req.ReqUserRegister;
import com.ad1717.sdk.service.net.retrofiApi.SociatyService;
import com.ad1717.sdk.util.Constants;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Receives the outcome of one request: onSuccess for code 1, onFailure for any other code, and
     * onError when the stream fails. onComplete follows both a normal finish and an error.
     */
    public interface ApiCallback<T extends BaseEntity> {

        void onSuccess(T entity);

        void onFailure(int code, String msg);

        void onError(String err);

        void onComplete();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile ApiClient instance;
    private SociatyService service;

    private ApiClient() {
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        // Uses default OkHttp settings; no timeouts or interceptors are added here.
        OkHttpClient okHttpClient = okhttpBuilder.build();

        // The Jackson converter signs and encrypts request bodies, and decrypts and unpacks
        // responses. The RxJava2 adapter lets the service methods return Observables.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(Constants.API_BASE_URL)
                        .addConverterFactory(JacksonConverterFactory.createDefault())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClient)
                        .build();

        // Created once, together with the client, so every endpoint method shares this service.
        service = retrofit.create(SociatyService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Work runs on Schedulers.io() and callbacks run on the main thread, so callback code may
     * touch views. throttleFirst lets the first item through and drops any others emitted within
     * the next 1000 ms.
     */
    private <T extends BaseEntity> Disposable subscribe(Observable<T> observable, final ApiCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(SuccessConsumer.create(callback),
                        ErrorConsumer.create(callback), CompleteAction.create(callback));
    }

    // A response code of 1 means success; anything else is reported as a failure.
    static void dispatchResult(ApiCallback callback, BaseEntity tResult) throws Exception {
        if (tResult.code != 1) {
            callback.onFailure(tResult.code, tResult.msg);
        } else {
            callback.onSuccess(tResult);
        }
    }

    /**
     * Connection failures get a fixed message. Other errors get the cause's toString followed by
     * the message, with each part replaced by nothing when it is null.
     */
    static void dispatchError(ApiCallback callback, Throwable throwable) throws Exception {
        if (throwable instanceof ConnectException) {
            callback.onError("");
        } else {
            callback.onError(
                    ""
                            + (throwable != null && throwable.getCause() != null ? throwable.getCause().toString() : "")
                            + ""
                            + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "")
            );
        }
        // RxJava does not signal completion after an error, so onComplete is called here to give
        // callers one final callback on both paths.
        callback.onComplete();
    }

    static void dispatchComplete(ApiCallback callback) throws Exception {
        callback.onComplete();
    }

    /**
     * Each endpoint method below is a thin wrapper: it builds the Observable from the service and
     * subscribes it with the callback, returning nothing.
     */
    public void generateUser(BaseRequest reqBody, final ApiCallback<UserEntity> callback) {
        subscribe(service.generateUser(reqBody), callback);
    }

    public void getNotify(final ApiCallback<NotifyEntity> callback) {
        // Only this method checks service for null before using it.
        if(service != null) {
            // Sends a newly built BaseRequest with no fields supplied by the caller.
            subscribe(service.getNotify(new BaseRequest()), callback);
        }
    }

    public void getPayTypes(ReqGetPayType reqBody, final ApiCallback<PayTypeEntity> callback) {
        subscribe(service.getPayTypeList(reqBody), callback);
    }

    public void checkVerified(ReqIsVerified reqBody, final ApiCallback<RealNameEntity> callback) {
        subscribe(service.isVerified(reqBody), callback);
    }

    public void getLebiList(ReqLebiList reqBody, final ApiCallback<LebiEntity> callback) {
        subscribe(service.getLebiList(reqBody), callback);
    }

    public void pay(ReqPay reqBody, final ApiCallback<PayEntity> callback) {
        subscribe(service.pay(reqBody), callback);
    }

    public void queryWxpayOrder(ReqQueryOrder reqBody, final ApiCallback<OrderResultEntity> callback) {
        subscribe(service.queryWxpayOrder(reqBody), callback);
    }

    public void addRoleInfo(ReqRole reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.addRoleInfo(reqBody), callback);
    }

    public void sendSms(ReqSendSms reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.sendSms(reqBody), callback);
    }

    public void submitAppInfo(ReqSubmitAppInfo reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.submitAppInfo(reqBody), callback);
    }

    public void checkToken(ReqToken reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.checkToken(reqBody), callback);
    }

    public void updateGame(ReqUpdateGame reqBody, final ApiCallback<UpdateGameEntity> callback) {
        subscribe(service.updateGame(reqBody), callback);
    }

    public void updateSdk(ReqUpdateSDK reqBody, final ApiCallback<UpdateSDKEntity> callback) {
        subscribe(service.updateSDK(reqBody), callback);
    }

    public void login(ReqUserLogin reqBody, final ApiCallback<UserEntity> callback) {
        subscribe(service.login(reqBody), callback);
    }

    public void register(ReqUserRegister reqBody, final ApiCallback<UserEntity> callback) {
        subscribe(service.register(reqBody), callback);
    }

    public void checkLoginRealPop(ReqIsVerified reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.isLoginRealPop(reqBody), callback);
    }

    public void updateRoleInfo(ReqRole reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.updateRoleInfo(reqBody), callback);
    }

    public void getDefaultLebi(ReqToken reqBody, final ApiCallback<LebiEntity> callback) {
        subscribe(service.getDefaultLebi(reqBody), callback);

    }

    public void checkPayRealPop(ReqIsVerified reqBody, final ApiCallback<BaseEntity> callback) {
        subscribe(service.isPayRealPop(reqBody), callback);
    }

    public void logout(ReqToken reqBody,final ApiCallback<BaseEntity> callback) {
        subscribe(service.logout(reqBody), callback);
    }

    public void getPtbDescribe(ReqToken reqBody, final ApiCallback<BaseEntity> callback){
        subscribe(service.getPtbDescribe(reqBody),callback);
    }
}
