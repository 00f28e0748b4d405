/*
 * Binder interface with a client-side Proxy that asks a remote service for a device id and whether
 * the service is supported. Each Proxy call writes the interface token into a request parcel and
 * sends a transaction to the remote binder. It then rethrows any exception the service wrote back
 * and reads the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface
{
    String getDeviceId() throws RemoteException;

    boolean isSupported() throws RemoteException;

    static abstract class Stub extends Binder implements DeviceIdService
    {
        final static public int version=0;

        public static final class Proxy implements DeviceIdService
        {
            final public IBinder remote;

            public Proxy(IBinder remote)
            {
                super();
                this.remote = remote;
            }

            @Override
            public String getDeviceId() throws RemoteException
            {
                Parcel o=Parcel.obtain();
                Parcel o2=Parcel.obtain();
                try
                {
                    o.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction code 1 with flags 0 is a blocking call that waits for the reply;
                    // isSupported sends code 3 in the same way.
                    remote.transact(1, o, o2, 0);
                    // This has to come before reading the result, because the reply starts with
                    // the exception status.
                    o2.readException();
                    return o2.readString();
                }
                finally
                {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    o2.recycle();
                    o.recycle();
                }
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException
            {
                Parcel o=Parcel.obtain();
                Parcel o2=Parcel.obtain();
                try
                {
                    o.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(3, o, o2, 0);
                    o2.readException();
                    // Any nonzero int reads as true.
                    return o2.readInt()!=0;
                }
                finally
                {
                    o2.recycle();
                    o.recycle();
                }
            }
        }
    }
}
