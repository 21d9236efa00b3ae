/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class RxSchedulers {

    static Scheduler io() {
        return Schedulers.io();
    }

    static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
