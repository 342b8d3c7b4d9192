package no.fenrivex.android.networking;

public final class R {
	private R() {}
}
