// Stand-in for Google Play services' fused location provider (a Robolectric shadow, registered in
// robolectric.properties). The client it hands out serves the device's location as the framework's
// LocationManager knows it: a test or the start sets it with
// shadowOf(locationManager).simulateLocation(location), which reaches getLastLocation() and every
// location update request.
package stubs.playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    int arity = args == null ? 0 : args.length;
                    switch (method.getName()) {
                        case "getLastLocation":
                            // Only the GPS provider's last fix is read here, where Play services
                            // fuses every location source it has.
                            return Tasks.forResult(manager.getLastKnownLocation(PROVIDER));
                        case "requestLocationUpdates":
                            // Only the overload taking a LocationRequest, a LocationCallback and a
                            // Looper is served, and its LocationRequest is ignored, so every
                            // location change is sent; Play services honours the request and
                            // serves the other overloads, which throw here.
                            if (arity == 3 && args[1] instanceof LocationCallback) {
                                LocationCallback callback = (LocationCallback) args[1];
                                LocationListener listener = (Location location) -> callback.onLocationResult(
                                        LocationResult.create(Collections.singletonList(location)));
                                listeners.put(callback, listener);
                                manager.requestLocationUpdates(PROVIDER, 0, 0f, listener, (Looper) args[2]);
                                return Tasks.forResult(null);
                            }
                            break;
                        case "removeLocationUpdates":
                            LocationListener listener = listeners.remove(args[0]);
                            if (listener != null) {
                                manager.removeUpdates(listener);
                            }
                            return Tasks.forResult(null);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "fused location stand-in";
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
