/*
 * Loads a user's public profile, identity verification and contact-info access for Compose
 * screens, mixing RxJava streams with coroutines. GetUserProfile and getUserVerificationState
 * start their loads from LaunchedEffect. getUserProfile awaits a ProfileDataLoader result and logs
 * the listed IO and HTTP failures instead of calling back. haveAccess subscribes on the io
 * scheduler, delivers its result on the main thread and adds the subscription to the public
 * disposables. getUserVerificationState returns (false, false) until its callbacks write new
 * state.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.repo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.trust.service.response.UserProfile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.util.addTo
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import no.fenrivex.trust.feature.profile.group.ProfileDataLoader
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.users.ObjectUserProfileService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import retrofit2.HttpException
import no.fenrivex.trust.service.http.HttpException as TrustHttpException

class TjmPublicProfileRepo : KoinComponent {

    private val userProfileService: ObjectUserProfileService by inject()
    private val userRepository: UserRepository by inject()
    /**
     * Holds every haveAccess subscription, so disposing it cancels any access check still pending.
     */
    val disposables = CompositeDisposable()

    @Composable
    fun GetUserProfile(userId: String, onSuccess: (UserProfile) -> Unit) {
        LaunchedEffect(userId) {
            // The job belongs to the effect's scope, so a new userId cancels the previous load
            // before starting another.
            launch {
                // A non-numeric userId throws NumberFormatException here, before any loading
                // starts.
                getUserProfile(userId.toLong(), onSuccess)
            }
        }
    }

    @Composable
    fun getUserVerificationState(adId: Long, userId: Long): Pair<Boolean, Boolean> {
        val accessAllowed = remember { mutableStateOf(false) }
        val isBankIdVerified = remember { mutableStateOf(false) }
        val composableScope = rememberCoroutineScope()

        // Keyed on adId only, so a new userId with the same adId does not rerun either check.
        LaunchedEffect(adId) {
            // These jobs run in the remembered scope, not the effect's scope, so they end only
            // when the composable leaves composition.
            composableScope.launch {
                haveAccess(
                    adId,
                    userId
                ) { isAllowed: Boolean -> accessAllowed.value = isAllowed }
            }
            composableScope.launch {
                isBankIdVerified(userId) { isVerified: Boolean -> isBankIdVerified.value = isVerified }
            }
        }

        // Reading both values here makes the caller recompose when either callback writes,
        // returning the updated pair.
        return Pair(accessAllowed.value, isBankIdVerified.value)
    }

    internal suspend fun isBankIdVerified(userId: Long, verified: (Boolean) -> Unit) {
        getUserProfile(userId) { userProfile ->
            val isVerified =
                userProfile.identity?.verified ?: false
            verified(isVerified)
        }
    }

    internal fun haveAccess(adId: Long, finnUserId: Long, observer: (Boolean) -> Unit) {
        userProfileService.getContactInfoAccess(finnUserId, adId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(
            AndroidSchedulers.mainThread()).subscribe(
            { response: String ->
                if (response.contains("ALLOW")) {
                    observer(true)
                } else {
                    observer(false)
                }
            },
            { error: Throwable ->
                NmpLog.e(
                    this,
                    "Error checking contact info access: $error"
                )
                // Errors are logged and reported as denied, so the caller's state is still set to
                // false.
                observer(false)
            }
        ).addTo(disposables)
    }

    internal suspend fun getUserProfile(userId: Long, onSuccess: (UserProfile) -> Unit) {
        try {
            val userProfileLoader = ProfileDataLoader(userId.toString(), userRepository)
            val profileData = userProfileLoader.rxLoad().await()
            // A null loader result skips onSuccess without logging.
            profileData?.let {
                onSuccess(it)
            }
        } catch (e: IOException) {
            NmpLog.e(this, e)
        } catch (e: HttpException) {
            NmpLog.e(this, e)
        } catch (e: InterruptedException) {
            NmpLog.e(this, e)
        } catch (e: TrustHttpException) {
            NmpLog.e(this, e)
        }
    }
}
