/*
 * Declares the server's endpoints for Retrofit and builds the service that calls them. Every
 * request goes through one OkHttp client whose interceptor adds the signed-in user's token as a
 * bearer header. The token is read when each request is sent, so a sign-in or sign-out applies to
 * the next request. The api getter caches one service together with the base URL it was built for,
 * and rebuilds it when the saved setting differs. Each endpoint returns an Observable of the
 * HttpResult envelope, which the managers run through RxUtil.ioMain and HttpResultSubscriber.
 */
package com.ralrofen.common.net

import com.ralrofen.common.R
import com.ralrofen.common.data.entity.AlbumEntity
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ConfigEntity
import com.ralrofen.common.data.entity.FirstDateIdeaResultEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.extend.string
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server's endpoints. The base URL is the setting KEY_BASE_URL, by default R.string.api_base_url.
 */
interface ApiService {

    companion object {
        const val KEY_BASE_URL = "api_base_url"

        /**
         * The last service built and the base URL it was built with; null until api is first read.
         */
        private var service: Pair<String, ApiService>? = null

        /**
         * Shared by every rebuilt service, so changing the base URL does not need a new client,
         * and the token does not need one either.
         */
        private val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = UserManager.getInstance().user?.token ?: ""
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()

        /**
         * Built again when the base URL setting changes.
         */
        val api: ApiService
            get() {
                // Read on every access of api, so a newly saved URL takes effect on the next call
                // without a restart.
                val baseUrl = SharedPreferenceUtil.get(KEY_BASE_URL, string(R.string.api_base_url))
                // Returns the cached service only when its URL matches. For example, after the
                // setting changes from the default to another URL, this check misses and the
                // service built below replaces the cached pair.
                service?.takeIf { it.first == baseUrl }?.let { return it.second }
                return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService::class.java)
                    .also { service = Pair(baseUrl, it) }
            }
    }

    /** type is "upVote" or "cancel". */
    @FormUrlEncoded
    @POST("photo/like")
    fun likeUserPhoto(
        @Field("userId") userId: String,
        @Field("attachId") attachId: String,
        @Field("type") type: String,
    ): Observable<HttpResult<BooleanEntity>>

    @FormUrlEncoded
    @POST("user/block")
    fun blockUser(@Field("userId") userId: String): Observable<HttpResult<BooleanEntity>>

    @FormUrlEncoded
    @POST("user/unblock")
    fun unblockUser(@Field("userId") userId: String): Observable<HttpResult<BooleanEntity>>

    /** action is "request". */
    @FormUrlEncoded
    @POST("privateAlbum/action")
    fun actionPrivateAlbum(
        @Field("userId") userId: String,
        @Field("action") action: String,
    ): Observable<HttpResult<BooleanEntity>>

    /** type 1 is the public photos, 2 the private album; ids in the new order. */
    @FormUrlEncoded
    @POST("photo/order")
    fun changePhotoOrder(
        @Field("type") type: Int,
        @Field("ids[]") ids: MutableList<String>,
    ): Observable<HttpResult<AlbumEntity>>

    @FormUrlEncoded
    @POST("photo/avatar")
    fun setAvatar(@Field("attachId") attachId: String): Observable<HttpResult<BooleanEntity>>

    /** One "file" part per photo, with the type and caption as parts. */
    @POST("photo/upload")
    fun uploadPhotos(@Body body: MultipartBody): Observable<HttpResult<AlbumEntity>>

    /**
     * Each entry of data is sent as one form field with its key as the name.
     */
    @FormUrlEncoded
    @POST("user/firstDate")
    fun updateFirstIdea(@FieldMap data: MutableMap<String, String>): Observable<HttpResult<FirstDateIdeaResultEntity>>

    @GET("profile/comments")
    fun getProfileComments(@Query("profId") profId: String): Observable<HttpResult<MutableList<ProfileCommentEntity>>>

    /**
     * type picks the plan; PaymentPlanManager passes it through and stores the answer.
     */
    @GET("payment/plan")
    fun getPaymentPlan(@Query("type") type: Int): Observable<HttpResult<PaymentPlanEntity>>

    /**
     * planId and promoId are sent as strings, although PaymentPlanEntity holds them as Int.
     */
    @FormUrlEncoded
    @POST("payment/verify")
    fun verifyPurchase(
        @Field("packageName") packageName: String,
        @Field("sku") sku: String,
        @Field("token") token: String,
        @Field("planId") planId: String,
        @Field("promoId") promoId: String,
    ): Observable<HttpResult<BooleanEntity>>

    /**
     * ServiceConfigManager.requestConfig calls this and caches replaceWords from the answer.
     */
    @GET("config")
    fun getConfig(): Observable<HttpResult<ConfigEntity>>
}
