/*
 * Fetches the advertising id by binding to the Play services identifier service. The connection
 * callback hands the binder to the waiting caller through a one-slot queue, and the caller then
 * makes one raw Binder transaction and reads the id from the reply. The package lookup and the
 * bind come first. The wait and the transaction sit inside a try whose finally always unbinds, and
 * the two parcels are recycled in an inner finally before that.
 */
package demo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Asks Google Play services' advertising id service for the advertising id. It throws where Play
 * services are absent, on the main thread (the call blocks), and when the service does not answer
 * within 10 s.
 */
public class AdvertisingIdClient {
    private static final String GMS = "com.google.android.gms";

    /**
     * Carries the string read from the reply; it is null when the service wrote a null string.
     */
    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Connection callbacks arrive on the main thread, so a wait there could never see the
        // binder and would always run out the full timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException where Google Play services are not installed.
        context.getPackageManager().getPackageInfo(GMS, 0);

        // One slot: the first binder is kept, and a later onServiceConnected on the same
        // connection is dropped because offer returns false instead of blocking the main thread.
        BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(GMS + ".ads.identifier.service.START").setPackage(GMS);
        // This exception is thrown before the try, so no unbind follows a bind that returned
        // false.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services' advertising id service is not available");
        }
        try {
            // Returns null once 10 s pass without the callback; the outer finally still unbinds in
            // that case.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new TimeoutException("Google Play services did not answer");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The descriptor token is written at the head of the request, ahead of transaction
                // code 1.
                data.writeInterfaceToken(GMS + ".ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // The reply starts with an exception header, so readException must come before
                // readString; it rethrows a failure the service wrote into the reply.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                // Both parcels return to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
