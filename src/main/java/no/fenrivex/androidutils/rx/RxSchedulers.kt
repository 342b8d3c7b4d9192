package no.fenrivex.androidutils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The schedulers Rx work runs on; injected so tests can swap them. */
open class RxSchedulers(
    open val io: Scheduler = Schedulers.io(),
    open val main: Scheduler = AndroidSchedulers.mainThread(),
)
