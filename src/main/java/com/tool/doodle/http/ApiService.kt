/*
 * Declares the server endpoints as Retrofit methods. Each method becomes a request against
 * RetrofitClient's base URL, and its response is turned into the BaseResp envelope. Results come
 * back through the ApiCall adapter that RetrofitClient installs. Form posts send fields, GET paths
 * carry only the goods id, and prepay takes a body the caller has already built.
 */
package com.tool.doodle.http

import com.tool.baselib.http.model.BaseResp
import com.tool.doodle.http.model.ConfigResp
import com.tool.doodle.http.model.GoodsResp
import com.tool.doodle.http.model.LoginResp
import com.tool.doodle.http.model.MemberAuthorityResp
import com.tool.doodle.http.model.Prepay
import com.tool.doodle.http.model.VersionResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.ApiCall

/** The app's server API; the signed-in user travels in the token header (RetrofitClient). */
interface ApiService {
    @GET("api/config")
    fun configRequest(): ApiCall<BaseResp<ConfigResp>>

    /**
     * Sent as form fields; Retrofit leaves a null channel out of the form instead of sending an
     * empty value.
     */
    @FormUrlEncoded
    @POST("api/login/wechat")
    fun wechatLogin(@Field("code") code: String, @Field("channel") channel: String?): ApiCall<BaseResp<LoginResp>>

    @GET("api/member/authority")
    fun memberAuthority(): ApiCall<BaseResp<MemberAuthorityResp>>

    @GET("api/version")
    fun checkVersion(): ApiCall<BaseResp<VersionResp>>

    @FormUrlEncoded
    @POST("api/feedback")
    fun submitFeedback(@Field("content") content: String, @Field("contact") contact: String): ApiCall<BaseResp<Any>>

    @GET("api/goods")
    fun getGoodsList(): ApiCall<BaseResp<List<GoodsResp>>>

    /**
     * goodsId fills the {id} segment and is URL-encoded by Retrofit, so ids with slashes can't
     * change the path.
     */
    @GET("api/goods/{id}")
    fun getGoodsDetail(@Path("id") goodsId: String): ApiCall<BaseResp<GoodsResp>>

    /**
     * A ready-made RequestBody is sent as-is, so the Gson converter isn't used for it; the caller
     * decides its content type and encoding.
     */
    @POST("api/pay/prepay")
    fun createPrepay(@Body body: RequestBody): ApiCall<BaseResp<Prepay>>
}
