/*
 * Hosts the My Page screen as an Android LinearLayout whose inner ComposeView is filled with
 * Compose content once onCreate runs. The composable tree switches on the login observable:
 * logged-in users see a top bar, broadcasts, a profile header and grouped menu items, while others
 * see a wrapped logged-out layout. Menu groups, profile state and a verification flag are Compose
 * mutable state held in fields, so callers such as updateProfile, updateFollowItem or
 * updateSavedSearchesCount replace those values and the UI recomposes. Dependencies are resolved
 * lazily from Koin, and the presenter's state carries the scroll position from onDestroy to the
 * next onLayout.
 */
package no.fenrivex.mypage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.oblera.nmp.profile.privateprofile.OnAvatarClick
import com.oblera.nmp.profile.privateprofile.OpenEditProfile
import com.oblera.nmp.profile.privateprofile.OpenProfile
import com.oblera.nmp.profile.privateprofile.OpenVerification
import com.oblera.nmp.profile.privateprofile.PrivateProfile
import com.oblera.nmp.profile.privateprofile.PrivateProfileState
import com.oblera.nmp.profile.privateprofile.Refresh
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.alertdialog.showBottomSheetDialog
import no.fenrivex.android.AdInsertionMVVPreProdFeature
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.auth.LogoutDialog
import no.fenrivex.android.auth.LogoutTracking
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.file.AttachmentFileProvider
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.authdata.LoginState
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loggedout.LoggedOutStateLayout
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.userdata.UserProfileData
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class MyPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Guards onCreate so setContent runs at most once per instance, even if the lifecycle calls
     * onCreate again.
     */
    private var initialized = false

    // Prefer the context's Koin scope, fall back to the root scope.
    private val presenter: MyPagePresenter by lazy {
        context.getKoinScope()?.get<MyPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Resolved from the root scope on first access; the only use here is pushing the EID mode into
     * onOpenVerifyUser when the profile asks for verification.
     */
    private val viewModel: MyPageViewModel by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    private val myPageRepository: MyPageRepository by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    private val loginState: LoginState by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    private val auth: Auth by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    /**
     * Both views are looked up by id inside this layout, so the inflated XML must contain
     * mypage_view_new and scrollView; scrollView is internal so other classes in the module can
     * reach it.
     */
    private val myPageComposeView: ComposeView by ViewUtil.find(this, R.id.mypage_view_new)

    internal val scrollView: NestedScrollView by ViewUtil.find(this, R.id.scrollView)

    private val myPageItemSource: MyPageItemSource by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    /**
     * Outer list holds groups and inner lists hold items in display order; because it is backed by
     * mutableStateOf, each reassignment in the update methods below recomposes MyPageItems. The
     * initial value is read when the view is constructed, which resolves myPageItemSource at that
     * moment.
     */
    private var itemGroups: List<List<MyPageItem>> by mutableStateOf(
        myPageItemSource.getMyItems()
    )

    /**
     * Stays LoadingState until updateProfile delivers a profile or an error.
     */
    private var profileState: PrivateProfileState by mutableStateOf(
        PrivateProfileState.LoadingState
    )

    /**
     * Set in renderProfile and only read there, where it is copied into ContentState.
     */
    private var verificationInvitationState: Boolean by mutableStateOf(false)

    @Composable
    fun MyPage(myPageRepository: MyPageRepository) {
        // subscribeAsState starts at false, so the logged-out branch composes first and switches
        // to the profile branch once the observable emits true.
        val isLoggedIn: Boolean by loginState.isLoggedInObservable().subscribeAsState(initial = false)
        if (isLoggedIn) {
            Column(
                modifier = Modifier
                    .then(
                        if (Feature.FORCE_EDGE_TO_EDGE.isSupported()) {
                            // Insets padding is applied only when edge-to-edge is forced;
                            // otherwise the plain Modifier leaves the chain unchanged.
                            Modifier.safeDrawingPadding()
                        } else Modifier
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val shadowModifier = Modifier.shadow(WarpDimensions.shadowSmall)
                WarpTopAppBar(stringResource(id = no.fenrivex.android.navigation.R.string.tab_my_page), shadowModifier)
                BroadcastView(scope = BroadcastScope.MY_PAGE)
                val context = LocalContext.current
                // Remembered on the repository and this view so recomposition reuses the same
                // lambda; the upload subscription is tied to the presenter's lifecycle disposables
                // and, on completion, re-requests the profile so the new avatar is fetched.
                val onUploadImage = remember(myPageRepository, this@MyPageView) {
                    { uri: Uri ->
                        myPageRepository
                            .uploadProfileImage(
                                uri
                            ) {
                                presenter.requestProfile()
                            }
                            .addTo(presenter.lifeCycleDisposables)
                        // Explicit Unit makes the lambda match the (Uri) -> Unit parameter of
                        // MyPageProfile.
                        Unit
                    }
                }
                val onOpenExternalLink = remember(this@MyPageView, context) {
                    { link: String ->
                        openExternalLink(
                            context,
                            AppEnvironment.getWebServer() + "my-page/my-account"
                        )
                        Unit
                    }
                }
                MyPageProfile(onUploadImage, onOpenExternalLink)
                // Forwards the item's link unchanged to openExternalLink, which routes through the
                // auth helper.
                val onOpenExternalLinkItems = remember(this@MyPageView, context) {
                    { link: String ->
                        openExternalLink(
                            context,
                            link
                        )
                        Unit
                    }
                }
                MyPageItems(onOpenExternalLinkItems)
            }
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BroadcastView(scope = BroadcastScope.MY_PAGE)
                MyPageLogin()
            }
        }
    }

    @Composable
    fun MyPageItems(onOpenExternalLink: (String) -> Unit) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every group is drawn back to back in one column, and the callout lookup runs for
            // each item on every composition of this block.
            itemGroups.forEach { group ->
                group.forEach { item ->
                    val itemCallout = myPageItemSource.getItemCallout(
                        LocalContext.current,
                        item
                    )

                    val itemComposable: @Composable () -> Unit = {
                        val onClick = remember(
                            item,
                            onOpenExternalLink,
                            this@MyPageView
                        ) {
                            {
                                // UNKNOWN items have no native screen: the item's webUrl is
                                // resolved against the context and opened, and a missing URL is
                                // reported as NotImplementedError instead of doing anything
                                // visible. Every other id goes to onItemClick.
                                if (item.id == MyPageItemId.UNKNOWN) {
                                    val webUrl = item.webUrl
                                    if (webUrl != null) {
                                        onOpenExternalLink(webUrl.resolve(context))
                                    } else {
                                        AssertUtils.sendException(NotImplementedError())
                                    }
                                } else {
                                    onItemClick(item = item)
                                }
                                Unit
                            }
                        }
                        MyPageItemView(
                            item = item,
                            onClick = onClick,
                            enabled = item.isEnabled
                        )
                    }

                    if (itemCallout != null) {
                        // The callout state is remembered at this position in the composition and
                        // starts visible; closing hides it locally first and then runs the
                        // callout's own onClose.
                        val state = remember { CalloutState(initialVisibility = true) }
                        val label = itemCallout.label
                        val edge = Edge.Bottom
                        val onClose = remember(itemCallout) {
                            {
                                state.visible = false
                                itemCallout.onClose.invoke()
                            }
                        }
                        WarpCallout(
                            label = label,
                            state = state,
                            drawBorder = true,
                            dismissButtonVisible = false,
                            edge = edge,
                            onClose = onClose,
                            content = itemComposable
                        )
                    } else {
                        itemComposable()
                    }
                }
            }
        }
    }

    /**
     * Only groups that contain FOLLOW_PAGE are rebuilt, and other groups are kept as the same list
     * objects. When ENABLE_FOLLOW is supported the item is just enabled; otherwise it is disabled
     * and gets the follow-page description. Assigning the new list recomposes the items.
     */
    fun updateFollowItem() {
        val newItems = itemGroups.map { group ->
            if (group.any { it.id == MyPageItemId.FOLLOW_PAGE }) {
                group.map { item ->
                    if (item.id == MyPageItemId.FOLLOW_PAGE) {
                        val isSupported = Feature.ENABLE_FOLLOW.isSupported()
                        if (isSupported) {
                            item.copy(isEnabled = true)
                        } else {
                            item.copy(
                                description =
                                    resources.getString(R.string.mypage_follow_page_description),
                                isEnabled = false
                            )
                        }
                    } else {
                        item
                    }
                }
            } else {
                group
            }
        }
        itemGroups = newItems
    }

    fun showRewardsCenterEntryPoint() {
        // Has no description and uses the data class defaults for every other field.
        val rewardsCenterItem = MyPageItem(
            id = MyPageItemId.REWARDS_CENTER,
            titleResource = R.string.mypage_rewards_center
        )
        // Each FIKS_FERDIG item is followed by the rewards item, and the groups are then merged
        // into one: [[A, FIKS_FERDIG], [B]] becomes [[A, FIKS_FERDIG, REWARDS_CENTER, B]]. Calling
        // it again inserts another REWARDS_CENTER after FIKS_FERDIG.
        val newItems = itemGroups.map { group ->
            group.flatMap {
                if (it.id == MyPageItemId.FIKS_FERDIG) {
                    listOf(it, rewardsCenterItem)
                } else {
                    listOf(it)
                }
            }
        }

        itemGroups = listOf(newItems.flatten())
    }

    fun updateSavedSearchesCount(size: Int) {
        // The plural form is picked from size for the current locale, and size is also the format
        // argument, so 3 yields the locale's "other" form with 3 filled in.
        val description = resources.getQuantityString(
            R.plurals.mypage_saved_searches_count,
            size,
            size
        )

        updateSavedSearchesItemDescription(description)
    }

    private fun updateSavedSearchesItemDescription(description: String) {
        // find takes only the first group that holds SAVED_SEARCHES, and that remapped group then
        // replaces every group matching the same test; if no group matches, nothing is assigned
        // and nothing recomposes.
        val savedSearchesGroup = itemGroups.find { isSavedSearchesGroup(it) }

        savedSearchesGroup?.map { item ->
            if (item.id == MyPageItemId.SAVED_SEARCHES) {
                item.copy(
                    description = description
                )
            } else {
                item
            }
        }?.let { newSearchesGroupItems ->

            val newItems = itemGroups.map { group ->
                if (isSavedSearchesGroup(group)) {
                    newSearchesGroupItems
                } else {
                    group
                }
            }

            itemGroups = newItems
        }
    }

    private fun isSavedSearchesGroup(group: List<MyPageItem>): Boolean {
        return group.any { it.id == MyPageItemId.SAVED_SEARCHES }
    }

    private fun openProfileBottomSheet(onMenuClick: (Int) -> Unit) {
        // The two row ids returned here are the ones MyPageProfile's OnAvatarClick handler
        // switches on.
        val options = listOf(R.id.get_image_camera, R.id.get_image_gallery)

        context.showBottomSheetDialog(
            rowResId = R.layout.dialog_get_image,
            itemList = options
        ) { dialog, itemId ->
            dialog.dismiss()
            // The sheet is dismissed before the callback, so it is already closed when the camera,
            // permission prompt or picker opens.
            onMenuClick(itemId)
        }
    }

    @Composable
    fun MyPageLogin() {
        // The factory is remembered on this view, so the wrapped LoggedOutStateLayout is created
        // once and keeps its listeners. The settings button is always shown, and the debug button
        // only when the DEBUGBUTTON toggle is on.
        AndroidView(
            factory = remember(this) {
                {
                    LoggedOutStateLayout(it).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                        setSettingsButtonVisible(true)
                        setSettingsButtonClickListener {
                            getNavigator(it).set(
                                it,
                                SettingsScreens.Settings
                            )
                        }
                        if (FeatureToggles.supports(Feature.DEBUGBUTTON)) {
                            setDebugButtonVisible(true)
                            setDebugButtonClickListener {
                                presenter.openDebugSettings()
                            }
                        }
                    }
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
        )
    }

    @Composable
    fun MyPageProfile(
        onUploadImage: ((Uri) -> Unit),
        onOpenExternalLink: ((String) -> Unit)
    ) {
        // rememberSaveable keeps the target Uri across activity recreation, which can happen while
        // the camera app is in front; the TakePicture result only reports success, so the Uri the
        // photo was written to must come from here.
        val uriState: MutableState<Uri?> =
            rememberSaveable {
                mutableStateOf(
                    null
                )
            }

        val takePhotoLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
                // Uploads only when the camera reports success and a target Uri was stored.
                if (it && uriState.value != null) {
                    uriState.value?.let { uri ->
                        myPageRepository
                            .uploadProfileImage(uri) {
                                presenter.requestProfile()
                            }
                            .addTo(presenter.lifeCycleDisposables)
                    }
                }
            }

        val cameraPermissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
                // A granted permission continues straight to the camera with the Uri already
                // stored; a denial shows a short toast instead.
                if (it) {
                    takePhotoLauncher.launch(uriState.value)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(
                            no.fenrivex.dna.R.string.branded_camera_permission_settings
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        val pickImageLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) {
                    onUploadImage.invoke(uri)
                }
            }

        PrivateProfile(
            state = profileState,
            onEvent = { event ->
                when (event) {
                    Refresh -> {
                        presenter.requestProfile()
                    }
                    OnAvatarClick -> {
                        openProfileBottomSheet { menuId ->
                            when (menuId) {
                                R.id.get_image_camera -> {
                                    // The file Uri is created and stored before any launch, so
                                    // both the direct camera path and the path through the
                                    // permission prompt write to the same file.
                                    val uri = AttachmentFileProvider.createImageFileUri(context)
                                    uriState.value = uri

                                    when {
                                        ContextCompat.checkSelfPermission(
                                            context,
                                            Manifest.permission.CAMERA
                                        ) == PackageManager.PERMISSION_GRANTED -> {
                                            takePhotoLauncher.launch(uriState.value)
                                        }
                                        else -> {
                                            cameraPermissionLauncher.launch(
                                                Manifest.permission.CAMERA
                                            )
                                        }
                                    }
                                }
                                R.id.get_image_gallery -> {
                                    // The MIME filter limits the picker to images of any type.
                                    pickImageLauncher.launch("image/*")
                                }
                            }
                        }
                    }

                    OpenProfile -> {
                        getNavigator(context).set(
                            context,
                            GlobalScreens.UserProfile(userId = loginState.getUserId().toString())
                        )
                    }
                    OpenEditProfile -> {
                        loginState.onUserDataChanged()
                        onOpenExternalLink(AppEnvironment.getWebServer() + "my-page/my-account")
                    }
                    OpenVerification -> {
                        // Only emits EID on the view model's subject; whatever subscribes to
                        // onOpenVerifyUser opens the verification flow.
                        viewModel.onOpenVerifyUser.onNext(MyPageVerifyUserMode.EID)
                    }
                }
            }
        )
    }

    /**
     * Maps each item id to a navigator destination. MY_ADS and FIKS_FERDIG pick their screen from
     * a feature flag, LOGOUT records tracking before the presenter shows the dialog, and UNKNOWN
     * does nothing here because MyPageItems handles it before calling this.
     */
    private fun onItemClick(item: MyPageItem) {
        when (item.id) {
            MyPageItemId.MY_ADS -> {
                if (AdInsertionMVVPreProdFeature.isSupported()) {
                    getNavigator(context).set(context, SettingsScreens.MyAds)
                } else {
                    getNavigator(context).set(context, GlobalScreens.MyAds)
                }
            }
            MyPageItemId.SAVED_SEARCHES -> {
                getNavigator(context).set(context, SettingsScreens.SavedSearches)
            }
            MyPageItemId.FAVORITES -> {
                getNavigator(context).set(context, FavoritesScreens.FavoritesFolder)
            }
            MyPageItemId.TRUST_REVIEWS -> {
                getNavigator(context).set(context, SettingsScreens.PrivateFeedbackList)
            }
            MyPageItemId.FIKS_FERDIG -> {
                if (Feature.TRANSACTION_OVERVIEW_VERSION_V2.isSupported()) {
                    getNavigator(context).set(context, TransactionTorgetScreens.ShipItTransactions)
                } else {
                    getNavigator(context).set(
                        context,
                        TransactionTorgetScreens.MyTransactions()
                    )
                }
            }
            MyPageItemId.JOB_CANDIDATE_PROFILE -> {
                getNavigator(context).set(context, SettingsScreens.JobProfile)
            }
            MyPageItemId.PRIVACY -> {
                getNavigator(context).set(context, SettingsScreens.PrivacySettings)
            }
            MyPageItemId.SETTINGS -> {
                getNavigator(context).set(context, SettingsScreens.Settings)
            }
            MyPageItemId.LOGOUT -> {
                LogoutTracking.trackLogout(context)
                presenter.showDialog(context, LogoutDialog.LogoutDialogState())
            }
            MyPageItemId.FOLLOW_PAGE -> {
                getNavigator(context).set(context, SettingsScreens.FollowedUsers)
            }
            MyPageItemId.UNKNOWN -> {
                // Do nothing
            }
            MyPageItemId.REWARDS_CENTER -> {
                getNavigator(context).set(context, GlobalScreens.RewardsCenter())
            }
        }
    }

    override fun onCreate() {
        // Skipped in the layout editor's edit mode; otherwise the Compose tree is set once,
        // wrapped in both themes.
        if (!initialized && !isInEditMode) {
            initialized = true
            myPageComposeView.setContent {
                FinnTheme {
                    NMPTheme {
                        MyPage(myPageRepository)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The offset is stored in presenter.state rather than in the view, so the next onLayout
        // can restore it.
        presenter.state.scrollPosition = scrollView.scrollY
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // -1 means nothing is pending. A saved value of 840 sets scrollY to 840 on the next
        // layout, and resetting to -1 keeps later layout passes from jumping back there.
        if (!isInEditMode && presenter.state.scrollPosition != -1) {
            scrollView.scrollY = presenter.state.scrollPosition
            presenter.state.scrollPosition = -1
        }
    }

    /**
     * Maps the three profile states onto PrivateProfileState, whose assignment recomposes the
     * profile header.
     */
    fun updateProfile(state: MyPageProfileState) {
        when (state) {
            is MyPageProfileState.Loading -> {
                renderProfileLoading()
            }
            is MyPageProfileState.Profile -> {
                renderProfile(state.profile, state.isVerified)
            }
            is MyPageProfileState.Error -> {
                renderProfileError()
            }
        }
    }

    // Profile functions
    private fun renderProfileLoading() {
        profileState = PrivateProfileState.LoadingState
    }

    private fun renderProfile(profileData: UserProfileData, isVerified: Boolean) {
        // The invitation flag is true only for an unverified user on a build where
        // Flavor.isBlocket() is false; for example, isVerified false with that check false gives
        // true.
        verificationInvitationState = !isVerified && !Flavor.isBlocket()
        profileState = PrivateProfileState.ContentState(
            username = profileData.fullName,
            email = profileData.email,
            imageUrl = profileData.avatar,
            rating = profileData.rating,
            numberOfReviews = profileData.numberOfReviews,
            isVerifiedUser = isVerified,
            isVerificationInvited = verificationInvitationState
        )
    }

    private fun renderProfileError() {
        // The message text comes from the profile module's string resources.
        profileState = PrivateProfileState.ErrorState(
            message = resources.getString(no.fenrivex.android.profile.R.string.profile_error)
        )
    }

    private fun openExternalLink(context: Context, link: String) {
        // All web links on this page go through auth.openExternalLink with the caller's context.
        auth.openExternalLink(context, link)
    }
}
