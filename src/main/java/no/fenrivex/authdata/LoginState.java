package no.fenrivex.authdata;

import androidx.annotation.Nullable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Optional;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's login state: the session of the logged-in user, or none. The sign-in flow calls
 * {@link #login} and {@link #logout}; screens read it and follow its changes.
 */
public class LoginState implements SpidInfo {

    /** A logged-in user's ids and access token. */
    public static final class Session {
        public final long userId;
        public final String spidUserId;
        public final String accessToken;

        public Session(long userId, String spidUserId, String accessToken) {
            this.userId = userId;
            this.spidUserId = spidUserId;
            this.accessToken = accessToken;
        }
    }

    @Nullable
    private volatile Session session;
    private final BehaviorSubject<Boolean> loggedIn = BehaviorSubject.createDefault(false);
    private final MutableStateFlow<Boolean> loggedInFlow = StateFlowKt.MutableStateFlow(false);

    /** Follows {@link #isLoggedIn()}; the same flow as {@link #isLoggedInFlow()}. */
    public final StateFlow<Boolean> isLoggedInFlow = loggedInFlow;

    public void login(Session session) {
        this.session = session;
        publish(true);
    }

    public void logout() {
        session = null;
        publish(false);
    }

    private void publish(boolean isLoggedIn) {
        loggedInFlow.setValue(isLoggedIn);
        loggedIn.onNext(isLoggedIn);
    }

    @Override
    public boolean isLoggedIn() {
        return session != null;
    }

    /** The logged-in user's id; null when logged out. */
    @Nullable
    public Long getUserId() {
        Session current = session;
        return current == null ? null : current.userId;
    }

    @Override
    public long getFinnUserId() {
        Session current = session;
        return current == null ? 0L : current.userId;
    }

    @Nullable
    @Override
    public String getSpidUserId() {
        Session current = session;
        return current == null ? null : current.spidUserId;
    }

    @Override
    public Optional<String> getAuthenticationHeader() {
        Session current = session;
        return current == null ? Optional.empty() : Optional.of("Bearer " + current.accessToken);
    }

    public StateFlow<Boolean> isLoggedInFlow() {
        return loggedInFlow;
    }

    /** Emits the current state, then each change and each user data change. */
    public Observable<Boolean> isLoggedInObservable() {
        return loggedIn;
    }

    public Observable<Boolean> isLoggedInObservableOnMain() {
        return isLoggedInObservable().observeOn(AndroidSchedulers.mainThread());
    }

    /** Calls {@code listener} with the current state and with each change. */
    public Disposable observe(Function1<Boolean, Unit> listener) {
        return isLoggedInObservable().subscribe(listener::invoke);
    }

    public Disposable observeOnMain(Function1<Boolean, Unit> listener) {
        return isLoggedInObservableOnMain().subscribe(listener::invoke);
    }

    /** Tells listeners that the logged-in user's data, such as verification, changed. */
    public void onUserDataChanged() {
        loggedIn.onNext(isLoggedIn());
    }
}
