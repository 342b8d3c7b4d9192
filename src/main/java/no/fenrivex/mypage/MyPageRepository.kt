package no.fenrivex.mypage

import android.content.Context
import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.userdata.UserProfileData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/** The gateway's profile service: the logged-in user's profile and avatar. */
interface MyPageService {
    @Headers("FINN-GW-Service: PROFILE")
    @GET("v2/me/profile")
    fun getUserProfile(): Single<UserProfileData>

    @Multipart
    @Headers("FINN-GW-Service: PROFILE")
    @POST("v2/me/profile/avatar")
    fun uploadProfileImage(@Part image: MultipartBody.Part): Completable

    @Headers("FINN-GW-Service: PROFILE")
    @GET("v2/me/notification-settings")
    fun getNotificationSettings(): Single<List<NotificationSettingData>>

    @Headers("FINN-GW-Service: PROFILE")
    @PUT("v2/me/notification-settings/{type}")
    fun setNotificationSetting(@Path("type") type: String, @Body enabled: Boolean): Completable

    @Headers("FINN-GW-Service: PROFILE")
    @DELETE("v2/me")
    fun deleteUser(): Completable
}

/** One type of notification and whether the user gets it. */
data class NotificationSettingData(val type: String = "", val title: String = "", val enabled: Boolean = false)

/** The logged-in user's profile for my page; results arrive on the main thread. */
class MyPageRepository(private val context: Context, private val service: MyPageService) {

    fun getUserProfile(success: (UserProfileData) -> Unit, error: (Throwable) -> Unit): Disposable =
        service.getUserProfile().observeOn(AndroidSchedulers.mainThread()).subscribe(success, error)

    /** Deletes the logged-in user's account. */
    fun deleteUser(success: () -> Unit, error: (Throwable) -> Unit): Disposable =
        service.deleteUser().observeOn(AndroidSchedulers.mainThread()).subscribe(success, error)

    /** Sends the picture at [uri] as the user's avatar, then calls [onComplete]; a failure is handed to [error]. */
    fun uploadProfileImage(uri: Uri, error: (Throwable) -> Unit = {}, onComplete: () -> Unit): Disposable =
        Single.fromCallable {
            val resolver = context.contentResolver
            val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
            MultipartBody.Part.createFormData("image", "avatar.jpg", bytes.toRequestBody(resolver.getType(uri)?.toMediaTypeOrNull()))
        }.subscribeOn(Schedulers.io())
            .flatMapCompletable(service::uploadProfileImage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onComplete, error)
}
